package pt.lanvolix.jadwalsholatdanadzanotomatis.artikel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

/**
 * Article screen: title and text from its layout, and a back arrow. Artikel2..5 are the same
 * screen over their own layouts.
 */
public class Artikel1 extends AppCompatActivity {

    private final int layout;

    /**
     * The system creates activities through this public no-argument constructor. Subclasses pass
     * their own layout through the protected one.
     */
    public Artikel1() {
        this(R.layout.activity_artikel1);
    }

    protected Artikel1(int layout) {
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        findViewById(R.id.backPres).setOnClickListener(v -> onBackPressed());
    }
}

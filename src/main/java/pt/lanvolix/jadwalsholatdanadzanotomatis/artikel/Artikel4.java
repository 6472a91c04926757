package pt.lanvolix.jadwalsholatdanadzanotomatis.artikel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

/**
 * Article screen: title and text from activity_artikel4, and a back arrow.
 */
public class Artikel4 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artikel4);
        findViewById(R.id.backPres).setOnClickListener(v -> onBackPressed());
    }
}

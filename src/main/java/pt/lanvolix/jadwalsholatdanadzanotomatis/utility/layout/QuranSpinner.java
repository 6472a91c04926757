/*
 * AppCompatSpinner subclass with no behaviour of its own; both constructors pass straight to the
 * superclass, the AttributeSet one serving layout inflation.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The spinner of JumpToFragment's sura and ayah lists.
 */
public class QuranSpinner extends AppCompatSpinner {

    public QuranSpinner(Context context) {
        super(context);
    }

    public QuranSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch; its listener gets (view, isChecked). The screens set its state from the saved
 * settings on every resume, so it keeps no state of its own across a recreate (a restored state
 * would fire the listener as if the user had flipped it).
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
        // Must be set in both constructors, since either may create the view; the XML one is used
        // on inflation.
        setSaveEnabled(false);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSaveEnabled(false);
    }
}

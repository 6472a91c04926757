/*
 * AppCompatTextView subclass with no added behaviour; its two constructors simply forward their
 * arguments, and the AttributeSet form is the one that XML layout inflation calls.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Plain text view used for the app's regular text.
 */
public class TextViewSFProDisplayRegular extends AppCompatTextView {

    public TextViewSFProDisplayRegular(Context context) {
        super(context);
    }

    public TextViewSFProDisplayRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * AppCompatTextView subclass that adds nothing of its own; both constructors only forward to the
 * superclass, the AttributeSet one being used for XML inflation.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Plain text view used for the app's medium text.
 */
public class TextViewSFProDisplayMedium extends AppCompatTextView {

    public TextViewSFProDisplayMedium(Context context) {
        super(context);
    }

    public TextViewSFProDisplayMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

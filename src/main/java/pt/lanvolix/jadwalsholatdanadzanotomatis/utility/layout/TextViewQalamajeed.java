package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;

/**
 * Text view for Arabic text in the Qalam Majeed (IndoPak) face that App loads.
 */
public class TextViewQalamajeed extends AppCompatTextView {

    public TextViewQalamajeed(Context context) {
        super(context);
        // App.app must be set and have loaded faceIndopak before any of these views is built, in
        // code or from XML.
        setTypeface(App.app.faceIndopak);
    }

    public TextViewQalamajeed(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(App.app.faceIndopak);
    }
}

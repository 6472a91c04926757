package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that reports a selection again when the item already selected is picked, so that
 * JumpToFragment's listeners see the first entry chosen as well as any other.
 */
public class QuranSpinner extends AppCompatSpinner {

    public QuranSpinner(Context context) {
        super(context);
    }

    public QuranSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        // AdapterView stays silent when the position does not change
        if (same && getOnItemSelectedListener() != null)
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
    }
}

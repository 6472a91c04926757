/*
 * Base for screens that, on every resume, ask App.app.loadAllData() and, while it reports true,
 * cover the screen with a dialog whose only way out closes the activity. It also passes each
 * permission result and activity result the activity receives on to every fragment the support
 * fragment manager currently holds, so fragments hosted in subclasses get these callbacks without
 * registering anything.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Checked in onResume rather than onCreate, so the dialog comes back each time the screen
        // returns to the foreground for as long as the check stays true.
        if (App.app.loadAllData()) {
            DialogInterface.OnClickListener onClickCloseApp = (dialog, which) -> finish();
            // Not cancelable, so back or an outside touch cannot dismiss it; the quit button is
            // the only exit and it finishes this activity.
            new AlertDialog.Builder(BaseActivity.this, R.style.AlertDialogTheme)
                    .setMessage(R.string.sdcard_required)
                    .setCancelable(false)
                    .setPositiveButton(R.string.quit, onClickCloseApp)
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment gets the same request code, so each fragment must ignore codes it did not
        // issue itself.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same fan-out as above; with no fragments attached the loop does nothing.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}

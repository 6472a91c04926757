/*
 * Finds recorded audio on disk. It builds a folder from the murattal name stored in preferences
 * and checks whether a sura's final file is already there. The folder is Music/<app
 * name>/murottal/<name>/ under external storage when that is mounted, otherwise under the app's
 * private files directory.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;

public class LocalAudioManager {

    private final PrefManager mPreferences;
    private final Context mcontext;

    public LocalAudioManager(Context context){
        mcontext = context;
        mPreferences = new PrefManager(mcontext);
    }

    public String getPathAudio() {
        String path;
        // A mounted state counts as writable here. Both branches end the path with a slash so a
        // file name can be appended directly.
        if (isExternalStorageWritable()) {
            path = Environment.getExternalStorageDirectory() + "/Music/" + mcontext.getResources().getString(R.string.app_name) + "/murottal/" +
                    mPreferences.getMurattalName() + "/";
        } else {
            path = mcontext.getFilesDir() + "/Music/" + mcontext.getResources().getString(R.string.app_name) + "/murottal/" +
                    mPreferences.getMurattalName() + "/";
        }
        return path;
    }

    public Boolean checkStatusFiles(int ID) {
        ParamService paramService = new ParamService();
        // The name is the sura number and its last aya number, each zero-padded to three digits,
        // e.g. sura 2 gives 002286.mp3. Locale.US keeps the digits ASCII.
        String localfile = String.format(Locale.US, "%03d%03d.mp3", ID, paramService.getAyaCount(ID));
        File audiofile = new File(getPathAudio() + localfile);
        // Only the last aya file is tested, so earlier aya files are not checked.
        return audiofile.exists();
    }

    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}

/*
 * Shows a bottom sheet that downloads one surah's audio, one mp3 per aya, into the player's local
 * folder and then reports back to the host ViewerActivity. onCreateView reads the surah and list
 * position from the arguments and builds the reciter's base URL. The OK button checks connectivity
 * and starts DownloadFileMurottal, which gets its file names from fileColllection, copies each
 * file in turn and publishes a percentage. onPostExecute or onCancelled then shows a toast and
 * dismisses the sheet. mMyTask is the shared status flag between the buttons and the task, and
 * onAttach must have stored the activity before onCreateView runs.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player.LocalAudioManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player.ParamService;

public class DownloadFragment extends BottomSheetDialogFragment {
    public PrefManager mPreferences;

    public AppCompatButton button;
    public ProgressBar progressBar;
    public TextViewSFProDisplayRegular texttitlesurah, textProgress;
    /**
     * ayaCount is set in onCreateView and must be set before fileColllection or the progress
     * percentage use it, since both divide or loop by it.
     */
    public int ayaCount, surahId, position;
    /**
     * Written by the background loop after each file and read on the main thread by
     * onProgressUpdate.
     */
    public String progressdownload;
    public String urls;
    public AsyncTask mMyTask;
    public AppCompatButton btn_cancel;
    public static final String TAG = "DialogDownload";
    public Activity activity;

    public DownloadFragment() {
    }

    // The surah and position go into the arguments, so a fragment the system re-creates keeps them
    public DownloadFragment(int surahId, int position) {
        Bundle args = new Bundle();
        args.putInt("surahId", surahId);
        args.putInt("position", position);
        setArguments(args);
    }

    /**
     * Stores the host for later use; onPostExecute also casts it to ViewerActivity, so any other
     * host fails there with a ClassCastException.
     */
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        // requireArguments throws IllegalStateException if the no-argument constructor was used
        // and no arguments were set.
        surahId = requireArguments().getInt("surahId");
        position = requireArguments().getInt("position");

        mPreferences = new PrefManager(activity);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setMax(100);
        textProgress = view.findViewById(R.id.textdownload);
        textProgress.setVisibility(View.GONE);


        texttitlesurah = view.findViewById(R.id.texttitlesurah);
        // The heading is filled from the surah_download format string with the surah name and its
        // aya count.
        texttitlesurah.setText(String.format(activity.getResources().getString(R.string.surah_download), new ParamService().getSurahName(surahId), new ParamService().getAyaCount(surahId)));

        ayaCount = new ParamService().getAyaCount(surahId);

        // Base URL for the reciter chosen in preferences; each file name is appended to it as it
        // stands. The system property murottal.url points it at another server (see README).
        urls = System.getProperty("murottal.url", "https://qowiim.com/static/audio/") + mPreferences.getMurattalName() + "/";


        button = view.findViewById(R.id.download_btnok);
        button.setEnabled(true);
        button.setOnClickListener(v -> {

            if(isOnline()) {

                textProgress.setVisibility(View.VISIBLE);
                // Disabling the button stops a second tap from starting a second task, and the
                // lower alpha shows it as inactive.
                button.setEnabled(false);
                button.setAlpha(0.26f);

                // mMyTask is non-null while the download runs. The cancel button and onPostExecute
                // both read it to tell a running, failed or finished download apart. It is set
                // before the task starts, so a failure that clears it is not overwritten.
                DownloadFileMurottal task = new DownloadFileMurottal();
                mMyTask = task;
                task.execute(surahId);
                startDownload(surahId);
            }
            else {
                Toast.makeText(activity, "Koneksi Internet Tidak Terhubung", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        btn_cancel = view.findViewById(R.id.download_btncancel);
        btn_cancel.setOnClickListener(v -> {
            // While a task runs, cancel(true) ends the loop at the next file check and onCancelled
            // dismisses the sheet. With no task (not started yet, or cleared by a failure), the
            // sheet is closed here.
            if (mMyTask != null) {
                mMyTask.cancel(true);
            } else {
                Toast.makeText(activity, "Proses Download di Batalkan", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        // Back press and touches outside do not close the sheet, so only the two buttons and the
        // task's callbacks dismiss it.
        setCancelable(false);


        return view;
    }

    /**
     * True only when an active network exists and reports connected; whether the server can be
     * reached is only found out in the download loop.
     */
    public boolean isOnline() {
        final ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    private void startDownload(int surahId) {

    }

    /**
     * The Integer parameter is the surah id and progress is a percentage passed as a String. The
     * result is always null, so success is read from mMyTask instead.
     */
    private class DownloadFileMurottal extends AsyncTask<Integer, String, String> {
        @Override
        protected String doInBackground(Integer... id) {
            String myUrl = null;
            int i = 0;
            // Files are stored per reciter in the folder the player reads (LocalAudioManager). The
            // folder is created on the first download.
            File fileMurottal = new File(new LocalAudioManager(activity).getPathAudio());
            if (!fileMurottal.exists())
                fileMurottal.mkdirs();

            // fileColllection reads the ayaCount field, which onCreateView set before the button
            // could be tapped.
            List<String> fileNames = fileColllection(id[0]);

            for (String fileName : fileNames) {
                if (isCancelled()) {
                    break;
                }
                try {
                    // A file that already exists under this name is overwritten by the
                    // FileOutputStream.
                    File file = new File(fileMurottal, fileName);
                    myUrl = urls + fileName;
                    URL url = new URL(myUrl);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    FileOutputStream fout = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    while ((len = input.read(buffer)) != -1) {
                        fout.write(buffer, 0, len);
                    }
                    fout.flush();
                    fout.close();
                    input.close();
                    i++;
                    // Integer percentage of files done. With ayaCount 7 for surah 1 there are 7
                    // files, and after the third, 300 / 7 gives 42. For most surahs the list holds
                    // ayaCount + 1 files, so with ayaCount 5 the last file gives 600 / 5 = 120,
                    // which the bar shows as full because its max is 100.
                    publishProgress("" + i * 100 / ayaCount);

                    progressdownload = "download : " + i + " dari " + ayaCount;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failed file clears mMyTask and ends the loop, so no later file is
                    // downloaded; onPostExecute then reports failure.
                    mMyTask = null;
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Turns the published percentage string back into the bar's int progress.
            progressBar.setProgress(Integer.parseInt(values[0]));
            textProgress.setText(progressdownload);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Nothing is shown when the activity is already destroyed or the sheet is no longer
            // showing.
            if (!activity.isDestroyed()) {
                if (getDialog() != null) {
                    if (getDialog().isShowing()) {
                        // mMyTask is still set only when every file was copied without an
                        // exception. It is cleared before notifying the activity.
                        if (mMyTask != null) {
                            mMyTask = null;
                            Toast.makeText(activity, "Proses Download Selesai ....", Toast.LENGTH_SHORT).show();

                            ((ViewerActivity) activity).setResultDownload(surahId, position);
                            dismiss();
                        } else {
                            Toast.makeText(activity, "Proses Download Gagal ....", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                }

            }
        }

        @Override
        protected void onCancelled(String s) {
            // Runs instead of onPostExecute after cancel(true). Files already written stay on
            // disk, because nothing here deletes them.
            super.onCancelled(s);
            if (!activity.isDestroyed()) {
                Toast.makeText(activity, "Proses Download di Batalkan", Toast.LENGTH_SHORT).show();
                if (getDialog() != null) {
                    if (getDialog().isShowing()) {
                        dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds names as the three-digit surah then the three-digit index, e.g. surah 112 with
     * ayaCount 4 gives 112000.mp3 through 112004.mp3. Locale.US keeps the digits ASCII.
     */
    public List<String> fileColllection(int surahId) {
        List<String> fileNames = new ArrayList<>();

        // Surahs 1 and 9 start at index 1, and every other surah also includes index 000, so their
        // list has ayaCount + 1 names.
        int i = (surahId == 1 || surahId == 9) ? 1 : 0;
        for (; i <= ayaCount; i++) {
            String filename = String.format(Locale.US, "%03d%03d.mp3", surahId, i);
            fileNames.add(filename);
        }

        return fileNames;
    }
}

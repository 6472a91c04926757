package pt.lanvolix.jadwalsholatdanadzanotomatis;

import android.os.Looper;

import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Extractor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Unpacks the shipped data as MainActivity does on first start, so App.app.loadAllData() then
 * reports the data as ready.
 */
public class TestData {

    /**
     * Waits until the Extractor reports success, because Extractor works on its own thread and the
     * tests need the data on disk first.
     */
    public static void unpack() {
        // This is a one-element array so the anonymous listener can set a flag that the loop below
        // reads. A plain local variable could not be assigned from inside it.
        final boolean[] done = {false};
        new Extractor(App.app).setExtractorListener(new Extractor.ExtractorListener() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                done[0] = true;
            }

            @Override
            public void onProgress(long mProgress, long mTotal) {
            }
        }, null);
        // the result is posted to the main looper from the extractor's thread
        while (!done[0]) {
            // Each idle only runs what has already been posted. The short sleep gives the
            // extractor's thread time to post before the flag is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

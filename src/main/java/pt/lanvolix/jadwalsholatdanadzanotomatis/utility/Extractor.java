/*
 * Unpacks gzip-compressed assets into the app's external files folder on a background thread and
 * reports the outcome on the main thread. The constructor immediately queues LongRunningTask on a
 * single-thread executor. The task scans top-level assets, skips those already unpacked, and
 * streams each one through extractFromAsset, which records byte counts in mProgress and mTotal.
 * executeAsync posts the result to the main looper, where the listener gets onSuccess, then
 * onProgress with the last recorded counts, and then the optional runnable runs. The listener has
 * to be registered with setExtractorListener before that post is handled.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class Extractor {

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Written by the worker thread during extraction and read on the main thread when the result
     * is delivered. They hold the compressed bytes consumed so far and the total compressed size
     * of the file being extracted.
     */
    private long mProgress, mTotal;
    private Runnable runnable;

    public interface Callback<R> {
        void onComplete(R result);
    }

    public interface ExtractorListener {
        void onSuccess(Boolean isSuccess);

        void onProgress(long mProgress, long mTotal);
    }

    private ExtractorListener listener;

    public Extractor(Context context) {
        this.executeAsync(new LongRunningTask(context), (result) -> {
            listener.onSuccess(result);
            listener.onProgress(mProgress, mTotal);
            if (runnable != null)
                runnable.run();
        });
    }

    /**
     * Each call replaces the previous listener and runnable; run may be null, in which case only
     * the listener is called.
     */
    public void setExtractorListener(final ExtractorListener extractorListener, Runnable run) {
        listener = extractorListener;
        runnable = run;
    }

    public class LongRunningTask implements Callable<Boolean> {

        private final Context context;

        public LongRunningTask(Context context) {
            this.context = context;
        }

        @Override
        public Boolean call() {
            AssetManager asset = context.getAssets();
            String[] assetNames = new String[0];
            try {
                // If listing fails, assetNames stays an empty array, the loop does nothing and the
                // task reports success.
                assetNames = asset.list("");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Without external storage there is nowhere to write, so the task fails at once.
            File dir = context.getExternalFilesDir(null);
            if (dir == null)
                return false;
            // Top-level assets named "*.png" whose base name doesn't end in a digit are gzip
            // archives to unpack (the host may also list its own files under folders)
            for (String assetName : assetNames) {
                if (assetName.endsWith(".png") && !assetName.contains("/")) {
                    // This is the index of the last character before ".png". For "quran.png"
                    // (length 9), i is 4, the 'n', so the asset is unpacked to "quran". For
                    // "page1.png" that character is '1', so the asset is skipped.
                    int i = assetName.length() - 5;
                    if (!Character.isDigit(assetName.charAt(i))) {
                        String fileName = assetName.substring(0, assetName.lastIndexOf('.'));
                        File file = new File(dir, fileName);
                        // Files already present are not unpacked again; a failed run deletes its
                        // partial file, so that asset is tried again on the next run.
                        if (!file.exists()) {
                            boolean success = extractFromAsset(context, new String[]{assetName}, file);
                            if (!success) {
                                // Stops at the first failure, leaving the remaining assets for a
                                // later run.
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }

    }

    /**
     * Exposes the Inflater's count of compressed input bytes, so progress can be compared with the
     * asset lengths, which are also compressed sizes.
     */
    private static class MyGZIPInputStream extends GZIPInputStream {

        public MyGZIPInputStream(InputStream is) throws IOException {
            super(is);
        }

        public long getBytesRead() {
            return inf.getBytesRead();
        }

    }

    /**
     * Joins the given assets in order into one stream and gunzips it into file, returning true on
     * success. On any IOException it closes whatever was opened, deletes file and returns false.
     */
    private boolean extractFromAsset(Context context, String[] assets, File file) {
        OutputStream fos = null;
        MyGZIPInputStream zip = null;
        try {
            ArrayList<InputStream> list = new ArrayList<>();
            long total = 0;
            for (String asset : assets) {
                // openFd works only for assets stored uncompressed in the APK; for any other asset
                // it throws, and this extraction fails.
                try (AssetFileDescriptor fd = context.getAssets().openFd(asset)) {
                    total += fd.getLength();
                }
                list.add(context.getAssets().open(asset));
            }
            Enumeration<InputStream> isStreamEnum = Collections.enumeration(list);
            zip = new MyGZIPInputStream(new SequenceInputStream(isStreamEnum));
            fos = new FileOutputStream(file);
            int numBytesRead;
            // 0x20000 gives a 128 KiB copy buffer.
            byte[] b = new byte[0x20000];
            while ((numBytesRead = zip.read(b)) > 0) {
                fos.write(b, 0, numBytesRead);
                mProgress = zip.getBytesRead();
                mTotal = total;
            }
            fos.close();
            zip.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (fos != null)
                fos.close();
            if (zip != null)
                zip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.delete();
        return false;

    }

    /**
     * Runs callable on the executor's single thread and hands its result to callback on the main
     * thread. If callable throws, the exception is printed and callback is never called.
     */
    public <R> void executeAsync(final Callable<R> callable, final Callback<R> callback) {
        executor.execute(
                () -> {
                    try {
                        R result = callable.call();
                        handler.post(
                                () -> {
                                    callback.onComplete(result);
                                }
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        );
    }

}

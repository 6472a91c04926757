/*
 * Splash entry point: it applies the stored night-mode flag and schedules the daily ayah
 * notification at 6:00. If AthanService is not running, it starts the service and sets a daily
 * refresh alarm. A launch carrying the ayah notification's id jumps straight to ViewerActivity at
 * the last-read position. Otherwise, after 3 seconds it opens HomeActivity in a fresh task,
 * running an Extractor first when App.app.loadAllData() reports true. The shared Constant ad
 * counters are reset just before Home opens.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Calendar;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AlarmReceiverAyah;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanPlayer;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.RefreshDayServiceManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Constant;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Extractor;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.ReminderManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;

public class MainActivity extends AppCompatActivity {
    /**
     * Assigned only on the path that reaches getdata(), which is the path where the delayed
     * callback and scanning() use it.
     */
    private TextViewSFProDisplayMedium txtLoads;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        setContentView(R.layout.activity_main);

        setDarkMode();

        PrefManager prefManager = new PrefManager(this);
        ReminderManager reminderManager = new ReminderManager(this);
        // Overwrites the stored alarm time with 6:00 on every launch, so the value read back on
        // the next line is always 6 and 0, whatever was saved before.
        prefManager.setAlarmHours(this, 6);
        prefManager.setAlarmMints(this, 0);
        Calendar calendar = reminderManager.setAlarmTime(prefManager.getAlarmHours(), prefManager.getAlarmMints(), "am");
        // The same id is the "ayatharianID" value checked below, which opens the last-read
        // position from the notification.
        reminderManager.setAlarmAyahNotification(calendar, AlarmReceiverAyah.AYAT_HARIAN_ID);

        // If the service is already listed as running, both its start and the rescheduling of the
        // refresh alarm are skipped.
        if (!isMyServiceRunning()) {
            startService(new Intent(this, AthanService.class));
            // Daily refresh shortly after midnight
            AlarmManager alarmRefreshHijriDate = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intentRefreshHijriDate = new Intent(getApplicationContext(), RefreshDayServiceManager.class);
            PendingIntent pendingRefreshHijriDate;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 70 and the same intent are used for cancel and set, so the cancel
                // below matches any alarm set by an earlier launch and no duplicate builds up.
                pendingRefreshHijriDate = PendingIntent.getBroadcast(getApplicationContext(), 70, intentRefreshHijriDate, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingRefreshHijriDate = PendingIntent.getBroadcast(getApplicationContext(), 70, intentRefreshHijriDate, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            alarmRefreshHijriDate.cancel(pendingRefreshHijriDate);
            // Today at 00:01:00, keeping the current milliseconds; after 00:01 that time is
            // already past, and AlarmManager fires a past trigger at once and then every
            // INTERVAL_DAY.
            Calendar calendarRefreshHijriDate = Calendar.getInstance();
            calendarRefreshHijriDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarRefreshHijriDate.set(Calendar.MINUTE, 1);
            calendarRefreshHijriDate.set(Calendar.SECOND, 0);
            alarmRefreshHijriDate.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendarRefreshHijriDate.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                    pendingRefreshHijriDate);
        }

        // A plain launch has no notificationID, so it reads 0 and any athan playing is stopped. A
        // nonzero notificationID whose ayatharianID does not match falls through to the normal
        // loading path.
        if (getIntent().getIntExtra("notificationID", 0) == 0) {
            AthanPlayer.getInstance(this).stopAthan();
        } else if (getIntent().getIntExtra("ayatharianID", 0) == AlarmReceiverAyah.AYAT_HARIAN_ID) {
            Intent intent = new Intent(MainActivity.this, ViewerActivity.class);
            // Hands the viewer the last-read paging, surah and ayah from preferences, so the
            // notification resumes where reading stopped.
            intent.putExtra("PAGING", prefManager.getLastReadPaging(this));
            intent.putExtra("SURA", prefManager.getLastReadSurah(this));
            intent.putExtra("AYA", prefManager.getLastReadAyah(this));
            startActivity(intent);
            // The viewer loads the data itself on resume; the splash's delayed start of Home
            // would clear it from the task.
            finish();
            return;
        }
        txtLoads = findViewById(R.id.txtLoad);
        txtLoads.setVisibility(View.GONE);

        getdata();
    }
    /**
     * Animates 1 to 100 over 2000 ms and posts each value to the main thread; when 100 arrives the
     * bar is hidden and txtLoads is shown.
     */
    private void scanning(ProgressBar progressBar){
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    txtLoads.setVisibility(View.VISIBLE);
                }
            });
        });
        valueAnimator.start();
    }

    private void getdata(){

        // The Handler is bound to the main looper because onCreate runs there, so the callback
        // touches views safely after the 3000 ms delay.
        new Handler().postDelayed(() -> {
            if (App.app.loadAllData()) {
                txtLoads.setText("Initializing database. Please Wait ...");
                // The listener below drives navigation. The second callback checks loadAllData()
                // again and, if it still reports true, shows the non-cancelable quit dialog.
                new Extractor(this)
                        .setExtractorListener(new Extractor.ExtractorListener() {
                            @Override
                            public void onSuccess(Boolean complete) {
                                // Only a true result moves on; false leaves the splash on screen.
                                if (complete) {
                                    // Both branches set these shared counters to the same values
                                    // (3 and 0) before Home starts.
                                    Constant.adsDisplay = 3;
                                    Constant.adsCount = 0;
                                    Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                                    // NEW_TASK together with CLEAR_TASK empties the task, so back
                                    // from Home exits rather than returning to this splash.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onProgress(long progress, long maxProgress) {
                                // The progress values are ignored; the same text is set again on
                                // each call.
                                txtLoads.setText("Initializing database. Please Wait ...");
                            }
                        }, () -> {
                            if (App.app.loadAllData()) {
                                DialogInterface.OnClickListener onClickCloseApp = (dialog, which) -> finish();
                                new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                                        .setMessage(R.string.sdcard_required)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.quit, onClickCloseApp)
                                        .show();
                            }
                        });
            } else {
                Constant.adsDisplay = 3;
                Constant.adsCount = 0;
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }
    /**
     * Scans the running-service list by class name. On newer API levels this list still includes
     * the app's own services, which is all this check needs.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (AthanService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the process-wide default: a true stored flag selects MODE_NIGHT_NO and false selects
     * MODE_NIGHT_YES.
     */
    private void setDarkMode() {
        PrefManager prefManager = new PrefManager(this);
        if (prefManager.isNightMode(this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }
}

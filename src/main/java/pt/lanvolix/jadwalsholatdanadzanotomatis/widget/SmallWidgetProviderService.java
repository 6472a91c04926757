/*
 * Redraws a home-screen prayer-times widget each time this service is started. onStartCommand
 * first refreshes the static state in AthanService and then calls pushWidgetUpdate.
 * pushWidgetUpdate inflates layoutId, fills the prayer labels and times from
 * AthanService.prayerTimes, and colors the current prayer's row. It then pushes the result to
 * every widget instance of providerClass. The refresh has to run before the push because every
 * value shown is read from AthanService's shared statics.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.MainActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanService;

public class SmallWidgetProviderService extends Service {

	// LargeWidgetProviderService redraws its widget the same way, with its own layout and provider
	protected int layoutId = R.layout.widget_layout_small;
	protected Class<?> providerClass = SmallWidgetProvider.class;
	
	public SmallWidgetProviderService() {
		
	}

	/**
	 * Returning null means clients cannot bind to this service, so it is driven only by start
	 * requests.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
    public void onCreate() {

    }

    @SuppressWarnings("deprecation")
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        
    	// This must run before pushWidgetUpdate, which reads prayerTimes, actualPrayerCode,
    	// isFajrForNextDay and ifActualSalatTime from AthanService.
    	AthanService.refreshTime();

    	pushWidgetUpdate(this);
        
        // With START_STICKY the system restarts the service after killing it, possibly with a null
        // intent; the intent is never read here, so a restart just redraws the widget.
        return START_STICKY;
    }

    public void pushWidgetUpdate(Context context) {
        // Any exception, such as a NullPointerException when AthanService.prayerTimes is null, is
        // only printed. updateAppWidget is then never reached, so the widget keeps its previous
        // content.
        try {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
            // Addressing the provider class rather than single widget ids makes updateAppWidget
            // replace the views of every placed instance at once.
            ComponentName myWidget = new ComponentName(context, providerClass);
            
            // Tapping the widget opens MainActivity
	        Intent intent = new Intent(context, MainActivity.class);
	        PendingIntent pendingIntent;
	   		 // From Android 12 (API 31) a PendingIntent must state its mutability. Older versions
	   		 // use FLAG_CANCEL_CURRENT, which cancels any existing matching PendingIntent before
	   		 // creating a new one.
	   		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
	   			 pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
	   		 }else {
	   			 pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	   		 }
	   		remoteViews.setOnClickPendingIntent(R.id.widgetMainBackground2, pendingIntent);

        	remoteViews.setTextViewText(R.id.fajr_label, context.getResources().getString(R.string.fajr));            	
	    	// The day comes from the device's current time and default time zone. Only the label
	    	// switches to jumuah on Friday; the time shown is still the duhr value.
	    	if (new GregorianCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
	    		remoteViews.setTextViewText(R.id.duhr_label, context.getResources().getString(R.string.jumuah));
	    	}else {
	    		remoteViews.setTextViewText(R.id.duhr_label, context.getResources().getString(R.string.duhr));
	    	}
	    	remoteViews.setTextViewText(R.id.asr_label, context.getResources().getString(R.string.asr));            	
	    	remoteViews.setTextViewText(R.id.maghrib_label, context.getResources().getString(R.string.maghrib));
	    	remoteViews.setTextViewText(R.id.ishaa_label, context.getResources().getString(R.string.ishaa));

	    	remoteViews.setTextViewText(R.id.fajrTime, AthanService.prayerTimes.getFajrFinalTime());
	    	remoteViews.setTextViewText(R.id.duhrTime, AthanService.prayerTimes.getDuhrFinalTime());	    	
	    	remoteViews.setTextViewText(R.id.asrTime, AthanService.prayerTimes.getAsrFinalTime());
	    	remoteViews.setTextViewText(R.id.maghribTime, AthanService.prayerTimes.getMaghribFinalTime());
	    	remoteViews.setTextViewText(R.id.ishaaTime, AthanService.prayerTimes.getIshaaFinalTime());
            
	    	// The color pass runs after the text is set and works on the same RemoteViews, so both
	    	// go out in the single updateAppWidget call below.
	    	setActualPrayerTextColor(remoteViews, AthanService.actualPrayerCode);

            AppWidgetManager.getInstance(context).updateAppWidget(myWidget, remoteViews);
            
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Besides the code passed in, this also reads AthanService's isFajrForNextDay and
     * ifActualSalatTime directly. Colors come from this service's own resources rather than from
     * the context given to pushWidgetUpdate.
     */
    private void setActualPrayerTextColor(RemoteViews remoteViews, int actualPrayerCode) {
    	// Every row, including shorouk, is set back to the primary color first, so an earlier
    	// prayer does not stay highlighted; when the next prayer is tomorrow's fajr and no prayer
    	// time is active, nothing is highlighted overnight.
        	//-------- reset color of text
    		remoteViews.setInt(R.id.fajr_label, "setTextColor", getResources().getColor(R.color.newtext_primary));
    		remoteViews.setInt(R.id.fajrTime, "setTextColor", getResources().getColor(R.color.newtext_primary));
    		
    		// The shorouk label and time are never filled in pushWidgetUpdate and are only ever
    		// reset here. Code 1021 is redirected below, so this row never gets the accent color.
    		remoteViews.setInt(R.id.shorouk_label, "setTextColor", getResources().getColor(R.color.newtext_primary));
    		remoteViews.setInt(R.id.shoroukTime, "setTextColor", getResources().getColor(R.color.newtext_primary));
    		
    		remoteViews.setInt(R.id.duhr_label, "setTextColor", getResources().getColor(R.color.newtext_primary));
    		remoteViews.setInt(R.id.duhrTime, "setTextColor", getResources().getColor(R.color.newtext_primary));
    		
    		remoteViews.setInt(R.id.asr_label, "setTextColor", getResources().getColor(R.color.newtext_primary));
    		remoteViews.setInt(R.id.asrTime, "setTextColor", getResources().getColor(R.color.newtext_primary));

    		remoteViews.setInt(R.id.maghrib_label, "setTextColor", getResources().getColor(R.color.newtext_primary));
    		remoteViews.setInt(R.id.maghribTime, "setTextColor", getResources().getColor(R.color.newtext_primary));

    		
    		remoteViews.setInt(R.id.ishaa_label, "setTextColor", getResources().getColor(R.color.newtext_primary));
    		remoteViews.setInt(R.id.ishaaTime, "setTextColor", getResources().getColor(R.color.newtext_primary));
    	if (!AthanService.isFajrForNextDay || AthanService.ifActualSalatTime) {
    		// shorouk (1021) highlights duhr (1022)
    		if (actualPrayerCode == 1021) actualPrayerCode = 1022;
    		
	    	// Only the current prayer's row is recolored here; codes outside 1020, 1022 to 1025
	    	// highlight nothing.
	    	if (actualPrayerCode == 1020){
	    		// Example: actualPrayerCode 1020 with isFajrForNextDay false puts the accent on
	    		// the fajr label and time. The other five rows keep the primary color set just
	    		// above.
	    		remoteViews.setInt(R.id.fajr_label, "setTextColor", getResources().getColor(R.color.newaccentColor));
	    		remoteViews.setInt(R.id.fajrTime, "setTextColor", getResources().getColor(R.color.newaccentColor));
	        } else if (actualPrayerCode == 1022){
	    		remoteViews.setInt(R.id.duhr_label, "setTextColor", getResources().getColor(R.color.newaccentColor));
	    		remoteViews.setInt(R.id.duhrTime, "setTextColor", getResources().getColor(R.color.newaccentColor));
	        } else if (actualPrayerCode == 1023){
	    		remoteViews.setInt(R.id.asr_label, "setTextColor", getResources().getColor(R.color.newaccentColor));
	    		remoteViews.setInt(R.id.asrTime, "setTextColor", getResources().getColor(R.color.newaccentColor));
	        } else if (actualPrayerCode == 1024){
	    		remoteViews.setInt(R.id.maghrib_label, "setTextColor", getResources().getColor(R.color.newaccentColor));
	    		remoteViews.setInt(R.id.maghribTime, "setTextColor", getResources().getColor(R.color.newaccentColor));	    	
	        } else if (actualPrayerCode == 1025){
	    		remoteViews.setInt(R.id.ishaa_label, "setTextColor", getResources().getColor(R.color.newaccentColor));
	    		remoteViews.setInt(R.id.ishaaTime, "setTextColor", getResources().getColor(R.color.newaccentColor));
	        }
    	}

    }
}

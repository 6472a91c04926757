/*
 * Robolectric tests of the small and large home-screen widgets. WidgetHost shadows
 * AppWidgetManager so that an update sent by provider component reaches the widgets created for
 * that provider; getViewFor then shows the applied views. place creates a widget, checks that its
 * provider starts the matching service, and runs that service. It then checks the five times
 * against AthanService.prayerTimes, the highlight against AthanService's current-prayer fields,
 * and that a tap opens MainActivity. highlightMovesOnToTheNextPrayer sets those fields directly
 * and pushes two updates.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.widget;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.MainActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each widget placed on the home screen shows today's five times, the current prayer
 * highlighted, and opens the app when tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest {

    /** Stand-in for the launcher's widget host: an update by provider reaches its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the id-based update with every widget id created for this provider, so
            // the base shadow applies the views to each one.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void placedWidgetsShowTodaysTimes() {
        // The same checks run for both sizes, each with its own provider, service and layout.
        place(SmallWidgetProvider.class, SmallWidgetProviderService.class, R.layout.widget_layout_small);
        place(LargeWidgetProvider.class, LargeWidgetProviderService.class, R.layout.widget_layout_large);
    }

    @Test
    public void highlightMovesOnToTheNextPrayer() {
        ShadowAppWidgetManager host = Shadow.extract(AppWidgetManager.getInstance(app));
        int id = host.createWidget(SmallWidgetProvider.class, R.layout.widget_layout_small);
        // The service is only created, not started; pushWidgetUpdate is called directly below.
        SmallWidgetProviderService service = Robolectric.buildService(SmallWidgetProviderService.class).create().get();
        // Loads the times first; the two flags are then forced, so the highlight no longer depends
        // on the clock.
        AthanService.refreshTime();
        AthanService.isFajrForNextDay = false;
        AthanService.actualPrayerCode = 1020;
        service.pushWidgetUpdate(app);
        AthanService.actualPrayerCode = 1022;
        // A second update moves the highlight from fajr to duhr (1022); fajr's row turning back to
        // the primary colour shows that each update recolours every row.
        service.pushWidgetUpdate(app);
        // the host applies each update to the views it shows
        View widget = host.getViewFor(id);
        assertEquals(app.getColor(R.color.newtext_primary), ((TextView) widget.findViewById(R.id.fajrTime)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.newaccentColor), ((TextView) widget.findViewById(R.id.duhrTime)).getCurrentTextColor());
    }

    private void place(Class<? extends AppWidgetProvider> provider, Class<? extends Service> service, int layout) {
        // Cleared so the next started service is the one that creating the widget triggers.
        shadowOf(app).clearStartedServices();
        ShadowAppWidgetManager host = Shadow.extract(AppWidgetManager.getInstance(app));
        int id = host.createWidget(provider, layout);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // The widget's views are filled only once the started service runs.
        Robolectric.buildService(service, started).create().startCommand(0, 1);

        View widget = host.getViewFor(id);
        int[] times = {R.id.fajrTime, R.id.duhrTime, R.id.asrTime, R.id.maghribTime, R.id.ishaaTime};
        String[] expected = {AthanService.prayerTimes.getFajrFinalTime(), AthanService.prayerTimes.getDuhrFinalTime(),
                AthanService.prayerTimes.getAsrFinalTime(), AthanService.prayerTimes.getMaghribFinalTime(),
                AthanService.prayerTimes.getIshaaFinalTime()};
        // fajr 1020, shorouk 1021 (shown on duhr), duhr 1022 .. ishaa 1025; none between ishaa and fajr
        int current = AthanService.isFajrForNextDay && !AthanService.ifActualSalatTime ? -1
                : AthanService.actualPrayerCode == 1020 ? 0 : Math.max(1, AthanService.actualPrayerCode - 1021);
        for (int i = 0; i < times.length; i++) {
            TextView time = widget.findViewById(times[i]);
            assertEquals(expected[i], time.getText().toString());
            assertEquals(app.getColor(i == current ? R.color.newaccentColor : R.color.newtext_primary), time.getCurrentTextColor());
        }

        // Tapping the background must start MainActivity.
        widget.findViewById(R.id.widgetMainBackground2).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

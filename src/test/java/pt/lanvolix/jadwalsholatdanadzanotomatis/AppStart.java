package pt.lanvolix.jadwalsholatdanadzanotomatis;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: launches MainActivity as Android does (App first), lets the splash
 * and the first-run unpacking finish, opens the screen it reaches and prints the texts it shows.
 * Run with: mvn -q test -Dtest=AppStart (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = null;
        // Up to 600 rounds of 100 ms looper time: about 60 s of simulated time for the splash to
        // start the next screen.
        for (int i = 0; i < 600 && next == null; i++) {
            // Moves the paused main looper's clock on and runs the tasks that fall due, delayed
            // ones included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real pause gives background threads time to post their results to the main
            // looper.
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the splash opened no screen");
        // Found from the intent's class name, so the test runs whichever screen the splash picked.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The same intent is passed, so the screen starts as it would on a device.
        Activity home = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== " + screen.getSimpleName());
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views and their children are skipped, so only what the screen shows is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

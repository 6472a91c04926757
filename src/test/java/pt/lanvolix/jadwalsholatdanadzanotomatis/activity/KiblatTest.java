/*
 * Robolectric tests of the Qibla screen, Kiblat, and the compass parts behind it. setUp loads the
 * data and prepares shadow accelerometer and magnetometer sensors; a test registers them only when
 * it wants sensors present. openFromHome saves a position through UserConfig and
 * PreferenceHandler, then reaches Kiblat through Home's menu. Sensor events are then fed in, and
 * the test reads the texts and the final angles of the rotation animations. headingArithmetic
 * drives CompassView and SOTWFormatter directly to check heading and compass-point boundaries.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.TestData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PreferenceHandler;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.UserConfig;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.compass.CompassView;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.compass.RotationUpdateDelegate;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.compass.SOTWFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Qibla screen, opened from Home's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class KiblatTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowSensorManager sensors;
    private Sensor accelerometer, magnetometer;

    @Before
    public void setUp() {
        TestData.unpack();
        // loaded as the splash does before Home
        App.app.loadAllData();
        // Sensors added through this shadow are the ones the activity or CompassView can find;
        // none are added in withoutSensorsShowsTheError.
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Saves the given latitude and longitude as the user's position before Home opens, so Kiblat
     * computes the distance and bearing from it.
     */
    private ActivityController<Kiblat> openFromHome(String latitude, String longitude) {
        UserConfig.getSingleton().setLatitude(latitude);
        UserConfig.getSingleton().setLongitude(longitude);
        PreferenceHandler.getSingleton().addUserConfig(UserConfig.getSingleton());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.lmenu3).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Kiblat.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Kiblat.class, intent).setup();
    }

    /**
     * Parses the first capture group of the first match. If nothing matches, the assert fails and
     * shows the whole text.
     */
    private static double number(Kiblat kiblat, int id, String pattern) {
        String text = ((TextView) kiblat.findViewById(id)).getText().toString();
        Matcher m = Pattern.compile(pattern).matcher(text);
        assertTrue(text, m.find());
        return Double.parseDouble(m.group(1));
    }

    // end angle of the view's rotation animation, in degrees 0..360
    private static double rotation(View view) {
        // Sizes of 100 and a start time of 0 make the animation usable without a layout. Sampling
        // at 10,000 ms takes its final value when the animation is shorter than that.
        Animation animation = view.getAnimation();
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        Transformation t = new Transformation();
        animation.getTransformation(10_000, t);
        float[] v = new float[9];
        t.getMatrix().getValues(v);
        // A rotation by θ puts cos θ in MSCALE_X and sin θ in MSKEW_Y. atan2 gives −180 to 180,
        // and adding 360 then taking % 360 maps −90 to 270.
        return (Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])) + 360) % 360;
    }

    @Test
    public void showsQiblaAndFollowsTheHeading() {
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);

        // Great-circle values by haversine (R = 6371 km) and the initial-bearing formula
        ActivityController<Kiblat> jakarta = openFromHome("-6.2088", "106.8456");
        // The distance may differ by 0.5 %; the bearing must be within 0.02°.
        assertEquals(7920.1, number(jakarta.get(), R.id.tv_direction, "([\\d.]+) KM"), 7920.1 * 0.005);
        assertEquals(295.15, number(jakarta.get(), R.id.tv_Degree, "([\\d.]+)\u00B0"), 0.02);
        // Jakarta is paused and stopped before London opens, so the later readings concern
        // London's screen.
        jakarta.pause().stop();
        Kiblat london = openFromHome("51.5074", "-0.1278").get();
        assertEquals(4793.8, number(london, R.id.tv_direction, "([\\d.]+) KM"), 4793.8 * 0.005);
        assertEquals(118.99, number(london, R.id.tv_Degree, "([\\d.]+)\u00B0"), 0.02);

        // device lying flat with its top to the east: magnetic north lies along its -x axis
        SensorEventListener listener = sensors.getListeners().get(0);
        // A low accuracy for the magnetometer must show accuracy_low in accuracyTxt and make
        // accuracy_layout visible.
        listener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 0, 9.81f}).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
        // The field (−30, 0, −40) has strength √(900 + 1600) = 50, which magneticTxt must show.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                .setValues(new float[]{-30, 0, -40}).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("90° " + london.getString(R.string.sotw_east), ((TextView) london.findViewById(R.id.azimuthTxt)).getText().toString());
        // Heading 90° turns the rose by −90°, which rotation() reports as 270.
        assertEquals(270, rotation(london.findViewById(R.id.imageViewCompass)), 0.5);
        // the arrow points to the Qibla on the turned rose: 118.99° - 90°
        assertEquals(28.99, rotation(london.findViewById(R.id.qibla_indicator)), 0.5);
        assertEquals(View.VISIBLE, london.findViewById(R.id.qibla_indicator).getVisibility());
        assertEquals(london.getString(R.string.accuracy3, london.getString(R.string.accuracy_low)),
                ((TextView) london.findViewById(R.id.accuracyTxt)).getText().toString());
        assertEquals(View.VISIBLE, london.findViewById(R.id.accuracy_layout).getVisibility());
        assertTrue(((TextView) london.findViewById(R.id.magneticTxt)).getText().toString().contains("50 "));
    }

    @Test
    public void withoutSensorsShowsTheError() {
        // No sensor was added, so Kiblat shows the unable_to_init_sensor alert.
        Kiblat kiblat = Robolectric.buildActivity(Kiblat.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(kiblat.getString(R.string.unable_to_init_sensor), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void headingArithmetic() {
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        List<Float> headings = new ArrayList<>();
        List<Boolean> low = new ArrayList<>();
        // The delegate records each reported heading and its low-accuracy flag in order, one entry
        // per update.
        CompassView compass = new CompassView(Robolectric.buildActivity(Activity.class).create().get(), new RotationUpdateDelegate() {
            public void onRotationUpdate(boolean accuracyIsLow, float azimuth) {
                headings.add(azimuth);
                low.add(accuracyIsLow);
            }
            public void onAccuracyChanget(int accuracy) { }
            public void onMagneticFieldChanged(float mT) { }
            public void onSensorsNotFound() { }
        });
        // Gravity is sent first so that each later magnetometer event can be turned into a
        // heading.
        compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
        // north ahead, to the right (top points west: azimuth negative in radians), behind
        float[][] fields = {{0, 30, -40}, {30, 0, -40}, {0, -30, -40}};
        for (float[] field : fields) {
            compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(field)
                    .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_LOW).build());
        }
        // Headings come out in degrees from 0 to 360: the field along +y gives 0, along +x gives
        // 270 and along −y gives 180.
        assertEquals(0, headings.get(0), 0.1);
        assertEquals(270, headings.get(1), 0.1);
        assertEquals(180, headings.get(2), 0.1);
        // An event marked SENSOR_STATUS_ACCURACY_LOW is reported as a low-accuracy update.
        assertTrue(low.get(0));

        // sides of 45° centred on their direction
        SOTWFormatter sotw = new SOTWFormatter(context);
        // Degrees are rounded, so 359.6 shows as 0 and north. Sectors turn at odd multiples of
        // 22.5°: 22.4 is north, 22.6 is northeast, and 293 falls in northwest, 292.5 to 337.5.
        assertEquals("0° " + context.getString(R.string.sotw_north), sotw.format(359.6f));
        assertEquals("22° " + context.getString(R.string.sotw_north), sotw.format(22.4f));
        assertEquals("23° " + context.getString(R.string.sotw_northeast), sotw.format(22.6f));
        assertEquals("293° " + context.getString(R.string.sotw_northwest), sotw.format(293));
        assertEquals("180° " + context.getString(R.string.sotw_south), sotw.format(180));
    }
}

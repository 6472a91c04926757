/*
 * Shows a compass rose and an arrow toward the Qibla. Both are driven by heading, accuracy and
 * magnetic-field callbacks from a CompassView, which receives this fragment as its delegate.
 * getBearing reads the saved coordinates into the latitude and longitude fields and shows the
 * distance and bearing to the fixed point 21.42251°, 39.82616° as text. getQiblaDirection
 * recomputes that bearing from those fields on every heading change, so getBearing must run first.
 * Each heading update is posted to the main thread, where adjustArrow turns both images, and
 * currentAzimuth carries the last heading into the next animation. Sensor listening follows the
 * fragment's start, resume, pause and stop.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.BaseActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.UserConfig;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.compass.CompassView;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.compass.RotationUpdateDelegate;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.compass.SOTWFormatter;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;

public class CompassFragment extends Fragment implements RotationUpdateDelegate {

    private BaseActivity baseActivity;
    private CompassView mCompassView;
    private Handler mHandler;
    /**
     * Last heading in degrees applied to the rose; each new animation starts from it, and it
     * begins at 0, so the first update turns from north.
     */
    private float currentAzimuth;
    /**
     * Unit label for the magnetic-field reading, loaded once from resources in onCreateView.
     */
    private String mT;
    private double latitude, longitude;
    private SOTWFormatter sotwFormatter;
    private AppCompatImageView imageCompass;
    private AppCompatImageView qiblatIndicator;
    private TextViewSFProDisplayRegular accuracyTxt, magneticTxt, tv_Degree;
    private TextViewSFProDisplayMedium tv_direction, azimuthTxt;
    private LinearLayout accuracy_layout, calibrationLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        baseActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_compass, container, false);
        sotwFormatter = new SOTWFormatter(getContext());
        // Handler on the main looper, so sensor callbacks can change views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

        mT = baseActivity.getResources().getString(R.string.mt_val);

        qiblatIndicator = view.findViewById(R.id.qibla_indicator);
        // Hidden until a heading update finds a positive bearing and shows it.
        qiblatIndicator.setVisibility(View.GONE);

        imageCompass = view.findViewById(R.id.imageViewCompass);
        accuracyTxt = view.findViewById(R.id.accuracyTxt);
        magneticTxt = view.findViewById(R.id.magneticTxt);
        tv_Degree = view.findViewById(R.id.tv_Degree);
        tv_direction = view.findViewById(R.id.tv_direction);
        azimuthTxt = view.findViewById(R.id.azimuthTxt);
        accuracy_layout = view.findViewById(R.id.accuracy_layout);
        calibrationLayout = view.findViewById(R.id.calibration_layout);

        mCompassView = new CompassView(baseActivity, this);

        // Runs here, before onStart starts the sensors, so latitude and longitude are set before
        // the first heading update reads them.
        getBearing();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // start is called here and again in onResume, and stop in both onPause and onStop. A fresh
        // show therefore calls start twice in a row, and a pause followed by a stop calls stop
        // twice.
        mCompassView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCompassView.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        mCompassView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCompassView.start();
        // Recomputes the text and the coordinate fields, so a location saved while the fragment
        // was in the background is shown on return.
        getBearing();
    }

    /**
     * Rotates the rose to -azimuth so its north keeps facing north, and the arrow to the Qibla
     * bearing minus the heading. For a bearing of 295.12 and a heading moving from 10 to 20, the
     * arrow turns from 285.12 to 275.12 and the rose from -10 to -20, each over 500 ms.
     */
    private void adjustArrow(float azimuth) {

        float direction = getQiblaDirection();
        // Both animations start from the previous heading, so currentAzimuth may be overwritten
        // only after the compass animation below has been built. The arrow ends at the Qibla
        // bearing on the turned rose.
        Animation qiblaAnimation = new RotateAnimation(direction + (-currentAzimuth), direction + (-azimuth), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        qiblaAnimation.setDuration(500);
        qiblaAnimation.setRepeatCount(0);
        // setFillAfter keeps the end angle after the animation finishes; without it the image
        // would snap back to its layout angle until the next update.
        qiblaAnimation.setFillAfter(true);
        qiblatIndicator.startAnimation(qiblaAnimation);
        // The arrow is shown only for a bearing above zero and hidden otherwise.
        if (direction > 0) {
            qiblatIndicator.setVisibility(View.VISIBLE);
        } else qiblatIndicator.setVisibility(View.GONE);

        // Built from the old currentAzimuth before it is replaced, so the rose turns from the
        // previous heading to the new one.
        Animation anim = new RotateAnimation(-currentAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        currentAzimuth = azimuth;

        anim.setDuration(500);
        anim.setRepeatCount(0);
        anim.setFillAfter(true);

        imageCompass.startAnimation(anim);
    }

    private void adjustSotwLabel(float azimuth) {
        azimuthTxt.setText(sotwFormatter.format(azimuth));
    }

    @Override
    public void onRotationUpdate(final boolean accuracyIsLow, final float azimuth) {
        // Posting to the main-looper handler keeps every view change on the UI thread, whatever
        // thread delivers the callback.
        mHandler.post(() -> {

            if (accuracyIsLow) {
                calibrationLayout.setVisibility(View.GONE);
            } else calibrationLayout.setVisibility(View.VISIBLE);

            adjustArrow(azimuth);
            adjustSotwLabel(azimuth);
        });
    }

    @Override
    public void onAccuracyChanget(int accuracy) {
        // Maps the SensorManager accuracy constants to text. The accuracy banner is hidden only at
        // high accuracy, and any unmatched value, such as SENSOR_STATUS_UNRELIABLE, falls to the
        // unreliable text.
        String readable;
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                readable = baseActivity.getResources().getString(R.string.accuracy_low);
                accuracy_layout.setVisibility(View.VISIBLE);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                readable = baseActivity.getResources().getString(R.string.accuracy_medium);
                accuracy_layout.setVisibility(View.VISIBLE);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                readable = baseActivity.getResources().getString(R.string.accuracy_high);
                accuracy_layout.setVisibility(View.GONE);
                break;
            default:
                readable = baseActivity.getResources().getString(R.string.accuracy_unreliable);
                accuracy_layout.setVisibility(View.VISIBLE);
        }
        accuracyTxt.setText(baseActivity.getResources().getString(R.string.accuracy3, readable));
    }

    @Override
    public void onMagneticFieldChanged(float mT) {
        // The strength is truncated to an int, so 47.8 shows as 47, followed by the unit in the
        // field mT; the parameter shadows that field, hence this.mT.
        magneticTxt.setText(baseActivity.getResources().getString(R.string.mag_field, (int) mT, this.mT));
    }

    @Override
    public void onSensorsNotFound() {
        new AlertDialog.Builder(getContext()).setTitle(baseActivity.getResources().getString(R.string.error))
                .setMessage(baseActivity.getResources().getString(R.string.unable_to_init_sensor))
                .create()
                .show();
    }

    // Qibla bearing from north in degrees, truncated to two decimals
    private float getQiblaDirection() {
        // pi equals π, computed as four times atan2(1, 1); pii converts degrees to radians.
        double pi = Math.atan2(1, 1) * 4;
        double pii = pi / 180;
        double lati = latitude * pii;
        double kaabati = 21.42251 * pii;
        double longi = longitude * pii;
        double kaabonlongi = 39.82616 * pii;
        double deltaLongi = longi - kaabonlongi;
        double cosphii = 1 - Math.cos(deltaLongi);
        double drA = Math.cos(lati) * Math.cos(kaabati);
        // drB expands to sin φ1 sin φ2 + cos φ1 cos φ2 cos Δλ, the spherical law of cosines, so
        // delta is the central angle between the two points in radians.
        double drB = Math.cos(lati - kaabati) - (cosphii * drA);
        double delta = Math.acos(drB);
        // Because cos(δ + φ − π/2) = sin(δ + φ), the argument reduces to (sin φk − sin φ cos
        // δ)/(cos φ sin δ). acos then gives the initial bearing in [0, π] without telling east
        // from west.
        double qiblat = Math.acos((Math.sin(kaabati) - (Math.cos((delta + lati) - (pi / 2)))) / (Math.cos(lati) * Math.sin(delta)) + 1);

        // When the user's longitude is east of the target by between 0 and 180°, the target lies
        // westward, so the bearing is mirrored to 2π − qiblat; an acos result of 1.29 rad becomes
        // about 4.99 rad.
        if (deltaLongi < pi && deltaLongi > 0) qiblat = (pi * 2) - qiblat;
        // Cuts the decimal string to two fraction digits, so the value is truncated rather than
        // rounded: 295.1287 becomes 295.12.
        String[] arr = String.valueOf(qiblat * (180 / pi)).split("\\.");
        return Float.parseFloat(arr[0] + "." + arr[1].substring(0, 2));
    }

    private void getBearing() {
        // Double.parseDouble throws NumberFormatException for a non-numeric saved value and
        // NullPointerException for null.
        longitude = Double.parseDouble(UserConfig.getSingleton().getLongitude());
        latitude = Double.parseDouble(UserConfig.getSingleton().getLatitude());

        double pi = Math.atan2(1, 1) * 4;
        double pii = pi / 180;
        double kon = 180 / pi;
        double lati = latitude * pii;
        double kaabati = 21.42251 * pii;
        double longi = longitude * pii;
        double kaabonlongi = 39.82616 * pii;
        double deltaLongi = longi - kaabonlongi;
        double cosphii = 1 - Math.cos(deltaLongi);
        double drA = Math.cos(lati) * Math.cos(kaabati);
        double drB = Math.cos(lati - kaabati) - (cosphii * drA);
        double delta = Math.acos(drB);
        // Converts the central angle to degrees, then uses 60 nautical miles per degree and 1.852
        // km per nautical mile; one degree gives 111.12 km.
        double jarak = 60.0 * delta * 1.852 * kon;
        String[] jrk = String.valueOf(jarak).split("\\.");
        // Below 1 km the value is shown in metres, so 0.456789 km shows as 456.78 M; otherwise it
        // is shown in km with two truncated decimals.
        if ((jarak * 1000) < 1000) {
            jrk = String.valueOf(jarak * 1000).split("\\.");
            tv_direction.setText("Jarak ke Ka'bah : " + jrk[0] + "." + jrk[1].substring(0, 2) + " M");
        } else {
            tv_direction.setText("Jarak ke Ka'bah : " + jrk[0] + "." + jrk[1].substring(0, 2) + " KM");
        }
        // The same bearing that getQiblaDirection returns, shown here as degrees from north.
        double qiblat = Math.acos((Math.sin(kaabati) - (Math.cos((delta + lati) - (pi / 2)))) / (Math.cos(lati) * Math.sin(delta)) + 1);

        if (deltaLongi < pi && deltaLongi > 0) qiblat = (pi * 2) - qiblat;
        String[] arr = String.valueOf(qiblat * kon).split("\\.");
        tv_Degree.setText("Arah kiblat " + arr[0] + "." + arr[1].substring(0, 2) + "\u00B0 dari utara");

    }

}

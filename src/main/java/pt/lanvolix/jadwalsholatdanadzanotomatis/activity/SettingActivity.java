/*
 * Runs the settings screen. It shows the saved location, keeps a dark-mode switch in step with the
 * stored flag, and opens sub-settings, share, rate, policy and disclaimer entries. Its location
 * dialog fills the UserConfig singleton in one of two ways: a city picked from an autocomplete
 * list, or a single fused-location fix that is reverse-geocoded. Only the dialog's OK button saves
 * that config through PreferenceHandler, restarts AthanService and recreates the activity so the
 * label is read again. Permission and GPS-enable replies come back through
 * onRequestPermissionsResult and onActivityResult, which retry the lookup. That lookup writes into
 * dialog views held in fields, so showLocation must have run first.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.ads.ManagerAds;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Constant;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PreferenceHandler;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.UserConfig;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.SwitchButton;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.location.City;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.location.GpsUtils;

/**
 * Screen state lives in two places: the process-wide UserConfig singleton holds the chosen
 * location, and the view fields below point into whichever location dialog showLocation built
 * last.
 */
public class SettingActivity extends AppCompatActivity{

    /**
     * Static, and reassigned on each onCreate; showLocation reads its city list.
     */
    public static App app;
    private PrefManager prefManager;
    private SwitchButton switch_dark;
    private TextViewSFProDisplayRegular txt_location;
    private AppCompatTextView location_txt, actif_txt;
    private CardView card_manual_view;
    private RelativeLayout dialog_auto_view;
    private TextViewSFProDisplayMedium dialog_location_auto, dialog_location_manual;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Set only inside the location callback; lat and lng copy its coordinates, but the values
     * saved to UserConfig come from the geocoded address instead.
     */
    private Location mLastKnownLocation;
    private LocationCallback locationCallback;
    /**
     * Holds the last reverse-geocoding result; only its first entry is ever read.
     */
    private List<Address> addresses = null;
    private Geocoder geocoder;
    private Double lat, lng;

    private AutoCompleteTextView autoCompleteTextView;
    private AlertDialog alertDialog;
    private ProgressBar progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        prefManager = new PrefManager(this);
        app = (App) getApplication();

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        geocoder = new Geocoder(this, Locale.getDefault());

        // Hubungkan layout untuk iklan
        FrameLayout adContainerView = findViewById(R.id.lay_adView);
        ManagerAds.showBannerAd(this, adContainerView);

        AppCompatImageView backPres = findViewById(R.id.backPres);
        backPres.setOnClickListener(v -> {
            prefManager.animateHeartButton(v);
            onBackPressed();
        });

        TextView txt_app_version = findViewById(R.id.txt_app_version);
        txt_app_version.setText("Versi 10.0");

        switch_dark = findViewById(R.id.switch_dark);
        // A change of the switch toggles the stored night-mode flag, unless the switch already
        // mirrors it (setDarkSwitch in onResume). It then restarts MainActivity in a fresh task so
        // the theme is applied.
        switch_dark.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == !prefManager.isNightMode(SettingActivity.this)) return;
            prefManager.setDarkMode(SettingActivity.this, !prefManager.isNightMode(SettingActivity.this));
            Intent i = new Intent(SettingActivity.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK drops every activity in the task, this one
            // included, so MainActivity comes up alone and rebuilt with the new theme.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        });

        LinearLayout ll_quran = findViewById(R.id.ll_quran);
        LinearLayout ll_prayer = findViewById(R.id.ll_prayer);
        LinearLayout llprivacypolicy = findViewById(R.id.llprivacypolicy);
        LinearLayout lldisclaim = findViewById(R.id.lldisclaim);
        LinearLayout llshareapp = findViewById(R.id.llshareapp);
        LinearLayout llrateapp = findViewById(R.id.llrateapp);
        LinearLayout llmoreapp = findViewById(R.id.llmoreapp);

        ll_quran.setOnClickListener(v -> startActivity(new Intent(SettingActivity.this, SettingQuranActivity.class)));
        ll_prayer.setOnClickListener(v -> startActivity(new Intent(SettingActivity.this, SettingSholatActivity.class)));
        llprivacypolicy.setOnClickListener(v -> {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setTitle(" ");
            // The string resource is parsed as HTML, so markup in it is rendered as styled text.
            // The single-space title keeps a title row without any visible text.
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.privacy_text)));
            builder.setPositiveButton(R.string.btn_ok, dialogClickListener).show();
        });
        lldisclaim.setOnClickListener(v -> {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setTitle(" ");
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.diclaim_text)));
            builder.setPositiveButton(R.string.btn_ok, dialogClickListener).show();
        });
        llshareapp.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The store link is built from the running package name, while the rate entry below
            // uses a fixed id.
            share.putExtra(Intent.EXTRA_TEXT, "Let me recommend you this application " + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
            startActivity(Intent.createChooser(share, "choose one"));
        });
        llrateapp.setOnClickListener(v -> {
            try {
                // Tries the store app's market scheme first; if no installed app handles it,
                // ActivityNotFoundException falls back to the same page over http.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pt.lanvolix.jadwalsholatdanadzanotomatis")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=pt.lanvolix.jadwalsholatdanadzanotomatis")));
            }
        });
        llmoreapp.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps)))));

        txt_location = findViewById(R.id.txt_location);
        // Run once here and again in onResume, so the label is current after returning from the
        // sub-settings screens.
        getLocations();

        CardView location_bar = findViewById(R.id.location_bar);
        location_bar.setOnClickListener(v -> showLocation());
    }

    private void getLocations(){
        // Coordinates are stored as strings, so a value that is not numeric makes
        // Double.parseDouble throw NumberFormatException here.
        double longitude = Double.parseDouble(UserConfig.getSingleton().getLongitude());
        double latitude = Double.parseDouble(UserConfig.getSingleton().getLatitude());
        String state = UserConfig.getSingleton().getState();
        String city = UserConfig.getSingleton().getCity();
        String country = UserConfig.getSingleton().getCountry();

        // If any one of state, city or country equals "none", ignoring case, the label shows the
        // coordinates instead, longitude first. Otherwise it reads "city, state - country", e.g.
        // "A, B - C".
        if (state.equalsIgnoreCase("none") || city.equalsIgnoreCase("none") || country.equalsIgnoreCase("none")) {
            txt_location.setText(longitude+" - "+latitude);
        } else {
            txt_location.setText(city+", "+state+" - "+country);
        }
        txt_location.setSelected(true);
    }

    /**
     * The switch shows "checked" when night mode is off. Setting it here also fires the change
     * listener above if the state actually changes, which then leaves the flag as it is.
     */
    private void setDarkSwitch() {
        switch_dark.setChecked(!new PrefManager(this).isNightMode(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers coming back from the sub-settings screens, where the location or night-mode
        // flag may have changed.
        getLocations();
        setDarkSwitch();
    }

    public void showLocation() {
        // Each call builds a fresh dialog and rebinds every view field to it, so callbacks still
        // pending from an older dialog write into the newest one. It opens with the manual option
        // highlighted and the auto view hidden.
        alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme).create();
        alertDialog.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_location, null);

        progress_bar = view.findViewById(R.id.progress_bar);
        location_txt = view.findViewById(R.id.location_txt);
        actif_txt = view.findViewById(R.id.actif_txt);
        dialog_auto_view = view.findViewById(R.id.dialog_auto_view);
        dialog_auto_view.setVisibility(View.GONE);
        autoCompleteTextView = view.findViewById(R.id.dialog_manual_view);
        card_manual_view = view.findViewById(R.id.card_manual_view);

        // The adapter filters cities by the text each City's toString returns. A threshold of 1
        // shows suggestions after the first typed character.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.auto_complete_item, app.locationText.getCitiesArray());
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setOnItemClickListener((parent, v, position, id) -> {
            // Read from the parent's adapter, so the position refers to the filtered suggestion
            // list.
            City selectedCity = (City) parent.getAdapter().getItem(position);

            String lat = selectedCity.getLatitude();
            String lng = selectedCity.getLongitude();
            String desc = selectedCity.getName();
            String state = selectedCity.getState();
            String timezone = selectedCity.getTimezone();
            String country = selectedCity.getCountry();

            // The singleton is changed at once when a city is picked. Cancel does not undo these
            // writes; only OK saves them.
            UserConfig.getSingleton().setState(state);
            UserConfig.getSingleton().setCity(desc);
            UserConfig.getSingleton().setTimezone(timezone);
            UserConfig.getSingleton().setLongitude(lng);
            UserConfig.getSingleton().setLatitude(lat);
            UserConfig.getSingleton().setCountry(country);

            autoCompleteTextView.setText(desc + ", " + state);
            hideSoftKeyboard();
        });

        TextViewSFProDisplayMedium dialog_cancel = view.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(v -> alertDialog.dismiss());

        TextViewSFProDisplayMedium dialog_okay = view.findViewById(R.id.dialog_okay);
        // Saves first, then restarts the service now that the new config is stored, then rebuilds
        // the screen so onCreate reads the new location into the label.
        dialog_okay.setOnClickListener(v -> {
            setUserConfig();
            refreshService();
            alertDialog.dismiss();
            recreate();
        });

        dialog_location_manual = view.findViewById(R.id.dialog_location_manual);
        dialog_location_manual.setOnClickListener(v -> manualSelected());
        dialog_location_auto = view.findViewById(R.id.dialog_location_auto);
        // Switches the dialog to the spinner view before the lookup starts, so the result or error
        // text replaces an empty label.
        dialog_location_auto.setOnClickListener(v -> {
            hideSoftKeyboard();
            autoSelected();
            findCurrentLocation();
        });

        dialog_location_manual.setTextColor(getResources().getColor(R.color.newaccentColor));
        dialog_location_auto.setTextColor(getResources().getColor(R.color.transnewaccentColor));

        // Retry hook for the lookup; both autoSelected and manualSelected hide it.
        actif_txt.setOnClickListener(v -> findCurrentLocation());

        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Uses the autocomplete field's window token, so it works only after showLocation has bound
     * that field.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
    }

    private void findCurrentLocation(){
        // Both the fine and the coarse permission must be granted. If either is missing, the
        // permission sheet is shown instead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // GpsUtils reports whether location services are on and supplies the request to use.
            // When they are off, only the message below is shown.
            new GpsUtils(this).turnGPSOn((isGPSEnable, mLocationRequest) -> {
                if (isGPSEnable) {
                    // A lookup still waiting for its fix (auto or retry tapped again) is replaced
                    if (locationCallback != null) mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
                    mFusedLocationProviderClient.requestLocationUpdates(
                            mLocationRequest,
                            locationCallback = new LocationCallback() {
                                @Override
                                public void onLocationResult(LocationResult locationResult) {
                                    mLastKnownLocation = locationResult.getLastLocation();
                                    lat = mLastKnownLocation.getLatitude();
                                    lng = mLastKnownLocation.getLongitude();
                                    // The offset comes from the device's default time zone at the
                                    // current instant, not from the fix's position.
                                    int timeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis());

                                    // Hours and minutes are joined with a dot, not written as a
                                    // decimal fraction. For +7:00 the offset is 25200000 ms,
                                    // giving "07.00". For +5:30 (19800000 ms) it gives 5 and 330 %
                                    // 60 = 30, so "05.30". For -3:30 both parts come out negative,
                                    // abs makes them 3 and 30, and the sign prefix below gives
                                    // "-03.30".
                                    String offset = String.format("%02d.%02d", Math.abs(timeZone / DateUtils.HOUR_IN_MILLIS), Math.abs((timeZone / DateUtils.MINUTE_IN_MILLIS) % 60));
                                    offset = (timeZone >= 0 ? "" : "-") + offset;
                                    try {
                                        // The callback is delivered on the main looper, so this
                                        // blocking geocoder call runs on the main thread.
                                        addresses = geocoder.getFromLocation(lat, lng, 1);
                                        // No address for the fix fails like a geocoder error
                                        if (addresses == null || addresses.isEmpty()) throw new IOException("No address found");

                                        // Only the first geocoder result is read. State and city
                                        // are built by joining two address fields with ", ", the
                                        // first left out when the geocoder has none.
                                        UserConfig.getSingleton().setState((addresses.get(0).getSubAdminArea() == null ? "" : addresses.get(0).getSubAdminArea() + ", ") + addresses.get(0).getAdminArea());
                                        // Built the same way as the state. A sub-locality of X and
                                        // a locality of Y give "X, Y", and with no sub-locality
                                        // just "Y".
                                        UserConfig.getSingleton().setCity((addresses.get(0).getSubLocality() == null ? "" : addresses.get(0).getSubLocality() + ", ") + addresses.get(0).getLocality());
                                        UserConfig.getSingleton().setTimezone(offset);
                                        // Stores the address's coordinates, not the raw fix held
                                        // in lat and lng.
                                        UserConfig.getSingleton().setLongitude(String.valueOf(addresses.get(0).getLongitude()));
                                        UserConfig.getSingleton().setLatitude(String.valueOf(addresses.get(0).getLatitude()));
                                        UserConfig.getSingleton().setCountry(addresses.get(0).getCountryName());

                                        // Only updates the dialog's label; nothing is saved until
                                        // OK is tapped.
                                        location_txt.setText(UserConfig.getSingleton().getCity() + ", " + UserConfig.getSingleton().getState());
                                        progress_bar.setVisibility(View.GONE);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        location_txt.setText("Lokasi anda saat ini tidak dapat ditemukan");
                                        progress_bar.setVisibility(View.GONE);
                                    }
                                    // Removed after the first result, on success and on failure
                                    // alike, which makes each lookup a single fix.
                                    mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
                                }
                            },
                            Looper.getMainLooper()
                    );
                } else {
                    location_txt.setText("Aktifkan lokasi untuk mendapatkam lokasi anda saat ini");
                    progress_bar.setVisibility(View.GONE);
                }
            });
        } else {
            showPerm();
        }
    }

    /**
     * Bottom sheet asking for location permission. It dismisses the location dialog held in
     * alertDialog, so showLocation must have run first.
     */
    private void showPerm() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = this.getLayoutInflater().inflate(R.layout.dialog_perm_location, null);
        mBottomSheetDialog.setContentView(sheetView);

        TextViewSFProDisplayMedium batal = sheetView.findViewById(R.id.batal);
        // Declining closes both the sheet and the location dialog behind it.
        batal.setOnClickListener(view -> {
            mBottomSheetDialog.dismiss();
            alertDialog.dismiss();
        });

        TextViewSFProDisplayMedium izin = sheetView.findViewById(R.id.izin);
        izin.setOnClickListener(view -> {
            // Asks for both permissions together. The reply arrives in onRequestPermissionsResult
            // under the same request code.
            ActivityCompat.requestPermissions(SettingActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    Constant.MY_PERMISSIONS_REQUEST_CODE);
            mBottomSheetDialog.dismiss();
        });

        // Returns true for every key, so the sheet consumes them all. Back also closes the
        // location dialog.
        mBottomSheetDialog.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mBottomSheetDialog.dismiss();
                alertDialog.dismiss();
            }
            return true;
        });
        mBottomSheetDialog.show();
    }

    /**
     * Copies the whole singleton into preferences. Any exception is shown as a toast and the
     * screen is rebuilt.
     */
    public void setUserConfig() {
        try {
            PreferenceHandler.getSingleton().addUserConfig(UserConfig.getSingleton());
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            recreate();
        }
    }

    public void refreshService() {
        // Sent every time OK is tapped. If the service is already running, Android delivers the
        // new start to it again rather than creating a second instance.
        startService(new Intent(this, AthanService.class));
    }

    /**
     * Mirrors manualSelected. Both clear the label and hide the retry text; they differ in which
     * panel shows, the spinner, and which option is highlighted.
     */
    private void autoSelected(){
        dialog_auto_view.setVisibility(View.VISIBLE);
        card_manual_view.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        actif_txt.setVisibility(View.GONE);
        location_txt.setText("");
        dialog_location_manual.setTextColor(getResources().getColor(R.color.transnewaccentColor));
        dialog_location_auto.setTextColor(getResources().getColor(R.color.newaccentColor));
    }

    private void manualSelected(){
        dialog_auto_view.setVisibility(View.GONE);
        card_manual_view.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);
        actif_txt.setVisibility(View.GONE);
        location_txt.setText("");
        dialog_location_manual.setTextColor(getResources().getColor(R.color.newaccentColor));
        dialog_location_auto.setTextColor(getResources().getColor(R.color.transnewaccentColor));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1001 retries the lookup. Any other OK code stops the
        // spinner and shows "...", and a non-OK result shows the enable-location message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                findCurrentLocation();
            } else {
                location_txt.setText("...");
                progress_bar.setVisibility(View.GONE);
            }
        } else {
            location_txt.setText("Aktifkan lokasi untuk mendapatkam lokasi anda saat ini");
            progress_bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A reply under this code retries whatever was granted. If a permission is still missing,
        // the check in findCurrentLocation fails and the permission sheet shows again.
        if (requestCode == Constant.MY_PERMISSIONS_REQUEST_CODE) {
            findCurrentLocation();
        } else {
            location_txt.setText("Berikan izin lokasi untuk mendapatkan lokasi anda saat ini");
            progress_bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has already started finishing the activity, passing this activity to
        // Methods.loadIklanInter.
        new Methods(SettingActivity.this).loadIklanInter(SettingActivity.this);
    }
}

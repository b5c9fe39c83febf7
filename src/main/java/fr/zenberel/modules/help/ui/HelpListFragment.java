/*
 * Runs the help screen. After the views exist, it fills a HelpAdapter from the phones and
 * description arguments. The user's position in it is refreshed on resume, on each location
 * update, on reload and after the location permission answer. Location updates are registered in
 * onResume or after that answer and removed in onPause. Sending a position first needs the SMS
 * permission, then a dialog for the user's number, then the SMS is sent off the UI thread.
 */
package fr.zenberel.modules.help.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

import java.util.ArrayList;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.SettingsManager_;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.ui.BaseRecyclerViewFragment;
import fr.zenberel.modules.common.utils.IntentUtils;
import fr.zenberel.modules.help.R;
import fr.zenberel.modules.help.core.model.Phone;

/**
 * The help screen: the user's coordinates, then the help phone numbers with their distance from
 * the user, then the source's description. Tapping the header turns the GPS on, the phone icon
 * dials the number, and a row sends the user's position to the number by SMS.
 */
@EFragment
public class HelpListFragment extends BaseRecyclerViewFragment {

    /**
     * Request code that onRequestPermissionsResult matches to resume a pending SMS send.
     */
    private static final int SMS_PERMISSION_REQUEST = 4343;

    @FragmentArg
    protected LocalizedString description;

    @FragmentArg
    protected ArrayList<Phone> phones;

    @Bean
    protected LocationManager locationManager;

    private HelpAdapter adapter;
    /** The phone whose "send my position" waits for the SMS permission. */
    private Phone phoneAwaitingPermission;

    /**
     * Kept in a field so onPause removes the same listener that was registered. Each update
     * redraws the adapter with the last known location.
     */
    private final LocationListener locationListener = location -> refreshList();

    @Override
    protected void afterViews() {
        // Missing arguments give an empty phone list and no footer.
        adapter = new HelpAdapter(this, phones != null ? phones : new ArrayList<>(),
                description != null ? description.get() : null);
        recyclerView.setAdapter(adapter);
        // Refreshes now only if requestLocationPermission returns true. Otherwise the first
        // position is shown by onResume or onRequestLocationPermissionResult.
        if (requestLocationPermission()) {
            refreshList();
        }
    }

    @Override
    protected void load(int maxCache) {
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until afterViews has run, so updates are only requested once the list
        // exists.
        if (adapter != null) {
            locationManager.requestLocationUpdates(locationListener);
            refreshList();
        }
    }

    @Override
    public void onPause() {
        // Stops updates so the listener no longer redraws the screen while it is paused.
        locationManager.removeLocationUpdates(locationListener);
        super.onPause();
    }

    @Override
    protected void onRequestLocationPermissionResult(boolean granted) {
        // Runs for a granted or refused permission alike: updates are requested and the list is
        // redrawn with whatever last location the manager has.
        locationManager.requestLocationUpdates(locationListener);
        refreshList();
    }

    /** Shows the last known position, and the distances in the user's unit. */
    @UiThread
    void refreshList() {
        // Skipped before afterViews, when there is no adapter to fill.
        if (adapter != null) {
            // The unit comes from the user's settings; setLocation then redraws every row.
            adapter.setLocation(locationManager.getLastLocation(), locationManager.isGpsActivated(),
                    SettingsManager_.getInstance_(requireContext()).isDistanceUnitMetric());
        }
    }

    /** Asks for the location permission, then sends the user to the system's location settings. */
    @UiThread
    void changeGPSStateFromUser() {
        // The settings screen opens only when requestLocationPermission returns true and the GPS
        // is off. With the GPS already on, the tap does nothing more.
        if (requestLocationPermission() && !locationManager.isGpsActivated()) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    void callPhone(Phone phone) {
        IntentUtils.launchPhone(requireContext(), phone.getNumber());
    }

    /** Asks the user's phone number, then sends the position to the phone (needs the SMS permission). */
    void askSendPosition(Phone phone) {
        // Without the permission, the phone is kept and the request is sent.
        // onRequestPermissionsResult calls this method again once the permission is granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            phoneAwaitingPermission = phone;
            requestPermissions(new String[]{Manifest.permission.SEND_SMS}, SMS_PERMISSION_REQUEST);
            return;
        }
        // The dialog's field takes the user's own number, which goes into the SMS next to the
        // coordinates.
        EditText userPhone = new EditText(requireContext());
        userPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        userPhone.setHint(R.string.lp_help_send_position_hint);
        new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.lp_help_send_position_title, phone.getName()))
                .setView(userPhone)
                .setPositiveButton(R.string.lp_help_send_position_btn,
                        (dialog, which) -> sendPosition(phone, userPhone.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The waiting phone is read before the request code is checked, so any other request
        // leaves it untouched.
        Phone phone = phoneAwaitingPermission;
        if (requestCode == SMS_PERMISSION_REQUEST && phone != null) {
            // Cleared whatever the answer, so a refusal drops the send and a later tap asks again.
            phoneAwaitingPermission = null;
            // An empty result array means the request was interrupted, and nothing is sent.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                askSendPosition(phone);
            }
        }
    }

    /** Sends the user's last known position and phone number by SMS to the phone's number. */
    @Background
    void sendPosition(Phone item, String userPhone) {
        // With no known position, nothing is sent and a toast says so.
        Location location = locationManager.getLastLocation();
        if (location == null) {
            showToast(getString(R.string.lp_help_position_not_sent), Toast.LENGTH_LONG);
            return;
        }
        // This runs on a background thread; the loading state and the toasts reach the UI thread
        // through the @UiThread overrides below.
        setLoadingState(true);
        String text = getString(R.string.lp_help_position_sms, location.getLatitude(), location.getLongitude(), userPhone);
        // Sent with no delivery callbacks, so the success toast follows the call itself, not a
        // delivery report.
        SmsManager.getDefault().sendTextMessage(item.getNumber(), null, text, null, null);
        setLoadingState(false);
        showToast(getString(R.string.lp_help_position_sent, item.getName()), Toast.LENGTH_LONG);
    }

    @UiThread
    @Override
    protected void setLoadingState(boolean state) {
        super.setLoadingState(state);
    }

    /**
     * Same reason: toasts from sendPosition are shown on the UI thread.
     */
    @UiThread
    @Override
    protected void showToast(String message, int duration) {
        super.showToast(message, duration);
    }

    /**
     * Moves redirections to the UI thread whichever thread calls them.
     */
    @UiThread
    @Override
    public void redirectDataModel(BaseItem baseItem, int maxPopParentFragmentShow, Action action) {
        super.redirectDataModel(baseItem, maxPopParentFragmentShow, action);
    }
}

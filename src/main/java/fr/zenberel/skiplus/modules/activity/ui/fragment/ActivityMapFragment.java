/*
 * Shows one skied day on a map. When the MapView delivers its map, onMapReady reads the year,
 * month and day from the arguments. dayTrack then looks up that day's statistic for the current
 * user and reads each session's tracking file in date order. The positions are drawn as one
 * polyline, and the camera is framed on it. The fragment forwards its own lifecycle callbacks to
 * the MapView by hand. The map is kept in a field, so camera moves from the location button or
 * animateCamera do nothing until the map exists.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Tracking;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFile;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFileHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingPosition;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a skied day (date arguments of DetailActivityFragment): the day's sessions as one track,
 * kept clear of the bottom sheet by BOTTOM_PADDING_KEY, and a button that centres the map on the user.
 */
public class ActivityMapFragment extends AbstractModuleFragment {

    /**
     * Fixed zoom used with the user's position in userLocationClicked; unlike the track view, it
     * is not fitted to any bounds.
     */
    private static final float USER_ZOOM = 15;
    /**
     * Pixels kept between the track's bounding box and the map edges when onMapReady moves the
     * camera; they add to the bottom padding set on the map.
     */
    private static final int TRACK_PADDING_PX = 60;

    LocationManager locationManager;

    View buttonsContainer;

    /**
     * Chooses the gate in userLocationClicked: true goes through requestLocationPermission, false
     * only calls checkLocationPermission.
     */
    boolean askLocationPermission = true;

    /**
     * Null until getMapAsync delivers the map; animateCamera tests it, so calls made before then
     * are dropped.
     */
    private GoogleMap map;

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_map, container, false);
        mapView = view.findViewById(R.id.mapView);
        // The MapView gets the fragment's lifecycle by hand, starting here with the same saved
        // state; resume, pause and destroy are forwarded below.
        mapView.onCreate(savedInstanceState);
        // The map arrives later through onMapReady, not during this call, so nothing here can use
        // map yet.
        mapView.getMapAsync(this::onMapReady);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            // mapView is null after onDestroyView, so a resume with no view skips the forward.
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            // Paused before super.onPause, the reverse of the order in onResume.
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
            // Cleared so that later resume or pause calls skip the destroyed MapView until
            // onCreateView assigns a new one.
            mapView = null;
        }
        super.onDestroyView();
    }

    protected void onMapReady(GoogleMap map) {
        this.map = map;
        Bundle args = getArguments();
        // Without arguments there is no padding and no track, but map is already stored, so the
        // location button still works.
        if (args == null) {
            return;
        }
        // getInt gives 0 for a missing key, which lets the track use the full map height; a
        // non-zero value keeps it above the strip the sheet covers.
        map.setPadding(0, 0, 0, args.getInt("BOTTOM_PADDING_KEY"));
        List<LatLng> track = dayTrack(args.getInt(DetailActivityFragment.DATE_YEAR_KEY),
                args.getInt(DetailActivityFragment.DATE_MONTH_KEY), args.getInt(DetailActivityFragment.DATE_DAY_KEY));
        // Bounds cannot be built from zero points, so an empty track (no statistic, or no readable
        // file) leaves the default camera.
        if (!track.isEmpty()) {
            map.addPolyline(new PolylineOptions().addAll(track).color(Color.rgb(0x15, 0x65, 0xC0)));
            LatLngBounds.Builder bounds = LatLngBounds.builder();
            for (LatLng point : track) {
                bounds.include(point);
            }
            // Example: points from latitude 45.30 to 45.32 give a box of that span, fitted inside
            // the padded map with 60 px spare on each side.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), TRACK_PADDING_PX));
        }
    }

    /** The points of the day's sessions kept on the device, in time order. */
    private List<LatLng> dayTrack(int year, int month, int day) {
        // Returned empty rather than null on every failure, so onMapReady only has to test
        // isEmpty.
        List<LatLng> track = new ArrayList<>();
        Statistic statistic = TrackingDBHelper.getInstance(requireContext())
                .searchStatisticWithIdUserAndDate(UserHelper.getCurrentUserId(requireContext()), day, month, year);
        if (statistic == null) {
            return track;
        }
        // Copied so that sorting does not reorder the statistic's own list.
        List<TrackingFile> files = new ArrayList<>(statistic.getTrackings());
        // Long.compare avoids the overflow that subtracting two longs could hit; dates 300, 100
        // and 200 come out as 100, 200, 300.
        files.sort((a, b) -> Long.compare(a.getDate(), b.getDate()));
        for (TrackingFile file : files) {
            try {
                // The file is looked up by the session's date, which is also the key shown in the
                // warning below.
                Tracking tracking = TrackingFileHelper.readTrackingFile(requireContext(), file.getDate());
                // A null tracking adds no points and does not stop the other sessions.
                for (TrackingPosition position : tracking == null ? new ArrayList<TrackingPosition>() : tracking.getTrack()) {
                    track.add(new LatLng(position.getLat(), position.getLng()));
                }
            } catch (Exception e) {
                // A failing file is logged and skipped; the polyline then runs straight from the
                // previous session's last point to the next one's first point.
                Logger.warn("session " + file.getDate() + " not on the device", e);
            }
        }
        return track;
    }

    /** Centres the map on the user's last known position (asking for the permission first). */
    @SuppressLint("MissingPermission")
    void userLocationClicked() {
        // If the gate fails, the method returns. After a request, a grant comes back through
        // onRequestLocationPermissionResult, which calls this method again.
        if (askLocationPermission ? !requestLocationPermission() : !checkLocationPermission()) {
            return;
        }
        // Uses only the GPS provider's last fix, which is null when there is none, and then the
        // camera stays put.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), USER_ZOOM));
        }
    }

    @Override
    protected void onRequestLocationPermissionResult(boolean granted) {
        if (granted) {
            // A refusal leaves the camera unchanged.
            userLocationClicked();
        }
    }

    public void animateCamera(CameraUpdate camera) {
        if (map != null) {
            // Animated rather than moved instantly; this is the route every user-position move
            // takes.
            map.animateCamera(camera);
        }
    }
}

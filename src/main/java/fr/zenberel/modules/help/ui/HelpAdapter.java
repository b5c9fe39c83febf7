/*
 * Lays out the help list with the header at position 0 and the phones at positions 1 to
 * phones.size(). One last position holds the footer when there is footer text. The fragment
 * supplies the strings and handles the taps. setLocation stores the position, GPS state and unit,
 * then redraws every row. A phone shows its distance only when a location is known and the phone
 * has both coordinates.
 */
package fr.zenberel.modules.help.ui;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.List;

import fr.zenberel.modules.common.utils.DistanceUtils;
import fr.zenberel.modules.help.R;
import fr.zenberel.modules.help.core.model.Phone;
import fr.zenberel.modules.help.databinding.LpHelpFooterBinding;
import fr.zenberel.modules.help.databinding.LpHelpHeaderBinding;
import fr.zenberel.modules.help.databinding.LpHelpItemBinding;

/**
 * Rows of the help screen: a header with the user's coordinates, one row per phone, and a footer
 * with the description (when there is one).
 */
class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.BindingHolder> {

    /**
     * Row types: getItemViewType maps positions to them, and onBindViewHolder tells them apart by
     * the binding's class.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PHONE = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Metres in one international mile; meters / METERS_PER_MILE gives miles.
     */
    private static final float METERS_PER_MILE = 1609.344f;

    static class BindingHolder extends RecyclerView.ViewHolder {
        /**
         * The binding of whichever layout the row type inflated.
         */
        final ViewBinding binding;

        BindingHolder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private final HelpListFragment fragment;
    private final List<Phone> phones;
    private final String footer;
    /**
     * Null while no position is known; then the header shows the no-position text and phone rows
     * hide their distance.
     */
    private Location location;
    private boolean gpsActivated;
    private boolean metric;

    HelpAdapter(HelpListFragment fragment, List<Phone> phones, @Nullable String footer) {
        this.fragment = fragment;
        this.phones = phones;
        this.footer = footer;
    }

    void setLocation(@Nullable Location location, boolean gpsActivated, boolean metric) {
        this.location = location;
        this.gpsActivated = gpsActivated;
        this.metric = metric;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 3 phones this gives 4 rows without a footer (header and 3 phones) and 5 with one.
        return phones.size() + (footer != null ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With 3 phones, positions 1 to 3 are phones and position 4 is the footer, which
        // getItemCount only counts when footer is not null.
        return position <= phones.size() ? TYPE_PHONE : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new BindingHolder(LpHelpHeaderBinding.inflate(inflater, parent, false));
            case TYPE_PHONE:
                return new BindingHolder(LpHelpItemBinding.inflate(inflater, parent, false));
            default:
                // Any other view type is the footer.
                return new BindingHolder(LpHelpFooterBinding.inflate(inflater, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
        if (holder.binding instanceof LpHelpHeaderBinding) {
            bindHeader((LpHelpHeaderBinding) holder.binding);
        } else if (holder.binding instanceof LpHelpItemBinding) {
            // The header takes position 0, so position 1 is the first phone, at index 0.
            bindPhone((LpHelpItemBinding) holder.binding, phones.get(position - 1));
        } else {
            ((LpHelpFooterBinding) holder.binding).getRoot().setText(footer);
        }
    }

    private void bindHeader(LpHelpHeaderBinding header) {
        if (location != null) {
            header.latitude.setText(fragment.getString(R.string.lp_help_latitude, location.getLatitude()));
            header.longitude.setText(fragment.getString(R.string.lp_help_longitude, location.getLongitude()));
        } else {
            header.latitude.setText(R.string.lp_help_no_position);
            header.longitude.setText(R.string.lp_help_turn_gps_on);
        }
        // The second line shows when there are coordinates, or when the GPS is off so the turn-on
        // hint applies. With the GPS on and no position yet, it is hidden.
        header.longitude.setVisibility(location != null || !gpsActivated ? View.VISIBLE : View.GONE);
        // A tap on the header lets the fragment ask for the permission or open the location
        // settings.
        header.linearLayout2.setOnClickListener(v -> fragment.changeGPSStateFromUser());
    }

    private void bindPhone(LpHelpItemBinding row, Phone phone) {
        row.name.setText(phone.getName());
        row.description.setText(phone.getDescription());
        row.phone.setText(phone.getNumber());
        if (location != null && phone.getLatitude() != null && phone.getLongitude() != null) {
            float meters = DistanceUtils.getDistanceBetweenTwoLocations(location.getLatitude(),
                    location.getLongitude(), phone.getLatitude(), phone.getLongitude());
            // e.g. 1609.344 m is formatted as 1.609344 km or as 1.0 mi by the unit's string
            // resource.
            row.distance.setText(metric
                    ? fragment.getString(R.string.lp_help_distance_km, meters / 1000)
                    : fragment.getString(R.string.lp_help_distance_mi, meters / METERS_PER_MILE));
            row.distance.setVisibility(View.VISIBLE);
        } else {
            row.distance.setVisibility(View.GONE);
        }
        // The icon dials the number; a tap anywhere else on the row starts sending the user's
        // position by SMS.
        row.phoneIcon.setOnClickListener(v -> fragment.callPhone(phone));
        row.getRoot().setOnClickListener(v -> fragment.askSendPosition(phone));
    }
}

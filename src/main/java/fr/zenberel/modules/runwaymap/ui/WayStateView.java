/*
 * Shows one badge in three modes: a lift's wait as text with its unit, a way's state as an icon,
 * or a picture loaded from a URL. Each setter sets the visibility of the image, the text and the
 * unit together, so only one mode shows at a time. Slopes, links and lifts that are not open, or
 * have no wait, go through showState.
 */
package fr.zenberel.modules.runwaymap.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.zenberel.components.runwaymap.core.model.Lift;
import fr.zenberel.components.runwaymap.core.model.Link;
import fr.zenberel.components.runwaymap.core.model.Slope;
import fr.zenberel.components.runwaymap.core.model.Way;
import fr.zenberel.components.runwaymap.core.model.WayState;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.runwaymap.R;

/**
 * The round or square badge of a way (its opening state, or a lift's wait in minutes) or of a
 * point of interest (its category's picture). Content: lp_runway_map_way_state_view.
 */
public class WayStateView extends FrameLayout {

    private final ImageView image;
    private final TextView text;
    private final TextView unit;

    public WayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.lp_runway_map_way_state_view, this);
        image = findViewById(R.id.image);
        text = findViewById(R.id.text);
        unit = findViewById(R.id.unit);
    }

    public void setSlopeStatus(Slope slope) {
        showState(slope);
    }

    /** A lift with a known wait shows it in minutes, else its state. */
    public void setLiftStatus(Lift lift) {
        String wait = lift.getFormattedWait();
        // The wait is shown only when the lift is open and getFormattedWait gives a non-empty
        // string; a closed lift with a wait still shows its state icon.
        if (WayState.isOpen(lift.getState()) && !StringUtils.isEmpty(wait)) {
            image.setVisibility(GONE);
            text.setVisibility(VISIBLE);
            unit.setVisibility(VISIBLE);
            text.setText(wait);
        } else {
            showState(lift);
        }
    }

    public void setLinkStatus(Link link) {
        showState(link);
    }

    public void setBackgroundImage(String url) {
        text.setVisibility(GONE);
        unit.setVisibility(GONE);
        image.setVisibility(VISIBLE);
        // The old drawable is cleared first, so a reused badge shows nothing until Picasso loads
        // the new picture; an empty or null URL leaves it blank.
        image.setImageDrawable(null);
        if (!StringUtils.isEmpty(url)) {
            Picasso.get().load(url).into(image);
        }
    }

    private void showState(Way way) {
        // A null state falls back to UNDEF, so some icon is always set.
        WayState state = way.getState() != null ? way.getState() : WayState.UNDEF;
        text.setVisibility(GONE);
        unit.setVisibility(GONE);
        image.setVisibility(VISIBLE);
        // Any pending Picasso load into this image is cancelled, so a late picture cannot
        // overwrite the state icon.
        Picasso.get().cancelRequest(image);
        image.setImageResource(state.getIconRes());
    }
}

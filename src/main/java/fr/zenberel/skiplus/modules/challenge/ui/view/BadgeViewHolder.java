/*
 * Fills one badge cell. The constructor looks up the image, name and points views once, and
 * setData fills all three for each badge. The image's alpha marks whether the badge is won, and
 * the picture loads from the web service base URL followed by the badge's image path.
 * setOnClickListener puts the listener on the whole cell.
 */
package fr.zenberel.skiplus.modules.challenge.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.skiplus.modules.challenge.R;
import fr.zenberel.skiplus.modules.tracking.ui.utils.SkiPlusImageUtils;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;

/**
 * A badge of a list (lp_skiplus_challenge_badge_cell): its image, faded until it is won, its name and points.
 */
public class BadgeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Alpha of a badge not yet obtained; an obtained badge is shown at 1.
     */
    public static final float NOT_OBTAINED_ALPHA = 0.35f;

    private final ImageView image;
    private final TextView name;
    private final TextView points;

    public BadgeViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.badgeImage);
        name = itemView.findViewById(R.id.badgeName);
        points = itemView.findViewById(R.id.badgePoints);
    }

    public void setData(Badge badge) {
        name.setText(badge.getName());
        // The points go through the string resource sp_badge_points.
        points.setText(itemView.getContext().getString(R.string.sp_badge_points, badge.getPoints()));
        image.setAlpha(badge.isObtained() ? 1f : NOT_OBTAINED_ALPHA);
        // The badge's image path is appended directly to the base URL, with no separator added
        // here.
        SkiPlusImageUtils.loadSmallThenBig(ConfigHelper.getInstance(itemView.getContext()).getUrlWebService()
                + badge.getImage(), image, true, false);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}

/*
 * Shows one badge from the Ski+ database, chosen by idBadge. afterViews sets the loading state,
 * then loadBadge reads the badge through TrackingDBHelper and passes it to setBadge. setBadge
 * either fills the views or shows an error. BadgeFragment_ decides which thread each step runs on
 * and fills the view fields.
 */
package fr.zenberel.skiplus.modules.challenge.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.skiplus.modules.challenge.R;
import fr.zenberel.skiplus.modules.challenge.ui.view.BadgeViewHolder;
import fr.zenberel.skiplus.modules.tracking.ui.utils.SkiPlusImageUtils;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

import java.util.Date;

/**
 * A badge of the Ski+ database, given by its id (argument ARG_ID_BADGE): its image, name, description, gain
 * and the day it was won, or that it is still to win.
 */
public class BadgeFragment extends AbstractModuleFragment {

    public static final String ARG_ID_BADGE = "ARG_ID_BADGE";

    /**
     * Set from ARG_ID_BADGE before onCreate; without that argument it keeps the int default of 0.
     */
    protected int idBadge;

    /**
     * These view fields are assigned once the view exists and are set back to null when it is
     * destroyed, so use them only while the view is alive.
     */
    ImageView badgeImage;
    TextView badgeName;
    TextView badgeDescription;
    TextView badgeGain;
    TextView badgeDate;

    private UIStateDelegate stateDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateViewWithTheme(inflater, container, R.layout.lp_skiplus_badge_fragment);
    }

    protected void afterViews() {
        // The delegate must exist before loadBadge, because setBadge reports both the error and
        // the data state through it.
        stateDelegate = new UIStateDelegate(getView(), R.id.badgeContent);
        stateDelegate.setState(UIStateDelegate.UIState.LOADING);
        loadBadge();
    }

    /** Runs in the background (see BadgeFragment_). */
    protected void loadBadge() {
        Context context = getContext();
        // Without a context nothing is read, and the screen stays in the loading state.
        if (context != null) {
            setBadge(TrackingDBHelper.getInstance(context).searchBadgeWithId(idBadge));
        }
    }

    /** Runs on the main thread (see BadgeFragment_); null: no such badge. */
    protected void setBadge(Badge badge) {
        if (badge == null) {
            stateDelegate.error(getString(R.string.sp_badge_unknown));
            return;
        }
        // The title is set from the badge itself, then the top bars are asked to redraw with it.
        topBarConfig.setTitle(badge.getName());
        requestNavigationBarsUpdate();
        badgeName.setText(badge.getName());
        badgeDescription.setText(badge.getDescription());
        // A gain label, when present, wins; otherwise the points are formatted, for example 50
        // points through sp_badge_points.
        badgeGain.setText(badge.getLibelleGain() != null ? badge.getLibelleGain()
                : getString(R.string.sp_badge_points, badge.getPoints()));
        badgeDate.setText(badge.isObtained()
                ? getString(R.string.sp_badge_won_on, DateFormat.getDateFormat(requireContext())
                .format(new Date(badge.getDateObtained() * 1000)))
                : getString(R.string.sp_badge_not_won));
        // A badge not yet won is drawn at the reduced opacity shared with the badge list.
        badgeImage.setAlpha(badge.isObtained() ? 1f : BadgeViewHolder.NOT_OBTAINED_ALPHA);
        // The image path is appended directly to the web-service base URL, so it must carry its
        // own leading separator if one is needed.
        SkiPlusImageUtils.loadSmallThenBig(ConfigHelper.getInstance(requireContext()).getUrlWebService()
                + badge.getImage(), badgeImage, true, false);
        stateDelegate.setState(UIStateDelegate.UIState.DATA);
    }
}

/*
 * Drives the popup view of the selected map marker. The constructor looks up every child once and
 * wires the close button. displayPlr fills the popup for a way, either a slope, a lift or a link,
 * and displayArticle fills it for a point of interest. Each call sets the visibility of every
 * section itself and ends by showing the root, so one instance is reused from marker to marker.
 * Each call also cancels any pending Picasso load on the icon first.
 */
package fr.zenberel.modules.runwaymap.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import fr.zenberel.components.runwaymap.core.model.Lift;
import fr.zenberel.components.runwaymap.core.model.Link;
import fr.zenberel.components.runwaymap.core.model.Slope;
import fr.zenberel.components.runwaymap.core.model.SlopeMap;
import fr.zenberel.components.runwaymap.core.model.Way;
import fr.zenberel.components.runwaymap.core.model.WayRepresentation;
import fr.zenberel.components.runwaymap.core.model.WayState;
import fr.zenberel.modules.common.favorite.FavoriteManager;
import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.utils.IntentUtils;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.runwaymap.R;
import fr.zenberel.modules.runwaymap.core.model.Category;
import fr.zenberel.modules.runwaymap.core.model.TileMarker;

/**
 * The popup of the selected marker (lp_runway_map_item_block): a way's state, hours, message and
 * lift wait, or a point of interest's title and actions. Its close button hides it and tells
 * OnClose.
 */
public class ItemBlock {

    public interface OnClose {
        void onClose();
    }

    private final RunwayMapFragment fragment;
    private final SlopeMap slopeMap;
    private final View root;
    private final ImageView icon;
    private final TextView title;
    private final TextView description;
    private final View prlState;
    private final WayStateView prlStateIcon;
    private final TextView prlStateText;
    private final View prlMessageBlock;
    private final TextView prlMessage;
    private final View call;
    private final View navigateTo;
    private final View favorite;
    private final ImageView favoriteIcon;
    private final View info;

    public ItemBlock(RunwayMapFragment fragment, SlopeMap slopeMap, View root, OnClose onClose) {
        this.fragment = fragment;
        this.slopeMap = slopeMap;
        this.root = root;
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
        description = root.findViewById(R.id.description);
        prlState = root.findViewById(R.id.prl_state);
        prlStateIcon = root.findViewById(R.id.prl_state_icon);
        prlStateText = root.findViewById(R.id.prl_state_text);
        prlMessageBlock = root.findViewById(R.id.prl_message_block);
        prlMessage = root.findViewById(R.id.prl_message);
        call = root.findViewById(R.id.call);
        navigateTo = root.findViewById(R.id.navigate_to);
        favorite = root.findViewById(R.id.favorite);
        favoriteIcon = root.findViewById(R.id.favorite_icon);
        info = root.findViewById(R.id.info);
        // The popup is hidden before onClose runs, so the listener already sees it gone.
        root.findViewById(R.id.close).setOnClickListener(v -> {
            hide();
            onClose.onClose();
        });
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    /**
     * A way: its icon, name and sector, its state with hours and lift wait, and its message.
     * hasShazam is not used by this popup.
     */
    public void displayPlr(Way way, boolean hasShazam) {
        // The way's own representation wins; otherwise it is looked up by id in the slope map. If
        // both are null, the sector line is hidden by setText.
        WayRepresentation representation = way.getWayRepresentation() != null
                ? way.getWayRepresentation() : slopeMap.getWayRepresentation(way.getId());
        // A category icon still loading from an earlier displayArticle would otherwise land on
        // this way's icon.
        Picasso.get().cancelRequest(icon);
        WayRepresentation.setWayImageView(representation, icon, true);
        title.setText(way.getName());
        setText(description, representation != null ? representation.getSector() : null);
        // Slopes and lifts are tested first; any other way must be a Link for this cast.
        if (way instanceof Slope) {
            prlStateIcon.setSlopeStatus((Slope) way);
        } else if (way instanceof Lift) {
            prlStateIcon.setLiftStatus((Lift) way);
        } else {
            prlStateIcon.setLinkStatus((Link) way);
        }
        // A way without a state shows the UNDEF label.
        WayState state = way.getState() != null ? way.getState() : WayState.UNDEF;
        // The state label, the hours and the lift wait are joined with " · ", and only the parts
        // that exist are kept. A lift without hours or a wait therefore shows its label alone,
        // with no stray separator.
        List<String> parts = new ArrayList<>();
        parts.add(root.getContext().getString(state.getLabelRes()));
        if (!StringUtils.isEmpty(way.getHours())) {
            parts.add(way.getHours());
        }
        if (way instanceof Lift && ((Lift) way).getFormattedWait() != null) {
            parts.add(root.getContext().getString(R.string.lp_runway_map_wait, ((Lift) way).getFormattedWait()));
        }
        prlStateText.setText(TextUtils.join(" · ", parts));
        prlState.setVisibility(View.VISIBLE);
        prlMessage.setText(way.getMessage());
        prlMessageBlock.setVisibility(StringUtils.isEmpty(way.getMessage()) ? View.GONE : View.VISIBLE);
        // The point-of-interest actions are hidden because this view may still show them from an
        // earlier article.
        call.setVisibility(View.GONE);
        navigateTo.setVisibility(View.GONE);
        favorite.setVisibility(View.GONE);
        info.setVisibility(View.GONE);
        root.setVisibility(View.VISIBLE);
    }

    /**
     * A point of interest: its category's icon, its name, the category, "call" (with a phone), "go to" (with a
     * position), the favourite star and "info" to open it.
     */
    public void displayArticle(Category category, TileMarker marker) {
        // The background, colour filter and image that setWayImageView may have left for a way are
        // cleared. Without an icon URL, the icon stays empty.
        Picasso.get().cancelRequest(icon);
        icon.setBackground(null);
        icon.setColorFilter(null);
        icon.setImageDrawable(null);
        if (!StringUtils.isEmpty(category.getIconUrl())) {
            Picasso.get().load(category.getIconUrl()).into(icon);
        }
        title.setText(marker.getData() != null ? marker.getData().getName() : null);
        setText(description, category.getName());
        prlState.setVisibility(View.GONE);
        prlMessageBlock.setVisibility(View.GONE);
        BaseItem data = marker.getData();
        // Only an Article gives a phone number and a position. Other items still get the favourite
        // star and "info".
        Article article = data instanceof Article ? (Article) data : null;
        call.setVisibility(article != null && StringUtils.hasLength(article.getPhoneOrMobilePhoneNumber()) ? View.VISIBLE : View.GONE);
        // The listeners are set whatever the visibility. A GONE button takes no clicks, so each
        // one runs only when its condition above held.
        call.setOnClickListener(v -> IntentUtils.launchPhone(v.getContext(), article.getPhoneOrMobilePhoneNumber()));
        navigateTo.setVisibility(article != null && article.hasPosition() ? View.VISIBLE : View.GONE);
        navigateTo.setOnClickListener(v -> IntentUtils.launchMap(v.getContext(), article.getName(), article.getLatitude(), article.getLongitude()));
        favorite.setVisibility(data != null ? View.VISIBLE : View.GONE);
        if (data != null) {
            // The star reflects the item's current favourite state and is redrawn after each
            // toggle below.
            favoriteIcon.setImageResource(FavoriteManager.getActionIconDrawable(root.getContext(), data, false));
        }
        favorite.setOnClickListener(v -> {
            FavoriteManager.toggle(v.getContext(), data);
            favoriteIcon.setImageResource(FavoriteManager.getActionIconDrawable(v.getContext(), data, false));
        });
        info.setVisibility(data != null ? View.VISIBLE : View.GONE);
        // The marker's item is handed to the fragment, which opens it.
        info.setOnClickListener(v -> fragment.redirectDataModel(marker.getData()));
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty text hides the view, so the popup shows no blank line.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}

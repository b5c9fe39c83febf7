/*
 * Fills an article tile from an Item whose data must be an Article. The three setters store a
 * location manager, a dashboard interface and an image listener, and setData reads them, so they
 * need to be called before setData. setData sets the title, text, distance, image and dashboard
 * button. The button's click calls updateDashboardButton again, so its label follows each toggle.
 * Without a location manager, a last location or the article's own position, the distance is
 * hidden.
 */
package fr.zenberel.modules.dynamic.ui.tile;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import fr.zenberel.modules.common.AddToDashboardInterface;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.common.utils.DistanceUtils;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.modules.dynamic.R;
import fr.zenberel.modules.dynamic.core.model.Item;

/**
 * The tile of an article: its title, its distance from the user (when both positions are known),
 * its text, its image (a tap tells the image listener; without one it is a tap on the tile), and
 * the button that puts it on the home or takes it off (when there is a dashboard interface).
 */
public class DynamicArticleView extends RecyclerView.ViewHolder {

    /**
     * Metres in one international mile; dividing a distance in metres by it gives miles, e.g.
     * 3218.688 m gives 2.0 mi.
     */
    private static final float METERS_PER_MILE = 1609.344f;

    public interface OnImageClickedListener {
        void onImageClicked(String url);
    }

    private final TextView title;
    private final TextView distance;
    private final TextView description;
    private final ImageView image;
    private final TextView dashboard;
    /**
     * These may stay null: a null location manager or dashboard interface hides the distance or
     * the button, and a null image listener means setData sets no click listener on the image.
     */
    private LocationManager locationManager;
    private AddToDashboardInterface addToDashboardInterface;
    private OnImageClickedListener onImageClickedListener;

    /** The holder is the home's slot when the tile is a widget, null elsewhere. */
    public DynamicArticleView(ViewGroup parent, DynamicLayoutType type, @Nullable WidgetHolder holder) {
        // The layout comes from the type; inflating with attachToRoot false leaves attaching the
        // row to the RecyclerView.
        super(LayoutInflater.from(parent.getContext()).inflate(type.layout, parent, false));
        title = itemView.findViewById(R.id.title);
        distance = itemView.findViewById(R.id.distance);
        description = itemView.findViewById(R.id.description);
        image = itemView.findViewById(R.id.image);
        dashboard = itemView.findViewById(R.id.dashboard);
    }

    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public void setAddToDashboardInterface(@Nullable AddToDashboardInterface addToDashboardInterface) {
        this.addToDashboardInterface = addToDashboardInterface;
    }

    public void setOnImageClickedListener(OnImageClickedListener onImageClickedListener) {
        this.onImageClickedListener = onImageClickedListener;
    }

    public void setData(Context context, Item item) {
        // The cast throws ClassCastException if the item's data is not an Article.
        Article article = (Article) item.getData();
        title.setText(article.getName());
        String text = article.getDescription();
        // HTML descriptions are turned into styled text; plain text is shown as it is.
        CharSequence shown = StringUtils.isHtml(text) ? StringUtils.fromHtml(text) : text;
        // the paragraphs of an HTML text end with blank lines
        int end = shown == null ? 0 : shown.length();
        // Walks back over trailing whitespace, e.g. "Text\n\n" keeps the 4 characters "Text". A
        // null or all-blank text leaves end at 0.
        while (end > 0 && Character.isWhitespace(shown.charAt(end - 1))) {
            end--;
        }
        description.setText(shown == null ? null : shown.subSequence(0, end));
        // Visibility is decided from the raw description, so an empty description hides the view.
        description.setVisibility(StringUtils.hasLength(text) ? View.VISIBLE : View.GONE);

        // With no manager or no last position, the else branch hides the distance.
        Location user = locationManager != null ? locationManager.getLastLocation() : null;
        if (user != null && article.hasPosition()) {
            float meters = DistanceUtils.getDistanceBetweenTwoLocations(user.getLatitude(), user.getLongitude(),
                    article.getLatitude(), article.getLongitude());
            // The unit comes from the client configuration: metric shows meters / 1000 (2500 m
            // gives 2.5 km), otherwise meters / METERS_PER_MILE in miles.
            distance.setText(ClientConfig.getInstance().getDistanceUnit() == ClientConfig.DistanceUnit.METRIC
                    ? context.getString(R.string.lp_dynamic_distance_km, meters / 1000)
                    : context.getString(R.string.lp_dynamic_distance_mi, meters / METERS_PER_MILE));
            distance.setVisibility(View.VISIBLE);
        } else {
            distance.setVisibility(View.GONE);
        }

        String url = article.getImageURL();
        if (StringUtils.hasLength(url)) {
            image.setVisibility(View.VISIBLE);
            // Picasso shows the placeholder until the image is loaded into the view.
            Picasso.get().load(url).placeholder(R.drawable.widget_placeholder).into(image);
            if (onImageClickedListener != null) {
                // The lambda captures this article's url, so a tap reports the image bound in this
                // call.
                image.setOnClickListener(v -> onImageClickedListener.onImageClicked(url));
            }
        } else {
            image.setVisibility(View.GONE);
        }
        // Run on each bind so the label matches the current article's dashboard state.
        updateDashboardButton();
    }

    /** Each tap puts the article on the home or takes it off, then shows the new state. */
    private void updateDashboardButton() {
        if (addToDashboardInterface == null) {
            dashboard.setVisibility(View.GONE);
            return;
        }
        dashboard.setVisibility(View.VISIBLE);
        // The state is read once and captured by the click listener below. Each click calls this
        // method again, which reads the new state, relabels the button and sets a fresh listener.
        boolean inDashboard = addToDashboardInterface.isInDashboard();
        dashboard.setText(inDashboard ? R.string.lp_common_remove_from_dashboard : R.string.lp_common_add_to_dashboard);
        dashboard.setOnClickListener(v -> {
            if (inDashboard) {
                addToDashboardInterface.removeFromDashboard();
            } else {
                addToDashboardInterface.addToDashboard();
            }
            updateDashboardButton();
        });
    }
}

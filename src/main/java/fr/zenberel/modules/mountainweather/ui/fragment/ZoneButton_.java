/*
 * Subclass of ZoneButton that inflates lp_mountain_weather_button_zone into itself and fills the
 * parent's view fields. The constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout and fires that notifier, whose callback onViewChanged looks
 * up each child by id. build() calls onFinishInflate straight after construction, so setArea and
 * setChecked can be used on the button it returns.
 */
package fr.zenberel.modules.mountainweather.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import fr.zenberel.modules.mountainweather.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates ZoneButton's layout into it and binds its views. Create it through build(), which
 * finishes the inflation at once.
 */
public final class ZoneButton_
    extends ZoneButton
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a later call skips inflation and binding and the
     * layout's children are not added a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ZoneButton_(Context context) {
        super(context);
        init_();
    }

    public static ZoneButton build(Context context) {
        ZoneButton_ instance = new ZoneButton_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The layout is inflated once; the views are bound right after.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.lp_mountain_weather_button_zone, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current. Swapping in this
        // view's notifier and then restoring the previous one ties this listener to this view
        // alone and leaves the current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must name a view of the cast class in the layout, or the cast throws
        // ClassCastException.
        name = ((AppCompatTextView) hasViews.internalFindViewById(R.id.name));
        altitude = ((AppCompatTextView) hasViews.internalFindViewById(R.id.altitude));
        temperature = ((AppCompatTextView) hasViews.internalFindViewById(R.id.temperature));
        icon = ((AppCompatImageView) hasViews.internalFindViewById(R.id.icon));
        arrow = ((AppCompatImageView) hasViews.internalFindViewById(R.id.down_arrow));
    }
}

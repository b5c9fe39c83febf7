package fr.zenberel.components.runwaymap.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.zenberel.components.runwaymap.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates lp_runway_view into the view, binds its children and then calls
 * afterViews. Use it (in layouts or with build) rather than RunwayMapView.
 */
public final class RunwayMapView_
    extends RunwayMapView
    implements HasViews, OnViewChangedListener
{

    /**
     * The layout is inflated once, at the first onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RunwayMapView_(Context context) {
        super(context);
        init_();
    }

    public RunwayMapView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static RunwayMapView build(Context context) {
        RunwayMapView_ instance = new RunwayMapView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The alreadyInflated_ hack is needed because of an Android bug
     * which leads to infinite calls of onFinishInflate()
     * when inflating a layout with a parent and using
     * the <merge /> tag.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.lp_runway_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tileView = hasViews.internalFindViewById(R.id.tileView);
        this.downloading = hasViews.internalFindViewById(R.id.downloading);
        this.downloadLabel = ((TextView) hasViews.internalFindViewById(R.id.download_label));
        this.downloadProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.download_progress_bar));
        this.empty = hasViews.internalFindViewById(R.id.empty);
        this.downloadSdLevelButton = ((Button) hasViews.internalFindViewById(R.id.download_sd_level_button));
        afterViews();
    }
}

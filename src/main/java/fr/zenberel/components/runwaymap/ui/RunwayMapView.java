package fr.zenberel.components.runwaymap.ui;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import fr.zenberel.components.runwaymap.R;
import fr.zenberel.components.runwaymap.core.SlopeMapManager;
import fr.zenberel.components.runwaymap.core.model.MapData;
import fr.zenberel.components.runwaymap.core.model.MapLevel;
import fr.zenberel.components.runwaymap.core.model.SlopeMap;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.download.DownloadManager;
import fr.zenberel.modules.common.ui.UIStateDelegate;

import org.joda.time.DateTime;

/**
 * A runway map: loads the slope map of a MapData, downloads its image (standard definition
 * first, high definition on demand) into the app's storage, and shows both in a TileView with
 * the ways, their labels, the markers and the user's position. Tells its listener each state;
 * DATA once the image is ready to show. Built with its subclass RunwayMapView_ (views and
 * afterViews).
 */
public class RunwayMapView extends FrameLayout {

    /** Told when the zoom changes: the part of the whole map the view shows, in percent. */
    public interface ZoomListener {
        void onZoomChange(float zoom);
    }

    TileView tileView;
    View downloading;
    TextView downloadLabel;
    ProgressBar downloadProgressBar;
    View empty;
    Button downloadSdLevelButton;

    private final SlopeMapManager slopeMapManager = new SlopeMapManager();
    private MapData mapData;
    private SlopeMap slopeMap;
    private UIStateDelegate.OnStateChangeListener listener;
    private UIStateDelegate.UIState state = UIStateDelegate.UIState.LOADING;
    private ZoomListener zoomListener;
    private View userMarker;
    private boolean downloadingHd;

    public RunwayMapView(Context context) {
        super(context);
    }

    public RunwayMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void afterViews() {
        downloadSdLevelButton.setOnClickListener(v -> load());
        // The zoom listener hears the zoom of each drawn frame, before the ways' labels are drawn:
        // a scale set in code (the host centring the map) tells no state listener.
        tileView.setDrawListener(() -> {
            if (zoomListener != null) {
                zoomListener.onZoomChange(getZoom());
            }
        });
        // DATA once the image (SD, then HD) is ready: its size is known, so the host can centre it.
        tileView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                setState(UIStateDelegate.UIState.DATA);
            }
        });
    }

    public void init(MapData mapData, UIStateDelegate.OnStateChangeListener listener) {
        this.mapData = mapData;
        this.listener = listener;
        // Once attached: the host has then restored its state (e.g. its selection after a
        // rotation), which data served from the cache would otherwise outrun.
        post(this::load);
    }

    /** Loads the slope map, then shows the best image already downloaded, else downloads the SD one. */
    private void load() {
        setState(UIStateDelegate.UIState.LOADING);
        showDownloading(0);
        slopeMapManager.retrieveSlopeMap(mapData.getId(), new ApiCache.Callback<SlopeMap>() {
            @Override
            public void onDataRetrieved(SlopeMap data, DateTime expirationDate, boolean fromCache, Exception e) {
                slopeMap = data;
                MapLevel level = getFile(mapData.getHdLevel()) != null && getFile(mapData.getHdLevel()).exists()
                        ? mapData.getHdLevel() : mapData.getSdLevel();
                if (level == null) {
                    showEmpty();
                } else if (getFile(level).exists()) {
                    showLevel(level);
                } else {
                    new DownloadManager().download(level.getUrl(), getFile(level), new DownloadManager.DownloadListener() {
                        @Override
                        public void downloadProgressPercent(int progress) {
                            showDownloading(progress);
                        }

                        @Override
                        public void downloadFailed() {
                            showEmpty();
                        }

                        @Override
                        public void downloadEnded() {
                            showLevel(level);
                        }
                    });
                }
            }

            @Override
            public void onDataNotRetrieved(Exception e) {
                showEmpty();
            }
        });
    }

    private File getFile(MapLevel level) {
        if (level == null) {
            return null;
        }
        return new File(getContext().getFilesDir(), "runwaymap/" + mapData.getId() + "_" + level.getName());
    }

    private void showDownloading(int progress) {
        downloading.setVisibility(VISIBLE);
        downloadProgressBar.setProgress(progress);
        empty.setVisibility(GONE);
        tileView.setVisibility(INVISIBLE);
    }

    private void showEmpty() {
        downloading.setVisibility(GONE);
        empty.setVisibility(VISIBLE);
        tileView.setVisibility(INVISIBLE);
        setState(UIStateDelegate.UIState.ERROR);
    }

    private void showLevel(MapLevel level) {
        downloading.setVisibility(GONE);
        empty.setVisibility(GONE);
        tileView.setVisibility(VISIBLE);
        tileView.setImageUri(Uri.fromFile(getFile(level)).toString(), level);
        tileView.setDrawingConfig(slopeMap.getWayWidth(), slopeMap.getWayNameSize());
        if (slopeMap.getWayRepresentations() != null) {
            tileView.addWays(slopeMap.getWayRepresentations());
        }
    }

    private void setState(UIStateDelegate.UIState state) {
        this.state = state;
        // A map left before its data came (e.g. the user went to another screen) tells no one.
        if (listener != null && isAttachedToWindow()) {
            listener.onStateChange(state);
        }
    }

    public UIStateDelegate.UIState getState() {
        return state;
    }

    public TileView getTileView() {
        return tileView;
    }

    public SlopeMap getSlopeMap() {
        return slopeMap;
    }

    public void setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    /** 100 when the whole map is shown, less when zoomed in. */
    public float getZoom() {
        if (!tileView.isReady() || tileView.getScale() <= 0) {
            return 100f;
        }
        // The ratio first: at the whole map's scale the zoom is 100 exactly, not a rounding above.
        return 100f * (tileView.getMinScale() / tileView.getScale());
    }

    public void addMarker(View view, float x, float y, TileView.MarkerType type) {
        tileView.addMarker(view, x, y, -0.5f, -0.5f, type);
    }

    public void removeMarker(View view) {
        tileView.removeMarker(view);
    }

    public void removeAllMarkers() {
        tileView.removeAllMarkers();
        userMarker = null;
    }

    public void slideToAndCenter(float x, float y) {
        tileView.slideToAndCenter(x, y);
    }

    /** Slides to the middle of the map. */
    public void animateToCenter() {
        tileView.slideToAndCenter(0.5f, 0.5f);
    }

    /** The position on the image (fractions of its size), or null when it is outside the map. */
    public PointF getCoordinatesOnImage(double latitude, double longitude) {
        return slopeMap != null ? slopeMap.getCoordinatesOnImage(latitude, longitude) : null;
    }

    public void displayUserMarker(float x, float y) {
        hideUserMarker();
        userMarker = LayoutInflater.from(getContext()).inflate(R.layout.lp_runway_user_location, this, false);
        tileView.addMarker(userMarker, x, y, -0.5f, -0.5f, TileView.MarkerType.OTHER);
    }

    public void hideUserMarker() {
        if (userMarker != null) {
            tileView.removeMarker(userMarker);
            userMarker = null;
        }
    }

    /** True while an HD image exists that is neither downloaded nor downloading. */
    public boolean showHdButton() {
        return state == UIStateDelegate.UIState.DATA && mapData.getHdLevel() != null && !downloadingHd
                && !getFile(mapData.getHdLevel()).exists();
    }

    /** Downloads the HD image, then shows it. */
    public void downloadHd(DownloadManager.DownloadListener downloadListener) {
        MapLevel hd = mapData.getHdLevel();
        if (hd == null || downloadingHd) {
            return;
        }
        downloadingHd = true;
        new DownloadManager().download(hd.getUrl(), getFile(hd), new DownloadManager.DownloadListener() {
            @Override
            public void downloadProgressPercent(int progress) {
                downloadListener.downloadProgressPercent(progress);
            }

            @Override
            public void downloadFailed() {
                downloadingHd = false;
                downloadListener.downloadFailed();
            }

            @Override
            public void downloadEnded() {
                downloadingHd = false;
                tileView.setImageUri(Uri.fromFile(getFile(hd)).toString(), hd);
                downloadListener.downloadEnded();
            }
        });
    }
}

/*
 * A zoomable map view built on TileViewPath that draws ski slopes, lifts, free paths, debug points
 * and hand-laid-out marker views over a tiled source image. Callers load ways with addWays, which
 * rebuilds the slope and lift painters and their labels, and add free paths with addPath.
 * setOpaqueWays, setDrawWays and forceOpaque decide which ways appear and whether they are drawn
 * opaque or transparent. onDraw then paints slopes, lifts, free paths, debug points, labels and
 * finally markers, sizing strokes and text from the source width and the current scale. Single
 * taps go to the topmost visible marker under the finger, or otherwise to the background listener.
 */
package fr.zenberel.components.runwaymap.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;

import fr.zenberel.components.runwaymap.core.model.MapLevel;
import fr.zenberel.components.runwaymap.core.model.SlopePath;
import fr.zenberel.components.runwaymap.core.model.WayRepresentation;
import fr.zenberel.components.runwaymap.core.model.WayType;
import fr.zenberel.components.runwaymap.ui.painter.LiftLabelPainter;
import fr.zenberel.components.runwaymap.ui.painter.LiftPainter;
import fr.zenberel.components.runwaymap.ui.painter.PathPainter;
import fr.zenberel.components.runwaymap.ui.painter.SlopeLabelPainter;
import fr.zenberel.components.runwaymap.ui.painter.SlopePainter;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class TileView extends TileViewPath {
    /**
     * sortMarkers orders markers by this ordinal, so slopes come first and OTHER markers last,
     * which gives OTHER markers the highest tap priority.
     */
    public enum MarkerType {
        SLOPE, LIFT, OTHER
    }

    /**
     * List order sets tap priority, because the tap handler scans from the end. Drawing order is
     * set by view elevation instead.
     */
    private final List<ViewHolder> markers = new ArrayList<>();
    private final List<SlopePainter> slopePainters = new ArrayList<>();
    private final List<LiftPainter> liftPainters = new ArrayList<>();
    private final List<PathPainter> pathPainters = new ArrayList<>();
    private final List<SlopeLabelPainter> slopeLabelPainters = new ArrayList<>();
    private final List<LiftLabelPainter> liftLabelPainters = new ArrayList<>();
    /**
     * Ids of ways drawn opaque. getMarkerAndPathBounds also uses it to pick the slopes and lifts
     * that count toward zoom bounds.
     */
    private Set<Long> opaqueWays = new HashSet<>();
    private final Paint debugPointsPaint = new Paint();
    /**
     * Points in source pixels, drawn as circles on every frame until the view is discarded.
     */
    private final List<PointF> debugPoints = new ArrayList<>();
    /**
     * Percentages of the source image width, converted to view pixels in onDraw.
     */
    private float wayWidth;
    private float wayNameSize;
    private boolean forceOpaque = false;
    private boolean drawWayLabel = false;
    private boolean drawOpaqueWays = false;
    private boolean drawTransparentWays = false;
    private OnClickListener backgroundClickListener;
    /**
     * Scratch point reused by onDraw, so no PointF is allocated per marker or debug point on each
     * frame.
     */
    private PointF point = new PointF();
    private PointF topLeftPoint = new PointF();
    private PointF bottomRightPoint = new PointF();
    /**
     * Supplies the scale passed to every painter. It must be set through setImageUri or
     * setImageAsset before any way or path is drawn.
     */
    private MapLevel level;

    public TileView(Context context) {
        super(context);
        init();
    }

    public TileView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        // Center-crop makes the minimum zoom cover the whole view rather than fit inside it.
        setMinimumScaleType(SCALE_TYPE_CENTER_CROP);

        debugPointsPaint.setColor(0xffff0000);
        debugPointsPaint.setStyle(Paint.Style.STROKE);

        // Hit-testing uses each marker's bounds as last set by layout in onDraw, so a marker that
        // has not yet been drawn cannot be tapped.
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // pass the events to the views
                if (isReady()) {
                    final int nbMarkers = markers.size();
                    // Scans from the last marker to the first, so when markers overlap the one
                    // added last or moved by putOnTop gets the click.
                    for (int i = nbMarkers; i > 0; --i) {
                        View target = markers.get(i - 1).view;
                        if (target.getVisibility() == VISIBLE) {
                            // Edges are inclusive, and the coordinates are view pixels.
                            if (target.getLeft() <= e.getX() && e.getX() <= target.getRight() && target.getTop() <= e.getY() && e.getY() <= target.getBottom()) {
                                target.callOnClick();
                                return true;
                            }
                        }
                    }
                }
                // Taps that miss every visible marker, or that arrive before the view is ready, go
                // here. The tap is reported as handled in both cases.
                if (backgroundClickListener != null) {
                    backgroundClickListener.onClick(TileView.this);
                }
                return true;
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When this returns false, Android still passes the event to the view's own
                // onTouchEvent.
                return detector.onTouchEvent(event);
            }
        });
    }

    /**
     * Both values are percentages of the source width. For example, wayWidth 0.5 on a 4000 px
     * source at scale 0.25 gives a stroke of 4000 * 0.5 / 100 * 0.25 = 5 px.
     */
    public void setDrawingConfig(float wayWidth, float wayNameSize) {
        this.wayWidth = wayWidth;
        this.wayNameSize = wayNameSize;
        invalidate();
    }

    /**
     * This setter and the next two do not invalidate, so the change shows only at the next redraw.
     */
    public void setDrawWayLabel(boolean drawWayLabel) {
        this.drawWayLabel = drawWayLabel;
    }

    public void setDrawWays(boolean drawOpaqueWays, boolean drawTransparentWays) {
        this.drawTransparentWays = drawTransparentWays;
        this.drawOpaqueWays = drawOpaqueWays;
    }

    public void forceOpaque(boolean forceOpaque) {
        this.forceOpaque = forceOpaque;
    }

    public void setBackgroundClickListener(OnClickListener listener) {
        backgroundClickListener = listener;
    }

    /**
     * Matches by identity and removes only the first match. Breaking right after the removal keeps
     * the loop off the modified list. The view invalidates even when nothing matched.
     */
    public void removeMarker(View view) {
        int index = 0;
        for (final ViewHolder marker : markers) {
            if (marker.view == view) {
                markers.remove(index);
                break;
            }
            index++;
        }
        invalidate();
    }

    /**
     * Moves the marker to the end of the list, which gives it tap priority. It does not change
     * drawing order, which follows elevation, so no invalidate is needed.
     */
    public void putOnTop(View view) {
        int index = 0;
        for (final ViewHolder marker : markers) {
            if (marker.view == view) {
                if (index < markers.size() - 1) {
                    markers.remove(index);
                    markers.add(marker);
                }
                break;
            }
            index++;
        }
    }

    /**
     * Collections.sort is stable, so markers of the same type keep their insertion order.
     */
    public void sortMarkers() {
        Collections.sort(markers,Comparator.comparingInt((viewHolder) -> viewHolder.type.ordinal()));
    }

    /**
     * Painters with a lower level ordinal are drawn first, so higher levels end up on top. addWay
     * only creates slope painters that have a level, so getLevel is non-null here.
     */
    public void sortSlopes() {
        Collections.sort(slopePainters,(sp1,sp2) -> sp1.getLevel().ordinal() - sp2.getLevel().ordinal());
    }

    public void removeAllMarkers() {
        markers.clear();
        invalidate();
    }

    /**
     * fx and fy are fractions of the source size, so 0.5, 0.5 centers the middle of the image. The
     * 200 ms animation cannot be interrupted, and the call does nothing until the image has
     * loaded.
     */
    public void slideToAndCenter(float fx, float fy) {
        if (isImageLoaded()) {
            Logger.debug("slideToAndCenter:" + fx + "/" + fy);
            final PointF vTarget = new PointF(fx * getSWidth(), fy * getSHeight());
            animateCenter(vTarget).withDuration(200).withEasing(EASE_OUT_QUAD).withInterruptible(false).start();
        }
    }

    /**
     * Adds a marker view. x and y are fractions of the image size,
     * offsetX and offsetY are fractions of the marker view size.
     */
    public void addMarker(View view, float x, float y, float offsetX, float offsetY, MarkerType type) {
        // The marker is not added as a child here, so it is measured and laid out by hand. Its
        // layout params must be set, and their width and height act as upper bounds. Laying it out
        // at the origin only fixes its size; onDraw moves it to its real place.
        markers.add(new ViewHolder(view, x, y, offsetX, offsetY, type));
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        int dw, dh;
        dw = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.AT_MOST);
        dh = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.AT_MOST);
        view.measure(dw, dh);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        invalidate();
    }

    /**
     * Clears only the free paths from addPath. Slope and lift painters are replaced only by
     * addWays.
     */
    public void clearWays() {
        pathPainters.clear();
        invalidate();
    }

    public void addDebugPoint(PointF p) {
        debugPoints.add(p);
        invalidate();
    }

    /**
     * The given set is stored as is, so later changes the caller makes to it affect drawing.
     */
    public void setOpaqueWays(Set<Long> ids) {
        opaqueWays = ids;
        invalidate();
    }

    public void setOpaqueWay(Long id) {
        final Set<Long> opaqueWay = new HashSet<>();
        opaqueWay.add(id);
        setOpaqueWays(opaqueWay);
    }

    /**
     * Rebuilds slope and lift painters and labels from scratch but leaves addPath paths in place.
     * It does not invalidate.
     */
    public void addWays(List<WayRepresentation> paths) {
        slopePainters.clear();
        slopeLabelPainters.clear();
        liftPainters.clear();
        liftLabelPainters.clear();
        // Ways without a level sort first, then by level ordinal. For example, levels with
        // ordinals 2, null and 0 become null, 0, 2, so slope painters are created in ascending
        // level order.
        final List<WayRepresentation> slopePaths = paths.stream().filter(path -> path.getWayType() == WayType.SLOPE).sorted((p1,p2) -> {
            if(p1.getLevel() != null && p2.getLevel() != null){
                return p1.getLevel().ordinal() - p2.getLevel().ordinal();
            } else if(p1.getLevel() != null) {
                return 1;
            } else if(p2.getLevel() != null) {
                return -1;
            } else {
                return 0;
            }
        }).collect(Collectors.toList());
        for (WayRepresentation path : slopePaths) {
            addWay(path);
        }
        // Lifts are appended after all slopes. Ways of any other type are ignored.
        final List<WayRepresentation> liftWays = paths.stream().filter(path -> path.getWayType() == WayType.LIFT).collect(Collectors.toList());
        for (WayRepresentation path : liftWays) {
            addWay(path);
        }
    }

    private void addWay(WayRepresentation path) {
        final List<SlopePath> slopePaths = path.getSubPath();
        final PointF labelPosition = path.getLabelPosition();
        final Float labelOrientation = path.getLabelOrientation();
        // A way with no sub paths, a slope without level or name, or a lift without lift type or
        // name gets neither painter nor label; a way without label position or rotation gets no
        // label.
        if (slopePaths != null) {
            // Each sub path gets its own painter with the way's uuid, so opacity and zoom bounds
            // apply to every piece. The label is added once per way.
            if (path.getWayType() == WayType.SLOPE) {
                if (path.getLevel() != null && path.getName() != null) {
                    for (SlopePath slopePath : slopePaths) {
                        slopePainters.add(new SlopePainter(getContext(), path.getUuid(), slopePath, path.getLevel(), path.getName()));
                    }
                    if (labelPosition != null && labelOrientation != null)
                        slopeLabelPainters.add(new SlopeLabelPainter(getContext(), path.getUuid(), labelPosition, labelOrientation, path.getName(), path.getLevel()));
                }
            } else if (path.getWayType() == WayType.LIFT) {
                if (path.getLiftType() != null && path.getName() != null) {
                    for (SlopePath slopePath : slopePaths) {
                        liftPainters.add(new LiftPainter(getContext(), path.getUuid(), slopePath, path.getLiftType(), path.getName()));
                    }
                    if (labelPosition != null && labelOrientation != null)
                        liftLabelPainters.add(new LiftLabelPainter(getContext(), path.getUuid(), labelPosition, labelOrientation, path.getName(), path.getLiftType()));
                }
            }
        }
    }

    /**
     * Points are in source pixels. These paths are always drawn opaque, whatever the draw flags
     * say.
     */
    public void addPath(List<PointF> path, Paint paint) {
        pathPainters.add(new PathPainter(getContext(), path, paint));
        invalidate();
    }

    /**
     * Applies a View transform around the view's pivot, which is separate from the image zoom
     * managed by the base class.
     */
    public void setScaleFromCenter(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setImageUri(String path, MapLevel level) {
        // Stored before setImage so the level is present once loading completes and drawing
        // starts.
        this.level = level;
        setImage(ImageSource.uri(path));
    }

    public void setImageAsset(String path, MapLevel level) {
        this.level = level;
        setImage(ImageSource.asset(path));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isReady()) {
            // Scales with the zoom, so ways keep a constant width relative to the map.
            final float derivedWayWidth = getSWidth() * wayWidth / 100.0f * getScale();
            final float derivedWayNameSize = getSWidth() * wayNameSize / 100.0f * getScale();
            for (SlopePainter painter : slopePainters) {
                final boolean opaqueWay = opaqueWays.contains(painter.getSlopeId());
                // forceOpaque draws every slope opaque regardless of both draw flags. Otherwise
                // opaque ways need drawOpaqueWays and the others need drawTransparentWays. The
                // last argument is true only on the transparent branch.
                if (forceOpaque || (opaqueWay && drawOpaqueWays)) {
                    painter.draw(canvas, this, level.getScale(), derivedWayWidth, false);
                } else if (!opaqueWay && drawTransparentWays) {
                    painter.draw(canvas, this, level.getScale(), derivedWayWidth, true);
                }
            }
            for (LiftPainter painter : liftPainters) {
                final boolean opaqueWay = opaqueWays.contains(painter.getLiftId());
                if (forceOpaque || (opaqueWay && drawOpaqueWays)) {
                    painter.draw(canvas, this, level.getScale(), derivedWayWidth, false);
                } else if (!opaqueWay && drawTransparentWays) {
                    painter.draw(canvas, this, level.getScale(), derivedWayWidth, true);
                }
            }
            for (PathPainter painter : pathPainters) {
                painter.draw(canvas, this, level.getScale(), derivedWayWidth, false);
            }
            // The width serves both as the ring's stroke and as its radius.
            debugPointsPaint.setStrokeWidth(derivedWayWidth);
            for (PointF cp : debugPoints) {
                sourceToViewCoord(cp.x, cp.y, point);
                canvas.drawCircle(point.x, point.y, derivedWayWidth, debugPointsPaint);
            }
            // Labels ignore forceOpaque and use only the draw flags, and they are always drawn
            // with the last argument false.
            if (drawWayLabel) {
                for (SlopeLabelPainter painter : slopeLabelPainters) {
                    final boolean opaqueWay = opaqueWays.contains(painter.getSlopeId());
                    if ((opaqueWay && drawOpaqueWays) || (!opaqueWay && drawTransparentWays)) {
                        painter.draw(canvas, this, level.getScale(), derivedWayNameSize, false);
                    }
                }
                for (LiftLabelPainter painter : liftLabelPainters) {
                    final boolean opaqueWay = opaqueWays.contains(painter.getLiftId());
                    if ((opaqueWay && drawOpaqueWays) || (!opaqueWay && drawTransparentWays)) {
                        painter.draw(canvas, this, level.getScale(), derivedWayNameSize, false);
                    }
                }
            }
            // Markers are drawn last, in ascending elevation, so the highest one ends up on top.
            // Laying them out here also updates the bounds used by the tap handler.
            markers.stream().sorted(Comparator.comparingDouble((vh) -> vh.view.getElevation())).forEach((viewHolder -> {
                if (viewHolder.view.getVisibility() == VISIBLE) {
                    sourceToViewCoord(viewHolder.x * getSWidth(), viewHolder.y * getSHeight(), point);
                    // The anchor point is shifted by a fraction of the marker size. For example,
                    // offsetX -0.5 on a 40 px wide marker gives left = point.x - 20, which centers
                    // it horizontally.
                    int left = (int) (point.x + viewHolder.offsetX * viewHolder.view.getWidth());
                    int top = (int) (point.y + viewHolder.offsetY * viewHolder.view.getHeight());
                    viewHolder.view.layout(left, top, left + viewHolder.view.getMeasuredWidth(), top + viewHolder.view.getMeasuredHeight());
                    // view.draw paints at the view's own origin, so the canvas is moved to the
                    // marker's position and then moved back for the next marker.
                    canvas.translate(left, top);
                    viewHolder.view.draw(canvas);
                    canvas.translate(-left, -top);
                }
            }));
        }
    }

    public void center(RectF r, int padding) {
        if (r != null) {
            // r is in source pixels, as its caller gives it. Padding is taken once from each
            // dimension: 1000 wide, padding 100, r width 300 gives 900 / 300 = 3.
            final float zoom = (getWidth() - padding) / r.width();
            final float zoomHeight = (getHeight() - padding) / r.height();
            // Taking the smaller ratio makes the rectangle fit in both dimensions before the
            // result is clamped into the allowed scale range.
            final float finalZoom = zoom < zoomHeight ? zoom : zoomHeight;
            float validZoom;
            if (finalZoom < getMinScale()) {
                validZoom = getMinScale();
            } else if (finalZoom > getMaxScale()) {
                validZoom = getMaxScale();
            } else {
                validZoom = finalZoom;
            }
            final PointF vTarget = new PointF(r.centerX(), r.centerY());
            setScaleAndCenter(validZoom, vTarget);
        }
    }

    /**
     * Does nothing when there are no markers, no opaque slopes or lifts with points, and no free
     * paths, because the bounds are then null.
     */
    public void zoomOnMarkerAndPath(int padding) {
        final RectF r = getMarkerAndPathBounds();
        center(r, padding);
    }

    /**
     * Only marker anchor points count, not the marker views' sizes. A single point gives a
     * zero-size rectangle; center then divides by zero, gets Infinity and clamps it to the maximum
     * scale.
     */
    private RectF getMarkerAndPathBounds() {
        RectF res = null;
        for (ViewHolder marker : markers) {
            if (res == null) {
                res = new RectF(marker.x * getSWidth(), marker.y * getSHeight(), marker.x * getSWidth(), marker.y * getSHeight());
            } else {
                res.union(marker.x * getSWidth(), marker.y * getSHeight());
            }
        }

        for (SlopePainter painter : slopePainters) {
            final boolean opaqueWay = opaqueWays.contains(painter.getSlopeId());
            if (opaqueWay) {
                if(painter.getPath().getPoints() != null) {
                    for (PointF p : painter.getPath().getPoints()) {
                        if (res == null) {
                            res = new RectF(p.x, p.y, p.x, p.y);
                        } else {
                            res.union(p.x, p.y);
                        }
                    }
                }
            }
        }

        for (LiftPainter painter : liftPainters) {
            final boolean opaqueWay = opaqueWays.contains(painter.getLiftId());
            if (opaqueWay) {
                if(painter.getPath().getPoints() != null) {
                    for (PointF p : painter.getPath().getPoints()) {
                        if (res == null) {
                            res = new RectF(p.x, p.y, p.x, p.y);
                        } else {
                            res.union(p.x, p.y);
                        }
                    }
                }
            }
        }

        for (PathPainter painter : pathPainters) {
            for (PointF p : painter.getPath()) {
                if (res == null) {
                    res = new RectF(p.x, p.y, p.x, p.y);
                } else {
                    res.union(p.x, p.y);
                }
            }
        }

        return res;
    }

    /**
     * Returns null for an empty list. Otherwise it returns the smallest rectangle holding every
     * point.
     */
    public static RectF getBounds(List<PointF> points) {
        RectF res = null;
        for (PointF p : points) {
            if (res == null) {
                res = new RectF(p.x, p.y, p.x, p.y);
            } else {
                res.union(p.x, p.y);
            }
        }
        return res;
    }

    @Override
    protected void onReady() {
        super.onReady();
        // The minimum scale makes the image height fill the view height. For example, a 1920 px
        // view over a 4800 px source gives 0.4. The guard avoids a division by zero.
        if (getSHeight() > 0) {
            // Kiosk mode raises the maximum zoom to 100.
            if(ClientConfig.getInstance().isKiosk()){
                setMaxScale(100.0f);
            }
            setMinScale(getHeight() / (float) getSHeight());
        }
    }

    @Override
    protected void onImageLoaded() {
        // The minimum scale is recomputed here and on size changes, so it follows a new image or
        // new view dimensions.
        super.onImageLoaded();
        if (getSHeight() > 0) {
            setMinScale(getHeight() / (float) getSHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isReady() && getSHeight() > 0) {
            setMinScale(getHeight() / (float) getSHeight());
        }
    }

    /**
     * Returns this same view, typed as its base class.
     */
    public TileViewPath getImage() {
        return this;
    }

    /**
     * x and y are fractions of the source size, and offsetX and offsetY are fractions of the
     * marker view's size.
     */
    private class ViewHolder {
        public final View view;
        public final float x;
        public final float y;
        public final float offsetX;
        public final float offsetY;
        public final MarkerType type;

        private ViewHolder(View v, float x, float y, float offsetX, float offsetY, MarkerType type) {
            this.view = v;
            this.x = x;
            this.y = y;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.type = type;
        }
        @Override
        public boolean equals(Object o){
            if(this == o){
                return true;
            }
            if(o == view){
                return true;
            }
            return false;
        }
    }
}

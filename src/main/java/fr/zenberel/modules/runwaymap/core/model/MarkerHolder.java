/*
 * Ties a map marker to its category and the view that draws it. The three references are fixed at
 * construction, while the square and hideOnZoom flags stay mutable.
 */
package fr.zenberel.modules.runwaymap.core.model;

import fr.zenberel.modules.runwaymap.ui.WayStateView;

public class MarkerHolder {
    public final WayStateView view;
    public final Category category;
    public final TileMarker marker;
    public boolean square;
    public boolean hideOnZoom;

    public MarkerHolder(Category category, TileMarker marker, WayStateView view, boolean square, boolean hideOnZoom) {
        this.category = category;
        this.marker = marker;
        this.view = view;
        this.square = square;
        this.hideOnZoom = hideOnZoom;
    }
}

package fr.zenberel.components.runwaymap.core.model;

/**
 * A link way between two parts of the domain.
 */
public class Link extends Way {

    @Override
    public WayType getWayType() {
        return WayType.LINK;
    }
}

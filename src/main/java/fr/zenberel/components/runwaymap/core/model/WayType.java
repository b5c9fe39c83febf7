package fr.zenberel.components.runwaymap.core.model;

/**
 * Kind of way of the slope map ("elementType").
 */
public enum WayType {
    SLOPE,
    LIFT,
    LINK
}

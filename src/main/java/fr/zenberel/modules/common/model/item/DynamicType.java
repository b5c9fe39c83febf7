package fr.zenberel.modules.common.model.item;

/**
 * Kind of a BaseItem where the class alone does not tell it.
 */
public enum DynamicType {
    LIFT
}

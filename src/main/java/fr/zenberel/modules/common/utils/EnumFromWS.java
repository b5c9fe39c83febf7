package fr.zenberel.modules.common.utils;

/**
 * Enum whose constants are identified by a key sent by the web services.
 */
public interface EnumFromWS {

    String getKey();
}

package fr.zenberel.modules.common.model.item;

/**
 * Context of a request to show an item (Config.getDataModelUi, BaseModuleFactory.startModule);
 * no caller passes one yet, null means the default way.
 */
public class Action {
}

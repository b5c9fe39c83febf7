package fr.zenberel.modules.common.model.item;

/**
 * "Open the module of the Source with this id".
 */
public class Module extends BaseItem {

    public Module() {
    }

    public Module(int id) {
        this.id = id;
    }
}

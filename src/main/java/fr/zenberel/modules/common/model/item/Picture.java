package fr.zenberel.modules.common.model.item;

import java.io.Serializable;

/**
 * One picture of an item.
 */
public class Picture implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}

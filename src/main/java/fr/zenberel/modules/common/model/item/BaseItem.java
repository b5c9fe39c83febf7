package fr.zenberel.modules.common.model.item;

import java.io.Serializable;
import java.util.Locale;

/**
 * Something the app can show (a module, a link, a lift...), passed between screens and to
 * Config.getDataModelUi.
 */
public class BaseItem implements Serializable {

    protected long id;
    protected String name;
    protected DynamicType type;
    protected String imageURL;
    protected long appId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DynamicType getType() {
        return type;
    }

    public void setType(DynamicType type) {
        this.type = type;
    }

    public String getImageURL() {
        return imageURL;
    }

    /** The app (of the resort's apps) that the item belongs to. */
    public long getAppId() {
        return appId;
    }

    /** True when the name contains the (lower-case) query. */
    public boolean stringSearch(String lowerCaseQuery) {
        return name != null && name.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery);
    }
}

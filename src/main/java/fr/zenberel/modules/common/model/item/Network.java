package fr.zenberel.modules.common.model.item;

import androidx.annotation.Nullable;

/**
 * A web page: shown in the app's web view, or in the browser when external.
 */
public class Network extends BaseItem {

    private final String url;
    private final boolean external;

    public Network(@Nullable String title, String url, boolean external) {
        this.name = title;
        this.url = url;
        this.external = external;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExternal() {
        return external;
    }
}

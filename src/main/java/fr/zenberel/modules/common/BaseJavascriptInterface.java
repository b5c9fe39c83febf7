package fr.zenberel.modules.common;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.common.ui.BaseWebViewFragment;
import fr.zenberel.modules.common.utils.Logger;

/**
 * A module's bridge for the pages of the app's web view (BaseWebViewFragment): the page's script
 * calls its @JavascriptInterface methods on the object named after the module type (e.g.
 * SKI_PLUS.getToken()), and each answer calls back the page's function of that name with the
 * value as JSON (e.g. getTokenCallback({"userId":501}); callback(...) when unnamed).
 */
public abstract class BaseJavascriptInterface {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    protected final BaseWebViewFragment webViewFragment;
    protected final ModuleType moduleType;

    public BaseJavascriptInterface(BaseWebViewFragment webViewFragment, ModuleType moduleType) {
        this.webViewFragment = webViewFragment;
        this.moduleType = moduleType;
    }

    /** The name of this bridge in the page's script. */
    public String getName() {
        return moduleType.name();
    }

    protected void callCallback(Object value) {
        callCallback(null, value);
    }

    protected void callCallback(String name, Object value) {
        try {
            String json = MAPPER.writeValueAsString(value);
            webViewFragment.evaluateJavascript((name != null ? name + "Callback" : "callback") + "(" + json + ");");
        } catch (JsonProcessingException e) {
            Logger.warn("javascript callback " + name, e);
        }
    }
}

package fr.zenberel.modules.common;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;

import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.model.item.Module;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.common.ui.BaseWebViewFragment;
import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;

/**
 * Handles one ModuleType: builds the screen of its Sources, their home widget, and answers for
 * the items and deep links that belong to it.
 */
public abstract class BaseModuleFactory {

    public abstract ModuleType getType();

    protected abstract FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, Source source);

    /** The home widget of the source, or null when the module has none. */
    protected BaseWidgetView buildDynamicWidgetView(WidgetHolder holder, ViewGroup parent) {
        return null;
    }

    /** The screen of the source, with the standard arguments. */
    @SuppressWarnings("rawtypes")
    public FragmentBuilder getFragmentBuilder(Context context, Source source) {
        FragmentBuilder builder = buildFragmentBuilder(context, source);
        passArgs(builder, source);
        return builder;
    }

    public BaseWidgetView getWidgetView(WidgetHolder holder, ViewGroup parent) {
        return buildDynamicWidgetView(holder, parent);
    }

    /** The module's bridge for the pages of the web view, or null when it has none. */
    public BaseJavascriptInterface getJavascriptInterface(BaseWebViewFragment fragment) {
        return null;
    }

    /** The item a deep link stands for, or null when the link is not this module's. */
    public BaseItem analyseDeeplink(Context context, Uri uri) {
        return null;
    }

    /**
     * What shows the item (see Config.getDataModelUi), or null when it is not this module's: a
     * Module item opens the source with its id when that source is this factory's.
     */
    public Object startModule(Context context, BaseItem item, Action action) {
        if (item instanceof Module) {
            Source source = Config.getInstance().getSource(item.getId());
            if (source != null && source.getFactory() == this) {
                return getFragmentBuilder(context, source);
            }
        }
        return null;
    }

    /** Called once when the app starts. */
    public void initialize(Context context) {
    }

    /** Called for each source when the main activity starts; a returned dialog is shown. */
    public Object startModuleOnMainActivity(Context context, Source source) {
        return null;
    }

    @SuppressWarnings("rawtypes")
    protected void passArgs(FragmentBuilder builder, Source source) {
        builder.arg("sourceIdArg", source.getId());
        builder.arg("moduleTitleArg", source.getTitle());
    }
}

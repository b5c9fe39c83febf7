/*
 * The drawer, its menu and the first screens of the app. onCreate sets up the toolbar and drawer
 * and builds one menu entry per configured Source. On a first creation it adds the home, lets each
 * source's factory start something (dialogs are shown), then opens the item the intent carries.
 * Later intents go through onNewIntent to the same handleIntent. Menu taps reach startModule,
 * which can clear the back stack before showing a source's fragment.
 */
package fr.zenberel.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import java.util.LinkedHashSet;
import java.util.Set;

import fr.zenberel.modules.common.AbstractActivity;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.app.kiosk.KioskLanguageFragment;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.navigation.NavigationListener;
import fr.zenberel.modules.common.navigation.topbar.TopBarConfig;
import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.modules.menu.databinding.LpMenuFooterBinding;
import fr.zenberel.modules.menu.databinding.LpMenuSectionBinding;

/**
 * The launcher: a drawer menu listing the configured Sources, the home with the modules' widgets,
 * and the items given by the "baseItem" extra or by a deep link. Started as MainActivity_.
 */
@EActivity
public class MainActivity extends AbstractActivity implements NavigationListener {

    /**
     * Filled from the intent extras by MainActivity_ before onCreate runs. handleIntent reads it
     * once and then clears it.
     */
    @Extra
    protected BaseItem baseItem;

    private DrawerLayout drawer;
    private Toolbar toolbar;
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer);
        // The toggle drives the toolbar's navigation icon from the drawer's state; syncState makes
        // the icon match the drawer as it is now.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.app_menu_open, R.string.app_menu_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        buildMenu();
        // Only on a first creation. After a recreation the fragment manager restores the
        // fragments, so doing this again would add a second home, repeat the sources' dialogs and
        // reopen the intent's item.
        if (savedInstanceState == null) {
            startFragmentWithTag(null, new HomeFragment(), false, false);
            for (Source source : Config.getInstance().getSources()) {
                // The result is an Object. Only a DialogFragment is shown here; any other result,
                // null included, is left alone.
                Object ui = source.getFactory().startModuleOnMainActivity(this, source);
                if (ui instanceof DialogFragment) {
                    ((DialogFragment) ui).show(getSupportFragmentManager(), null);
                }
            }
            // Runs last, once the home and the sources' dialogs are in place.
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent up to date. In MainActivity_, setIntent also copies the new extras into
        // baseItem, which handleIntent then reads.
        setIntent(intent);
        handleIntent(intent);
    }

    private void buildMenu() {
        LinearLayout menu = findViewById(R.id.menu);
        LayoutInflater inflater = getLayoutInflater();
        // One section per source, in configuration order. A tap clears the back stack and starts
        // that source.
        for (Source source : Config.getInstance().getSources()) {
            LpMenuSectionBinding section = LpMenuSectionBinding.inflate(inflater, menu, true);
            section.title.setText(source.getTitle());
            section.getRoot().setOnClickListener(v -> startModule(source, true));
        }
        // The kiosk language entry comes after the sources. It opens without clearing the back
        // stack, under the tag "kiosk-language".
        if (ClientConfig.getInstance().isKiosk()) {
            LpMenuSectionBinding language = LpMenuSectionBinding.inflate(inflater, menu, true);
            language.title.setText(R.string.lp_app_kiosk_language);
            language.getRoot().setOnClickListener(v -> startFragmentWithTag("kiosk-language", new KioskLanguageFragment(), true, true));
        }
        // The footer is inflated last, so it sits below every section.
        LpMenuFooterBinding.inflate(inflater, menu, true);
    }

    /** Opens the item of the "baseItem" extra, or the one a VIEW deep link stands for. */
    private void handleIntent(Intent intent) {
        // The item is read and then cleared. Without this, a later intent with no "baseItem" extra
        // would reopen the old item, because MainActivity_ only overwrites the field when the key
        // is present.
        BaseItem item = baseItem;
        baseItem = null;
        Uri uri = intent.getData();
        // A deep link is tried only when no extra item was given. For example, a VIEW intent with
        // a data Uri and no extra goes through analyseDeeplink.
        if (item == null && Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null) {
            item = analyseDeeplink(uri);
        }
        if (item != null) {
            Config.showUi(this, Config.getInstance().getDataModelUi(this, item, null));
        }
    }

    /** The item of the first factory that recognises the link, or null. */
    BaseItem analyseDeeplink(Uri uri) {
        // Several sources can share one factory instance. The set asks each factory only once, in
        // the order its first source appears.
        Set<BaseModuleFactory> factories = new LinkedHashSet<>();
        for (Source source : Config.getInstance().getSources()) {
            factories.add(source.getFactory());
        }
        for (BaseModuleFactory factory : factories) {
            BaseItem item = factory.analyseDeeplink(this, uri);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void startModule(Source source, boolean clearStack) {
        // Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
        if (clearStack) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Fragment fragment = (Fragment) source.getFactory().getFragmentBuilder(this, source).build();
        // The tag is built from the source id; for example, id 12 gives "source-12".
        startFragmentWithTag("source-" + source.getId(), fragment, true, true);
    }

    /** The menu icon shows unless the screen asks for none. */
    @Override
    public void updateTopBar(TopBarConfig config) {
        super.updateTopBar(config);
        // A null config leaves the current icon unchanged.
        if (config != null) {
            // NOTHING removes the icon. Every other type shows the toggle's drawer arrow, which
            // opens the drawer.
            toolbar.setNavigationIcon(config.getNavigationIconType() == TopBarConfig.NavigationIconType.NOTHING
                    ? null : toggle.getDrawerArrowDrawable());
        }
    }

    @Override
    protected void closeDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /** The home: the widget of each source that has one. */
    public static class HomeFragment extends AbstractModuleFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.app_home, container, false);
            LinearLayout widgets = view.findViewById(R.id.widgets);
            for (Source source : Config.getInstance().getSources()) {
                // A factory with no widget returns null and adds nothing. The widgets that do
                // exist follow the sources' order.
                BaseWidgetView widget = source.getFactory().getWidgetView(new WidgetHolder(source), widgets);
                if (widget != null) {
                    widgets.addView(widget.itemView);
                }
            }
            return view;
        }
    }
}

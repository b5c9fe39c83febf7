/*
 * The kiosk's language screen. Its title is set before the base top-bar setup reads it. The list
 * comes from the kiosk configuration's languages, and a tap applies the chosen locale to the host
 * activity through LanguageHelper.
 */
package fr.zenberel.app.kiosk;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.app.R;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.config.KioskConfigurationManager;
import fr.zenberel.modules.common.language.LanguageHelper;

/**
 * The kiosk mode's language choice: the kiosk's languages (configuration), each with its flag and
 * its name in itself; a tap shows the app in that language.
 */
public class KioskLanguageFragment extends AbstractModuleFragment {

    @Override
    protected void setupTopBarConfig(Context context) {
        // Set before super.setupTopBarConfig so the base setup uses this title.
        overrideTitle = context.getString(R.string.lp_app_kiosk_language);
        super.setupTopBarConfig(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must itself be a RecyclerView; any other root fails this cast.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.lp_app_kiosk_language_fragment, container, false);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new KioskLanguageAdapter(KioskConfigurationManager.getInstance().getConfiguration().getLanguages(),
                locale -> LanguageHelper.applyLanguage(requireActivity(), locale)));
        return list;
    }
}

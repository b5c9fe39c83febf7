/*
 * Builds the help screen's fragment from the source's configuration. The "phones" value is
 * converted by Jackson into Phone objects. A "description" that is a map becomes a
 * LocalizedString. Both are handed to the HelpListFragment_ builder, whose fragment receives them
 * as arguments.
 */
package fr.zenberel.modules.help;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.androidannotations.api.builder.FragmentBuilder;

import java.util.ArrayList;
import java.util.Map;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.help.core.model.Phone;
import fr.zenberel.modules.help.ui.HelpListFragment_;

/**
 * Supplies the help module's type and its screen: the phone numbers of the source's parameter
 * "phones" (name, description, number, latitude, longitude) and the text of its parameter
 * "description" (language code -> text).
 */
public class ModuleHelpFactory extends BaseModuleFactory {

    @Override
    public ModuleType getType() {
        return ModuleType.HELP;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, Source source) {
        ObjectMapper mapper = new ObjectMapper();
        // A missing phones value gives an empty list. convertValue throws IllegalArgumentException
        // when the value cannot be mapped to Phone objects; unknown keys are ignored by Phone.
        ArrayList<Phone> phones = source.get("phones") != null
                ? mapper.convertValue(source.get("phones"), new TypeReference<ArrayList<Phone>>() { })
                : new ArrayList<>();
        HelpListFragment_.FragmentBuilder_ builder = HelpListFragment_.builder().phones(phones);
        // A non-map description, including null, is left out, so the fragment gets no description.
        // The unchecked cast assumes string keys and values.
        if (source.get("description") instanceof Map) {
            builder.description(new LocalizedString((Map<String, String>) source.get("description")));
        }
        return builder;
    }
}

// Placeholder until branch issue-14 (the Ski+ activity module) is merged; not project code. Delete with stubs/pending-issue-14.
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;

import org.androidannotations.api.builder.FragmentBuilder;

public class MoviesFragment_ extends AbstractModuleFragment {
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MoviesFragment_> {
        @Override
        public MoviesFragment_ build() {
            MoviesFragment_ fragment = new MoviesFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        public FragmentBuilder_ configuration(SkiPlusConfiguration configuration) {
            args.putSerializable("configuration", configuration);
            return this;
        }

        public FragmentBuilder_ shouldDisplaySpeed(boolean shouldDisplaySpeed) {
            args.putBoolean("shouldDisplaySpeed", shouldDisplaySpeed);
            return this;
        }
    }
}

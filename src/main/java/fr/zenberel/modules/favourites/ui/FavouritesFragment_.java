package fr.zenberel.modules.favourites.ui;

import android.os.Bundle;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Subclass of FavouritesFragment that reads the fragment arguments into fields before the fragment
 * is created. Build it with builder() so the argument keys match.
 */
public final class FavouritesFragment_
    extends FavouritesFragment
{

    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are injected before super.onCreate, so the top bar setup already sees them.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
    }

    public static FavouritesFragment_.FragmentBuilder_ builder() {
        return new FavouritesFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = args_.getLong(SOURCE_ID_ARG);
            }
            if (args_.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args_.getString(OVERRIDE_TITLE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FavouritesFragment_.FragmentBuilder_, FavouritesFragment>
    {

        @Override
        public FavouritesFragment build() {
            FavouritesFragment_ fragment_ = new FavouritesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

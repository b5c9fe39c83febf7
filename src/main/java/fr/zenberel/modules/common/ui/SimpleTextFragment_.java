/*
 * Copies the title and content arguments into SimpleTextFragment's fields. Its FragmentBuilder_
 * stores those values in a Bundle under the same keys and attaches that Bundle to a new
 * SimpleTextFragment_, which is the only way the injection in onCreate takes place.
 */
package fr.zenberel.modules.common.ui;

import android.os.Bundle;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Adds argument injection to SimpleTextFragment. Build it with builder() so the argument keys match.
 */
public final class SimpleTextFragment_
    extends SimpleTextFragment
{

    public final static String TITLE_ARG = "title";
    public final static String CONTENT_ARG = "content";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are injected before super.onCreate, so the top bar setup already sees them.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
    }

    public static SimpleTextFragment_.FragmentBuilder_ builder() {
        return new SimpleTextFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or with a key absent, the field keeps its current value, which is
        // null on a fresh fragment.
        if (args!= null) {
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(CONTENT_ARG)) {
                content = args.getString(CONTENT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SimpleTextFragment_.FragmentBuilder_, SimpleTextFragment>
    {

        @Override
        public SimpleTextFragment build() {
            // Builds the subclass so the injection in onCreate runs; args is the builder's own
            // bundle, filled by title and content before build is called.
            SimpleTextFragment_ fragment_ = new SimpleTextFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SimpleTextFragment_.FragmentBuilder_ title(String title) {
            // putString accepts null and still creates the key, so the field is then injected as
            // null.
            args.putString(TITLE_ARG, title);
            return this;
        }

        public SimpleTextFragment_.FragmentBuilder_ content(String content) {
            args.putString(CONTENT_ARG, content);
            return this;
        }
    }
}

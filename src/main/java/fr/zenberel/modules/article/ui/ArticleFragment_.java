package fr.zenberel.modules.article.ui;

import android.os.Bundle;

import org.androidannotations.api.builder.FragmentBuilder;

import fr.zenberel.modules.common.model.item.Article;

/**
 * Subclass of ArticleFragment that reads the fragment arguments into fields before the fragment
 * is created. Build it with builder() so the argument keys match.
 */
public final class ArticleFragment_
    extends ArticleFragment
{

    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String ARTICLE_ARG = "article";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are injected before super.onCreate, so the top bar setup already sees them.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
    }

    public static ArticleFragment_.FragmentBuilder_ builder() {
        return new ArticleFragment_.FragmentBuilder_();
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
            if (args_.containsKey(ARTICLE_ARG)) {
                article = ((Article) args_.getSerializable(ARTICLE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ArticleFragment_.FragmentBuilder_, ArticleFragment>
    {

        @Override
        public ArticleFragment build() {
            ArticleFragment_ fragment_ = new ArticleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ArticleFragment_.FragmentBuilder_ article(Article article) {
            args.putSerializable(ARTICLE_ARG, article);
            return this;
        }
    }
}

package fr.zenberel.modules.article.ui.blocks;

import android.content.Context;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.lang.ref.WeakReference;

import fr.zenberel.modules.article.R;
import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.common.utils.ResourceUtil;

/**
 * One optional section of the article screen, inflated from its ViewStub by init when the
 * article has what the section shows.
 */
public abstract class BlockDelegate {

    protected Article article;
    protected StubReference viewStub;

    public BlockDelegate(Article article, ViewStub viewStub) {
        this.article = article;
        this.viewStub = viewStub != null ? new StubReference(viewStub) : null;
    }

    public abstract void init(Context context);

    /** The section's title, in the theme's primary colour. */
    protected void applySectionStyle(TextView title, @StringRes int titleRes) {
        title.setText(titleRes);
        title.setTextColor(ResourceUtil.getColor(title.getContext(), R.attr.zenberel_color_primary));
    }

    /** The section's stub, not kept from the garbage collector by the delegate. */
    protected static class StubReference {

        private final WeakReference<ViewStub> reference;

        StubReference(ViewStub stub) {
            reference = new WeakReference<>(stub);
        }

        public ViewStub get() {
            return reference.get();
        }
    }
}

package fr.zenberel.modules.article;

import android.content.Context;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;

import java.util.List;

import fr.zenberel.modules.article.core.ArticleDashboard;
import fr.zenberel.modules.article.ui.ArticleDashboardWidgetView;
import fr.zenberel.modules.article.ui.ArticleFragment_;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;

/**
 * Supplies the article module's type and its screen: a source's screen shows the source's article
 * from the resort backend; any Article item (e.g. a point of interest of the runway map) opens the
 * same screen on that article. The first article source's home widget shows the articles the user
 * put on the home.
 */
public class ModuleArticleFactory extends BaseModuleFactory {

    @Override
    public ModuleType getType() {
        return ModuleType.ARTICLE;
    }

    @Override
    protected FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, Source source) {
        return ArticleFragment_.builder();
    }

    @Override
    public Object startModule(Context context, BaseItem item, Action action) {
        if (item instanceof Article) {
            return ArticleFragment_.builder().article((Article) item);
        }
        return super.startModule(context, item, action);
    }

    @Override
    protected BaseWidgetView buildDynamicWidgetView(WidgetHolder holder, ViewGroup parent) {
        List<Article> articles = ArticleDashboard.getArticles();
        if (articles.isEmpty() || holder.getSource() != Config.getInstance().getFirstSourceForKey(ModuleType.ARTICLE)) {
            return null;
        }
        return new ArticleDashboardWidgetView(parent, holder, articles);
    }
}

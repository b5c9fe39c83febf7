/*
 * Builds the home widget's column of article cards in the constructor, one DynamicArticleView per
 * stored article, in the list's order. Each card gets its own ArticleDashboard, whose callback
 * removes only that card's view, so taking an article off updates the column without rebuilding
 * the widget.
 */
package fr.zenberel.modules.article.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import fr.zenberel.modules.article.core.ArticleDashboard;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.location.LocationManager_;
import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.modules.dynamic.core.model.Item;
import fr.zenberel.modules.dynamic.ui.tile.DynamicArticleView;
import fr.zenberel.modules.dynamic.ui.tile.DynamicLayoutType;

/**
 * The home's widget of the articles put on it: one article card each; a tap on a card opens the
 * article, its button takes it off the home.
 */
public class ArticleDashboardWidgetView extends BaseWidgetView {

    public ArticleDashboardWidgetView(ViewGroup parent, WidgetHolder holder, List<Article> articles) {
        // The widget's itemView is a new vertical LinearLayout; cards are added to it, not to
        // parent.
        super(new LinearLayout(parent.getContext()));
        LinearLayout column = (LinearLayout) itemView;
        column.setOrientation(LinearLayout.VERTICAL);
        column.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Context context = parent.getContext();
        for (Article article : articles) {
            DynamicArticleView card = new DynamicArticleView(column, DynamicLayoutType.DYNAMIC_ARTICLE_BOTTOM_IMG, holder);
            card.setLocationManager(LocationManager_.getInstance_(context));
            // The callback removes only this card's view; the stored list itself is changed by
            // ArticleDashboard before the callback runs.
            card.setAddToDashboardInterface(new ArticleDashboard(article, () -> column.removeView(card.itemView)));
            card.setData(context, Item.create(article));
            // A tap opens whatever the app configures for this article, with no action passed.
            card.itemView.setOnClickListener(v -> Config.showUi(context, Config.getInstance().getDataModelUi(context, article, null)));
            column.addView(card.itemView);
        }
    }
}

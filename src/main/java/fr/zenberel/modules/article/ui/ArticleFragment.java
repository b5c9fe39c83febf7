/*
 * Shows one article from either of two inputs: a passed article is shown at once, and otherwise
 * the source's article is fetched through ArticleManager and shown in the callback. show fills the
 * header and action bar, which share one ArticleDashboard, then hands the map and pictures stubs
 * to their delegates. uiState switches the content view between loading, data and error.
 */
package fr.zenberel.modules.article.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.joda.time.DateTime;

import fr.zenberel.modules.article.R;
import fr.zenberel.modules.article.core.ArticleDashboard;
import fr.zenberel.modules.article.core.ArticleManager;
import fr.zenberel.modules.article.ui.blocks.HeaderDelegate;
import fr.zenberel.modules.article.ui.blocks.MapDelegate;
import fr.zenberel.modules.article.ui.blocks.PicturesDelegate;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.common.ui.ActionButtonBarDelegate;
import fr.zenberel.modules.common.ui.UIStateDelegate;

/**
 * The article screen: the header card, the action bar under it, then the map and pictures
 * sections when the article has them. The article is the "article" argument (an item opened from
 * elsewhere), else the one of the source, loaded from the resort backend. Started as
 * ArticleFragment_.
 */
@EFragment
public class ArticleFragment extends AbstractModuleFragment {

    @FragmentArg
    protected Article article;

    private final ArticleManager manager = new ArticleManager();
    private final ActionButtonBarDelegate actionButtonBarDelegate = new ActionButtonBarDelegate();
    private UIStateDelegate uiState;

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        // Only a passed article can name the screen here, because this runs from onCreate, before
        // any load; a title given as an argument always wins.
        if (overrideTitle == null && article != null) {
            topBarConfig.setTitle(article.getName());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateViewWithTheme(inflater, container, R.layout.lp_article_fragment);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before show or load, since both of them use it.
        uiState = new UIStateDelegate(view, R.id.lp_article_content);
        if (article != null) {
            show(article);
        } else {
            load();
        }
    }

    private void load() {
        uiState.setState(UIStateDelegate.UIState.LOADING);
        // The manager loads by source id, so the id is set from the argument before each call.
        manager.setSourceId(sourceId);
        manager.getArticle(new ApiCache.Callback<Article>() {
            @Override
            public void onDataRetrieved(Article data, DateTime expirationDate, boolean fromCache, Exception e) {
                // The answer can arrive after the view is destroyed; with no view there is nothing
                // to fill, and show's requireView would throw.
                if (getView() != null) {
                    show(data);
                }
            }

            @Override
            public void onDataNotRetrieved(Exception e) {
                if (getView() != null) {
                    uiState.error(e);
                }
            }
        });
    }

    private void show(Article article) {
        // Kept in the field so that later header rebuilds use the loaded article.
        this.article = article;
        uiState.setState(UIStateDelegate.UIState.DATA);
        View view = requireView();
        showHeaderAndActions();
        // Map and pictures are built once per show; each delegate decides from the article whether
        // to inflate its stub.
        new MapDelegate(this, article, view.findViewById(R.id.lp_article_map_stub)).init(requireContext());
        new PicturesDelegate(this, article, view.findViewById(R.id.lp_article_pictures_stub)).init(requireContext());
    }

    /** Built again when the article goes on the home or off it, so both of its buttons say so. */
    private void showHeaderAndActions() {
        View view = getView();
        // Guards the dashboard callback, which can run after the view is gone.
        if (view == null) {
            return;
        }
        // One dashboard is shared by the header and the action bar, so both act on the same
        // article and trigger the same rebuild.
        ArticleDashboard dashboard = new ArticleDashboard(article, this::showHeaderAndActions);
        ViewGroup header = view.findViewById(R.id.lp_article_header);
        // Cleared first, so repeated rebuilds do not pile up old header views.
        header.removeAllViews();
        new HeaderDelegate(this).init(requireContext(), header, article, dashboard);
        actionButtonBarDelegate.populate(article, view.findViewById(R.id.lp_article_action_bar), dashboard);
    }
}

/*
 * Stores the home's article list under one Hawk key and edits it one article at a time: each
 * change reads the whole list, edits that copy, writes it back, and runs the callback even when
 * nothing changed. Articles are matched by id.
 */
package fr.zenberel.modules.article.core;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import fr.zenberel.modules.common.AddToDashboardInterface;
import fr.zenberel.modules.common.model.item.Article;

/**
 * The articles the user put on the home, kept on the device (Hawk), oldest first; one instance
 * puts one article there or takes it off, then tells its listener.
 */
public class ArticleDashboard implements AddToDashboardInterface {

    static final String KEY = "dashboard_articles";

    private final Article article;
    private final Runnable onChange;

    public ArticleDashboard(Article article, Runnable onChange) {
        this.article = article;
        this.onChange = onChange;
    }

    public static List<Article> getArticles() {
        // Returns a new ArrayList around the stored list, so callers can edit it freely; with
        // nothing stored, the result is an empty list.
        return new ArrayList<>(Hawk.get(KEY, new ArrayList<Article>()));
    }

    @Override
    public boolean isInDashboard() {
        return indexOf(getArticles()) >= 0;
    }

    @Override
    public void addToDashboard() {
        List<Article> articles = getArticles();
        // An article already on the home is not added again, so this path never stores one id
        // twice.
        if (indexOf(articles) < 0) {
            articles.add(article);
            Hawk.put(KEY, articles);
        }
        onChange.run();
    }

    @Override
    public void removeFromDashboard() {
        List<Article> articles = getArticles();
        int index = indexOf(articles);
        if (index >= 0) {
            articles.remove(index);
            Hawk.put(KEY, articles);
        }
        onChange.run();
    }

    private int indexOf(List<Article> articles) {
        for (int i = 0; i < articles.size(); i++) {
            // Matching is by id, so another Article object with the same id counts as the same
            // article.
            if (articles.get(i).getId() == article.getId()) {
                return i;
            }
        }
        return -1;
    }
}

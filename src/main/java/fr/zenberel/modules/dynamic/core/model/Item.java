/*
 * Wraps the data item a tile shows; the constructor is private and create only takes an Article,
 * so every Item built here holds an article.
 */
package fr.zenberel.modules.dynamic.core.model;

import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.common.model.item.BaseItem;

/**
 * What a tile shows: a data item.
 */
public class Item {

    private final BaseItem data;

    private Item(BaseItem data) {
        this.data = data;
    }

    public static Item create(Article article) {
        return new Item(article);
    }

    public BaseItem getData() {
        return data;
    }
}

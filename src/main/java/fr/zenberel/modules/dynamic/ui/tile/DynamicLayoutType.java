package fr.zenberel.modules.dynamic.ui.tile;

import androidx.annotation.LayoutRes;

import fr.zenberel.modules.dynamic.R;

/**
 * The layouts of a tile.
 */
public enum DynamicLayoutType {
    /** An article: title, distance, text, then its image below. */
    DYNAMIC_ARTICLE_BOTTOM_IMG(R.layout.lp_dynamic_article_bottom_img);

    @LayoutRes
    final int layout;

    DynamicLayoutType(@LayoutRes int layout) {
        this.layout = layout;
    }
}

package fr.zenberel.modules.article.core

import fr.zenberel.modules.article.core.rest.ArticleRepository
import fr.zenberel.modules.common.AbstractManager
import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.cache.CacheStrategy
import fr.zenberel.modules.common.model.item.Article

class ArticleManager : AbstractManager() {

    private val repository = ArticleRepository()

    /**
     * The article of this manager's source; the result comes only through the callback.
     */
    fun getArticle(callback: ApiCache.Callback<Article>) {
        repository.getArticle(sourceId, CacheStrategy.ASYNC_IF_NEEDED, callback)
    }
}

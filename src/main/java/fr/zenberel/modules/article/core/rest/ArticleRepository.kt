/*
 * Fetches one source's article through the base repository, which runs the Retrofit call under the
 * given cache limit and answers through the callback.
 */
package fr.zenberel.modules.article.core.rest

import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.model.item.Article
import fr.zenberel.modules.common.rest.BaseRepository
import fr.zenberel.modules.common.rest.service.ApiServiceBuilder

class ArticleRepository : BaseRepository<ArticleService>(
    ArticleService::class.java,
    ApiServiceBuilder()
) {

    fun getArticle(sourceId: Long, maxCache: Int, callback: ApiCache.Callback<Article>) {
        makeCallWithResultDTOResponse(getService().getArticle(sourceId), maxCache, callback)
    }
}

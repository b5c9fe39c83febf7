/*
 * Retrofit endpoint for an article source: the source id fills the path, and the article comes
 * wrapped in a ResultDTO.
 */
package fr.zenberel.modules.article.core.rest

import fr.zenberel.modules.common.model.item.Article
import fr.zenberel.modules.common.rest.dto.ResultDTO

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ArticleService {

    /**
     * The article of an article source.
     */
    @GET("modulearticle/{sourceId}")
    fun getArticle(@Path("sourceId") sourceId: Long): Call<ResultDTO<Article>>
}

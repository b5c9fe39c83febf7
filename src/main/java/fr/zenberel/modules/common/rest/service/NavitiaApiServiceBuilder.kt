/*
 * Points the service setup at the Navitia v1 API and turns GET requests into conditional ones when
 * ApiCache holds data for the same URL, so the server can answer that nothing changed.
 */
package fr.zenberel.modules.common.rest.service

import fr.zenberel.modules.common.cache.ApiCache

import okhttp3.Request

class NavitiaApiServiceBuilder : AbstractServiceBuilder("https://api.navitia.io/v1/") {

    override fun addHeaders(builder: Request.Builder) {
        super.addHeaders(builder)

        builder.addHeader("Connection", "Close")
    }

    override fun alterRequest(request: Request): Request {
        val requestBuilder = request.newBuilder()

        // Only GET requests become conditional, and a cache entry without data adds no validators.
        if (request.method == "GET") {
            val data = ApiCache.getCachedData(request.url.toString())
            if (data?.data != null) {
                data.cacheHeaders?.lastModifiedToString?.let {
                    requestBuilder.addHeader("If-Modified-Since", it)
                }
                data.cacheHeaders?.etag?.let {
                    requestBuilder.addHeader("If-None-Match", it)
                }
            }
        }

        return requestBuilder.build()
    }
}

/*
 * Builds Retrofit service proxies for one base URL, on top of an OkHttp client whose timeouts and
 * logging come from chained setters. Each call to build assembles a fresh OkHttpClient and
 * Retrofit from the current settings, so setters must be called before build, and later changes
 * only affect later builds. Every request passes through an interceptor that first lets a subclass
 * rewrite it with alterRequest and then add headers with addHeaders. configureOkHttpClient and
 * configureRetrofit let subclasses extend each builder after the defaults are in place.
 */
package fr.zenberel.modules.common.rest.service

import fr.zenberel.modules.common.rest.httpconverter.QualifiedTypeConverterFactory
import fr.zenberel.modules.common.rest.httpconverter.jsonconverter.JsonConverterFactory
import fr.zenberel.modules.common.rest.httpconverter.rawconverter.RawConverterFactory
import fr.zenberel.modules.common.rest.httpconverter.xmlconverter.XmlConverterFactory

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

abstract class AbstractServiceBuilder(private val server: String) {

    /**
     * Defaults to BASIC, so a builder that never calls logPolicy still logs request and response
     * lines.
     */
    private var logPolicy: LogPolicy = LogPolicy.BASIC
    /**
     * Timeouts are counted in seconds (see buildOkHttpClient), so MINUTE here means 60 seconds; in
     * OkHttp a value of 0 means no timeout.
     */
    private var connectTimeout = MINUTE
    private var readTimeout = MINUTE
    private var writeTimeout = MINUTE


    fun logPolicy(policy: LogPolicy): AbstractServiceBuilder {
        logPolicy = policy
        return this
    }

    fun setConnectTimeout(connectTimeout: Int): AbstractServiceBuilder {
        this.connectTimeout = connectTimeout
        return this
    }

    fun setReadTimeout(readTimeout: Int): AbstractServiceBuilder {
        this.readTimeout = readTimeout
        return this
    }

    fun setWriteTimeout(writeTimeout: Int): AbstractServiceBuilder {
        this.writeTimeout = writeTimeout
        return this
    }

    /**
     * Every call builds a new Retrofit and OkHttpClient, so services built by separate calls share
     * no client, connection pool or interceptor instance.
     */
    fun <T> build(service: Class<T>): T {
        return buildRetrofit().create(service)
    }

    private fun buildRetrofit(): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
                .client(buildOkHttpClient())
                .baseUrl(server)
                // Callbacks on the main thread, as ApiCache's callers expect. Retrofit does this by
                // itself only where it detects Dalvik, not on a JVM host such as Robolectric.
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(ScalarsConverterFactory.create())

        // This factory is added after the scalars factory. Retrofit asks factories in the order
        // they were added, so String and primitive bodies are handled by scalars before this one
        // is tried.
        val converterFactory =
                QualifiedTypeConverterFactory(JsonConverterFactory.create(),
                        XmlConverterFactory.create(),
                        RawConverterFactory.create())
        retrofitBuilder.addConverterFactory(converterFactory)

        // This runs last, so factories a subclass adds here are consulted only after the ones
        // above decline a type.
        configureRetrofit(retrofitBuilder)

        return retrofitBuilder.build()
    }

    private fun buildOkHttpClient(): OkHttpClient {
        val okHttpBuilder = OkHttpClient.Builder()
        // Setter values are read as seconds; for example, setReadTimeout(MINUTE) gives a 60 second
        // read timeout.
        okHttpBuilder.connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
                .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
                .writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)

        okHttpBuilder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()

                // alterRequest runs before addHeaders, so the headers from addHeaders are added to
                // the already rewritten request.
                val newRequest = alterRequest(original)

                val requestBuilder = newRequest.newBuilder()

                // Add headers
                addHeaders(requestBuilder)

                return chain.proceed(requestBuilder.build())
            }
        })

        // Add logging if needed
        if (logPolicy != LogPolicy.NO_LOG) {
            val logLevel = when (logPolicy) {
                AbstractServiceBuilder.LogPolicy.NO_LOG -> HttpLoggingInterceptor.Level.NONE
                AbstractServiceBuilder.LogPolicy.BASIC -> HttpLoggingInterceptor.Level.BASIC
                AbstractServiceBuilder.LogPolicy.ALL -> HttpLoggingInterceptor.Level.BODY
            }
            // The logger is added after the header interceptor, so the logged requests include the
            // headers added above.
            var logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
            logging.level = logLevel

            okHttpBuilder.addInterceptor(logging)
        }

        // This is called after the defaults, so interceptors a subclass adds here run after
        // logging, and timeouts it sets replace the ones above.
        configureOkHttpClient(okHttpBuilder)

        return okHttpBuilder.build()
    }


    protected open fun addHeaders(builder: Request.Builder) {
    }

    protected open fun alterRequest(request: Request): Request {
        return request
    }

    protected open fun configureOkHttpClient(okHttpBuilder: OkHttpClient.Builder) {
    }

    protected open fun configureRetrofit(retrofitBuilder: Retrofit.Builder) {
    }


    enum class LogPolicy {
        NO_LOG, BASIC, ALL
    }

    companion object {
        const val SECOND = 1
        /**
         * All values are in seconds: MINUTE is 60, HOUR is 3600 and DAY is 86400.
         */
        const val MINUTE = 60 * SECOND
        const val HOUR = 60 * MINUTE
        const val DAY = 24 * HOUR
    }

}

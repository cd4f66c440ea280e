package com.pelvinex.sce.common.di

import com.pelvinex.sce.common.interfaces.UserSessionService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * @property BASE_URL base URL of the mobile API, taken from the user session
 */
class MobileApiHttpClient(userSessionService: UserSessionService) {
    /**
     * Retrofit rejects a base URL without a trailing slash, so one is always appended.
     */
    private val BASE_URL = "${userSessionService.apiUrl}/"

    /**
     * @property client http client configured with headers passed to any api request within the application
     */
    private val client = OkHttpClient().newBuilder()
         .callTimeout(60, TimeUnit.SECONDS)
         .connectTimeout(60, TimeUnit.SECONDS)
         .addInterceptor(Interceptor(userSessionService))
         .addInterceptor(loggingInterceptor())
         .build()

    /** generates a retrofit object required to make network requests through retrofit services */
    fun provideRetrofit(useV3: Boolean = false): Retrofit {
        // Every call builds a new Retrofit around the same client, so timeouts and interceptors
        // are shared. For v3, every "/v2" in the URL is replaced, and a URL without "/v2" is used
        // unchanged.
        return if (!useV3)
            Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(
                    GsonConverterFactory.create()
                )
                .client(client)
                .build()
        else
            Retrofit.Builder()
                .baseUrl(BASE_URL.replace("/v2", "/v3"))
                .addConverterFactory(
                    GsonConverterFactory.create()
                )
                .client(client)
                .build()
    }

    /**
     * intercepts all calls; logging is switched off
     */
    private fun loggingInterceptor(): HttpLoggingInterceptor {
        // With NONE, nothing is logged, including the bearer token the other interceptor adds.
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return loggingInterceptor
    }
}

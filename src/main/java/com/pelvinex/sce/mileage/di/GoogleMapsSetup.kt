package com.pelvinex.sce.mileage.di

import com.pelvinex.sce.mileage.interfaces.DirectionAPI
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object GoogleMapsSetup {

    /**
     * Retrofit requires a base URL ending in "/"; DirectionAPI paths resolve against it. A setting: the host may
     * point it at another Directions server (read at each DirectionAPI resolve).
     */
    @JvmStatic
    var baseUrl = "https://maps.googleapis.com/"
    const val API_KEY = "YOUR_GOOGLE_MAPS_API_KEY"
    fun provideRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    fun provideDirectionService(): DirectionAPI {
        // A new Retrofit is built on every call.
        val retrofitClient = provideRetrofit()
        return retrofitClient.create(DirectionAPI::class.java)
    }

}

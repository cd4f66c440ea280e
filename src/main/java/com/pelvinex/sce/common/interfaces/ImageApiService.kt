package com.pelvinex.sce.common.interfaces

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

// Separate Retrofit interface for image downloads
interface ImageApiService {
    @GET
    suspend fun fetchImage(@Url url: String): Response<ResponseBody>
}

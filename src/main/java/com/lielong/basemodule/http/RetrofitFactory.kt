package com.lielong.basemodule.http

import com.lielong.basemodule.annotation.BaseUrl
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {
    /**
     * The system property "qq.server" (e.g. http://127.0.0.1:8080) sends every request to that
     * server, keeping its path and query; unset, each request goes where the code names.
     */
    @JvmStatic
    val client: OkHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        val server = System.getProperty("qq.server")?.let { HttpUrl.get(it) }
        if (server == null) {
            chain.proceed(request)
        } else {
            val url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }.build()

    fun <T> create(clazz: Class<T>): T = Retrofit.Builder()
        .baseUrl(clazz.getAnnotation(BaseUrl::class.java)!!.value)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(clazz)
}

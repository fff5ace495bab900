/*
 * Lazily builds one shared RetrofitApi through RetrofitFactory when api is first read.
 */
package com.gardevik.tin.http

import com.lielong.basemodule.http.RetrofitFactory

/**
 * @Describe 通过属性委托懒加载单例Retrofit
 */
object SingleRetrofit {
    val api: RetrofitApi by lazy {
        RetrofitFactory.create(RetrofitApi::class.java)
    }
}

package com.lielong.basemodule.annotation

/**
 * The base address of a Retrofit interface, read by RetrofitFactory.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BaseUrl(val value: String)

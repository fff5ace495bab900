/*
 * Common shape of a server answer, read by BaseViewModel.superLaunchRequest.
 */
package com.lielong.basemodule.bean

interface KResponse<out T> {
    fun isSuccess(): Boolean

    fun getKMessage(): String?

    fun getKData(): T?

    fun getCodeData(): Int
}

/*
 * Adapts a payload, success flag and message to KResponse, with code 200 for success and 201
 * otherwise.
 */
package com.gardevik.tin.mode

import com.lielong.basemodule.bean.KResponse

data class BaseResponse<T>(
    var data: T,
    var success: Boolean = false,
    var msg: String?
) : KResponse<T> {
    override fun isSuccess(): Boolean = success

    override fun getKMessage(): String? = msg

    override fun getKData(): T? = data

    override fun getCodeData(): Int = if (success) 200 else 201

}

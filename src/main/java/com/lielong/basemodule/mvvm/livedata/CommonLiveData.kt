package com.lielong.basemodule.mvvm.livedata

import androidx.lifecycle.MutableLiveData

class CommonLiveData<T> : MutableLiveData<RequestResult<T>>()

/**
 * One answer of a request: a success with its data, a failure with the server's message, or the
 * exception the call threw.
 */
class RequestResult<T>(private val data: T?, private val message: String?, private val throwable: Throwable?) {

    @Suppress("UNCHECKED_CAST")
    fun onSuccess(block: (T & Any) -> Unit) {
        if (message == null && throwable == null) block(data as (T & Any))
    }

    fun onFailure(block: (String) -> Unit) {
        message?.let(block)
    }

    fun onException(block: (Throwable) -> Unit) {
        throwable?.let(block)
    }
}

/*
 * Base for view models that own one repository and report each request through a CommonLiveData as
 * a RequestResult. Requests run in viewModelScope, so they are cancelled when the view model is
 * cleared.
 */
package com.lielong.basemodule.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lielong.basemodule.bean.KResponse
import com.lielong.basemodule.mvvm.livedata.CommonLiveData
import com.lielong.basemodule.mvvm.livedata.RequestResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.reflect.ParameterizedType

/**
 * Subclasses must extend this class directly, with a concrete class as R that has a public
 * no-argument constructor. Otherwise the cast or newInstance fails on first use of repository.
 */
abstract class BaseViewModel<R> : ViewModel() {

    /**
     * Made from the type argument, e.g. BaseViewModel<AccountRepository>.
     */
    @Suppress("UNCHECKED_CAST")
    val repository: R by lazy {
        ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<R>).newInstance()
    }

    /** Fair: one view model's requests run one at a time and answer in the order they were asked. */
    private val requestLock = Mutex()

    /**
     * A success posts getKData, which may be null; a failure posts its message, or an empty string
     * when it has none; a thrown exception is posted as is. viewModelScope runs on the main
     * thread, which setting value requires.
     */
    fun <T> superLaunchRequest(liveData: CommonLiveData<T>, block: suspend () -> KResponse<T>) {
        viewModelScope.launch {
            requestLock.withLock {
                liveData.value = try {
                    val response = block()
                    if (response.isSuccess()) {
                        RequestResult(response.getKData(), null, null)
                    } else {
                        RequestResult(null, response.getKMessage() ?: "", null)
                    }
                } catch (e: Exception) {
                    RequestResult(null, null, e)
                }
            }
        }
    }
}

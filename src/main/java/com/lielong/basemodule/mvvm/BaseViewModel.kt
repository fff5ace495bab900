package com.lielong.basemodule.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lielong.basemodule.bean.KResponse
import com.lielong.basemodule.mvvm.livedata.CommonLiveData
import com.lielong.basemodule.mvvm.livedata.RequestResult
import kotlinx.coroutines.launch
import java.lang.reflect.ParameterizedType

abstract class BaseViewModel<R> : ViewModel() {

    /**
     * Made from the type argument, e.g. BaseViewModel<AccountRepository>.
     */
    @Suppress("UNCHECKED_CAST")
    val repository: R by lazy {
        ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<R>).newInstance()
    }

    fun <T> superLaunchRequest(liveData: CommonLiveData<T>, block: suspend () -> KResponse<T>) {
        viewModelScope.launch {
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

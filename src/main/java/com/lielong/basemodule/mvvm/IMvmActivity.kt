/*
 * Default toast and LiveData helpers for an activity screen. The casts require the implementer to
 * be an AndroidX activity, which is both a Context and a LifecycleOwner. quickObserve delivers
 * each result only while the activity is started.
 */
package com.lielong.basemodule.mvvm

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import com.lielong.basemodule.mvvm.livedata.CommonLiveData
import com.lielong.basemodule.mvvm.livedata.RequestResult

interface IMvmActivity : IMvmView {
    fun showToast(msg: String) {
        Toast.makeText(this as Context, msg, Toast.LENGTH_SHORT).show()
    }

    fun <T> quickObserve(liveData: CommonLiveData<T>, block: RequestResult<T>.(RequestResult<T>) -> Unit) {
        liveData.observe(this as LifecycleOwner) { it.block(it) }
    }

    /**
     * A failure shows the server's message.
     */
    fun <T> quickObserveSuccess(liveData: CommonLiveData<T>, observeSuccess: (T & Any) -> Unit) {
        quickObserve(liveData) {
            onSuccess(observeSuccess)
            onFailure { hideLoading(); showToast(it) }
            // An exception only hides the loading indicator and shows no toast.
            onException { hideLoading() }
        }
    }
}

/*
 * Fragment counterpart of IMvmActivity; the casts require the implementer to be an AndroidX
 * Fragment.
 */
package com.lielong.basemodule.mvvm

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lielong.basemodule.mvvm.livedata.CommonLiveData
import com.lielong.basemodule.mvvm.livedata.RequestResult

interface IMvmFragment : IMvmView {
    fun showToast(msg: String) {
        // requireContext throws when the fragment is not attached.
        Toast.makeText((this as Fragment).requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    fun <T> quickObserveF(liveData: CommonLiveData<T>, block: RequestResult<T>.(RequestResult<T>) -> Unit) {
        // viewLifecycleOwner throws until onCreateView has returned a view, so call this only
        // after that. Delivery stops when the view is destroyed.
        liveData.observe((this as Fragment).viewLifecycleOwner) { it.block(it) }
    }

    /**
     * A failure shows the server's message.
     */
    fun <T> quickObserveSuccessF(liveData: CommonLiveData<T>, observeSuccess: (T & Any) -> Unit) {
        quickObserveF(liveData) {
            onSuccess(observeSuccess)
            onFailure { hideLoading(); showToast(it) }
            onException { hideLoading() }
        }
    }
}

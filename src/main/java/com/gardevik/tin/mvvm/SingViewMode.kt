/*
 * Exposes a view model with three repository calls keyed by user id: history, sing and isSing.
 * Each one passes superLaunchRequest its own live data field, so the three results stay separate
 * and each field has its own observers.
 */
package com.gardevik.tin.mvvm

import com.gardevik.tin.http.AccountRepository
import com.gardevik.tin.mode.Sing
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

class SingViewMode : BaseViewModel<AccountRepository>() {

    /**
     * Only the history request declares a typed result, a list of Sing, while the other two fields
     * accept any value, including null.
     */
    val historySingLiveData = CommonLiveData<ArrayList<Sing>>()
    val singLiveData = CommonLiveData<Any?>()
    val isSingLiveData = CommonLiveData<Any?>()

    fun getHistorySing(userId: Int) {
        superLaunchRequest(historySingLiveData) {
            repository.getHistorySing(userId)
        }
    }

    fun sing(userId: Int) {
        superLaunchRequest(singLiveData) {
            repository.sing(userId)
        }
    }

    fun isSing(userId: Int) {
        superLaunchRequest(isSingLiveData) {
            repository.isSing(userId)
        }
    }
}

/*
 * Requests finance talk entries through superLaunchRequest into commonLiveData, and builds the
 * parameter map inside the launched block.
 */
package com.gardevik.tin.mvvm

import com.gardevik.tin.http.AccountRepository
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

class NewCViewMode : BaseViewModel<AccountRepository>() {

    val commonLiveData = CommonLiveData<Any>()

    fun getFinanceTalk(lastId: Int) {
        superLaunchRequest(commonLiveData) {
            val map = HashMap<String, String>()
            // A lastId of 0 sends an empty map; any other value, for example 42, sends id "42"
            // with flag "down".
            if (lastId != 0) {
                map["id"] = lastId.toString()
                map["flag"] = "down"
            }
            repository.getFinanceTalk(map)
        }
    }
}

/*
 * Requests a page of industry items. It builds a map of project, page number and page size, then
 * passes the repository call to superLaunchRequest with commonLiveData.
 */
package com.gardevik.tin.mvvm

import com.gardevik.tin.http.AccountRepository
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

import com.gardevik.tin.mode.Industry

class MainFragmentViewMode : BaseViewModel<AccountRepository>() {

    var commonLiveData = CommonLiveData<Industry>()

    /**
     * This overload always asks for page 1 with 30 items. The overload below uses 15 items per
     * page, and both deliver to the same commonLiveData.
     */
    fun getIndustryStorm() {
        val map = HashMap<String, Any>()
        map["project"] = "bcoin1"
        map["pageNumber"] = 1
        map["pageSize"] = 30
        superLaunchRequest(commonLiveData) {
            repository.getIndustryStorm(map)
        }
    }
    fun getIndustryStorm(pageNum:Int) {
        val map = HashMap<String, Any>()
        map["project"] = "bcoin1"
        map["pageNumber"] = pageNum
        map["pageSize"] = 15
        superLaunchRequest(commonLiveData) {
            repository.getIndustryStorm(map)
        }
    }
}

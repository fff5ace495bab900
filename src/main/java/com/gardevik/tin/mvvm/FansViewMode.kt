/*
 * Requests one page of a user's fans, 15 per page, and hands the call with commonLiveData to
 * superLaunchRequest.
 */
package com.gardevik.tin.mvvm

import com.gardevik.tin.http.AccountRepository
import com.gardevik.tin.mode.FansBean
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

class FansViewMode : BaseViewModel<AccountRepository>() {
    val commonLiveData: CommonLiveData<FansBean?> = CommonLiveData()
    /**
     * type is passed through to the repository unchanged.
     */
    fun getFansList(userId: Int, pageNum: Int, type: Int) {
        superLaunchRequest(commonLiveData) {
            repository.getFansList(
                userId,
                pageNum,
                15,
                type
            )
        }
    }
}

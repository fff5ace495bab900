/*
 * Requests a user's posts one page at a time, 50 per page, and hands the call with commonLiveData
 * to superLaunchRequest.
 */
package com.gardevik.tin.mvvm

import com.velrovan.ytapi.mode.TalkBean
import com.gardevik.tin.http.AccountRepository
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

class DynamicViewMode : BaseViewModel<AccountRepository>() {
    val commonLiveData: CommonLiveData<TalkBean?> = CommonLiveData()
    fun getPostList(userId: Int, pageNum: Int) {
        superLaunchRequest(
            commonLiveData
        ) { repository.getPostList(userId, pageNum, 50) }
    }
}

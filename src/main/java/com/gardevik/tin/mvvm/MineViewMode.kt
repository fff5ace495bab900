/*
 * Fetches one user's profile by id, passing the repository call for that userId to
 * superLaunchRequest with commonLiveData as the target.
 */
package com.gardevik.tin.mvvm

import com.velrovan.ytapi.mode.User
import com.gardevik.tin.http.AccountRepository
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

class MineViewMode : BaseViewModel<AccountRepository>() {

    val commonLiveData = CommonLiveData<User>()

    fun getUserInfo(userId: Int) {
        superLaunchRequest(commonLiveData) { repository.getUserInfo(userId) }
    }
}

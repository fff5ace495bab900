/*
 * Sends an edited User to the repository through superLaunchRequest; commonLiveData is typed Any,
 * so observers get no particular response shape.
 */
package com.gardevik.tin.mvvm

import com.velrovan.ytapi.mode.User
import com.gardevik.tin.http.AccountRepository
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

class EditUserViewMode : BaseViewModel<AccountRepository>() {
    val commonLiveData: CommonLiveData<Any> = CommonLiveData()
    fun updateUser(user: User) {
        superLaunchRequest(commonLiveData) { repository.updateUser(user) }
    }
}

/*
 * Builds a registration request from the phone, password, type, project and code. It passes the
 * repository call to superLaunchRequest with commonLiveData, which is typed to User.
 */
package com.gardevik.tin.mvvm

import com.velrovan.ytapi.mode.User
import com.gardevik.tin.http.AccountRepository
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

class RegisterViewMode : BaseViewModel<AccountRepository>() {

    var commonLiveData = CommonLiveData<User>()


    fun register(phone: String, password: String, type: String, project: String, code: String) {
        val map = HashMap<String, String>()
        map["phone"] = phone
        map["password"] = password
        // The one password argument fills both password and confirmPassword, so the two fields
        // always match.
        map["confirmPassword"] = password
        map["type"] = type
        map["project"] = project
        map["code"] = code
        superLaunchRequest(commonLiveData) { repository.register(map) }
    }
}

/*
 * Builds string parameter maps for logging in and for sending a verification code. Each repository
 * call goes to superLaunchRequest with its own live data, so login results and code-send results
 * arrive on separate channels.
 */
package com.gardevik.tin.mvvm

import com.velrovan.ytapi.mode.User
import com.gardevik.tin.http.AccountRepository
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

class LoginViewMode : BaseViewModel<AccountRepository>() {

    val loginLiveData = CommonLiveData<User>()
    val sendCodeLiveData = CommonLiveData<Any>()

    fun login(phone: String, password: String, type: String, project: String, code: String) {
        val map = HashMap<String, String>()
        map["phone"] = phone
        map["password"] = password
        map["type"] = type
        map["project"] = project
        map["code"] = code
        superLaunchRequest(loginLiveData) { repository.login(map) }
    }

    fun sendCode(phone: String, type: String) {
        val map = HashMap<String, String>()
        map["phone"] = phone
        map["type"] = type
        // Unlike login, which takes project from its caller, sendCode fixes project to "SD" and
        // name to "bcoin1".
        map["project"] = "SD"
        map["name"] = "bcoin1"
        superLaunchRequest(sendCodeLiveData) { repository.sendCode(map) }
    }
}

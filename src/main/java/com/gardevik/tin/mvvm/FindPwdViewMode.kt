/*
 * Builds a password-reset request from the phone, new password and code. It then passes the
 * repository call to superLaunchRequest with commonLiveData as the target.
 */
package com.gardevik.tin.mvvm

import com.gardevik.tin.http.AccountRepository
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

class FindPwdViewMode : BaseViewModel<AccountRepository>() {

    val commonLiveData = CommonLiveData<Any>()

    fun resetPwd(phone: String, pwd: String, code: String) {
        val map = HashMap<String, Any>()
        map["phone"] = phone
        map["newPassword"] = pwd
        // The single pwd argument fills both newPassword and confirmPassword, so the two fields
        // always carry equal values.
        map["confirmPassword"] = pwd
        map["code"] = code
        map["project"] = "bcoin1"
        superLaunchRequest(commonLiveData) { repository.resetPwd(map) }
    }
}

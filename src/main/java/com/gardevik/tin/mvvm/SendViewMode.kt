/*
 * Exposes a view model that uploads one image part and sends a talk with a user id, text and
 * picture string. Each method passes superLaunchRequest its own live data field and a block that
 * calls the repository.
 */
package com.gardevik.tin.mvvm

import com.gardevik.tin.http.AccountRepository
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData
import okhttp3.MultipartBody
import okhttp3.ResponseBody

class SendViewMode : BaseViewModel<AccountRepository>() {
    val commonLiveData = CommonLiveData<ResponseBody>()
    val sendLiveData = CommonLiveData<Any?>()

    fun uploadImg(part: MultipartBody.Part) {
        superLaunchRequest(commonLiveData) {
            repository.uploadImg(part)
        }
    }

    fun sendTalk(userId: Int, content: String, picture: String) {
        superLaunchRequest(sendLiveData) {
            // The keys are the exact names handed to repository.sendTalk, and the Any value type
            // lets the Int userId sit beside the two String values.
            val map = HashMap<String, Any>()
            map["userId"] = userId
            map["content"] = content
            map["picture"] = picture
            repository.sendTalk(map)
        }
    }
}

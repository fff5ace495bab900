/*
 * Wraps three repository calls, each handed with a live data field to superLaunchRequest: both
 * talk-list queries share commonLiveData, followLiveData takes the list of followed users, and
 * followLiveData1 takes the result of a follow action.
 */
package com.gardevik.tin.mvvm

import com.velrovan.ytapi.mode.TalkBean
import com.velrovan.ytapi.mode.User
import com.gardevik.tin.http.AccountRepository
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

class CommunityViewMode : BaseViewModel<AccountRepository>() {
    val commonLiveData: CommonLiveData<TalkBean?> = CommonLiveData()
    val followLiveData: CommonLiveData<ArrayList<User>?> = CommonLiveData()//获取所有关注
    val followLiveData1: CommonLiveData<Any> = CommonLiveData()//   关注
    fun getTalkList(pageSize: Int) {
        val map = HashMap<String, Any>()
        map["project"] = "bcoin1"
        // The argument is sent as pageNumber, with a fixed page size of 10.
        map["pageNumber"] = pageSize
        map["pageSize"] = 10
        superLaunchRequest(commonLiveData) { repository.getTalkList(map) }
    }


    fun getTalkList1() {
        val map = HashMap<String, Any>()
        map["project"] = "bcoin1"
        map["pageNumber"] = 1
        // One first page of 999999 items asks for the whole list at once; it fills the same
        // commonLiveData as getTalkList, so observers cannot tell which call produced a value.
        map["pageSize"] = 999999
        superLaunchRequest(commonLiveData) { repository.getTalkList(map) }
    }

    fun getAllFollow(userId: Long) {
        superLaunchRequest(
            followLiveData
        ) { repository.getAllFollow(userId) }
    }

    fun getFollow(userId: Int, followId: Int) {
        superLaunchRequest(followLiveData1) {
            val map = HashMap<String, Any>()
            map["userId"] = userId
            map["followerId"] = followId
            repository.getFollow(map)
        }
    }
}

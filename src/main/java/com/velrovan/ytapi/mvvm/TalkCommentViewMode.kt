/*
 * A view model that sends talk-related requests through its AccountRepository: fetching comments,
 * isZan, two talk operations and following a user. Each public method builds its parameters,
 * either a JSON request body or a key-value map. It then hands a repository call and one dedicated
 * live data field to superLaunchRequest, so each method's result arrives only on its own field.
 */
package com.velrovan.ytapi.mvvm

import com.velrovan.ytapi.utils.CommentJson
import com.velrovan.ytapi.utils.JsonUtils
import com.gardevik.tin.http.AccountRepository
import com.gardevik.tin.mode.DataBean
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

import okhttp3.MediaType
import okhttp3.RequestBody

class TalkCommentViewMode : BaseViewModel<AccountRepository> (){
    /**
     * Receives getComment results; each field below likewise pairs with exactly one request
     * method.
     */
    val commonLiveData = CommonLiveData<DataBean>()
    val zanLiveData = CommonLiveData<Double>()
    val talkOperationLiveData = CommonLiveData<Any>()
    val talkOperationLiveData1 = CommonLiveData<Any>()
    val userFollowLiveData = CommonLiveData<Any>()

    fun getComment(pageNum:Int, talkId:Int){


        // The comment query is sent as a JSON body built from talkId and the page.
        val commentJson = CommentJson(talkId = talkId, pageNumber = pageNum)
        var json = JsonUtils.setJson(commentJson)
        // Only getComment sends a request body; the other methods pass a HashMap instead.
        val requestBody = RequestBody.create(MediaType.parse("application/json"), json)
        superLaunchRequest(liveData = commonLiveData,block = {
            return@superLaunchRequest repository.getComment(requestBody)
        })

    }


    fun isZan(userId:Int, talkId:Int, type:Int){

        // The map keys are literal strings, so renaming one changes the request that
        // repository.isZan receives.
        var map = HashMap<String,Any>()
        map["userId"]=userId
        map["talkId"]=talkId
        map["type"]=type


        superLaunchRequest(liveData = zanLiveData,block = {
            return@superLaunchRequest repository.isZan(map)
        })
    }



    fun talkOperation(userId:Int, talkId:Int,type:Int, content: String){

        var map = HashMap<String,Any>()
        map["userId"]=userId
        map["talkId"]=talkId
        map["type"]=type
        map["content"]=content


        superLaunchRequest(liveData = talkOperationLiveData,block = {
            return@superLaunchRequest repository.talkOperation(map)
        })

    }

    /**
     * Differs from talkOperation: it sends no type, calls repository.commTalk and posts to
     * talkOperationLiveData1.
     */
    fun talkOperation1(userId:Int,  talkId:Int,  content: String){

        var map = HashMap<String,Any>()
        map["userId"]=userId
        map["talkId"]=talkId
        map["content"]=content


        superLaunchRequest(liveData = talkOperationLiveData1,block = {
            return@superLaunchRequest repository.commTalk(map)
        })

    }

    fun userFollow(userId:Int, followerId:Int, isFollow : Boolean){

        // isFollow goes into the map as a Boolean, alongside the two Int ids.
        var map = HashMap<String,Any>()
        map["userId"]=userId
        map["followerId"]=followerId
        map["isFollow"]=isFollow

        superLaunchRequest(liveData = userFollowLiveData,block = {
            return@superLaunchRequest repository.userFollow(map)
        })

    }
}

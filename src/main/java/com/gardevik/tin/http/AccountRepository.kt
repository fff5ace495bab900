/*
 * Exposes the app's network calls as suspend functions that each forward straight to the shared
 * SingleRetrofit.api, so the Retrofit interface is built on the first call made through here.
 * Every call except login, sendCode and register also passes a fresh map from getHandler() that
 * carries the Authorization header. The class holds no state, so any instance behaves the same.
 * Callers must run these from a coroutine, and nothing here catches failures, so network or HTTP
 * errors reach the caller.
 */
package com.gardevik.tin.http

import com.velrovan.ytapi.mode.User
import com.velrovan.ytapi.utils.getHandler
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AccountRepository {


    /**
     * The three account entry calls send their maps as form fields without the Authorization
     * header map, unlike every later call.
     */
    suspend fun login(map: HashMap<String, String>) = SingleRetrofit.api.login(map)

    suspend fun sendCode(map: HashMap<String, String>) = SingleRetrofit.api.sendCode(map)

    suspend fun register(map: HashMap<String, String>) = SingleRetrofit.api.register(map)

    suspend fun getMainMark() = SingleRetrofit.api.getMainMark(getHandler())

    suspend fun getIndustryStorm(map: HashMap<String, Any>) = SingleRetrofit.api.getIndustryStorm(map, getHandler())

    suspend fun getTalkList(map: HashMap<String, Any>) = SingleRetrofit.api.getTalkList(map, getHandler())

    /**
     * Takes a Long user id, while the other user-id calls take an Int.
     */
    suspend fun getAllFollow(userId : Long) = SingleRetrofit.api.getAllFollow(userId, getHandler())

    suspend fun getFollow(map: HashMap<String, Any>)= SingleRetrofit.api.getFollow(map, getHandler())

    suspend fun uploadImg(part: MultipartBody.Part) = SingleRetrofit.api.uploadImg(part, getHandler())

    suspend fun sendTalk(map: HashMap<String, Any>) = SingleRetrofit.api.sendTalk(map, getHandler())

    suspend fun getComment(body: RequestBody) = SingleRetrofit.api.getComment(body, getHandler())

    suspend fun isZan(map: HashMap<String, Any>) = SingleRetrofit.api.isZan(map, getHandler())

    suspend fun talkOperation(map: HashMap<String, Any>) = SingleRetrofit.api.talkOperation(map, getHandler())

    suspend fun commTalk(map: HashMap<String, Any>) = SingleRetrofit.api.commTalk(map, getHandler())

    suspend fun userFollow(map: HashMap<String, Any>) = SingleRetrofit.api.userFollow(map, getHandler())

    suspend fun getUserInfo(userId : Int) = SingleRetrofit.api.getUserInfo(userId, getHandler())

    suspend fun getPostList(userId : Int, pageNum : Int,pageSize : Int) = SingleRetrofit.api.getPostList(userId, pageNum, pageSize, getHandler())

    /**
     * type is passed through unchanged as a query parameter that picks between the fans list and
     * the follow list.
     */
    suspend fun getFansList(userId : Int, pageNum : Int,pageSize : Int,type: Int) = SingleRetrofit.api.getFansList(userId, pageNum, pageSize,type,getHandler())

    suspend fun updateUser(user : User) = SingleRetrofit.api.updateUser(user, getHandler())

    suspend fun resetPwd(map: HashMap<String, Any>) = SingleRetrofit.api.resetPwd(map, getHandler())

    suspend fun getCalenderData(map: HashMap<String, Any>) = SingleRetrofit.api.getCalenderData(map, getHandler())

    suspend fun getHistorySing(userId : Int) = SingleRetrofit.api.getHistorySing(userId, getHandler())

    suspend fun sing(userId : Int) = SingleRetrofit.api.sing(userId, getHandler())

    suspend fun isSing(userId : Int) = SingleRetrofit.api.isSing(userId, getHandler())

    suspend fun getFinanceTalk(map: HashMap<String, String>) = SingleRetrofit.api.getFinanceTalk(map, getHandler())
}

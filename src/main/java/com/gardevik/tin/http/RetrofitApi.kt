/*
 * Declares each HTTP endpoint the app calls, as Retrofit suspend functions that return a decoded
 * BaseResponse or BaseResponse1 wrapper. Login, code sending, registration and most writes send
 * their maps as form-encoded fields, and most reads are GETs with query parameters. getComment
 * posts a JSON body the caller builds, with fixed JSON headers, and updateUser serializes a whole
 * User as the PUT body. Apart from those three account calls, each method also takes a header map
 * per call, which AccountRepository fills from getHandler(). Only getComment and getPostList
 * decode into BaseResponse1, and isZan reads its data as a Double count.
 */
package com.gardevik.tin.http

import com.velrovan.ytapi.mode.TalkBean
import com.velrovan.ytapi.mode.User
import com.gardevik.tin.mode.BaseResponse
import com.gardevik.tin.mode.BaseResponse1
import com.gardevik.tin.mode.CalendarData
import com.gardevik.tin.mode.DataBean
import com.gardevik.tin.mode.FansBean
import com.gardevik.tin.mode.Sing
import com.lielong.basemodule.annotation.BaseUrl
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import com.gardevik.tin.mode.Industry

/**
 * Retrofit resolves the paths below in three ways. A path starting with a slash, such as
 * /system/login, keeps only the host of the base and drops any base path. A path without a leading
 * slash, such as user/follow/follow/, is appended to the base URL's path. A full URL, as on
 * uploadImg, getCalenderData and getFinanceTalk, ignores the base and goes to its own host.
 * Trailing slashes are kept exactly as written and become part of the requested path. Map values
 * in QueryMap and FieldMap are sent as strings.
 */
@BaseUrl("http://203.0.113.10:81")
interface RetrofitApi {
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/system/login")
    suspend fun login(@FieldMap loginMap: HashMap<String, String>): BaseResponse<User>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/system/AndroidSendCode/")
    suspend fun sendCode(@FieldMap sendCodeMap: HashMap<String, String>): BaseResponse<Any>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/system/register/")
    suspend fun register(@FieldMap loginMap: HashMap<String, String>): BaseResponse<User>

    /**
     * 获取行情数据
     */
    @GET("/share/market")
    suspend fun getMainMark(@HeaderMap hashMap: HashMap<String, String>): BaseResponse<Any>

    /**
     * 获取行业风暴数据
     */
    @GET("news/getNewListByProject.do/")
    suspend fun getIndustryStorm(
        @QueryMap map: HashMap<String, Any>,
        @HeaderMap hashMap: HashMap<String, String>
    ): BaseResponse<Industry>

    /**
     * 获取推荐数据
     */
    @GET("user/talk/getTalkListByProject/")
    suspend fun getTalkList(
        @QueryMap map: HashMap<String, Any>,
        @HeaderMap hashMap: HashMap<String, String>
    ): BaseResponse<TalkBean>

    /**
     * 获取推荐用户列表
     */
    @FormUrlEncoded
    @POST("user/follow/getRecommandUserList")
    suspend fun getAllFollow(
        @Field("userId") userId: Long,
        @HeaderMap hashMap: HashMap<String, String>
    ): BaseResponse<ArrayList<User>>

    /**
     * 获取是否关注
     */
    @GET("user/follow/isFollow/")
    suspend fun getFollow(
        @QueryMap map: HashMap<String, Any>,
        @HeaderMap hashMap: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * 上传图片
     */
    @Multipart
    @POST("http://203.0.113.20/upload")
    suspend fun uploadImg(
        @Part part: MultipartBody.Part,
        @HeaderMap hashMap: HashMap<String, String>
    ): BaseResponse<ResponseBody>

    /**
     * 发送推文
     */
    @FormUrlEncoded
    @POST("user/talk/publishTalk/")
    suspend fun sendTalk(
        @FieldMap map: HashMap<String, Any>,
        @HeaderMap hashMap: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * 获取推文评论列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("user/talk/getCommentList/")
    suspend fun getComment(
        @Body body: RequestBody,
        @HeaderMap hashMap: HashMap<String, String>
    ): BaseResponse1<DataBean>

    /**
     * 是否点赞
     */
    @GET("user/userTalk/getUserTalkListCount/")
    suspend fun isZan(
        @QueryMap map: HashMap<String, Any>,
        @HeaderMap hashMap: HashMap<String, String>
    ): BaseResponse<Double>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("user/userTalk/userTalkOperation/")
    suspend fun talkOperation(
        @FieldMap hashMap: HashMap<String, Any>,
        @HeaderMap map: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * 回复文章
     */
    @FormUrlEncoded
    @POST("user/talk/commentTalk/")
    suspend fun commTalk(
        @FieldMap hashMap: HashMap<String, Any>,
        @HeaderMap map: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("user/follow/follow/")
    suspend fun userFollow(
        @FieldMap hashMap: HashMap<String, Any>,
        @HeaderMap map: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * 查询用户数据
     */
    @FormUrlEncoded
    @POST("user/personal/queryUser/")
    suspend fun getUserInfo(
        @Field("userId") userId: Int,
        @HeaderMap map: HashMap<String, String>
    ): BaseResponse<User>

    /**
     * 查询用户发布的talk列表
     */
    @GET("user/talk/getTalkList/{userId}")
    suspend fun getPostList(
        @Path("userId") userId: Int,
        @Query("pageNumber") pageNum: Int, @Query("pageSize") pageSize: Int,
        @HeaderMap map: HashMap<String, String>
    ): BaseResponse1<TalkBean>

    /**
     * 查询粉丝或关注列表
     */
    @GET("user/follow/getUserFollowList/")
    suspend fun getFansList(
        @Query("userId") userId: Int,
        @Query("pageNumber") pageNum: Int, @Query("pageSize") pageSize: Int,
        @Query("type") type: Int,
        @HeaderMap map: HashMap<String, String>
    ): BaseResponse<FansBean>

    /**
     * 修改用户数据
     */
    @PUT("user/personal/updateUser/")
    suspend fun updateUser(
        @Body user: User,
        @HeaderMap map: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("system/resetPassword/")
    suspend fun resetPwd(
        @FieldMap map: HashMap<String, Any>,
        @HeaderMap map1: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * 获取日历数据
     */
    @FormUrlEncoded
    @POST("http://203.0.113.20:8080/admin/getFinanceCalender/")
    suspend fun getCalenderData(
        @FieldMap map: HashMap<String, Any>,
        @HeaderMap hashMap: HashMap<String, String>
    ): BaseResponse<ArrayList<CalendarData>>

    /**
     * 获取签到历史记录
     */
    @GET("/user/sign/getSignList")
    suspend fun getHistorySing(
        @Query("userId") userId: Int,
        @HeaderMap map: HashMap<String, String>
    ): BaseResponse<ArrayList<Sing>>

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("/user/sign/signNow/")
    suspend fun sing(
        @Field("userId") userId: Int,
        @HeaderMap map: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * 是否签到
     */
    @GET("user/sign/hasSign/")
    suspend fun isSing(
        @Query("userId") userId: Int,
        @HeaderMap map: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * 获取金融话题
     */
    @GET("http://api.coindog.com/live/list")
    suspend fun getFinanceTalk(
        @QueryMap qMap: HashMap<String,String>,
        @HeaderMap map: HashMap<String, String>
    ): BaseResponse<Any>
}

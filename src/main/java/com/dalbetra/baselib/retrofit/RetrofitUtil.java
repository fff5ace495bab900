/*
 * Holds one shared Retrofit interface for the account and config endpoints. getInstance returns
 * the eagerly created singleton, and initRetrofit must run before Api(), which returns null until
 * then. Only the scalars converter is registered, so each method hands the caller the response
 * body as a String to parse.
 */
package com.dalbetra.baselib.retrofit;

import com.lielong.basemodule.http.RetrofitFactory;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Account and config calls; each answer is the server's raw body.
 */
public class RetrofitUtil {
    private static final RetrofitUtil instance = new RetrofitUtil();
    private Api api;

    public static RetrofitUtil getInstance() {
        return instance;
    }

    /**
     * Builds the interface at most once; later calls see api already set and do nothing. It uses
     * RetrofitFactory's shared client, so the qq.server redirect applies here too.
     */
    public void initRetrofit() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.10:81/")
                    .client(RetrofitFactory.getClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
    }

    public Api Api() {
        return api;
    }

    public interface Api {
        @FormUrlEncoded
        @POST("system/loginNew")
        Observable<String> loginNew(@Field("phone") String phone, @Field("password") String password);

        @FormUrlEncoded
        @POST("system/registerNew")
        Observable<String> registerNew(@Field("phone") String phone, @Field("password") String password);

        @FormUrlEncoded
        @POST("system/resetPasswordNew")
        Observable<String> resetPasswordNew(@Field("phone") String phone, @Field("password") String password);

        /**
         * A full URL replaces the base address; a relative one is resolved against it.
         */
        @GET
        Observable<String> getConfig(@Url String url);
    }
}

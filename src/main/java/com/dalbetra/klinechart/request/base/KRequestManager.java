/*
 * Lazily creates one Retrofit interface for tickers, K-line bars, market lists and picture upload.
 * The constructor builds the interface, which is reachable both through the public field getCKApi
 * and through getCkApi; both give the same object.
 */
package com.dalbetra.klinechart.request.base;

import com.dalbetra.klinechart.request.bean.KBean;
import com.dalbetra.klinechart.request.bean.MTickersBean;
import com.dalbetra.klinechart.request.bean.MarketBean;
import com.lielong.basemodule.http.RetrofitFactory;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class KRequestManager {
    private static KRequestManager instance;
    public CKApi getCKApi;

    private KRequestManager() {
        // Order matters: Retrofit asks the converters in turn, and scalars claims only String and
        // primitive bodies. So uploadImg gets the raw text, while the bean types fall through to
        // Gson.
        getCKApi = new Retrofit.Builder()
                .baseUrl("http://203.0.113.20/")
                .client(RetrofitFactory.getClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CKApi.class);
    }

    /**
     * Holds the class lock while checking and creating, so concurrent first calls still run the
     * constructor only once.
     */
    public static synchronized KRequestManager getInstance() {
        if (instance == null) {
            instance = new KRequestManager();
        }
        return instance;
    }

    public CKApi getCkApi() {
        return getCKApi;
    }

    public interface CKApi {
        @GET("api/market/ticker")
        Observable<MTickersBean> getMData(@Query("type") int type, @Query("instrument_id") String instrumentId);

        @GET("api/market/kline")
        Observable<KBean> getKData(@Query("type") String type, @Query("page") int page, @Query("size") int size, @Query("symbol") String symbol);

        @GET("api/market/list")
        Observable<MarketBean> getMarketData(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("type") String type, @Query("sort") String sort);

        /**
         * Answers the address of the uploaded picture.
         */
        @Multipart
        @POST("api/upload")
        Observable<String> uploadImg(@Part MultipartBody.Part part);
    }
}

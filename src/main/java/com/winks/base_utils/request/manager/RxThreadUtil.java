package com.winks.base_utils.request.manager;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxThreadUtil {
    /**
     * Subscribes on io and observes on the main thread.
     */
    public static <T> ObservableTransformer<T, T> rxObservableSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Turns an RxJava Observer into three callbacks: each onNext goes to onRequestSuccess, and onError
 * decides between the other two. onSubscribe and onComplete do nothing, so the Disposable is not
 * kept for cancelling.
 */
package com.dalbetra.klinechart.request.base;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * An error status of the server arrives as onRequestError with its parsed body; a server that
 * cannot be reached as onNetWorkError.
 */
public abstract class KRequestSubscribe<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onRequestSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        KBaseObjectBean bean = null;
        // Only an HttpException carries a body. Any other Throwable ends in onNetWorkError, and so
        // does an unreadable body or an empty one, which Gson turns into null.
        if (e instanceof HttpException) {
            try {
                bean = new Gson().fromJson(((HttpException) e).response().errorBody().string(), KBaseObjectBean.class);
            } catch (Exception ignored) {
            }
        }
        if (bean != null) {
            onRequestError(bean);
        } else {
            onNetWorkError();
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onRequestSuccess(T t);

    protected abstract void onRequestError(KBaseObjectBean jsonObjectBean);

    protected abstract void onNetWorkError();
}

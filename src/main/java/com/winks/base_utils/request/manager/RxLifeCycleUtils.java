/*
 * Builds an RxJava transformer that stops a stream when a lifecycle owner is destroyed: the
 * returned stream completes at the first ON_DESTROY event.
 */
package com.winks.base_utils.request.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxLifeCycleUtils {
    /**
     * Ends the stream when the view's lifecycle is destroyed; a view without a lifecycle leaves it as it is.
     */
    public static <T> ObservableTransformer<T, T> bindToLifecycle(Object view) {
        if (!(view instanceof LifecycleOwner)) {
            return upstream -> upstream;
        }
        Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
        // The observer is added on subscription and removed on disposal, both on the main thread,
        // where the lifecycle expects observer changes; takeUntil disposes this inner stream once
        // it emits.
        Observable<Lifecycle.Event> destroyed = Observable.<Lifecycle.Event>create(emitter -> {
            LifecycleEventObserver observer = (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread());
        return upstream -> upstream.takeUntil(destroyed);
    }
}

/*
 * Holds the view from attachView until detachView nulls it; isViewAttached reports whether one is
 * held.
 */
package com.winks.base_utils.ui.mvp;

public class KBasePresenter<V extends KBaseView> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}

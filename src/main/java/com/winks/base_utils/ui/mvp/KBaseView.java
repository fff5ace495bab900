/*
 * Callbacks for loading state, a server error object and a network failure.
 */
package com.winks.base_utils.ui.mvp;

import com.dalbetra.klinechart.request.base.KBaseObjectBean;

public interface KBaseView {
    void showLoading();

    void hideLoading();

    void onError(KBaseObjectBean jsonObjectBean);

    void onNetWorkError();
}

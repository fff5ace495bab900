/*
 * Drives the M chart screen: each get method checks that a view is attached, shows loading,
 * fetches through MChartMode, composes the Observable with a lifecycle transformer and the shared
 * scheduler helper, and hands the outcome back to the view. Both requests use one callback pattern
 * in which loading is hidden before a result, request error or network failure is passed on.
 * getStartTime is a public copy of MChartMode's timestamp helper.
 */
package com.dalbetra.klinechart.request.chart;

import com.dalbetra.klinechart.request.base.KBaseObjectBean;
import com.dalbetra.klinechart.request.base.KRequestSubscribe;
import com.dalbetra.klinechart.request.bean.KBean;
import com.dalbetra.klinechart.request.bean.MTickersBean;
import com.winks.base_utils.request.manager.RxLifeCycleUtils;
import com.winks.base_utils.request.manager.RxThreadUtil;
import com.winks.base_utils.ui.mvp.KBasePresenter;

public class MChartPersenter extends KBasePresenter<MChartConcart.view> implements MChartConcart.persenter {
    /**
     * One data source per presenter, created together with the presenter and reused by both
     * requests.
     */
    public MChartMode
            mode
            = new MChartMode();

    @Override
    public void getMData(String instrument_id) {
        // Without an attached view, no loading indicator is shown and no request is made, since
        // every later step calls mView.
        if (!isViewAttached())
            return;
        mView.showLoading();
        // The lifecycle transformer is applied before the scheduler transformer, then a
        // KRequestSubscribe splits the outcome into success, request error and network error.
        mode
                .getMData(instrument_id)
                .compose(RxLifeCycleUtils.bindToLifecycle(mView))
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
                .subscribe(new KRequestSubscribe<MTickersBean>() {
                    @Override
                    protected void onRequestSuccess(MTickersBean tickersBean) {
                        mView.hideLoading();
                        mView.setMData(tickersBean);
                    }

                    // A request failure arrives as a KBaseObjectBean and is passed to the view's
                    // onError unchanged, after the loading indicator is cleared.
                    @Override
                    protected void onRequestError(KBaseObjectBean jsonObjectBean) {
                        mView.hideLoading();
                        mView.onError(jsonObjectBean);
                    }

                    @Override
                    protected void onNetWorkError() {
                        mView.hideLoading();
                        mView.onNetWorkError();
                    }
                });
    }

    @Override
    public void getKData(String type,String symbol) {
        if (!isViewAttached())
            return;
        mView.showLoading();
        // Same chain as getMData; type and symbol go straight to MChartMode, which adds its fixed
        // arguments before calling the API.
        mode
                .getKData(type,symbol)
                .compose(RxLifeCycleUtils.bindToLifecycle(mView))
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
                .subscribe(new KRequestSubscribe<KBean>() {
                    @Override
                    protected void onRequestSuccess(KBean kBean) {
                        mView.hideLoading();
                        mView.setKData(kBean);
                    }

                    @Override
                    protected void onRequestError(KBaseObjectBean jsonObjectBean) {
                        mView.hideLoading();
                        mView.onError(jsonObjectBean);
                    }

                    @Override
                    protected void onNetWorkError() {
                        mView.hideLoading();
                        mView.onNetWorkError();
                    }
                });
    }

    // Timestamp (ms) lying 200 intervals of the given type before now
    public String getStartTime(String type) {
        long start;
        switch (type) {
            case "1m":
                start = 1000 * 60;
                break;
            case "5m":
                start = 5 * 1000 * 60;
                break;
            case "15m":
                start = 15 * 1000 * 60;
                break;
            case "30m":
                start = 30 * 1000 * 60;
                break;
            case "1h":
                start = 60 * 1000 * 60;
                break;
            case "6h":
                start = 60 * 1000 * 60 * 6;
                break;
            case "1d":
                start = 60 * 1000 * 60 * 24;
                break;
            case "7d":
                start = 7 * 60 * 1000 * 60 * 24;
                break;
            default:
                start = 0;
                break;
        }
        // For "1h": 3,600,000 × 200 = 720,000,000 ms, 200 hours back. Because start is a long, the
        // multiplication by 200 is done in long arithmetic and cannot overflow for these values.
        return String.valueOf((System.currentTimeMillis() - (start * 200)));
    }
}

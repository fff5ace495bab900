/*
 * Declares the same three contracts as KChartConcart for the M chart: a data layer of Observables,
 * a view taking ticker and candle results, and a presenter issuing the requests.
 */
package com.dalbetra.klinechart.request.chart;

import com.dalbetra.klinechart.request.bean.KBean;
import com.dalbetra.klinechart.request.bean.MTickersBean;
import com.winks.base_utils.ui.mvp.KBaseView;

import io.reactivex.Observable;

public interface MChartConcart {
    interface mode{
        Observable<MTickersBean> getMData(String instrument_id);
        Observable<KBean> getKData(String type, String symbol);
    }

    interface view<T> extends KBaseView {
        void setMData(MTickersBean mTickersBean);

        void setKData(KBean kbean);

    }

    interface persenter{
        void getMData(String instrument_id);
        void getKData(String type, String symbol);
    }
}

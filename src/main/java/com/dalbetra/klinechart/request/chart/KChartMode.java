/*
 * Supplies the K chart's data by forwarding each call to the API held by the shared
 * KRequestManager, returning its Observable without subscribing.
 */
package com.dalbetra.klinechart.request.chart;

import com.dalbetra.klinechart.request.base.KRequestManager;
import com.dalbetra.klinechart.request.bean.KBean;
import com.dalbetra.klinechart.request.bean.MTickersBean;

import io.reactivex.Observable;

public class KChartMode implements KChartConcart.mode {

    @Override
    public Observable<MTickersBean> getMData(String instrument_id) {
        return KRequestManager.getInstance().getCKApi.getMData(1,instrument_id);
    }

    @Override
    public Observable<KBean> getKData(String type,String symbol) {
        // Fixed arguments 1 and 500 are sent with type and symbol; MChartMode sends 200 in place
        // of 500.
        return KRequestManager.getInstance().getCKApi.getKData(type,1,500,symbol);
    }

}

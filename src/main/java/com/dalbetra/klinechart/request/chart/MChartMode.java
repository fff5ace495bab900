/*
 * Supplies the M chart's data by forwarding to the API held by the shared KRequestManager. The
 * ticker call matches KChartMode, while the candle call passes 200 where KChartMode passes 500.
 */
package com.dalbetra.klinechart.request.chart;

import com.dalbetra.klinechart.request.base.KRequestManager;
import com.dalbetra.klinechart.request.bean.KBean;
import com.dalbetra.klinechart.request.bean.MTickersBean;

import io.reactivex.Observable;

public class MChartMode implements MChartConcart.mode {

    @Override
    public Observable<MTickersBean> getMData(String instrument_id) {
        return KRequestManager.getInstance().getCKApi.getMData(1,instrument_id);
    }

    @Override
    public Observable<KBean> getKData(String type,String symbol) {
        return KRequestManager.getInstance().getCKApi.getKData(type,1,200,symbol);
    }

    // Timestamp (ms) lying 200 intervals of the given type before now
    private String getStartTime(String type) {
        long start;
        // Each case is an int product that fits before it is widened to long; the largest, "7d",
        // is 604,800,000 ms, under the int limit. A null type makes the switch throw
        // NullPointerException.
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
        // For "5m": 300,000 × 200 = 60,000,000 ms, about 16.7 hours back. An unrecognised type
        // leaves start at 0, so the current time is returned.
        return String.valueOf((System.currentTimeMillis() - (start * 200)));
    }
}

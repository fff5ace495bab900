/*
 * Gson target for one instrument's ticker, with fields named as the JSON keys.
 * KChartDetailsActivity prints zf as a signed percentage and the prices to two decimals; absent
 * keys leave the numbers at 0.
 */
package com.dalbetra.klinechart.request.bean;

public class MTickersBean {
    private String instrument_id;
    private double last;
    private double open;
    private double high;
    private double low;
    private double volume;
    private double zf;

    public String getInstrument_id() {
        return instrument_id;
    }

    public double getLast() {
        return last;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getVolume() {
        return volume;
    }

    public double getZf() {
        return zf;
    }
}

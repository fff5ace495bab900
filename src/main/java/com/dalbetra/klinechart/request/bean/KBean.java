/*
 * Gson target for the K-line answer: data lists the bars in the order the JSON gives them.
 * KChartDetailsActivity reads each bar's time as epoch milliseconds, prints the prices to two
 * decimals and prints the volume with none.
 */
package com.dalbetra.klinechart.request.bean;

import java.util.List;

public class KBean {
    private List<Bar> data;

    public List<Bar> getData() {
        return data;
    }

    public static class Bar {
        private long time;
        private double open;
        private double high;
        private double low;
        private double close;
        private double volume;

        public long getTime() {
            return time;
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

        public double getClose() {
            return close;
        }

        public double getVolume() {
            return volume;
        }
    }
}

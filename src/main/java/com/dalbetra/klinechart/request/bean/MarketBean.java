/*
 * Gson target for the market list: obj holds one ObjBean per row, each field named as its JSON
 * key. Absent keys leave the strings null and zf at 0.
 */
package com.dalbetra.klinechart.request.bean;

import java.util.List;

public class MarketBean {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean {
        private String n;
        private String fs;
        private String p;
        private double zf;

        public String getN() {
            return n;
        }

        public String getFs() {
            return fs;
        }

        public String getP() {
            return p;
        }

        public double getZf() {
            return zf;
        }
    }
}

package com.gardevik.tin.mode;

import java.util.ArrayList;

/**
 * A page of news. Being Java, Kotlin reads list as ArrayList<Bean!>, which fits both ArrayList<Bean>
 * and ArrayList<Bean?>.
 */
public class Industry {
    private ArrayList<Bean> list;

    public ArrayList<Bean> getList() {
        return list;
    }
}

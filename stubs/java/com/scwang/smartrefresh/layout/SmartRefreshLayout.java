package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.MaterialHeader;

/**
 * Stand-in for SmartRefreshLayout 1.x, which no registry serves here: the 1.x name over the served
 * 2.x layout (io.github.scwang90:refresh-layout-kernel), which does the work. 1.x came with a
 * header; 2.x finishes no refresh without one.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshHeader(new MaterialHeader(context));
    }
}

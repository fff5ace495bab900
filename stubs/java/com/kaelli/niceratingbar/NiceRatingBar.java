package com.kaelli.niceratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Stand-in for com.kaelli:niceratingbar, which no registry serves here: Android's RatingBar.
 */
public class NiceRatingBar extends RatingBar {
    public NiceRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

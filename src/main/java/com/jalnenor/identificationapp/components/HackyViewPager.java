/*
 * A ViewPager whose onInterceptTouchEvent catches an IllegalArgumentException from the base class,
 * prints it, and reports the event as not intercepted.
 */
package com.jalnenor.identificationapp.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // False is the default, so after a caught exception the event is not claimed and goes on
        // to the child views.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
        return result;
    }

}

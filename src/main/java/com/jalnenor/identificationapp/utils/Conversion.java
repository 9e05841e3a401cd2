package com.jalnenor.identificationapp.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * general class for converting numbers to other forms
 * you should use this class when you are changing the view's
 * padding, margin, size and positions
 */
public class Conversion {

    /**
     * Converts Dp to pixel
     */
    public static int dpToPixel(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }
}

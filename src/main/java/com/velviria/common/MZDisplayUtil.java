/*
 * Converts the display metrics from pixels to dp by dividing by density, so 1080 px at density 3.0
 * gives 360 dp.
 */
package com.velviria.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The display size in dp.
 */
public class MZDisplayUtil {

    public static float getScreenWidthInDPs(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    public static float getScreenHeightInDPs(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }
}

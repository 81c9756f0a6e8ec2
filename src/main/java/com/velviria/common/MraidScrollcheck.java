package com.velviria.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows the exposure of an ad view while the screen scrolls or lays out again, and reports the
 * visible percent of its area whenever it changes: visible when above zero, hide at zero.
 * Viewability measures through this class as well.
 */
public class MraidScrollcheck {

    public interface MraidScrollListener {
        void visible(int percent);

        void hide();

        void percent(int percent);
    }

    private Context context = null;
    private View view = null;
    private MraidScrollListener mraidScrollListener = null;

    /**
     * Told by the caller through onWindowFocusChanged. A window without focus counts as hidden.
     */
    private boolean hasWindowFocus = true;

    /**
     * The last reported percent, -1 until the first report.
     */
    private int oldPercent = -1;

    private final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            getViewPercentCheck();
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getViewPercentCheck();
        }
    };

    public MraidScrollcheck(Context context) {
        this.context = context;
    }

    public void setMraidScrollListener(MraidScrollListener mraidScrollListener) {
        this.mraidScrollListener = mraidScrollListener;
    }

    /**
     * Starts following the view and measures it at once.
     */
    public void request(View view) {
        destroy();
        this.view = view;

        if (view != null) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnScrollChangedListener(onScrollChangedListener);
            observer.addOnGlobalLayoutListener(onGlobalLayoutListener);
        }

        visibleCheck();
    }

    public void visibleCheck() {
        getViewPercentCheck();
    }

    /**
     * Measures now and reports when the percent differs from the last report. Nothing is
     * reported before request or after destroy.
     */
    public int getViewPercentCheck() {
        if (view == null) return 0;

        int percent = getViewPercent(view, hasWindowFocus);

        if (percent != oldPercent) {
            oldPercent = percent;
            MzLog.d("MraidScrollcheck : percent " + percent);

            if (mraidScrollListener != null) {
                if (percent > 0) {
                    mraidScrollListener.visible(percent);
                } else {
                    mraidScrollListener.hide();
                }
                mraidScrollListener.percent(percent);
            }
        }

        return percent;
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.hasWindowFocus = hasWindowFocus;
    }

    /**
     * Forgets the last report, so the next check reports again.
     */
    public void resetStatus() {
        oldPercent = -1;
    }

    public void destroy() {
        if (view != null) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(onScrollChangedListener);
                observer.removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
        view = null;
    }

    /**
     * The percent of the view's area that is on screen: 0 when the window has no focus, or the
     * view is not shown, not attached or has no size.
     */
    private static int getViewPercent(View view, boolean hasWindowFocus) {
        if (view == null || !hasWindowFocus || !view.isShown() || view.getWindowToken() == null) return 0;

        long area = (long) view.getWidth() * view.getHeight();
        Rect rect = new Rect();
        if (area <= 0 || !view.getGlobalVisibleRect(rect)) return 0;

        return (int) (100L * rect.width() * rect.height() / area);
    }
}

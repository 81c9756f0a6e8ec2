package com.velviria.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Viewable-impression check. The view counts as viewable while at least half its area is on
 * screen, and impression is reported once when it has stayed viewable for the impression check
 * time. visible and hide follow the exposure as MraidScrollcheck measures and reports it: visible
 * above zero, hide at zero.
 */
public class Viewability {

    public interface ViewAbleListener {
        void impression();

        void visible(int percent);

        void hide();
    }

    private static final int VIEWABLE_PERCENT = 50;

    private Context context = null;
    private ViewAbleListener viewAbleListener = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MraidScrollcheck exposure;

    private int impressionCheckTime = 0;

    /**
     * -1 unknown, 1 viewable, 0 not viewable.
     */
    private int oldStatus = -1;
    private boolean isImpressionWait = false;
    private boolean isImpression = false;

    private final Runnable impressionRunnable = new Runnable() {
        @Override
        public void run() {
            isImpressionWait = false;

            // Measured once more, in case a change went by without a scroll or layout event.
            exposure.getViewPercentCheck();

            if (oldStatus == 1 && !isImpression) {
                isImpression = true;
                MzLog.d("Viewability : impression");
                if (viewAbleListener != null) viewAbleListener.impression();
            }
        }
    };

    public Viewability(Context context) {
        this.context = context;

        exposure = new MraidScrollcheck(context);
        exposure.setMraidScrollListener(new MraidScrollcheck.MraidScrollListener() {
            @Override
            public void visible(int percent) {
                if (viewAbleListener != null) viewAbleListener.visible(percent);
            }

            @Override
            public void hide() {
                if (viewAbleListener != null) viewAbleListener.hide();
            }

            @Override
            public void percent(int percent) {
                statusCheck(percent);
            }
        });
    }

    public void setImpressionCheckTime(int impressionCheckTime) {
        this.impressionCheckTime = impressionCheckTime;
    }

    public void setViewAbleListener(ViewAbleListener viewAbleListener) {
        this.viewAbleListener = viewAbleListener;
    }

    /**
     * Starts following the view and measures it at once.
     */
    public void request(View view) {
        exposure.request(view);
    }

    public int getViewPercentCheck() {
        return exposure.getViewPercentCheck();
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        exposure.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Forgets the last report, so the next check reports visible or hide again. A running
     * impression wait goes on while the view stays viewable.
     */
    public void resetOldStatus() {
        oldStatus = -1;
        exposure.resetStatus();
    }

    public void destroy() {
        handler.removeCallbacks(impressionRunnable);
        isImpressionWait = false;
        exposure.destroy();
    }

    private void statusCheck(int percent) {
        int status = (percent >= VIEWABLE_PERCENT) ? 1 : 0;

        if (status == oldStatus) return;
        oldStatus = status;
        MzLog.d("Viewability : status " + status + " percent " + percent);

        if (status == 1) {
            if (!isImpression && !isImpressionWait) {
                isImpressionWait = true;
                handler.postDelayed(impressionRunnable, impressionCheckTime);
            }
        } else {
            handler.removeCallbacks(impressionRunnable);
            isImpressionWait = false;
        }
    }
}

/*
 * Turns a downward drag on the last child into pull-to-refresh. onInterceptTouchEvent takes over a
 * move once it passes the touch slop while the content cannot scroll up. onTouchEvent then shifts
 * the content by half the finger's travel and shows the header behind it. Letting go at or past
 * triggerOffset parks the content there and calls onRefresh, and the refreshing flag swallows
 * touches until setRefreshing(false) calls onFinish and, after finishPause milliseconds, slides
 * the content back.
 */
package com.fenrebex.clerkapp.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one content child that can be pulled down, while it is scrolled to its top, to reveal the
 * header given to setRefreshView. Pulling past the trigger distance and letting go refreshes: the
 * header stays open until setRefreshing(false), then closes after the finish pause.
 */
public class PullToRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();

        /** percent is 1 at the trigger distance; offset is how far the content has moved down. */
        void onDragDistanceChange(float distance, float percent, float offset);

        void onFinish();
    }

    public static class OnRefreshListenerAdapter implements OnRefreshListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onDragDistanceChange(float distance, float percent, float offset) {
        }

        @Override
        public void onFinish() {
        }
    }

    private final int touchSlop;
    private final float triggerOffset;
    private View header;
    /**
     * Starts as a no-op adapter, so the callbacks can run before any listener is set.
     */
    private OnRefreshListener listener = new OnRefreshListenerAdapter();
    private int finishPause;
    private boolean refreshing;
    private float downY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels, so 64 px at density 1 and 192 px at density 3.
        triggerOffset = 64 * getResources().getDisplayMetrics().density;
    }

    /** Inflates the header from layout, behind the content, and returns it. */
    public View setRefreshView(int layout) {
        header = LayoutInflater.from(getContext()).inflate(layout, this, false);
        header.setVisibility(INVISIBLE);
        // Index 0 draws the header behind the content and keeps the content as the last child,
        // which is what content() relies on.
        addView(header, 0);
        return header;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setFinishRefreshToPauseDuration(int millis) {
        finishPause = millis;
    }

    public void setRefreshing(boolean refreshing) {
        // Only the change from true to false acts, so setRefreshing(true) does nothing; a refresh
        // starts only from a release in onTouchEvent.
        if (this.refreshing && !refreshing) {
            this.refreshing = false;
            listener.onFinish();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveContent(0);
                }
            }, finishPause);
        }
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private void moveContent(float offset) {
        content().setTranslationY(offset);
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down position is recorded here because the drag is measured from it both when
            // intercepting and later in onTouchEvent.
            downY = event.getY();
        }
        return !refreshing && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > touchSlop && !content().canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return true;
        }
        // A finger that moves back above downY counts as 0, so the content never moves up.
        float distance = Math.max(event.getY() - downY, 0);
        // Halving damps the pull: down at 100 and a move to 300 give distance 200 and offset 100,
        // which is past the 64 px trigger at density 1, so percent is 100 / 64 ≈ 1.56.
        float offset = distance / 2;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            moveContent(offset);
            listener.onDragDistanceChange(distance, offset / triggerOffset, offset);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && offset >= triggerOffset) {
            refreshing = true;
            moveContent(triggerOffset);
            listener.onRefresh();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            moveContent(0);
        }
        return true;
    }
}

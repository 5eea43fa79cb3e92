// Stand-in for the pull-to-refresh library's PullToRefreshBase: a plain layout holding one
// refreshable view; a drag past its top or bottom asks the listener to refresh. No header animation.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the view may be pulled. */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** Told when a pull from the start (down) or from the end (up) is released. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Distance in px a drag must go past the edge to start a refresh. */
    private static final int PULL_DISTANCE = 60;

    protected final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    /** True when the view shows its very start, so a downward drag is a pull. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its very end, so an upward drag is a pull. */
    protected abstract boolean isReadyForPullEnd();

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Ends the running refresh so the next pull may start one. */
    public void onRefreshComplete() {
        refreshing = false;
    }

    private boolean canPullDown(float dy) {
        return dy > 0 && mode != Mode.PULL_FROM_END && isReadyForPullStart();
    }

    private boolean canPullUp(float dy) {
        return dy < 0 && mode != Mode.PULL_FROM_START && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        float dy = ev.getY() - downY;
        // Take the gesture from the child only once it turns into a pull past an edge.
        return !refreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(dy) > touchSlop && (canPullDown(dy) || canPullUp(dy));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null
                && Math.abs(dy) > PULL_DISTANCE) {
            if (canPullDown(dy)) {
                refreshing = true;
                listener.onPullDownToRefresh(this);
            } else if (canPullUp(dy)) {
                refreshing = true;
                listener.onPullUpToRefresh(this);
            }
        }
        return true;
    }
}

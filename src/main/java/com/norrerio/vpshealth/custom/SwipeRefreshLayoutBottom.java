/*
 * Wraps a single scrolling child and turns an upward drag made at the end of that child's content
 * into a refresh request. Both onInterceptTouchEvent and onTouchEvent feed the same track method,
 * which records where the gesture began and decides when a pull starts and whether it went far
 * enough. setRefreshing toggles the bottom bar drawn in dispatchDraw and also blocks new pulls
 * while it is on. Callers must set a listener for a pull to fire, and must call
 * setRefreshing(false) when their load finishes.
 */
package com.norrerio.vpshealth.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A swipe-to-refresh layout pulled from the bottom: pulling up when its list can scroll no further
 * fires onRefresh, and a bar in the scheme's first colour shows along the bottom while refreshing.
 */
public class SwipeRefreshLayoutBottom extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    /**
     * mRefreshing is set on a successful pull and cleared only by the caller; mPulling lasts for
     * one gesture only.
     */
    private boolean mRefreshing, mPulling;
    private float mDownY;
    private final int mTouchSlop, mTriggerDistance, mBarHeight;
    private final Paint mPaint = new Paint();

    public SwipeRefreshLayoutBottom(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both sizes are given in density-independent units; at density 2.0 the pull must reach
        // 128 pixels and the bar is 8 pixels tall.
        mTriggerDistance = (int) (64 * density);
        mBarHeight = (int) (4 * density);
        mPaint.setColor(Color.GRAY);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Only the first resource is used; an empty call keeps the previous colour, which is gray by
     * default.
     */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            mPaint.setColor(ContextCompat.getColor(getContext(), colorResIds[0]));
        }
    }

    /**
     * invalidate makes dispatchDraw run again so the bar appears or disappears at once.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    /**
     * Only the first child is checked; a positive direction asks whether content remains below,
     * and a missing child counts as unable to scroll.
     */
    private boolean canChildScrollDown() {
        View child = getChildAt(0);
        return child != null && child.canScrollVertically(1);
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull starts only once the finger has moved up further than the touch slop with
                // the child already at its end: with a down at y 500 and a slop of 8, a move to
                // 480 (a distance of 20) starts it.
                if (!mRefreshing && !canChildScrollDown() && mDownY - ev.getY() > mTouchSlop) {
                    mPulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, the whole distance from the down point must exceed mTriggerDistance:
                // a down at 500 and an up at 400 on a density-1 screen gives 100 > 64, so the
                // listener fires after the bar is switched on.
                if (mPulling && mDownY - ev.getY() > mTriggerDistance && mListener != null) {
                    setRefreshing(true);
                    mListener.onRefresh();
                }
                mPulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // Returning true once mPulling is set takes the rest of the gesture from the child, so the
        // remaining events arrive through onTouchEvent.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Always claiming the event keeps the move and up events coming to this view, even when
        // the touch began on an empty area.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRefreshing) {
            // Drawn after the children so that the bar lies on top of the list, spanning the full
            // width along the bottom edge.
            canvas.drawRect(0, getHeight() - mBarHeight, getWidth(), getHeight(), mPaint);
        }
    }
}

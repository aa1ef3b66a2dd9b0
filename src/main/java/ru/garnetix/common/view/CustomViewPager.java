/*
 * ViewPager that also watches vertical flings: a GestureDetector sees its touch events, and when
 * the listener reports a vertical fling as handled the pager intercepts the gesture and keeps it
 * from normal page dragging. swipeBottom and swipeTop are overridable hooks that decide whether
 * such a fling counts as handled; both return true here.
 */
package ru.garnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private GestureDetector gestureDetector;

    public CustomViewPager(Context context) {
        super(context);
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the detector reports the event as handled, false is returned without calling super,
        // so ViewPager's own dragging never sees it.
        return !gestureDetector.onTouchEvent(ev) && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    public boolean swipeBottom(){
        return true;
    }

    public boolean swipeTop(){
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distances are in pixels and velocity in pixels per second, with no density scaling.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Example: a fling 150 px down and 40 px right at 500 px/s vertically passes this
            // check (40 < 150) and both thresholds, so swipeBottom decides; a mostly horizontal
            // fling is left to the pager.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                return false;
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    return swipeBottom();
                } else {
                    return swipeTop();
                }
            }
            return false;
        }
    }
}

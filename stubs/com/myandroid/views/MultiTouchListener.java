// A small working replacement for the com.myandroid.views MultiTouchListener library class,
// written for this project: one finger drags the view, two fingers scale and turn it.
package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {
    private int count;
    private float x, y, dist, angle;

    public MultiTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        int n = e.getPointerCount();
        // First and last finger in the parent's frame, which stays still while the view moves.
        float[] p = {e.getX(0), e.getY(0), e.getX(n - 1), e.getY(n - 1)};
        v.getMatrix().mapPoints(p);
        float d = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        float a = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
        // A move with as many fingers as the last event applies the change; anything else only
        // records where the fingers are.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && n == count) {
            if (n == 1) {
                v.setTranslationX(v.getTranslationX() + p[0] - x);
                v.setTranslationY(v.getTranslationY() + p[1] - y);
            } else if (dist > 0) {
                v.setScaleX(v.getScaleX() * d / dist);
                v.setScaleY(v.getScaleY() * d / dist);
                v.setRotation(v.getRotation() + a - angle);
            }
        }
        count = n;
        x = p[0];
        y = p[1];
        dist = d;
        angle = a;
        return true;
    }
}

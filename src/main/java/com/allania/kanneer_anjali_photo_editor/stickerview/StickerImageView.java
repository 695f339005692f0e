package com.allania.kanneer_anjali_photo_editor.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allania.kanneer_anjali_photo_editor.R;

/**
 * A sticker on the editor's canvas, centred in it at first. Dragging moves it, the handle at the
 * bottom-right resizes and turns it about its centre, the button at the top-left deletes it.
 */
public class StickerImageView extends FrameLayout {
    // Radius of the controls; the picture sits this far inside the view's edges.
    private static final int M = 30;
    private final ImageView iv;
    private final Drawable delete;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean controls = true;
    // 0 drag, 1 resize and turn, 2 delete
    private int mode;
    private float lastX, lastY, cx, cy, ratio, turn;

    public StickerImageView(Context context) {
        super(context);
        iv = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMargins(M, M, M, M);
        addView(iv, lp);
        delete = context.getDrawable(R.drawable.ic_delete_button);
        delete.setBounds(0, 0, 2 * M, 2 * M);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        // Kept centred, so a new size grows or shrinks it about its centre.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(200 + 2 * M, 200 + 2 * M);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(rlp);
    }

    public void setImageResource(int resId) {
        iv.setImageResource(resId);
    }

    public void setControlsVisibility(boolean visible) {
        controls = visible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas c) {
        super.dispatchDraw(c);
        if (controls) {
            int w = getWidth() - M, h = getHeight() - M;
            paint.setStyle(Paint.Style.STROKE);
            c.drawRect(M, M, w, h, paint);
            paint.setStyle(Paint.Style.FILL);
            c.drawCircle(w, h, M, paint);
            delete.draw(c);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The touch in the parent's frame, which stays still while this view moves and turns.
        float[] p = {e.getX(), e.getY()};
        getMatrix().mapPoints(p);
        float x = p[0] + getLeft(), y = p[1] + getTop();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cx = getLeft() + getTranslationX() + getWidth() / 2f;
                cy = getTop() + getTranslationY() + getHeight() / 2f;
                ratio = (float) Math.hypot(x - cx, y - cy) / getWidth();
                turn = getRotation() - angle(x, y);
                mode = !controls ? 0 : e.getX() < 2 * M && e.getY() < 2 * M ? 2
                        : e.getX() > getWidth() - 2 * M && e.getY() > getHeight() - 2 * M ? 1 : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // The size follows the touch's distance from the centre, the turn its angle.
                    // A sticker wider than the canvas would stretch the canvas, which wraps it.
                    getLayoutParams().width = getLayoutParams().height = (int) Math.min(Math.max(
                            Math.hypot(x - cx, y - cy) / ratio, 4 * M), ((ViewGroup) getParent()).getWidth());
                    setRotation(turn + angle(x, y));
                    requestLayout();
                } else if (mode == 0) {
                    setTranslationX(getTranslationX() + x - lastX);
                    setTranslationY(getTranslationY() + y - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == 2) {
                    ((ViewGroup) getParent()).removeView(this);
                }
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }
}

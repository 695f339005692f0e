/*
 * Drives sticker and photo gestures in the editor with made-up touch events. The sticker test runs
 * the real sticker grid, hands its result back to the editor, then drags the new sticker, resizes
 * and turns it by its handle, and deletes it by its delete point. The photo test drags the image
 * with one finger and doubles its scale by spreading two. The helpers build events in the touched
 * view's own coordinates, so the expected numbers depend on the sticker's 260 px laid-out size.
 */
package com.allania.kanneer_anjali_photo_editor;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.allania.kanneer_anjali_photo_editor.activity.PhotoActivity;
import com.allania.kanneer_anjali_photo_editor.activity.StickersActivity;
import com.allania.kanneer_anjali_photo_editor.stickerview.StickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerJobTest {

    @Test
    public void sticker_isAdded_moved_resized_deleted() {
        PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        editor.findViewById(R.id.iv_sticker).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickersActivity.class.getName(), choose.intent.getComponent().getClassName());
        // The grid is built from the very intent the editor started, so it sees the same extras.
        Activity stickers = Robolectric.buildActivity(StickersActivity.class, choose.intent).setup().get();
        RecyclerView grid = stickers.findViewById(R.id.frame_rv);
        // Grid position 1 corresponds to FramesData.stickers.get(1), which the drawable check
        // below confirms.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_gallery).performClick();
        // Passes back exactly the code and intent the grid set, as the system would.
        shadowOf(editor).receiveResult(choose.intent, shadowOf(stickers).getResultCode(), shadowOf(stickers).getResultIntent());

        RelativeLayout canvas = editor.findViewById(R.id.rl_main);
        // The newest sticker is the canvas's last child.
        StickerImageView sticker = (StickerImageView) canvas.getChildAt(canvas.getChildCount() - 1);
        ImageView picture = (ImageView) sticker.getChildAt(0);
        assertEquals((int) FramesData.stickers.get(1), shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Lays the sticker out at its 260 px size before any touch, since the handle and delete
        // points depend on it.
        shadowOf(Looper.getMainLooper()).idle();
        // 260 px square: centre at 130, resize handle at 230, delete button at 30.
        touch(sticker, 130, 130, 180, 150);
        // Dragging from the centre by (50, 20) moves the sticker by the same amount.
        assertEquals(50, sticker.getTranslationX(), 0.01);
        assertEquals(20, sticker.getTranslationY(), 0.01);
        // The handle goes from 141 to 150 px from the centre and from 45 to 90 degrees.
        touch(sticker, 230, 230, 130, 280);
        // Width scales by the change in distance: 260 × 150 / 141.4 ≈ 275.8, and the expected 275
        // shows the fraction is dropped; the angle change, 90 − 45, becomes the 45 degree
        // rotation.
        assertEquals(275, sticker.getLayoutParams().width);
        assertEquals(45, sticker.getRotation(), 0.01);
        touch(sticker, 30, 30, 30, 30);
        // A touch on the delete point removes the sticker from the canvas entirely.
        assertEquals(-1, canvas.indexOfChild(sticker));
    }

    @Test
    public void photo_movesWithOneFinger_zoomsWithTwo() {
        PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        View image = editor.findViewById(R.id.iv_image);
        // One finger moved by (30, 20) shifts the photo by the same amount.
        touch(image, 100, 100, 130, 120);
        assertEquals(30, image.getTranslationX(), 0.01);
        assertEquals(20, image.getTranslationY(), 0.01);
        // Two fingers 100 px apart spread to 200 px.
        image.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // Bits 8 and up of the action carry the pointer index, so this reports the second finger
        // going down.
        image.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 100, 100, 200, 100));
        // Both fingers stay on the same row, so the spread from 100 to 200 px changes the scale
        // and leaves the angle alone.
        image.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals(2, image.getScaleX(), 0.01);
        assertEquals(2, image.getScaleY(), 0.01);
    }

    /**
     * Sends one jump from start to end between down and up, so each gesture sees exactly one move.
     */
    private static void touch(View v, float x, float y, float toX, float toY) {
        v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, toX, toY));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toX, toY));
    }

    /** An event with one finger per x, y pair, in the view's own coordinates. */
    private static MotionEvent event(int action, float... xy) {
        // Each x, y pair becomes one finger; a trailing odd value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow their index, so the first pair is always pointer 0.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta state and flags are zero; only the action and the finger positions matter to
        // the views.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

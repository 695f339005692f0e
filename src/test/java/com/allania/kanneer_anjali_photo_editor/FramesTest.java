/*
 * Robolectric test of the two ways the frames grid is used. Started plainly, a tap opens the
 * editor on that frame. Started by the editor for a result, a tap finishes the grid with the
 * frame, and the editor swaps its frame without adding or removing canvas views.
 */
package com.allania.kanneer_anjali_photo_editor;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.allania.kanneer_anjali_photo_editor.activity.DesignsListActivity;
import com.allania.kanneer_anjali_photo_editor.activity.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    /** Taps the frame at this position in the grid of a frames screen. */
    private static void tapFrame(Activity frames, int position) {
        RecyclerView grid = frames.findViewById(R.id.frame_rv);
        // Also checks that the grid offers every frame in FramesData.
        assertEquals(FramesData.frames.size(), grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_gallery).performClick();
    }

    private static int frameShown(Activity editor) {
        ImageView frame = editor.findViewById(R.id.iv_frame_sticker);
        // Robolectric's shadow records the resource id the drawable was created from, so frames
        // are compared by id.
        return shadowOf(frame.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void frameChoice_opensEditor_andEditorChangesFrame() {
        Activity list = Robolectric.buildActivity(DesignsListActivity.class).setup().get();
        tapFrame(list, 1);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), edit.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(PhotoActivity.class, edit).setup().get();
        assertEquals((int) FramesData.frames.get(1), frameShown(editor));

        ViewGroup canvas = editor.findViewById(R.id.rl_main);
        // Counted before the swap so the end can check that changing the frame leaves the canvas's
        // children as they were.
        int children = canvas.getChildCount();
        editor.findViewById(R.id.iv_frame).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(editor).getNextStartedActivityForResult();
        // The editor asks for a frame by setting selectFrame on the intent it starts for a result.
        assertTrue(choose.intent.getBooleanExtra("selectFrame", false));
        Activity chooser = Robolectric.buildActivity(DesignsListActivity.class, choose.intent).setup().get();
        tapFrame(chooser, 2);
        assertTrue(chooser.isFinishing());
        assertEquals(PhotoActivity.SELECT_FRAME, shadowOf(chooser).getResultCode());
        // Hands the chooser's result code and data to the editor as its activity result.
        shadowOf(editor).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals((int) FramesData.frames.get(2), frameShown(editor));
        assertEquals(children, canvas.getChildCount());
    }
}

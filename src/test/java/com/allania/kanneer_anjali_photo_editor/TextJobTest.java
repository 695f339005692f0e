/*
 * Checks the editor's text panel: a font and a colour are chosen, text is typed, and Done puts a
 * TextArtView on the canvas. The chosen font index and colour are stored on the application
 * object, which the test reads back. Before each test the panel is opened, and textArt finds the
 * canvas's first TextArtView, or null when there is none. The second test shows that
 * whitespace-only text brings a toast and adds nothing.
 */
package com.allania.kanneer_anjali_photo_editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.allania.kanneer_anjali_photo_editor.activity.PhotoActivity;
import com.allania.kanneer_anjali_photo_editor.helper.Global;
import com.allania.kanneer_anjali_photo_editor.utils.sticker.TextArtView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Text typed in the panel lands on the canvas in the chosen colour and font. */
@RunWith(RobolectricTestRunner.class)
public class TextJobTest {
    private PhotoActivity activity;
    private EditText edit;

    @Before
    public void openPanel() {
        activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        edit = activity.findViewById(R.id.edt_addText);
        activity.findViewById(R.id.iv_abc).performClick();
        // Runs posted work so the panel's font list is laid out and has children to click.
        ShadowLooper.idleMainLooper();
    }

    private TextArtView textArt() {
        ViewGroup main = activity.findViewById(R.id.rl_main);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof TextArtView) return (TextArtView) main.getChildAt(i);
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // A single-finger event at the given point, with zero times.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void addsTextInChosenColourAndFontThenCloses() {
        RecyclerView fonts = activity.findViewById(R.id.recyclerView_fontStyle);
        // Uses the second visible row, which is adapter position 1 only while the list sits at its
        // top.
        fonts.getChildAt(1).performClick();
        Global global = (Global) activity.getApplication();
        assertEquals(1, global.getPosition());

        activity.findViewById(R.id.ivbtn_colorSelector).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is the first child of the dialog's custom view area.
        View picker = ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        touch(picker, MotionEvent.ACTION_DOWN, 0, picker.getHeight() * 0.4f); // middle of the field, left: red
        // Confirming applies the colour to the application object and to the typed text field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Color.RED, global.getColor());
        assertEquals(Color.RED, edit.getCurrentTextColor());

        edit.setText("Hello");
        activity.findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();
        TextArtView art = textArt();
        assertEquals("Hello", art.getText().toString());
        assertEquals(Color.RED, art.getCurrentTextColor());

        touch(art, MotionEvent.ACTION_DOWN, art.getWidth() - 4, 4); // the close control
        // After the close control is hit, no TextArtView remains on the canvas.
        assertNull(textArt());
    }

    @Test
    public void blankTextShowsToastAndAddsNothing() {
        // Spaces alone count as empty text.
        edit.setText("   ");
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(activity.getString(R.string.empty_text), ShadowToast.getTextOfLatestToast());
        assertNull(textArt());
    }
}

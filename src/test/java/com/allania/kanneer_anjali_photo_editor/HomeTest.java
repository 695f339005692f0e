/*
 * Robolectric test of the home screen over two saved JPEGs. The grid lists both, and the frames
 * button starts the frames grid. Tapping a picture opens SavingActivity with its path, and after
 * the picture is deleted there and home resumes, one picture is left.
 */
package com.allania.kanneer_anjali_photo_editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.allania.kanneer_anjali_photo_editor.activity.DesignsListActivity;
import com.allania.kanneer_anjali_photo_editor.activity.MainActivity;
import com.allania.kanneer_anjali_photo_editor.activity.SavingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Writes a JPEG of one colour, as a saved picture or a gallery photo. */
    public static File jpeg(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void home_listsSavedPictures_deletesOneFromItsScreen() throws Exception {
        // The same folder MainActivity lists on resume.
        File folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        jpeg(new File(folder, "a.jpg"), Color.RED);
        jpeg(new File(folder, "b.jpg"), Color.BLUE);
        // Starts whatever activity the manifest marks as the launcher, so the next assert also
        // checks that it is MainActivity.
        ActivityController<? extends Activity> launched = Launcher.start();
        Activity home = launched.get();
        assertTrue(home instanceof MainActivity);
        RecyclerView list = home.findViewById(R.id.rv_gallery);
        assertEquals(2, list.getAdapter().getItemCount());

        home.findViewById(R.id.btn_frames).performClick();
        assertEquals(DesignsListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Which file is at position 0 depends on listFiles order, so the path is read from the
        // intent instead of assumed.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.iv_gallery).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SavingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("gallery", opened.getStringExtra("from"));
        String path = opened.getStringExtra("editedImage");

        ActivityController<SavingActivity> saving = Robolectric.buildActivity(SavingActivity.class, opened).setup();
        // When opened from the gallery, the home button deletes the shown file and finishes, as
        // the next two asserts require.
        saving.get().findViewById(R.id.iv_home).performClick();
        assertFalse(new File(path).exists());
        assertTrue(saving.get().isFinishing());

        // Pausing and resuming reruns onResume, which rebuilds the adapter from the folder. list
        // is the same view, now holding a new adapter.
        launched.pause().resume();
        assertEquals(1, list.getAdapter().getItemCount());
    }
}

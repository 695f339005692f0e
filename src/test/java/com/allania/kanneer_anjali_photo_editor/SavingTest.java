/*
 * Checks the screen that shows a saved picture. That screen is opened with the picture's path in
 * "editedImage" and "frame" in "from", and it loads the image into its view. One test tries
 * sharing to a named app first when no app can take it and then after one is registered, then
 * tries the open share, then the home button. The other covers a path that cannot be read and the
 * cancel button. Pictures are written with HomeTest.jpeg under external storage, and open clears
 * FileProvider's cached roots before each launch.
 */
package com.allania.kanneer_anjali_photo_editor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.allania.kanneer_anjali_photo_editor.activity.MainActivity;
import com.allania.kanneer_anjali_photo_editor.activity.PhotoActivity;
import com.allania.kanneer_anjali_photo_editor.activity.SavingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavingTest {

    private static Activity open(String path) throws Exception {
        // FileProvider keeps its roots from an earlier test, whose storage folder is gone.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavingActivity.class)
                .putExtra("editedImage", path).putExtra("from", "frame");
        // setup runs create, start and resume, so the screen has already read its extras and tried
        // to load the file when this returns.
        return Robolectric.buildActivity(SavingActivity.class, intent).setup().get();
    }

    @Test
    public void savedPicture_sharesToAnApp_orSaysItIsMissing_andGoesHome() throws Exception {
        File saved = HomeTest.jpeg(new File(Environment.getExternalStorageDirectory(), "Saved/x.jpg"), Color.GREEN);
        // An editor is opened first so the home button can later be seen finishing it as well.
        Activity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        Activity screen = open(saved.getPath());
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_image)).getDrawable());
        // From here Robolectric refuses to start an activity that nothing installed resolves,
        // throwing ActivityNotFoundException as a device does.
        shadowOf(screen.getApplication()).checkActivities(true);

        screen.findViewById(R.id.iv_whatsapp).performClick();
        // With no app that can take the share, the button shows app_not_installed and starts
        // nothing.
        assertEquals(screen.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Registers an activity in the package the button targets that accepts ACTION_SEND for
        // images in the default category, so the share intent now resolves.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        screen.findViewById(R.id.iv_whatsapp).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture travels as a content URI under the app's own FileProvider authority, package
        // name plus ".provider", not as a file path.
        assertEquals("content://" + screen.getPackageName() + ".provider", uri.getScheme() + "://" + uri.getAuthority());
        // Without the read grant the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        screen.findViewById(R.id.iv_more).performClick();
        // The generic share sets no package, leaving the choice of app to the system.
        assertNull(shadowOf(screen).getNextStartedActivity().getPackage());

        screen.findViewById(R.id.iv_home).performClick();
        assertTrue(editor.isFinishing());
        // Home starts MainActivity and closes both this screen and the editor below it.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unreadableFile_closesWithMessage_cancelCloses() throws Exception {
        // The path names a file that was never written, so decoding fails; the message checked is
        // a literal text, not a string resource.
        Activity missing = open(new File(Environment.getExternalStorageDirectory(), "none.jpg").getPath());
        assertEquals("Image format not valid.", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
        // A freshly written red JPEG loads, so the only thing that closes this screen is cancel.
        Activity screen = open(HomeTest.jpeg(new File(Environment.getExternalStorageDirectory(), "y.jpg"), Color.RED).getPath());
        screen.findViewById(R.id.iv_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}

/*
 * Robolectric tests of the editor. One picks a photo, first meeting a permission request, then
 * from a file URI and from a content URI answered by a fake MediaStore. The other checks that the
 * back key closes the text panel before the cancel button leaves.
 */
package com.allania.kanneer_anjali_photo_editor;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.allania.kanneer_anjali_photo_editor.activity.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives bitmaps real pixels, so the colours read back from decoded JPEGs mean
 * something.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /** The MediaStore as a gallery app fills it: each row's data column holds the file's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Returns a picked picture to the editor and waits until Glide has put it under the frame. */
    private static int pick(Activity editor, Uri uri) throws Exception {
        Intent data = new Intent().setData(uri);
        // Answers the editor's pending request for a result with RESULT_OK and the picked URI.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        ImageView image = editor.findViewById(R.id.iv_image);
        // Glide decodes off the main thread, so the loop idles the main looper for up to about two
        // seconds until the image arrives.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BitmapDrawable shown = (BitmapDrawable) image.getDrawable();
        assertTrue(shown.getBitmap().getWidth() <= 400);
        // Cleared so the next pick's wait loop sees the new image instead of this one.
        image.setImageDrawable(null);
        return shown.getBitmap().getPixel(10, 10);
    }

    @Test
    public void gallery_asksPermissionFirst_thenPicksFileAndContentUris() throws Exception {
        Activity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        editor.findViewById(R.id.iv_gallery).performClick();
        // Without the permission, the first click only asks for it. The null next start shows that
        // no picker was opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(editor).getNextStartedActivity().getAction());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Write storage alone is enough, since the permission helper checks only that one.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = editor.getExternalFilesDir(null);
        editor.findViewById(R.id.iv_gallery).performClick();
        int red = pick(editor, Uri.fromFile(HomeTest.jpeg(new File(folder, "red.jpg"), Color.RED)));
        // The wide channel margin leaves room for JPEG compression changing the exact values.
        assertTrue(Color.red(red) > Color.blue(red) + 100);

        Gallery.picture = HomeTest.jpeg(new File(folder, "blue.jpg"), Color.BLUE);
        // Registered under the MediaStore authority, so the editor's content-URI query reaches
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        editor.findViewById(R.id.iv_gallery).performClick();
        // Peeked rather than taken so pick can still answer it. The started intent is a chooser
        // wrapping the ACTION_PICK intent.
        Intent chooser = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Gallery ignores the URI, so this content URI resolves to blue.jpg.
        int blue = pick(editor, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
        assertTrue(Color.blue(blue) > Color.red(blue) + 100);
    }

    @Test
    public void back_closesTextPanelFirst_thenLeaves() {
        PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        View panel = editor.findViewById(R.id.ll_addText);
        editor.findViewById(R.id.iv_abc).performClick();
        // Idling the main looper for a second runs what the click posted before the visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, panel.getVisibility());
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Back hides the panel and leaves the editor running; only the cancel button then finishes
        // it.
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.iv_cancel).performClick();
        assertTrue(editor.isFinishing());
    }
}

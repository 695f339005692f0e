/*
 * Drives the photo editor's save button under Robolectric and checks what lands on disk and which
 * screen opens next. The first test lays a sticker and a line of text over a plain green photo,
 * saves, then decodes the JPEG and samples pixels for frame, watermark, photo, sticker and text,
 * and checks that the on-screen controls were left out. The second test gives the editor an
 * interstitial whose show reports failure later on the main looper. The third blocks the picture
 * folder with a plain file. Each test builds its own editor and idles the main looper before
 * touching views, so layout and posted work have run.
 */
package com.allania.kanneer_anjali_photo_editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.allania.kanneer_anjali_photo_editor.activity.PhotoActivity;
import com.allania.kanneer_anjali_photo_editor.activity.SavingActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes drawing, JPEG encoding and decoding produce real pixels, which every
 * colour check below depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    @Test
    public void save_writesCanvasWithWatermark_withoutControls_andOpensIt() {
        Activity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // Runs pending layout so the canvas has a real size before its width is compared with the
        // saved image.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup canvas = editor.findViewById(R.id.rl_main);
        Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        ((ImageView) editor.findViewById(R.id.iv_image)).setImageBitmap(photo);
        editor.findViewById(R.id.iv_sticker).performClick();
        // The sticker picker is never run: the test answers the editor's own pending request with
        // the first sticker's resource under the "sticker" extra and the SELECT_STICKER request
        // code.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, PhotoActivity.SELECT_STICKER,
                new Intent().putExtra("sticker", FramesData.stickers.get(0)));
        // Opens the text panel, types a word and confirms it, which puts a text view on the
        // canvas.
        editor.findViewById(R.id.iv_abc).performClick();
        ((EditText) editor.findViewById(R.id.edt_addText)).setText("Hello");
        editor.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the editor appending the sticker and then the text as the last two canvas
        // children; if the order of adding changed, these two would swap.
        View sticker = canvas.getChildAt(canvas.getChildCount() - 2), text = canvas.getChildAt(canvas.getChildCount() - 1);

        editor.findViewById(R.id.iv_save).performClick();
        // No looper idling is needed here, so the save has already started the next screen by the
        // time the click returns.
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(SavingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("frame", opened.getStringExtra("from"));
        File saved = new File(opened.getStringExtra("editedImage"));
        // Pictures go into a folder named after the app, directly under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        int w = jpeg.getWidth(), h = jpeg.getHeight();
        // The saved image keeps the canvas width at one pixel per view pixel and is square.
        assertEquals(canvas.getWidth(), w);
        assertEquals(w, h);

        // Five pixels in from the left edge, one point at half height for the frame and one near
        // the bottom for the watermark.
        int frame = jpeg.getPixel(5, h / 2), watermark = jpeg.getPixel(5, h - 5);
        assertTrue(Color.red(frame) > 180 && Color.green(frame) < 80);
        // The watermark must be clearly less red than the frame beside it, by more than 80 on the
        // 0 to 255 scale.
        assertTrue(Color.red(watermark) < Color.red(frame) - 80);
        // Ten pixels inside the sticker's left edge at half height the green photo must still
        // show.
        int photoPixel = jpeg.getPixel(sticker.getLeft() + 10, h / 2);
        assertTrue(Color.green(photoPixel) > 200 && Color.red(photoPixel) < 60);
        // Fifty pixels below the sticker's top, in the middle, the first sticker's own colours
        // show: strong red and green, little blue.
        int stickerPixel = jpeg.getPixel(w / 2, sticker.getTop() + 50);
        assertTrue(Color.red(stickerPixel) > 200 && Color.green(stickerPixel) > 150 && Color.blue(stickerPixel) < 100);
        int dark = 0;
        // Counts dark pixels along the text's middle row; on a green photo only drawn glyphs pull
        // green below 60, so more than five proves the text was painted.
        for (int x = text.getLeft(); x < text.getRight(); x++) {
            dark += Color.green(jpeg.getPixel(x, (text.getTop() + text.getBottom()) / 2)) < 60 ? 1 : 0;
        }
        assertTrue(dark > 5);
        // Where the sticker's resize handle and the text's close control were drawn, the photo shows.
        int handle = jpeg.getPixel(sticker.getRight() - 30, sticker.getBottom() - 30);
        int close = jpeg.getPixel(text.getRight() - 12, text.getTop() + 3);
        // The handle point is 30 px in from the sticker's corner, the close point 12 px in from
        // the text's right edge and 3 px down.
        assertTrue(Color.green(handle) > 200 && Color.red(handle) < 60);
        assertTrue(Color.green(close) > 150);
    }

    @Test
    public void save_stillSaves_whenTheAdFailsToShow() {
        PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Replaces the editor's interstitial so that the save path shows an ad.
        editor.mInterstitialAd = new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void show(Activity activity) {
                // The failure is posted rather than called at once, so it arrives after show
                // returns, as a real ad's would; the idle below delivers it.
                new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToShowFullScreenContent(new AdError()));
            }

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                // The posted runnable reads this field only when it runs, so the editor must have
                // registered its callback before the idle at the next step, or the runnable throws
                // a NullPointerException.
                this.callback = callback;
            }
        };
        editor.findViewById(R.id.iv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure callback alone must lead on to the saving screen.
        assertEquals(SavingActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void save_saysSo_whenThePictureCannotBeWritten() throws Exception {
        Activity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A plain file stands where the pictures folder goes.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name))).close();
        editor.findViewById(R.id.iv_save).performClick();
        // A failed write starts no screen and shows the save_failed message instead.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }
}

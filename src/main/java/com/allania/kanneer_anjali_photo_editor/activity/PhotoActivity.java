/*
 * Lets the user place a gallery photo behind a chosen frame, add stickers and text on top, and
 * save the composed layout as a JPEG. The gallery, sticker and frame pickers are opened with
 * startActivityForResult, and onActivityResult loads the photo through Glide, adds stickers to
 * rl_main and stickerImageViews, or swaps the frame image. Text is typed in a sliding panel
 * toggled by addText; its done button builds a TextArtView from the colour and font position kept
 * in the Global application object. The save button goes through the interstitial ad when one is
 * loaded, hides the editing controls, then calls nextScreen, which draws rl_main to a bitmap,
 * stamps the watermark, writes the file and opens SavingActivity. The utils helper passed to each
 * text art view is only created once rl_main has been laid out.
 */
package com.allania.kanneer_anjali_photo_editor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.myandroid.views.MultiTouchListener;
import com.allania.kanneer_anjali_photo_editor.FramesData;
import com.allania.kanneer_anjali_photo_editor.R;
import com.allania.kanneer_anjali_photo_editor.adapter.GridFontAdapter;
import com.allania.kanneer_anjali_photo_editor.colorpicker.ColorPickerDialog;
import com.allania.kanneer_anjali_photo_editor.helper.AutoResizeTextView;
import com.allania.kanneer_anjali_photo_editor.helper.FileUtils;
import com.allania.kanneer_anjali_photo_editor.helper.Global;
import com.allania.kanneer_anjali_photo_editor.stickerview.StickerImageView;
import com.allania.kanneer_anjali_photo_editor.utils.MarshMallowPermission;
import com.allania.kanneer_anjali_photo_editor.utils.SquareImageView;
import com.allania.kanneer_anjali_photo_editor.utils.sticker.JSONResponse;
import com.allania.kanneer_anjali_photo_editor.utils.sticker.TextArtView;
import com.allania.kanneer_anjali_photo_editor.utils.sticker.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoActivity extends AppCompatActivity {

    /**
     * SELECT_STICKER and SELECT_FRAME are compared with the result code in onActivityResult, while
     * SELECT_FILE is compared with the request code.
     */
    public static final int SELECT_STICKER = 444, SELECT_FRAME = 666;
    protected static final int SELECT_FILE = 222;
    /**
     * These are public static so code outside this instance can reach the current screen and its
     * text field. onDestroy clears them only while they still belong to this instance.
     */
    public static Activity selectedActivity;
    public static EditText edt_addText;
    AutoResizeTextView autoResizeTextView;
    SquareImageView iv_image, iv_frame_sticker;
    RecyclerView recyclerView_fontStyle;
    Global global;
    File photoFile;
    ImageView iv_sticker, iv_frame, iv_abc, iv_gallery, iv_cancel, iv_save;
    RelativeLayout rl_main;
    public InterstitialAd mInterstitialAd;
    LinearLayout ll_addText;
    private int selected = 1;
    private Button btn_done;
    private ImageButton ivbtn_colorSelector;
    /**
     * Holds every sticker added from onActivityResult. The save path walks this list and calls
     * setControlsVisibility(false) on each one so their controls are not drawn into the saved
     * image.
     */
    List<StickerImageView> stickerImageViews = new ArrayList<>();
    private Animation bottomToTopSwipe;
    private Animation topToBottomSwipe;
    private MarshMallowPermission permission;
    /**
     * Chosen once in onCreate. Every save from the same screen therefore reuses one file name, and
     * nextScreen deletes the older file before writing.
     */
    private int randomNoOfImage;
    Utils utils;
    /**
     * Holds the text art views added by addTextArt. It is walked before saving and pruned by the
     * onClosed callback.
     */
    ArrayList<TextArtView> textArtViews = new ArrayList<>();
    String[] style;
    /**
     * Last id handed out by addTextArt. It is pre-incremented there, so the first text art view
     * gets id 1.
     */
    int counter = 0;
    /**
     * Id of the text art view added or clicked most recently.
     */
    int selectedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_image);


        // The screen is fixed to portrait, so rl_main keeps the size that utils was created with.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        permission = new MarshMallowPermission(this);
        // The Application object is cast to Global, which holds the loaded photo bitmap, the text
        // colour and the chosen font position.
        global = (Global) getApplication();
        selectedActivity = this;
        iv_sticker = findViewById(R.id.iv_sticker);
        iv_frame = findViewById(R.id.iv_frame);
        iv_gallery = findViewById(R.id.iv_gallery);
        iv_abc = findViewById(R.id.iv_abc);
        rl_main = findViewById(R.id.rl_main);
        iv_image = findViewById(R.id.iv_image);
        ll_addText = findViewById(R.id.ll_addText);
        edt_addText = findViewById(R.id.edt_addText);
        ivbtn_colorSelector = findViewById(R.id.ivbtn_colorSelector);
        btn_done = findViewById(R.id.btn_done);
        recyclerView_fontStyle = findViewById(R.id.recyclerView_fontStyle);
        iv_frame_sticker = findViewById(R.id.iv_frame_sticker);
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_save = findViewById(R.id.iv_save);
        // The photo view gets MultiTouchListener for touch gestures, so its placement inside
        // rl_main can differ from the layout's default.
        iv_image.setOnTouchListener(new MultiTouchListener());
        bottomToTopSwipe = AnimationUtils.loadAnimation(this, R.anim.down_to_top_swipe);
        topToBottomSwipe = AnimationUtils.loadAnimation(this, R.anim.top_to_down_swipe);
        // Entries are asset paths for Typeface.createFromAsset, indexed by global.getPosition()
        // when text is added.
        style = getResources().getStringArray(R.array.font_array);

        setAdMob();
        requestNewInterstitial();
        iv_gallery.setOnClickListener(view -> {
            // From Android M storage permission is asked for at runtime. The first tap only asks,
            // and the user has to tap again after granting to open the picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!permission.checkPermissionForExternalStorage()) {
                    permission.requestPermissionForExternalStorage();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
            }
        });
        // Takes the frame resource id passed by the opening screen, or the first entry of
        // FramesData.frames when none was passed.
        int frame = getIntent().getIntExtra("frame", FramesData.frames.get(0));
        iv_frame_sticker.setImageResource(frame);
        selected = 1;
        ll_addText.setVisibility(View.GONE);

        iv_frame.setOnClickListener(view -> {
            Intent i = new Intent(PhotoActivity.this, DesignsListActivity.class);
            i.putExtra("selectFrame", true);
            startActivityForResult(i, SELECT_FRAME);
        });
        iv_sticker.setOnClickListener(view -> {
            Intent i = new Intent(PhotoActivity.this, StickersActivity.class);
            startActivityForResult(i, SELECT_STICKER);
        });
        autoResizeTextView = new AutoResizeTextView(getApplicationContext());
        rl_main.addView(autoResizeTextView);

        iv_abc.setOnClickListener(view -> {
            // The adapter and layout manager are rebuilt on each tap of iv_abc, just before the
            // panel is toggled.
            GridFontAdapter fontAdapter = new GridFontAdapter(style, getApplicationContext());
            recyclerView_fontStyle.setAdapter(fontAdapter);
            recyclerView_fontStyle.setLayoutManager(new LinearLayoutManager(PhotoActivity.this, LinearLayoutManager.HORIZONTAL, false));
            addText(view);
        });
        iv_cancel.setOnClickListener(view -> onBackPressed());
        iv_save.setOnClickListener(view -> {
            // The save runs from onAdDismissedFullScreenContent, after the user closes the ad or
            // when it fails to show. When no ad has loaded, the else branch saves at once.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(PhotoActivity.this);
                // The callback is attached right after show(). Both the dismiss path and the
                // failed-to-show path end in the same save code.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The shown ad is cleared and a fresh one is requested, so the next save
                        // can show a new ad.
                        mInterstitialAd = null;
                        requestNewInterstitial();
                        try {
                            if (stickerImageViews != null && stickerImageViews.size() > 0) {
                                for (int i = 0; i < stickerImageViews.size(); i++) {
                                    if (stickerImageViews.get(i) != null) {
                                        stickerImageViews.get(i).setControlsVisibility(false);
                                    }
                                }
                            }
                            if (textArtViews != null && textArtViews.size() > 0) {
                                for (int i = 0; i < textArtViews.size(); i++) {
                                    if (textArtViews.get(i) != null) {
                                        textArtViews.get(i).disableAll();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        nextScreen();
                    }
                });
            } else {
                // With no ad ready, another load is started, the controls are hidden and the
                // layout is saved at once.
                requestNewInterstitial();
                try {
                    if (stickerImageViews != null && stickerImageViews.size() > 0) {
                        for (int i = 0; i < stickerImageViews.size(); i++) {
                            if (stickerImageViews.get(i) != null) {
                                stickerImageViews.get(i).setControlsVisibility(false);
                            }
                        }
                    }
                    if (textArtViews != null && textArtViews.size() > 0) {
                        for (int i = 0; i < textArtViews.size(); i++) {
                            if (textArtViews.get(i) != null) {
                                textArtViews.get(i).disableAll();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                nextScreen();
            }

        });
        Random rand = new Random(System.currentTimeMillis());
        // nextInt(2)+1 is 1 or 2, and nextInt(99999) adds 0 to 99998, so the number falls between
        // 99999 and 299996. For example, 2*99999+5 gives 200003.
        randomNoOfImage = (rand.nextInt(2) + 1) * 99999 + rand.nextInt(99999);

        // post runs after rl_main has been measured, so the width and height given to
        // Utils.getInstance are the laid-out size and not 0.
        rl_main.post(() -> utils = Utils.getInstance(PhotoActivity.this, new int[]{rl_main.getWidth(), rl_main.getHeight()},
                new int[]{rl_main.getWidth(), rl_main.getHeight()}));
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, final Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // A gallery pick is matched on the request code. A cancelled pick with no data is ignored.
        if (reqCode == SELECT_FILE && data != null) {
            Uri selectedImageUri = data.getData();
            try {
                // The picked content Uri is converted to a File through FileUtils. Any failure
                // there is printed and the photo stays unchanged.
                photoFile = FileUtils.getFile(this, selectedImageUri);
                // The load is asynchronous with a 400 by 400 target. The bitmap is stored in
                // Global and shown only once Glide delivers it.
                Glide.with(PhotoActivity.this).load(photoFile).asBitmap().into(new SimpleTarget<Bitmap>(400, 400) {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        global.setImage(resource);
                        iv_image.setImageBitmap(resource);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resCode == SELECT_STICKER && data != null) {
            // A sticker result carries the drawable id under "sticker". It becomes a new
            // StickerImageView added on top of rl_main and remembered for the save step.
            Bundle bundle = data.getExtras();
            int resId = bundle.getInt("sticker");
            StickerImageView stickerView = new StickerImageView(this);
            stickerView.setImageResource(resId);
            rl_main.addView(stickerView);
            stickerImageViews.add(stickerView);
        } else if (resCode == SELECT_FRAME && data != null) {
            Bundle bundle = data.getExtras();
            int resId = bundle.getInt("selectedFrame");
            iv_frame_sticker.setImageResource(resId);

        }


    }

    // Renders the layout with a bottom watermark to a JPEG and opens the saving screen.
    public void nextScreen() {
        try {
            int width = rl_main.getWidth();
            int height = rl_main.getHeight();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            // The watermark is decoded on each save and recycled after the file is written.
            Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_watermark);
            // If rl_main has not been laid out yet, a width or height of 0 makes createBitmap
            // throw. The catch below tells the user and no screen opens.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            rl_main.draw(c);
            // The watermark is scaled to 90 percent of 50 pixels tall and drawn flush with the
            // bottom-left corner of the captured layout.
            Bitmap resizedWatermark = getResizedBitmap(watermark, 50);
            c.drawBitmap(resizedWatermark, 0, height - resizedWatermark.getHeight(), paint);
            // The folder is named after the app and sits at the root of external storage. mkdirs
            // creates any missing parents.
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String imageName = getString(R.string.app_name) + "_" + randomNoOfImage + ".jpg";
            File imageFile = new File(folder, imageName);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            // The JPEG is compressed at quality 100 into memory first and then written in one
            // call. The try-with-resources closes the stream even if the write throws.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            try (FileOutputStream fileOutputStream = new FileOutputStream(folder + "/" + imageName)) {
                fileOutputStream.write(byteArray);
                fileOutputStream.flush();
            }
            watermark.recycle();

            // SavingActivity receives the absolute path of the written file and the source tag
            // "frame".
            Intent intent = new Intent(PhotoActivity.this, SavingActivity.class);
            intent.putExtra("editedImage", folder + "/" + imageName);
            intent.putExtra("from", "frame");
            startActivity(intent);
        } catch (Exception | OutOfMemoryError ex) {
            ex.printStackTrace();
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales both axes by the same factor, widthHeight*0.9/height, so the aspect ratio is kept.
     * For example, a 90-pixel-tall source with widthHeight 50 gives 45/90 = 0.5, and the result is
     * 45 pixels tall and half as wide.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int widthHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleSize = (float) (widthHeight * 0.9 / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleSize, scaleSize);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * The panel is made visible when the slide starts, so it is seen while moving in.
     */
    private void showAddTextUI() {
        ll_addText.startAnimation(topToBottomSwipe);
        topToBottomSwipe.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_addText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The panel stays visible while sliding out and becomes GONE only when the animation ends.
     */
    private void hideAddTextUI() {
        ll_addText.startAnimation(bottomToTopSwipe);
        bottomToTopSwipe.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_addText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Toggles the text panel by its current visibility, then reattaches the colour and done
     * listeners, which replace any set by earlier calls.
     */
    public void addText(View view) {

        if (ll_addText.getVisibility() == View.GONE) {
            showAddTextUI();
        } else if (ll_addText.getVisibility() == View.VISIBLE) {
            hideAddTextUI();
        }

        // The swatch shows the colour stored in Global, so it matches the colour the next text
        // will use.
        ivbtn_colorSelector.setBackgroundColor(global.getColor());

        ivbtn_colorSelector.setOnClickListener(v -> {
            showColorPickerDialog();
        });

        btn_done.setOnClickListener(v -> {

            // Text is trimmed, so input made only of spaces counts as empty and only shows the
            // toast.
            String text = edt_addText.getText().toString().trim();
            if (!text.isEmpty()) {
                // The font comes from the asset path at the position stored in Global. An index
                // outside style throws here.
                Typeface face = Typeface.createFromAsset(getAssets(),
                        style[global.getPosition()]);
                // Shadow 1 takes the coloured branch of addTextArt, so the text uses the Global
                // colour.
                addTextArt(JSONResponse.getDefaultTextArt(""), text, 1, global.getColor(), face);
                hideKeyboard();
                hideAddTextUI();
            } else {
                Toast.makeText(this, getString(R.string.empty_text), Toast.LENGTH_LONG).show();
            }

            hideKeyboard();
        });
    }

    /**
     * Hides the soft keyboard using the window token of the focused view.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v == null) {
            // A throwaway View stands in when nothing has focus, so getWindowToken is never called
            // on null.
            v = new View(this);
        }
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The picker opens on the Global colour. Each change updates the swatch, the stored colour
     * used by later text art, and the colour of the text being typed.
     */
    public void showColorPickerDialog() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, global.getColor(), new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void colorChanged(int color) {
                ivbtn_colorSelector.setBackgroundColor(color);
                global.setColor(color);
                edt_addText.setTextColor(color);
            }
        });
        colorPickerDialog.show();
    }


    /**
     * Loads the banner ad in the layout's adView with a default request.
     */
    private void setAdMob() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /**
     * Starts an asynchronous load. mInterstitialAd is set only in onAdLoaded and is reset to null
     * on failure, so the save click checks it to choose its branch.
     */
    final void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(PhotoActivity.this, getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Back first closes an open text panel. Only when the panel is not visible does it leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (ll_addText.getVisibility() == View.VISIBLE) {
            hideAddTextUI();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields would otherwise keep this closed screen and its views alive.
        if (selectedActivity == this) {
            selectedActivity = null;
            edt_addText = null;
        }
    }

    /**
     * Builds a TextArtView with the shared utils, gives it the next id, marks it selected and adds
     * it on top of rl_main. Shadow 2 draws with the transparent system colour instead of the given
     * one.
     */
    private void addTextArt(JSONResponse.TextArtEntity textArtEntity, String text, int shadow, int color, Typeface typeface) {
        TextArtView mTextArt = new TextArtView(this, utils);
        if (shadow == 2) {
            mTextArt.setTextArtEntity(textArtEntity, text, getResources().getColor(android.R.color.transparent), typeface, shadow);
        } else {
            mTextArt.setTextArtEntity(textArtEntity, text, color, typeface, shadow);
        }
        // Pre-incrementing makes ids 1, 2, 3 and so on. onClosed matches views by this id.
        mTextArt.setId(++counter);
        textArtViews.add(mTextArt);
        selectedView = counter;
        rl_main.addView(mTextArt);
        textArtViews.add(mTextArt);
        // Clicking a text art view makes its id the selected one.
        mTextArt.setOnClickListener(view -> selectedView = view.getId());
        mTextArt.setOnTextArtListener(new TextArtView.TextArtListener() {
            @Override
            public void onClosed(View view) {

                // Removes every entry whose id matches the closed view. The i-- after remove makes
                // the loop recheck the element that shifted into slot i.
                if (textArtViews.size() > 0) {
                    for (int i = 0; i < textArtViews.size(); i++) {
                        if (textArtViews.get(i).getId() == view.getId()) {
                            textArtViews.remove(i--);
                        }
                    }
                }

            }

            @Override
            public void onDoubleTapped(View view, String text, int shadow, Typeface typeface) {

            }

            @Override
            public void onSingleTapped(View view) {
            }
        });

    }
}

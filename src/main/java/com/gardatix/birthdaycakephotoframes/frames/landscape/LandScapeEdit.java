/*
 * Runs the landscape photo editor. The user's photo, taken from the Global application object,
 * sits under a chosen frame drawable, and the user can drag it, add a draggable text label and
 * stickers, apply color effects, swap the photo through a picker, then save or share the composed
 * layout as a PNG. Three bottom panels (frames, effects, stickers) are toggled by the select
 * methods and the isShowing flags, which keep at most one panel open. Every bitmap effect is
 * recomputed from the Global bitmap, which onActivityResult replaces when a new photo is picked,
 * so bitmap effects replace each other instead of stacking. Saving runs through an AsyncTask:
 * onPreExecute shows a progress dialog, the background step calls saveBitmapToFile and sets
 * saveUri and savedPath, and publishResult reads them to toast, count saves and open the rate
 * dialog or the full-screen viewer.
 */
package com.gardatix.birthdaycakephotoframes.frames.landscape;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import colorpicker.ColorPickerDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gardatix.birthdaycakephotoframes.CustomTextView;
import com.gardatix.birthdaycakephotoframes.FullScreenActivity;
import com.gardatix.birthdaycakephotoframes.Global;
import com.gardatix.birthdaycakephotoframes.HomeScreen;
import com.gardatix.birthdaycakephotoframes.ImageFilters;
import com.gardatix.birthdaycakephotoframes.R;
import com.gardatix.birthdaycakephotoframes.frames.FramesTypeList;
import com.gardatix.birthdaycakephotoframes.sticker.BitmapStickerIcon;
import com.gardatix.birthdaycakephotoframes.sticker.DeleteIconEvent;
import com.gardatix.birthdaycakephotoframes.sticker.DrawableSticker;
import com.gardatix.birthdaycakephotoframes.sticker.FlipHorizontallyEvent;
import com.gardatix.birthdaycakephotoframes.sticker.Sticker;
import com.gardatix.birthdaycakephotoframes.sticker.StickerView;
import com.gardatix.birthdaycakephotoframes.sticker.ZoomIconEvent;

import app.gallery.LocaleHelper;

import helper.ActivityHelper;

import photopicker.PhotoPicker;
import photopicker.SpanKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import touch.MultiTouchListener;

/**
 * Editor activity that also acts as the click listener for the seven effect thumbnails wired up in
 * onCreate. It reads its starting frame from the static FramesTypeList.selectedFrame and its
 * starting photo from Global.
 */
public class LandScapeEdit extends Activity implements View.OnClickListener {
    /**
     * Supplies the brightness, color filter and color depth effects used in applyEffect; the
     * grayscale and sepia effects are computed by this class itself.
     */
    ImageFilters filters = new ImageFilters();
    Spinner fontSpinner;
    ImageButton colorButton;
    ScrollView framesScroll;
    ScrollView effectsScroll;
    ScrollView stickersScroll;
    RecyclerView recyclerFrame;
    /**
     * Effect thumbnails; applyEffect uses each one's view id to pick the effect to run.
     */
    ImageView sepia, grayscale, original, brightness, colorFilter, colorDepth, desaturate;
    /**
     * Holds the CustomTextView created in onCreate, so the text label is drawn inside the layout
     * that saveBitmapToFile captures.
     */
    FrameLayout textContainer;
    ImageView frameImage;
    ImageView photoImage;
    /**
     * Input field of the text dialog. addtxt assigns it each time the dialog opens, and the OK
     * handler reads it, so it always refers to the most recent dialog.
     */
    EditText title;

    Global global;
    FrameAdapter frameAdapter;
    /**
     * saveProgress is created anew in onPreExecute of each save. effectProgress is created anew by
     * each showEffectProgress and cancelled in applyEffect. waitProgress is built once in onCreate
     * as a non-cancelable dialog.
     */
    ProgressDialog saveProgress, effectProgress, waitProgress;


    /**
     * Frame drawables in display order. An index into this array is the adapter position in
     * FrameAdapter and the value of FramesTypeList.selectedFrame, and its length of 40 sets the
     * item count of both adapters. The thumbnail for index i is the asset l_thumbs/(i+1).jpg, so
     * index 0 pairs with 1.jpg.
     */
    Integer[] Intframes = new Integer[]{

            R.drawable.l_1, R.drawable.l_2, R.drawable.l_3, R.drawable.l_4, R.drawable.l_5, R.drawable.l_6, R.drawable.l_7
            , R.drawable.l_8, R.drawable.l_9, R.drawable.l_10, R.drawable.l_11, R.drawable.l_12, R.drawable.l_13
            , R.drawable.l_14, R.drawable.l_15, R.drawable.l_16, R.drawable.l_17, R.drawable.l_18, R.drawable.l_19, R.drawable.l_20, R.drawable.l_21, R.drawable.l_22, R.drawable.l_23
            , R.drawable.l_24, R.drawable.l_25, R.drawable.l_26, R.drawable.l_27, R.drawable.l_28, R.drawable.l_29, R.drawable.l_30
            , R.drawable.l_31, R.drawable.l_32, R.drawable.l_33, R.drawable.l_34, R.drawable.l_35, R.drawable.l_36, R.drawable.l_37
            , R.drawable.l_38, R.drawable.l_39, R.drawable.l_40,
    };
    /**
     * Permission sets checked before loading and saving: saveStorage below API 33 (TIRAMISU) and
     * saveReadStroage from API 33 on, where READ_MEDIA_IMAGES takes the place of the storage
     * permissions. Both sets include CAMERA.
     */
    String[] saveStorage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    String[] saveReadStroage = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
    /**
     * Request code for every permission request here; onRequestPermissionsResult matches the
     * literal 101, so the two must stay equal.
     */
    int permsRequestCode = 101;

    /**
     * onBackPressed shows the exit dialog while this is zero or less and does the default back
     * action otherwise.
     */
    private int counterClick = 0;

    /**
     * Result of the last save: a MediaStore URI on API 29 and up, a FileProvider URI below that,
     * or null if saveBitmapToFile threw. publishResult uses null as the failure signal.
     */
    private Uri saveUri;
    private StickerView stickerView;

    /**
     * Raw list of picker URIs. addImage passes it to the picker as the current selection, and
     * onActivityResult clears and refills it from the result.
     */
    private ArrayList selectedPhotos = new ArrayList<>();
    GalleryAdapter gradapter;

    /**
     * Mirror the visibility of the three panels. Each select method clears the other two flags
     * when it opens its own panel, onClick clears the frames and effects flags, and a frame pick
     * or an added sticker clears its own flag.
     */
    boolean isShowingFrames = false, isShowingEffects = false, isShowingStickers = false;

    /**
     * Public Pictures path built on every save for the full-screen viewer's "image" extra. On API
     * 29 and up the file is written through MediaStore into the same relative folder, so this path
     * is built from the name rather than returned by the write.
     */
    private String savedPath;
    /**
     * Font asset names. A spinner position indexes this array; the position is stored in Global
     * and read by the text dialog's OK handler, and FontAdapter uses the same index for its
     * previews.
     */
    private String[] fonts = {"1.ttf", "2.ttf", "3.ttf",
            "4.ttf", "5.ttf", "6.ttf", "7.ttf",
            "8.ttf"
    };

    /**
     * Shown by publishResult on the 3rd and 6th successful save in place of the viewer. The dialog
     * cannot be cancelled; the txtNo_1 view dismisses it and opens the app's store page.
     */
    private void showRateDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.review_screen, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(mView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Transparent window background so only the inflated layout's own background shows around
        // the dialog content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtNo = mView.findViewById(R.id.txtNo_1);
        txtNo.setOnClickListener(v -> {
            dialog.dismiss();
            final String appPackageName = getApplicationContext().getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });

        dialog.show();
    }


    /**
     * Explains a denied permission. The Settings button opens this app's details screen, where the
     * permission can be granted by hand, and Cancel only closes the dialog; setCancelable(false)
     * means the user must press one of the two.
     */
    private void showPermissionDialog(int message) {
        new AlertDialog.Builder(this).setTitle(R.string.permission_title).setMessage(message).setPositiveButton(R.string.settings, (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }).setNegativeButton("Cancel", (dialog, which) -> {
        }).setCancelable(false).create().show();
    }


    /**
     * Target of the text dialog's color button lambda; it opens the color picker, whose choice is
     * written to Global and the button.
     */
    private void onColorButtonClick(View view) {
        showColorPicker();
    }

    /**
     * Pads the root view by the system bar insets so content is not drawn under the status and
     * navigation bars. The insets are returned unconsumed so child views still receive them.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets inputInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Apply the insets paddings to the view.
        v.setPadding(inputInsets.left, inputInsets.top, inputInsets.right, inputInsets.bottom);

        return insets;
    }

    /**
     * The three checks are independent ifs, so one click can change the frame or start an effect
     * and also close an open panel.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.default_frame) {
            frameImage.setImageResource(R.drawable.l_1);
        }
        // Any of the seven effect ids shows the progress dialog and schedules the effect for one
        // second later.
        if (id == R.id.effect_sepia || id == R.id.effect_grayscale || id == R.id.effect_original || id == R.id.effect_brightness || id == R.id.effect_color || id == R.id.effect_depth || id == R.id.effect_desaturate) {
            showEffectProgress(view.getId());
        }
        // Closes the frames or effects panel after a handled click; the stickers panel is left as
        // it is.
        if (isShowingFrames) {
            isShowingFrames = false;
            framesScroll.setVisibility(View.GONE);
        }
        if (isShowingEffects) {
            isShowingEffects = false;
            effectsScroll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effects_screen_l);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), LandScapeEdit::applyWindowInsets);
        // Asks for missing permissions without waiting; onCreate carries on building the UI, and a
        // denial is reported later through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!HomeScreen.hasPermissions(this, saveReadStroage)) {
                ActivityCompat.requestPermissions(this, saveReadStroage, permsRequestCode);
            }
        } else {
            if (!HomeScreen.hasPermissions(this, saveStorage)) {
                ActivityCompat.requestPermissions(this, saveStorage, permsRequestCode);

            }
        }

        waitProgress = new ProgressDialog(this);
        waitProgress.setMessage(getResources().getString(R.string.please_wait));
        waitProgress.setCancelable(false);

        // Vertical list of frame thumbnails shown inside the frames panel.
        recyclerFrame = findViewById(R.id.recyclerFrame);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerFrame.setLayoutManager(layoutManager);
        frameAdapter = new FrameAdapter(getApplicationContext());
        recyclerFrame.setAdapter(frameAdapter);
        // All three panels start hidden, which matches the three isShowing flags starting false.
        framesScroll = findViewById(R.id.f_1_1);
        effectsScroll = findViewById(R.id.f_1_2);
        stickersScroll = findViewById(R.id.f_1_3);
        framesScroll.setVisibility(View.GONE);
        effectsScroll.setVisibility(View.GONE);
        stickersScroll.setVisibility(View.GONE);
        LinearLayout editBtn = findViewById(R.id.linear);
        editBtn.setVisibility(View.VISIBLE);
        stickerView = findViewById(R.id.sticker_view);
        // Three corner icons for a selected sticker, attached to delete, zoom and horizontal flip
        // events; the second constructor argument is passed to BitmapStickerIcon as given.
        BitmapStickerIcon close = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stk_ic_close2), 0);
        close.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon copy = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stk_ic_copy2), 3);
        copy.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flip = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stk_ic_flip), 1);
        flip.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(close, copy, flip));

        sepia = findViewById(R.id.effect_sepia);
        grayscale = findViewById(R.id.effect_grayscale);
        original = findViewById(R.id.effect_original);
        brightness = findViewById(R.id.effect_brightness);
        colorFilter = findViewById(R.id.effect_color);
        colorDepth = findViewById(R.id.effect_depth);
        desaturate = findViewById(R.id.effect_desaturate);

        sepia.setOnClickListener(this);
        grayscale.setOnClickListener(this);
        original.setOnClickListener(this);
        brightness.setOnClickListener(this);
        colorFilter.setOnClickListener(this);
        colorDepth.setOnClickListener(this);
        desaturate.setOnClickListener(this);

        gradapter = new GalleryAdapter(this);

        // The only text label. It starts empty and is added to textContainer here; addtxt later
        // sets its text, color, font and size.
        textView = new CustomTextView(getApplicationContext());

        textContainer = findViewById(R.id.frame);
        textContainer.addView(textView);

        frameImage = findViewById(R.id.frame_image);
        photoImage = findViewById(R.id.photo_image);
        int top = 10;
        int right = 10;
        int bottom = 10;
        // The Global bitmap is the unfiltered source photo; every effect in applyEffect starts
        // from it. MultiTouchListener lets the user move the photo under the frame.
        global = (Global) getApplication();
        photoImage.setImageBitmap(global.getBitmap());
        photoImage.setOnTouchListener(new MultiTouchListener());

        // Insets the photo by 20 px on the left and 10 px on the other sides inside its parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(20, top, right, bottom);
        photoImage.setLayoutParams(layoutParams);

        // Opens with the frame last chosen; selectedFrame must lie in 0..39 or the array lookup
        // throws ArrayIndexOutOfBoundsException.
        frameImage.setImageResource(Intframes[FramesTypeList.selectedFrame]);

        // Index 27, the 28th frame, anchors the photo at the start instead of centering it.
        // FrameHolder's click handler repeats this rule, so the two must change together.
        if (FramesTypeList.selectedFrame == 27) {
            photoImage.setScaleType(ImageView.ScaleType.FIT_START);
        } else {
            photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // Starts with no stickers. Adding a sticker closes the sticker panel and clears its flag;
        // the other callbacks do nothing.
        stickerView.removeAllStickers();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                          @Override
                          public void onStickerAdded(Sticker sticker) {
                              stickersScroll.setVisibility(View.GONE);
                              isShowingStickers = false;
                          }

                          @Override
                          public void onStickerClicked(Sticker sticker) {

                          }

                          @Override
                          public void onStickerDeleted(Sticker sticker) {

                          }

                          @Override
                          public void onStickerDragFinished(Sticker sticker) {

                          }

                          @Override
                          public void onStickerTouchedDown(Sticker sticker) {

                          }

                          @Override
                          public void onStickerZoomFinished(Sticker sticker) {

                          }

                          @Override
                          public void onStickerFlipped(Sticker sticker) {

                          }

                          @Override
                          public void onStickerDoubleTapped(Sticker sticker) {

                          }
                      }
        );

    }

    /**
     * Adapter for the vertical frame list: one item per Intframes entry, each showing an asset
     * thumbnail, and tapping an item applies that frame. The constructor reads display size, an
     * ActivityHelper and the "FramePrefs" preferences.
     */
    public class FrameAdapter extends RecyclerView.Adapter {
        private DisplayMetrics displayMetrics;
        int height;
        int width;
        Context context;
        private ActivityHelper helper;
        SharedPreferences prefs;

        @Override
        public int getItemCount() {
            return Intframes.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates FrameHolder instances.
            bindFrame((FrameHolder) holder, position);
        }

        public void bindFrame(FrameHolder holder, int i) {
            // Builds the asset path from the one-based item number, for example position 0 loads
            // l_thumbs/1.jpg and position 39 loads l_thumbs/40.jpg.
            Glide.with(context).load("file:///android_asset/l_thumbs/" + (i + 1) + ".jpg").into(holder.thumbnail);
        }


        @Override
        public FrameHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FrameHolder(LayoutInflater.from(context).inflate(R.layout.frame_adjuster, viewGroup, false));
        }

        /**
         * Takes the application context from onCreate; the ActivityHelper is built on the
         * enclosing activity itself.
         */
        public FrameAdapter(Context context) {
            this.context = context;
            helper = new ActivityHelper(LandScapeEdit.this);
            displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;
            prefs = context.getSharedPreferences("FramePrefs", Context.MODE_PRIVATE);
        }

        /**
         * Holds one rounded thumbnail; its click listener applies the frame at the holder's
         * current adapter position.
         */
        public class FrameHolder extends RecyclerView.ViewHolder {
            public RoundedImageView thumbnail;

            public FrameHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.thumbnail);
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        // Storing the index in the static field makes a later onCreate in the same
                        // process reopen with this frame.
                        FramesTypeList.selectedFrame = pos;
                        if (pos == 27) {
                            photoImage.setScaleType(ImageView.ScaleType.FIT_START);
                        }
                        else {
                            photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        // Swaps the frame drawable and closes the panel, which keeps
                        // isShowingFrames in step with the panel's visibility.
                        frameImage.setImageResource(Intframes[pos]);
                        framesScroll.setVisibility(View.GONE);
                        isShowingFrames = false;
                    }
                });
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Asks the VM for a collection before the activity is torn down; System.gc is only a hint
        // to the runtime.
        System.gc();
        super.onDestroy();
    }


    /**
     * Looks only at the first grant result, which is READ_EXTERNAL_STORAGE on older APIs and
     * READ_MEDIA_IMAGES on API 33 and up. An empty result array, as from a cancelled request, also
     * shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    showPermissionDialog(R.string.permission_message);
                }
        }
    }


    /**
     * Opens the text dialog preloaded with the current label. The font spinner and color button
     * write straight to Global, and OK applies that color and font plus the trimmed text to the
     * label. Cancel discards text edits, but a color or font already chosen stays in Global for
     * next time.
     */
    public void addtxt(View view) {
        final Dialog dialog = new Dialog(this);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dia_txt_landscape_new);

        dialog.setCancelable(false);
        title = dialog.findViewById(R.id.title);
        // Pre-fills the field with the label's current text, trimmed.
        title.setText("" + textView.getText().toString().trim());
        dialog.setTitle(getResources().getString(R.string.titletxt));
        dialog.show();
        fontSpinner = dialog.findViewById(R.id.font);
        colorButton = dialog.findViewById(R.id.color);

        // Every row is a font preview; selecting a row stores its index in Global, and the OK
        // handler uses that index to load the typeface.
        FontAdapter fb = new FontAdapter(this, R.layout.custom_view, fonts);
        fontSpinner.setAdapter(fb);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                global.setPosition(i);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The button shows the color currently stored in Global, which the OK handler will apply.
        colorButton.setBackgroundColor(global.getColor());
        ((TextView) dialog.findViewById(R.id.txt_1)).setText(getResources().getString(R.string.fcolor));
        ((TextView) dialog.findViewById(R.id.txt_2)).setText(getResources().getString(R.string.sfont));
        colorButton.setOnClickListener(view1 -> onColorButtonClick(view1));
        Button btnNo = dialog.findViewById(R.id.btn_cancel);
        btnNo.setText(getResources().getString(R.string.buttons_cancel));
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                textView.setTextColor(global.getColor());
                // Loads the font asset for the stored index; the index must be 0..7 to stay within
                // fonts.
                Typeface face = Typeface.createFromAsset(getAssets(), fonts[global.getPosition()]);
                textView.setTypeface(face);

                String content = title.getText().toString().trim();
                textView.setText(content);
                dialog.dismiss();
            }
        });
        Button btnYes = dialog.findViewById(R.id.btn_ok);
        btnYes.setText(getResources().getString(R.string.buttons_ok));
        // Set each time the dialog opens, whether or not OK is pressed later, so the label always
        // has size 58 and a drag listener once addtxt has run.
        textView.setTextSize(58.0f);
        textView.setOnTouchListener(new MultiTouchListener());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored or default locale, so this activity's string
        // resources follow the app's language setting.
        super.attachBaseContext(LocaleHelper.applyStoredOrDefault(newBase));
    }


    /**
     * Handles only RESULT_OK for request 532 from addImage. Each picked URI is resolved to a file
     * path through the MediaStore DATA column and then loaded by Glide as a bitmap. Because
     * addImage caps the selection at one photo, the loop runs once in practice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 532 && resultCode == RESULT_OK) {
                    selectedPhotos.clear();

                    ArrayList<?> photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");

                    selectedPhotos.addAll(photos);
                    // An empty selection leaves the current photo and Global bitmap unchanged.
                    if (selectedPhotos.size() == 0) {
                        return;
                    } else {
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            String[] data_file = {MediaStore.Images.Media.DATA};

                            // Reads the single DATA column of the picked row; cursor.moveToFirst
                            // positions on that row before getString.
                            Cursor cursor = getContentResolver().query((Uri) selectedPhotos.get(i), data_file, null, null, null);
                            cursor.moveToFirst();
                            String filePath = cursor.getString(cursor.getColumnIndex(data_file[0]));
                            cursor.close();

                            Uri uri = Uri.fromFile(new File(filePath));
                            try {
                                Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        applyBitmap(resource, transition);
                                    }

                                    public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // Replacing the Global bitmap makes later effects,
                                        // including "original", start from the new photo.
                                        global.setBitmap(resource);
                                        photoImage.setImageBitmap(resource);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }
    }

    public void addImage(View view) {

        // Opens the photo picker allowing one photo, preselects selectedPhotos and uses request
        // code 532, which onActivityResult matches. The other builder calls are passed through as
        // given.
        PhotoPicker.builder().setMaxCount(1).setSelected(selectedPhotos).setTheme(R.style.AppTheme).setTitle(getResources().getString(R.string.picker_title)).m(5).q(10).setSpan(SpanKeys.FOLDER_SPAN, 3).setSpan(SpanKeys.DETAIL_SPAN, 4).h(false).e(true).s(false).r(false).g(true).f(true).y(-1).start(LandScapeEdit.this, 532);
    }

    @Override
    public void onBackPressed() {
        // With counterClick at its initial zero, back always asks for confirmation through the
        // exit dialog.
        if (counterClick <= 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirms leaving the editor. Global loads a native ad into the dialog's container; Yes
     * dismisses and finishes the activity, No only dismisses.
     */
    public void showExitDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.exitdialo, null);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(mView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FrameLayout adContainerView = mView.findViewById(R.id.ad_view_container);
        ((Global) getApplication()).loadNativeAd(this, adContainerView);
        TextView title = mView.findViewById(R.id.txtTitle);
        TextView message = mView.findViewById(R.id.txtMessage);
        TextView btnNo = mView.findViewById(R.id.txtNo);
        TextView btnYes = mView.findViewById(R.id.txtYes);

        title.setText(getResources().getString(R.string.exit_title));
        message.setText(getResources().getString(R.string.exit_message));
        btnNo.setText(getResources().getString(R.string.exit_no));
        btnYes.setText(getResources().getString(R.string.exit_yes));

        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Toggles the effects panel. Opening it hides the other two panels and clears their flags, so
     * at most one panel is visible at a time.
     */
    public void selecteffect(View view) {
        if (isShowingEffects) {
            effectsScroll.setVisibility(View.GONE);
            isShowingEffects = false;

        } else {
            effectsScroll.setVisibility(View.VISIBLE);
            framesScroll.setVisibility(View.GONE);
            stickersScroll.setVisibility(View.GONE);
            isShowingStickers = false;
            isShowingFrames = false;
            isShowingEffects = true;
        }
    }

    /**
     * Toggles the frames panel with the same exclusivity rule as selecteffect.
     */
    public void selectframe(View view) {
        if (isShowingFrames) {
            isShowingFrames = false;
            framesScroll.setVisibility(View.GONE);
        } else {
            framesScroll.setVisibility(View.VISIBLE);
            effectsScroll.setVisibility(View.GONE);
            stickersScroll.setVisibility(View.GONE);
            isShowingStickers = false;
            isShowingEffects = false;
            isShowingFrames = true;
        }
    }

    /**
     * Toggles the stickers panel with the same exclusivity rule; adding a sticker also closes it
     * through onStickerAdded.
     */
    public void selectSticker(View view) {
        if (isShowingStickers) {
            stickersScroll.setVisibility(View.GONE);

            isShowingStickers = false;
        } else {
            stickersScroll.setVisibility(View.VISIBLE);
            effectsScroll.setVisibility(View.GONE);
            framesScroll.setVisibility(View.GONE);
            isShowingEffects = false;
            isShowingFrames = false;
            isShowingStickers = true;
        }
    }

    /**
     * Saves only when the version-specific permissions are already held. Otherwise it requests
     * them and returns, so the user must press save again after granting.
     */
    public void save(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!HomeScreen.hasPermissions(this, saveReadStroage)) {
                ActivityCompat.requestPermissions(this, saveReadStroage, permsRequestCode);
            }
            else {
                saveImage();
            }
        } else {
            if (!HomeScreen.hasPermissions(this, saveStorage)) {
                ActivityCompat.requestPermissions(this, saveStorage, permsRequestCode);
            }
            else {
                saveImage();
            }
        }

    }

    /**
     * Saves in the background and reports on the UI thread. The call order is onPreExecute
     * (progress dialog), doInBackground (saveInBackground writes saveUri), then onPostExecute
     * (publishResult reads saveUri).
     */
    public void saveImage() {
        class SaveFileAsyncTask extends AsyncTask<String, Void, String> {

            /**
             * Always returns null; the outcome travels through the saveUri field, where an
             * IOException is turned into null.
             */
            protected String saveInBackground(String... params) {
                try {
                    saveUri = saveBitmapToFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    saveUri = null;
                }
                return null;
            }

            /**
             * Called from onPostExecute. It dismisses the progress dialog and, if the image was
             * written, updates the save counter and then shows either the rate dialog or the
             * full-screen viewer.
             */
            protected void publishResult(String result) {
                // Passes the unused result on to AsyncTask's onPostExecute before reporting.
                super.onPostExecute(result);

                runOnUiThread(new Runnable() {
                    public void run() {
                        saveProgress.setCancelable(true);
                        saveProgress.dismiss();
                        // Toast text is chosen by saveUri: null shows the not-saved message,
                        // anything else the saved message.
                        Toast.makeText(LandScapeEdit.this,getResources().getString(saveUri == null ? R.string.image_not_saved : R.string.image_saved),Toast.LENGTH_SHORT).show();
                    }
                });
                // A failed save stops here, so it counts neither toward the rate dialog nor opens
                // the viewer.
                if (saveUri == null)
                    return;

                SharedPreferences prefs = getSharedPreferences("Rate_Preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Counts successful saves across launches, for example the third save stores 3 in
                // saved_frequency.
                editor.putInt("saved_frequency", prefs.getInt("saved_frequency", 0) + 1);
                editor.apply();

                // From the 7th save on, rate_status is set to "1". The count only grows, so the
                // rate dialog can only appear on saves 3 and 6.
                if (prefs.getInt("saved_frequency", 0) > 6) {
                    prefs = getSharedPreferences("Rate_Preferences", Context.MODE_PRIVATE);
                    editor = prefs.edit();
                    editor.putString("rate_status", "1");
                    editor.apply();
                }
                // On save 3 or 6, with rate_status still "0", the rate dialog is shown instead of
                // the viewer; every other successful save opens the full-screen viewer.
                if ((prefs.getInt("saved_frequency", 0) == 3 || prefs.getInt("saved_frequency", 0) == 6) && prefs.getString("rate_status", "0").equals("0")) {
                    showRateDialog();
                } else {
                    final Global global = (Global) getApplication();
                    // The viewer gets the saved image two ways: the URI through Global and the
                    // file path through the "image" extra.
                    global.setUri(saveUri);
                    Intent fullscreen = new Intent(LandScapeEdit.this, FullScreenActivity.class);
                    fullscreen.putExtra("image", savedPath);
                    startActivity(fullscreen);
                }
            }

            @Override
            protected String doInBackground(String... strings) {
                return saveInBackground(strings);
            }

            @Override
            protected void onPostExecute(String result) {
                publishResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Creates saveProgress before the background work starts, so publishResult always
                // has a dialog to dismiss.
                saveProgress = new ProgressDialog(LandScapeEdit.this);
                saveProgress.setMessage(getResources().getString(R.string.saving_image));
                saveProgress.setCancelable(false);
                saveProgress.show();
            }


        }
        SaveFileAsyncTask saveFileAsyncTask = new SaveFileAsyncTask();
        // The "" argument reaches saveInBackground, which ignores its parameters.
        saveFileAsyncTask.execute("");
    }

    /**
     * Captures the composed layout R.id.il at its current on-screen size into an ARGB_8888 bitmap
     * and writes it as a PNG named image<millis>.png. On API 29 and up it inserts a MediaStore row
     * under Pictures/<app_name> and returns that content URI; below that it writes the file
     * directly, scans it and returns a FileProvider URI. Any failure surfaces as IOException.
     */
    public Uri saveBitmapToFile() throws IOException {
        FrameLayout frameLayout = findViewById(R.id.il);
        String timestamp = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(bitmap);
        // The sticker view's current sticker is cleared just before the layout is drawn into the
        // bitmap.
        stickerView.clearCurrentSticker();
        frameLayout.draw(canvas);

        OutputStream imageOutStream = null;
        File image_file = null;
        // Built on both branches for the viewer's extra; on API 29 and up it is not the path that
        // the write goes through.
        savedPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator + timestamp;
        Uri returnedUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, timestamp);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name));
                returnedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A null insert means no MediaStore row exists to write into, so it is reported as
                // an IOException like every other failure here.
                if (returnedUri == null)
                    throw new IOException("Failed to create new MediaStore record.");
                imageOutStream = resolver.openOutputStream(returnedUri);
            } else {
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + getString(R.string.app_name));
                // create the directory if it does not exist
                if (!directory.exists())
                    directory.mkdir();
                image_file = new File(directory, timestamp);
                imageOutStream = new FileOutputStream(image_file);
            }

            // compress returns false when it cannot write the data, and that is turned into an
            // IOException. PNG is lossless, so the quality value 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageOutStream))
                throw new IOException("Failed to save bitmap.");

            imageOutStream.flush();


        } finally {
            // Closes the stream on success and on every exception, including a failed compress.
            if (imageOutStream != null) imageOutStream.close();
        }

        // image_file is only set on the pre-Q path. Those files are scanned so the gallery sees
        // them, and their URI is returned as a FileProvider content URI.
        if (image_file != null) {
            MediaScannerConnection.scanFile(this, new String[]{image_file.toString()}, null, null);
            // Pre-29 saves return a content URI through the FileProvider authority named in string
            // resources, so share targets can read the file through it.
            returnedUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), image_file);
        }
        return returnedUri;

    }

    /**
     * Saves a fresh PNG with a new timestamp on each call, directly on the calling thread, then
     * offers it through an ACTION_SEND chooser. The two API branches differ only in which
     * permission set they check; a missing set is requested and nothing is shared.
     */
    public void share(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!HomeScreen.hasPermissions(this, saveReadStroage)) {
                ActivityCompat.requestPermissions(this, saveReadStroage, permsRequestCode);
            } else {
                try {

                    Uri photoURI = saveBitmapToFile();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/png");

                    Intent chooser = Intent.createChooser(shareIntent, "Share File");
                    // Lists the activities that can handle the chooser, so that each one's package
                    // can be granted access to the URI below.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);

                    // let every possible share target access the saved image
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // Starts the chooser only after the grants, so the chosen app can already open
                    // the image.
                    startActivity(chooser);

                } catch (IOException er) {
                    // A failed save shows the not-saved toast and starts no chooser.
                    er.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.image_not_saved), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (!HomeScreen.hasPermissions(this, saveStorage)) {
                ActivityCompat.requestPermissions(this, saveStorage, permsRequestCode);

            } else {
                try {

                    // Same save and share steps as the API 33 branch, gated on the older storage
                    // permissions.
                    Uri photoURI = saveBitmapToFile();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/png");

                    Intent chooser = Intent.createChooser(shareIntent, "Share File");
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);

                    // let every possible share target access the saved image
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    startActivity(chooser);

                } catch (IOException er) {
                    er.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.image_not_saved), Toast.LENGTH_SHORT).show();

                }
            }
        }

    }

    /**
     * Adds drawable s1 to the sticker view. addSticker2 through addSticker20 repeat this for s2 to
     * s20, and each add closes the sticker panel through onStickerAdded.
     */
    public void addSticker1(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s1);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker2(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s2);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker3(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s3);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker4(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s4);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker5(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s5);
        stickerView.addSticker(new DrawableSticker(drawable));


    }

    /**
     * Sixth sticker; same pattern as addSticker1 with drawable s6.
     */
    public void addSticker6(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s6);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker7(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s7);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker8(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s8);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker9(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s9);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    /**
     * Tenth sticker; same pattern as addSticker1 with drawable s10.
     */
    public void addSticker10(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s10);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker11(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s11);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker12(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s12);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker13(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s13);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker14(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s14);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker15(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s15);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker16(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s16);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker17(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s17);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker18(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s18);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    public void addSticker19(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s19);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    /**
     * Last sticker button; same pattern as addSticker1 with drawable s20.
     */
    public void addSticker20(View view) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.s20);
        stickerView.addSticker(new DrawableSticker(drawable));

    }


    /**
     * Clears any color filter from a previous desaturate, shows the effect dialog and runs the
     * effect one second later through applyEffectLater. The Handler uses the looper of the thread
     * that calls this, here the UI thread.
     */
    public void showEffectProgress(int filterId) {

        photoImage.clearColorFilter();

        effectProgress = new ProgressDialog(this);
        effectProgress.setTitle(getResources().getString(R.string.effect_title));
        effectProgress.setMessage(getResources().getString(R.string.effect_message));
        effectProgress.show();

        Handler handler = new Handler();
        handler.postDelayed(() -> applyEffectLater(filterId), 1000);
    }


    /**
     * Every bitmap effect is computed from the Global bitmap, so effects replace each other: sepia
     * and then grayscale shows a grayscale of the original photo. Desaturate instead puts a
     * saturation-0 color filter on whatever bitmap is showing, so sepia and then desaturate shows
     * a gray version of the sepia image.
     */
    private void applyEffect(int filterId) {

        if (filterId == R.id.effect_sepia) {

            photoImage.setImageBitmap(toSepia(global.getBitmap()));

        } else if (filterId == R.id.effect_grayscale) {

            photoImage.setImageBitmap(toGrayscale(global.getBitmap()));

        } else if (filterId == R.id.effect_original) {

            // Restores the unfiltered photo; the color filter was already cleared in
            // showEffectProgress.
            photoImage.setImageBitmap(global.getBitmap());

        } else if (filterId == R.id.effect_brightness) {
            // The argument values are passed to ImageFilters as given; the results are shown
            // without changing the Global bitmap.
            photoImage.setImageBitmap(filters.doBrightness(global.getBitmap(), 80));

        } else if (filterId == R.id.effect_color) {
            photoImage.setImageBitmap(filters.doColorFilter(global.getBitmap(), 255, 0, 0));

        } else if (filterId == R.id.effect_depth) {
            photoImage.setImageBitmap(filters.decreaseColorDepth(global.getBitmap(), 64));


        } else if (filterId == R.id.effect_desaturate) {

            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);

            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

            photoImage.setColorFilter(f);
        }
        // Closes the dialog opened by the showEffectProgress call that scheduled this effect.
        effectProgress.cancel();
    }

    /**
     * Runs the effect on the UI thread; when called from the UI-thread Handler, runOnUiThread runs
     * it at once.
     */
    private void applyEffectLater(int filterId) {
        runOnUiThread(() -> applyEffect(filterId));
    }


    /**
     * Returns a new bitmap of the same size that holds src drawn through a saturation-0 color
     * matrix, which maps each pixel to a weighted gray. src itself is left unchanged.
     */
    public Bitmap toGrayscale(Bitmap src) {
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(src.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, 0.0f, 0.0f, paint);
        return result;
    }

    /**
     * Returns a sepia-toned copy of src. The scaled canvas draw is overwritten because the loop
     * then sets every pixel: gray is the integer mean of R, G and B, red is gray+40 and green is
     * gray+20, each capped at 255, and blue is gray. For example (100,150,200) gives gray 150 and
     * becomes (190,170,150), while (250,250,250) becomes (255,255,250). Color.rgb makes every
     * result pixel opaque.
     */
    public Bitmap toSepia(Bitmap src) {
        int height = src.getHeight();
        int width = src.getWidth();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(0.3f, 0.3f, 0.3f, 1.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, 0.0f, 0.0f, paint);
        // tint every pixel from its average brightness
        for (int px = 0; px < width; px++) {
            for (int py = 0; py < height; py++) {
                int pixel = src.getPixel(px, py);
                int gray = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                int red = gray + 40;
                int green = gray + 20;
                if (red > 255) {
                    red = 255;
                }
                if (green > 255) {
                    green = 255;
                }
                result.setPixel(px, py, Color.rgb(red, green, gray));
            }
        }
        return result;
    }


    /**
     * Opens the picker at the color stored in Global. A choice updates the dialog's button and
     * Global, and the label only takes the color when OK is pressed in the text dialog.
     */
    public void showColorPicker() {
        int initialColor = global.getColor();
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, initialColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                colorButton.setBackgroundColor(selectedColor);
                global.setColor(selectedColor);
            }
        });
        colorPickerDialog.show();
    }


    /**
     * Gallery-style adapter over Intframes that shows each frame drawable as a 200x200 stretched
     * image on the theme's gallery item background. getItem returns null and getItemId returns 0
     * for every position.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class GalleryAdapter extends BaseAdapter {
        private final Activity activity;
        private ImageView imageView;
        int styleResId;

        @SuppressLint("ResourceType")
        public GalleryAdapter(Activity activity) {
            this.activity = activity;
            // Reads galleryItemBackground from the activity theme, with 1 as the fallback id; the
            // TypedArray must be recycled once it has been read.
            TypedArray typedArray = obtainStyledAttributes(R.styleable.Gallery1);
            styleResId = typedArray.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 1);

            typedArray.recycle();
        }

        public int getCount() {
            return Intframes.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewTag viewTag;
            // A new ImageView and tag are built only when no view is passed in for reuse;
            // otherwise the tag stored on the reused view supplies its ImageView.
            if (convertView == null) {
                viewTag = new ViewTag();
                imageView = new ImageView(activity);
                imageView.setPadding(3, 3, 3, 3);
                viewTag.imageView = imageView;

                imageView.setTag(viewTag);
            } else {
                viewTag = (ViewTag) convertView.getTag();
            }
            // Glide loads the drawable resource id for this position into the tagged view.
            Glide.with(activity).load(Intframes[position]).into(viewTag.imageView);
            viewTag.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewTag.imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
            viewTag.imageView.setBackgroundResource(styleResId);

            return imageView;
        }

        /**
         * Stored as the view's tag so a recycled view's ImageView is found without a lookup.
         */
        private class ViewTag {
            ImageView imageView;


            private ViewTag() {
            }
        }
    }


    /**
     * Spinner adapter over the fonts array in which every row, collapsed or dropdown, previews the
     * word "Birthday" in the font at that position.
     */
    public class FontAdapter extends ArrayAdapter {


        public FontAdapter(Context context, int resource, String[] dataset) {
            super(context, resource, dataset);

        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call instead of reusing convertView, which is why the
         * ViewHolder lint warning is suppressed, and loads the position's font asset each time.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            final LayoutInflater inflater = getLayoutInflater();
            @SuppressLint("ViewHolder") View row = inflater.inflate(R.layout.custom_view, parent, false);
            TextView chTextView = row.findViewById(R.id.txt_name);
            chTextView.setText("Birthday");
            chTextView.setTypeface(Typeface.createFromAsset(getAssets(), fonts[position]));

            return row;
        }


    }

    /**
     * The draggable text label shared by onCreate, which creates and places it, and addtxt, which
     * sets its text, color, font and size.
     */
    private CustomTextView textView;

}

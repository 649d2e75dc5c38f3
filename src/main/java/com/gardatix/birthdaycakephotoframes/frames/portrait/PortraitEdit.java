/*
 * Builds a framed portrait: the photo held by the shared Global application object sits under a
 * frame drawable from frameIds, with draggable stickers and one text label layered on top. The
 * frame, effect and sticker panels are switched by three boolean flags, and opening one of them
 * hides the other two. Effects go through showEffectProgress, which shows a progress dialog and
 * applies the filter one second later, always starting from the stored photo. Save and share first
 * check permissions and then render the edit layout through writeBitmapToStorage. Save runs that
 * write in a background task and then either asks for a rating or opens FullScreenActivity,
 * depending on a save counter kept in SharedPreferences.
 */
package com.gardatix.birthdaycakephotoframes.frames.portrait;

import colorpicker.ColorPickerDialog;
import com.gardatix.birthdaycakephotoframes.R;
import com.gardatix.birthdaycakephotoframes.sticker.ZoomIconEvent;
import com.gardatix.birthdaycakephotoframes.ImageFilters;
import app.gallery.LocaleHelper;
import com.gardatix.birthdaycakephotoframes.CustomTextView;
import com.gardatix.birthdaycakephotoframes.sticker.DrawableSticker;
import com.gardatix.birthdaycakephotoframes.sticker.FlipHorizontallyEvent;
import com.gardatix.birthdaycakephotoframes.sticker.DeleteIconEvent;
import com.gardatix.birthdaycakephotoframes.sticker.Sticker;
import com.gardatix.birthdaycakephotoframes.sticker.BitmapStickerIcon;
import photopicker.PhotoPicker;
import photopicker.SpanKeys;
import touch.MultiTouchListener;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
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
import android.view.Display;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gardatix.birthdaycakephotoframes.FullScreenActivity;
import com.gardatix.birthdaycakephotoframes.Global;
import com.gardatix.birthdaycakephotoframes.HomeScreen;
import com.gardatix.birthdaycakephotoframes.frames.FramesTypeList;
import com.gardatix.birthdaycakephotoframes.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PortraitEdit extends Activity
        implements View.OnClickListener
{
    /**
     * True while the effect panel is visible. selecteffect, selectSticker, selectframe and onClick
     * keep it in step with effectPanel's visibility, so any new code that shows or hides that
     * panel must update it too.
     */
    boolean effectOpen = false;
    ImageView effectBrightness;
    ImageView effectDesaturate;
    ImageView effectGray;
    ImageView effectOriginal;
    ImageView effectDepth;
    ImageView effectSepia;
    ImageView effectColor;
    EditText textInput;
    FrameLayout textContainer;
    EvveNiaAdapter galleryAdapter;
    /**
     * Application object shared between screens. It holds the current photo bitmap, the text color
     * and the selected font position. It is assigned in onCreate before anything reads it.
     */
    Global app;
    ImageButton colorButton;
    /**
     * Frame drawables, indexed by FramesTypeList.selectedFrame. Its length sets the item count of
     * both adapters. Thumbnail position i shows asset p_thumbs/(i+1).jpg and applies frameIds[i],
     * so the 36 entries here must line up with the thumbnail assets 1.jpg through 36.jpg.
     */
    Integer[] frameIds = {
            R.drawable.i0,
            R.drawable.t0,
            R.drawable.E0,
            R.drawable.M0,
            R.drawable.N0,
            R.drawable.O0,
            R.drawable.P0,
            R.drawable.Q0,
            R.drawable.R0,
            R.drawable.j0,
            R.drawable.k0,
            R.drawable.l0,
            R.drawable.m0,
            R.drawable.n0,
            R.drawable.o0,
            R.drawable.p0,
            R.drawable.q0,
            R.drawable.r0,
            R.drawable.s0,
            R.drawable.u0,
            R.drawable.v0,
            R.drawable.w0,
            R.drawable.x0,
            R.drawable.y0,
            R.drawable.z0,
            R.drawable.A0,
            R.drawable.B0,
            R.drawable.C0,
            R.drawable.D0,
            R.drawable.F0,
            R.drawable.G0,
            R.drawable.H0,
            R.drawable.I0,
            R.drawable.J0,
            R.drawable.K0,
            R.drawable.L0};
    ImageView frameImage;
    ImageView photoView;
    /**
     * True while the frame panel is visible. A thumbnail click and onClick reset it when they hide
     * the panel.
     */
    boolean frameOpen = false;
    View framePanel;
    /**
     * Result of the last background save. doInBackground writes it off the UI thread and
     * onPostExecute reads it; null means the write failed.
     */
    private Uri saveUri;
    ProgressDialog saveDialog;
    /**
     * Filesystem-style path built from the public Pictures directory, R.string.D and the generated
     * file name. It is passed to FullScreenActivity as the "image" extra after a save.
     */
    private String savedImagePath;
    /**
     * The single text label on the picture. It is created in onCreate and added to textContainer,
     * and addtxt changes its text, color, font and size.
     */
    CustomTextView textView;
    Spinner fontSpinner;
    ImageFilters imageFilters = new ImageFilters();
    /**
     * Recreated by each showEffectProgress call and cancelled by applyEffect once the effect has
     * been applied.
     */
    ProgressDialog effectDialog;
    ProgressDialog loadingDialog;
    /**
     * Permission set checked before Android 13, used by onCreate, save and share.
     */
    String[] permissions = new String[]
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
    /**
     * On Android 13 and later READ_MEDIA_IMAGES takes the place of the two external storage
     * permissions, so this shorter set is checked instead.
     */
    String[] permissionsApi33 = new String[]
            {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA
            };
    /**
     * Shared by every permission request in onCreate, save and share, so
     * onRequestPermissionsResult cannot tell which one triggered it.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    private int historyDepth = 0;
    RecyclerView frameList;
    /**
     * Identifies the PhotoPicker result in onActivityResult.
     */
    private static final int REQUEST_CODE = 532;
    /**
     * Passed to the picker as the preselection, and cleared and refilled from each successful
     * picker result.
     */
    private ArrayList<Uri> selectedPhotos = new ArrayList();
    private StickerView stickerView;
    View stickerPanel;
    boolean stickerOpen = false;
    View effectPanel;
    ThumbnailAdapter thumbAdapter;

    /**
     * Shows a non-cancelable rating prompt, so only the rate button (R.id.I0) closes it. The
     * button tries the store app through a market: URI first; if no activity handles that,
     * ActivityNotFoundException is caught and the web store page opens instead.
     */
    private void showRateDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.l, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView rateButton = view.findViewById(R.id.I0);
        rateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        dialog.dismiss();
                        String appName = getApplicationContext().getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                        }
                    }
                }
        );
        dialog.show();
    }

    /**
     * Converts the screen width from pixels to dp, because the adaptive banner API takes dp. For
     * example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
    }

    private void onColorButtonClick(View unused) {
        showColorPicker();
    }

    /**
     * Pads the root view by the system bar insets so the content is not drawn under the status and
     * navigation bars. The insets are returned unconsumed so child views still receive them.
     */
    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsets;
    }

    /**
     * Every branch that sets a bitmap starts from app.getBitmap(), so effects replace one another
     * instead of stacking. R.id.v shows the stored photo unchanged. R.id.z does not swap the
     * bitmap; it puts a zero-saturation color filter on the view, which showEffectProgress clears
     * before the next effect runs. The dialog is cancelled whatever the id, including ids that
     * match no branch.
     */
    private void applyEffect(int id) {
        if (id == R.id.t) {
            this.photoView.setImageBitmap(toSepia(this.app.getBitmap()));
        } else if (id == R.id.u) {
            this.photoView.setImageBitmap(toGrayscale(this.app.getBitmap()));
        } else if (id == R.id.v) {
            this.photoView.setImageBitmap(this.app.getBitmap());
        } else if (id == R.id.w) {
            this.photoView.setImageBitmap(this.imageFilters.doBrightness(this.app.getBitmap(), 80));
        } else if (id == R.id.x) {
            this.photoView.setImageBitmap(this.imageFilters.doColorFilter(this.app.getBitmap(), 255.0d, 0.0d, 0.0d));
        } else if (id != R.id.y) {
            if (id == R.id.z) {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0.0f);
                this.photoView.setColorFilter(new ColorMatrixColorFilter(cm));
            }
        } else {
            this.photoView.setImageBitmap(this.imageFilters.decreaseColorDepth(this.app.getBitmap(), 64));
        }
        this.effectDialog.cancel();
    }

    /**
     * Runs the effect through runOnUiThread because the filters end in ImageView updates, which
     * must happen on the UI thread.
     */
    private void applyEffectOnUiThread(int id) {
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                applyEffect(id);
            }
        });
    }

    /**
     * The ad size must be set before loadAd. Both listener callbacks only pass through to the
     * superclass, so load failures change nothing on screen.
     */
    private void loadBannerAd(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize());
        adView.setAdListener(new AdListener() {
            @Override // com.google.android.gms.ads.AdListener
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Clears any R.id.z desaturation filter first, so it cannot tint the next bitmap. The dialog
     * is shown and the effect is posted 1000 ms later, giving the dialog time to appear before the
     * filter work occupies the UI thread. The Handler is created on the thread that calls this
     * method, which for onClick is the UI thread.
     */
    void showEffectProgress(int id) {
        this.photoView.clearColorFilter();
        this.effectDialog = new ProgressDialog(this);
        this.effectDialog.setTitle(getResources().getString(R.string.c));
        this.effectDialog.setMessage(getResources().getString(R.string.U));
        this.effectDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                applyEffectOnUiThread(id);
            }
        }, 1000L);
    }

    /**
     * Confirms leaving the editor. A native ad is loaded into R.id.k0 through Global. The yes
     * button dismisses the dialog and finishes the activity, and the no button only dismisses it.
     * The dialog cannot be cancelled by back or by touching outside it.
     */
    public void showExitDialog()
    {
        View customDialogLayout = LayoutInflater.from(this).inflate(R.layout.n, null);
        final AlertDialog exitDialog = new AlertDialog.Builder(this).create();
        exitDialog.setView(customDialogLayout);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        FrameLayout nativeAdLayout = customDialogLayout.findViewById(R.id.k0);
        ((Global) getApplication()).loadNativeAd(this, nativeAdLayout);
        TextView headerText = customDialogLayout.findViewById(R.id.J0);
        TextView titleText = customDialogLayout.findViewById(R.id.G0);
        TextView noButton = customDialogLayout.findViewById(R.id.H0);
        TextView yesButton = customDialogLayout.findViewById(R.id.K0);
        headerText.setText(getResources().getString(R.string.x));
        titleText.setText(getResources().getString(R.string.f));
        noButton.setText(getResources().getString(R.string.A));
        yesButton.setText(getResources().getString(R.string.W));
        yesButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                exitDialog.dismiss();
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Opens the picker at the color stored in Global. A chosen color is saved back to Global and
     * shown on colorButton, but the text label only takes it when the apply button in addtxt's
     * dialog is pressed. colorButton is assigned in addtxt, which is the only place that wires up
     * this picker.
     */
    public void showColorPicker()
    {
        int initialColor = app.getColor();

        ColorPickerDialog colorPicker = new ColorPickerDialog(
                PortraitEdit.this ,
                initialColor,
                new ColorPickerDialog.OnColorSelectedListener()
                {

                    @Override
                    public void onColorSelected(int color)
                    {
                        colorButton.setBackgroundColor(color);
                        app.setColor(color);
                    }
                }
        );
        colorPicker.show();
    }

    /**
     * Draws the source through a zero-saturation color matrix into a new ARGB_8888 bitmap of the
     * same size. The source bitmap is left unchanged.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        int height = bmpOriginal.getHeight();
        Bitmap grayImage = Bitmap.createBitmap(bmpOriginal.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grayImage);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bmpOriginal, 0.0f, 0.0f, paint);
        return grayImage;
    }

    /**
     * The per-pixel loop sets every output pixel: gray is the integer mean of R, G and B, red is
     * gray+40, green is gray+20 (both capped at 255) and blue is gray. Color.rgb makes each result
     * fully opaque. For example, (200,100,60) gives gray 120 and the output (160,140,120);
     * (250,240,230) gives gray 240 and the output (255,255,240). Each pixel is read and written
     * separately, so the cost grows with width times height.
     */
    public Bitmap toSepia(Bitmap bmpOriginal)
    {
        int height = bmpOriginal.getHeight();
        int width = bmpOriginal.getWidth();
        Bitmap sepiaImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sepiaImage);
        Paint paint = new Paint();
        ColorMatrix sepiaMatrix = new ColorMatrix();
        sepiaMatrix.setScale(0.3f, 0.3f, 0.3f, 1.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(sepiaMatrix));
        canvas.drawBitmap(bmpOriginal, 0.0f, 0.0f, paint);
        for (int x = 0; x < width; x++)
        {
            for (int y = 0; y < height; y++)
            {
                int pixel = bmpOriginal.getPixel(x, y);
                int grayPixel = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                int r = grayPixel + 40;
                int g = grayPixel + 20;
                if (r > 255)
                {
                    r = 255;
                }
                if (g > 255)
                {
                    g = 255;
                }
                sepiaImage.setPixel(x, y, Color.rgb(r, g, grayPixel));
            }
        }
        return sepiaImage;
    }

    /**
     * Saves the composed image through a local AsyncTask. onPreExecute shows a non-cancelable
     * dialog, doInBackground performs the write, and onPostExecute reports the result, updates the
     * save counter, and then either shows the rating prompt or opens the full-screen view.
     */
    public void saveImageAsync()
    {
        class SaveImageTask extends AsyncTask<String, String, String>
        {

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();

                saveDialog = new ProgressDialog(PortraitEdit.this);
                saveDialog.setMessage(getResources().getString(R.string.L));
                saveDialog.setCancelable(false);
                saveDialog.show();
            }

            @Override
            protected String doInBackground(String... strings)
            {
                try
                {
                    // This runs off the UI thread. An IOException leaves saveUri null, so
                    // onPostExecute reports the failure.
                    saveUri = writeBitmapToStorage();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    saveUri = null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);

                // Hides the progress dialog and shows a toast for success or failure. The dialog
                // is made cancelable just before it is dismissed.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        saveDialog.setCancelable(true);
                        saveDialog.dismiss();
                        Toast.makeText(PortraitEdit.this , getResources().getString(saveUri == null ? R.string.image_not_saved : R.string.u) , Toast.LENGTH_SHORT).show();

                    }
                });
                // A failed save stops here, so it neither advances the rating counter nor opens
                // the viewer.
                if (saveUri == null)
                {
                    return;
                }

                // Counts successful saves. apply() updates the in-memory preferences at once, so
                // the getInt calls below already see the new count.
                SharedPreferences rate_shared = getSharedPreferences("Rate_Preferences" , MODE_PRIVATE);
                SharedPreferences.Editor rate_editor = rate_shared.edit();
                rate_editor.putInt("saved_frequency" , rate_shared.getInt("saved_frequency" , 0) + 1);
                rate_editor.apply();

                // After more than six saves rate_status becomes "1", which stops the prompt from
                // ever showing again.
                if(rate_shared.getInt("saved_frequency" , 0) > 6)
                {
                    rate_shared = getSharedPreferences("Rate_Preferences" , MODE_PRIVATE);
                    rate_editor = rate_shared.edit();
                    rate_editor.putString("rate_status" , "1");
                    rate_editor.apply();
                }

                // The rating prompt shows on the 3rd and 6th successful saves, and only while
                // rate_status is still "0". On those saves FullScreenActivity is not opened. For
                // example, counts 1 and 2 open the viewer, count 3 shows the prompt, and count 7
                // sets the status so that no later save prompts.
                if(((rate_shared.getInt("saved_frequency" , 0) == 3) || (rate_shared.getInt("saved_frequency" , 0) == 6)) && rate_shared.getString("rate_status" , "0").equals("0"))
                {
                    showRateDialog();
                }
                else
                {
                    ((Global) getApplication()).setUri(saveUri);
                    Intent intent = new Intent(PortraitEdit.this , FullScreenActivity.class);
                    intent.putExtra("image" , savedImagePath);
                    startActivity(intent);
                }
            }

        }

        new SaveImageTask().execute("");
    }

    /**
     * Renders the current contents of the edit frame layout into a bitmap at its on-screen pixel
     * size and writes it as a PNG. Returns a MediaStore content Uri on Android Q and later, or a
     * FileProvider content Uri on older versions.
     */
    public Uri writeBitmapToStorage() throws IOException {
        FrameLayout frameLayout = findViewById(R.id.q0);
        String imageName = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
        // The bitmap takes the layout's current size, so this must run after layout. With a zero
        // width or height, createBitmap throws IllegalArgumentException, which the IOException
        // handlers in the callers do not catch.
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Deselects the active sticker before drawing, so the capture is made with no sticker
        // selected.
        stickerView.clearCurrentSticker();
        frameLayout.draw(canvas);
        // Each call builds a new name from the current time in milliseconds, so repeated saves and
        // shares create separate files instead of overwriting.
        savedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + getString(R.string.D) + File.separator + imageName;

        OutputStream fos = null;
        File file = null;
        Uri imageUri = null;
        try {
            // From Android Q, the image is written through a MediaStore record under
            // Pictures/<R.string.E>, so no direct file path is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.E));

                // A null Uri from insert is turned into an IOException, so callers handle it like
                // any other write failure.
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (imageUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

                fos = resolver.openOutputStream(imageUri);
            } else {
                // Before Q, the folder is created directly. mkdir only creates the last level and
                // its result is not checked; if the folder is missing, the FileOutputStream below
                // throws FileNotFoundException, which is an IOException.
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + getString(R.string.E));
                if (!directory.exists()) {
                    directory.mkdir();
                }
                File outputFile = new File(directory, imageName);
                fos = new FileOutputStream(outputFile);
                file = outputFile;
            }

            // PNG is lossless, so the quality value 100 has no effect. A false return is turned
            // into an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("Failed to save bitmap.");
            }
            fos.flush();
        } finally {
            // The stream is closed in finally, so it is released on both the success and the
            // failure paths.
            if (fos != null) {
                fos.close();
            }
        }

        if (file != null) {
            // To ensure the image is visible in the gallery right away
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, null);
            // Only the pre-Q path sets file. Its path is converted to a FileProvider content Uri
            // so receiving apps can read it; the authority string must match the provider declared
            // for the app.
            imageUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file);
        }

        return imageUri;
    }

    /**
     * Opens the photo picker for a single image, preselecting selectedPhotos. The choice comes
     * back to onActivityResult under REQUEST_CODE.
     */
    public void addImage(View v)
    {
        PhotoPicker.builder().setMaxCount(1).setSelected(selectedPhotos).setTheme(R.style.a).setTitle(getResources().getString(R.string.M)).m(5).q(10).setSpan(SpanKeys.FOLDER_SPAN, 3).setSpan(SpanKeys.DETAIL_SPAN, 4).h(false).e(true).s(false).r(false).g(true).f(true).y(-1).start(this , REQUEST_CODE);
    }

    /**
     * Each addStickerN method adds one fixed drawable as a new sticker. onStickerAdded, registered
     * in onCreate, then closes the sticker panel. The drawables follow the method names sorted as
     * text (1, 10 to 19, 2, 20, 3 to 9), so addSticker2 uses Z and addSticker10 uses P.
     */
    public void addSticker1(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.O);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker10(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.P);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker11(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.Q);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker12(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.R);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker13(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.S);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker14(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.T);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker15(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.U);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker16(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.V);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker17(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.W);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker18(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.X);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker19(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.Y);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker2(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.Z);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker20(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.a0);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker3(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.b0);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker4(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.c0);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker5(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.d0);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker6(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.e0);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker7(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.f0);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker8(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.g0);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addSticker9(View view)
    {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.h0);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Opens the text editor dialog prefilled with the label's trimmed text. The font spinner
     * writes its position to Global as soon as it changes, and the color button writes through the
     * color picker. The label itself changes only when the apply button is pressed, so cancel
     * discards the typed text while any font or color already chosen stays stored in Global.
     */
    public void addtxt(View v)
    {
        final Dialog dialog = new Dialog(PortraitEdit .this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.B);
        dialog.setCancelable(false);
        textInput = dialog.findViewById(R.id.B);
        textInput.setText("" + this.textView.getText().toString().trim());
        dialog.setTitle(getResources().getString(R.string.R));
        dialog.show();
        fontSpinner = dialog.findViewById(R.id.w0);
        colorButton = dialog.findViewById(R.id.M);
        FontAdapter myFontAdapter = new FontAdapter(this, R.layout.A, fontFiles);
        fontSpinner.setAdapter(myFontAdapter);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                app.setPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        colorButton.setBackgroundColor(app.getColor());
        TextView selectFont = dialog.findViewById(R.id.r);
        selectFont.setText(getResources().getString(R.string.i));
        TextView selectColor = dialog.findViewById(R.id.D);
        selectColor.setText(getResources().getString(R.string.q));
        colorButton.setOnClickListener(view -> onColorButtonClick(view));

        Button cancelTextEdit = dialog.findViewById(R.id.l);
        cancelTextEdit.setText(getResources().getString(R.string.e));
        cancelTextEdit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        Button applyTextEdit = dialog.findViewById(R.id.m);
        applyTextEdit.setText(getResources().getString(R.string.C));
        applyTextEdit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                textView.setTextColor(app.getColor());
                AssetManager am = getAssets();
                // The stored font position indexes fontFiles directly, so it must stay between 0
                // and 7.
                Typeface tf = Typeface.createFromAsset(am, fontFiles[app.getPosition()]);
                textView.setTypeface(tf);
                String text = textInput.getText().toString().trim();
                textView.setText(text);
                dialog.dismiss();
            }
        });
        // The size and the touch listener are applied each time the dialog opens, not only when
        // the changes are applied.
        textView.setTextSize(58);
        textView.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Font files in the app's assets. A spinner position maps one-to-one to an entry here.
     */
    String[] fontFiles = {"1.ttf" , "2.ttf" , "3.ttf" , "4.ttf" , "5.ttf" , "6.ttf" , "7.ttf" , "8.ttf"};
    /**
     * Adapter for the font spinner. The closed spinner and every dropdown row both go through
     * getCustomView, which inflates a new row each time (convertView is ignored) and previews the
     * font on the fixed word "Birthday". Each call loads the Typeface from assets again.
     */
    public class FontAdapter extends ArrayAdapter
    {
        public FontAdapter(Context ctx , int txtViewResourceId , String[] objects)
        {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent)
        {
            View row = getLayoutInflater().inflate(R.layout.A, parent, false);
            TextView main_text = row.findViewById(R.id.B0);
            main_text.setText("Birthday");
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
            main_text.setTypeface(typeface);
            return row;
        }
    }

    /**
     * Wraps the base context with the stored locale before the activity resolves any resources, so
     * every getString in this class uses that language.
     */
    @Override // android.content.ContextWrapper
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applyStoredOrDefault(base));
    }

    /**
     * Anything other than RESULT_OK is ignored. For a picker result, selectedPhotos is replaced
     * with the returned list. Each Uri is resolved to a file path through the MediaStore DATA
     * column, and Glide then loads that file as a bitmap in the background. When loading finishes,
     * the bitmap becomes the Global photo and is shown, so later effects start from it; if several
     * Uris were returned, the last load to finish wins.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
        {
            return;
        }
        else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)
        {
            this.selectedPhotos.clear();
            ArrayList<Uri> returnValues = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            this.selectedPhotos.addAll(returnValues);
            if (selectedPhotos.size() != 0)
            {
                for (int i = 0;i < selectedPhotos.size();i++)
                {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedPhotos.get(i), filePathColumn , null , null , null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();
                    // Glide is given a file Uri built from the resolved path, not the Uri returned
                    // by the picker.
                    Uri resultPhotosUri = Uri.fromFile(new File(filePath));

                    // The catch only covers starting the Glide request. Load failures arrive
                    // later, through Glide's own callbacks, and never reach this block.
                    try
                    {
                        Glide
                                .with(PortraitEdit.this)
                                .asBitmap()
                                .load(resultPhotosUri)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        onBitmapLoaded(resource, transition);
                                    }

                                    public void onBitmapLoaded(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        app.setBitmap(bitmap);
                                        photoView.setImageBitmap(bitmap);
                                    }
                                });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * While historyDepth is zero or less, back opens the exit dialog instead of closing the screen
     * at once.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        if (this.historyDepth <= 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared click handler for the seven effect buttons registered in onCreate. A click on R.id.F
     * replaces the frame with drawable a. Any click then collapses the frame and effect panels, so
     * picking an effect also closes the effect panel; the sticker panel is left as it is.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.F) {
            this.frameImage.setImageResource(R.drawable.a);
        }
        if (id == R.id.t || id == R.id.u || id == R.id.v || id == R.id.w || id == R.id.x || id == R.id.y || id == R.id.z) {
            showEffectProgress(v.getId());
        }
        if (this.frameOpen) {
            this.frameOpen = false;
            this.framePanel.setVisibility(View.GONE);
        }
        if (this.effectOpen) {
            this.effectOpen = false;
            this.effectPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Setup order matters: the content view comes first, then the banner ad, the insets listener
     * and an early permission request, whose answer arrives later in onRequestPermissionsResult.
     * Next come the frame list, the hidden panels, the sticker icons and the effect buttons. app
     * must be assigned before the photo view reads its bitmap, and FramesTypeList.selectedFrame
     * must be a valid index into frameIds or the frame lookup throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y);
        FrameLayout adContainerView = findViewById(R.id.k);
        AdView adView = new AdView(PortraitEdit.this);
        adView.setAdUnitId(getString(R.string.a));
        adContainerView.addView(adView);
        loadBannerAd(adView);

        final View root = findViewById(R.id.h0);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
            return applyWindowInsets(v, windowInsets);
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean granted = HomeScreen.hasPermissions(this, permissionsApi33);
            if (!granted) {
                ActivityCompat.requestPermissions(this, permissionsApi33, PERMISSION_REQUEST_CODE);
            }
        } else {
            boolean granted = HomeScreen.hasPermissions(this, permissions);
            if (!granted) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            }
        }
        this.loadingDialog = new ProgressDialog(PortraitEdit.this);
        this.loadingDialog.setMessage(getResources().getString(R.string.n));
        this.loadingDialog.setCancelable(false);
        this.frameList = findViewById(R.id.p0);
        // The frame thumbnails scroll horizontally in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.frameList.setLayoutManager(layoutManager);
        this.thumbAdapter = new ThumbnailAdapter(getApplicationContext());
        this.frameList.setAdapter(this.thumbAdapter);
        this.framePanel = findViewById(R.id.H);
        this.effectPanel = findViewById(R.id.A);
        this.stickerPanel = findViewById(R.id.y0);
        // All three panels start hidden, which matches the three flags starting false.
        this.framePanel.setVisibility(View.GONE);
        this.effectPanel.setVisibility(View.GONE);
        this.stickerPanel.setVisibility(View.GONE);
        LinearLayout bottomPanel = findViewById(R.id.I);
        bottomPanel.setVisibility(View.VISIBLE);
        this.stickerView = findViewById(R.id.x0);
        // Delete, zoom and horizontal-flip handles are attached to every sticker. The second
        // constructor argument is passed as 0, 3 and 1 respectively.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.S0), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon resizeIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.U0), 3);
        resizeIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.T0), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        this.stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
        this.effectSepia = findViewById(R.id.t);
        this.effectGray = findViewById(R.id.u);
        this.effectOriginal = findViewById(R.id.v);
        this.effectBrightness = findViewById(R.id.w);
        this.effectColor = findViewById(R.id.x);
        this.effectDepth = findViewById(R.id.y);
        this.effectDesaturate = findViewById(R.id.z);
        this.effectSepia.setOnClickListener(this);
        this.effectGray.setOnClickListener(this);
        this.effectOriginal.setOnClickListener(this);
        this.effectBrightness.setOnClickListener(this);
        this.effectColor.setOnClickListener(this);
        this.effectDepth.setOnClickListener(this);
        this.effectDesaturate.setOnClickListener(this);

        this.galleryAdapter = new EvveNiaAdapter(this);
        // The text label is created in code, not from the layout, and added to the text container
        // so it draws above the photo inside the saved layout.
        this.textView = new CustomTextView(getApplicationContext() );
        this.textContainer = findViewById(R.id.G);
        this.textContainer.addView(this.textView);
        this.frameImage = findViewById(R.id.O);

        this.photoView = findViewById(R.id.Y);
        this.app = (Global) getApplication();
        this.photoView.setImageBitmap(this.app.getBitmap());
        this.photoView.setOnTouchListener(new MultiTouchListener());
        // Margins are raw pixels (20 horizontal, 10 vertical), not dp, so the visible inset
        // changes with screen density.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        param.setMargins(20, 10, 20, 10);
        this.photoView.setLayoutParams(param);
        int frameId = FramesTypeList.selectedFrame;
        this.frameImage.setImageResource(frameIds[frameId]);
        // Starts with no stickers. Of the listener callbacks, only onStickerAdded does anything:
        // it closes the sticker panel after each addition.
        stickerView.removeAllStickers();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener()
        {

            @Override
            public void onStickerAdded(Sticker sticker)
            {
                stickerPanel.setVisibility(View.GONE);
                stickerOpen = false;
            }

            @Override
            public void onStickerClicked(Sticker sticker)
            {

            }

            @Override
            public void onStickerDeleted(Sticker sticker)
            {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker)
            {

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker)
            {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker)
            {

            }

            @Override
            public void onStickerFlipped(Sticker sticker)
            {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker)
            {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first grant result is checked. Anything but a grant shows the dialog that
            // links to app settings.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The dialog cannot be dismissed without a button. The positive button opens this
                // app's system settings page in a new task, and Cancel only closes the dialog.
                new AlertDialog.Builder(this).setTitle(R.string.F).setMessage(R.string.k).setPositiveButton(R.string.P, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", PortraitEdit.this.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PortraitEdit.this.startActivity(intent);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).create().show();
            }
        }
    }

    /**
     * Saves only if the permissions for this Android version are already granted. Otherwise it
     * requests them and returns, and granting does not resume the save, so the user has to tap
     * save again.
     */
    public void save(View v)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            boolean granted = HomeScreen.hasPermissions(this , permissionsApi33);
            if (!granted)
            {
                ActivityCompat.requestPermissions(this , permissionsApi33 , PERMISSION_REQUEST_CODE);
            }
            else
            {
                this.saveImageAsync();
            }
        }
        else
        {
            boolean granted = HomeScreen.hasPermissions(this , permissions);
            if (!granted)
            {
                ActivityCompat.requestPermissions(this , permissions , PERMISSION_REQUEST_CODE);
            }
            else
            {
                this.saveImageAsync();
            }
        }
    }

    /**
     * Toggles the sticker panel. Opening it hides the effect and frame panels and clears their
     * flags.
     */
    public void selectSticker(View v)
    {
        if (stickerOpen)
        {
            stickerPanel.setVisibility(View.GONE);
            stickerOpen = false;
        }
        else
        {
            stickerPanel.setVisibility(View.VISIBLE);
            effectPanel.setVisibility(View.GONE);
            framePanel.setVisibility(View.GONE);
            effectOpen = false;
            frameOpen = false;
            stickerOpen = true;
        }
    }

    /**
     * Toggles the effect panel. Opening it hides the frame and sticker panels and clears their
     * flags.
     */
    public void selecteffect(View v)
    {
        if (effectOpen)
        {
            effectPanel.setVisibility(View.GONE);
            effectOpen = false;
        }
        else
        {
            effectPanel.setVisibility(View.VISIBLE);
            framePanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            stickerOpen = false;
            frameOpen = false;
            effectOpen = true;
        }
    }

    /**
     * Toggles the frame panel. Opening it hides the effect and sticker panels and clears their
     * flags.
     */
    public void selectframe(View v)
    {
        if (frameOpen)
        {
            frameOpen = false;
            framePanel.setVisibility(View.GONE);
        }
        else
        {
            framePanel.setVisibility(View.VISIBLE);
            effectPanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            effectOpen = false;
            frameOpen = true;
            stickerOpen = false;
        }
    }

    /**
     * Same permission gate as save. Unlike save, the image is written synchronously on the UI
     * thread and then sent through an ACTION_SEND chooser as a PNG stream. The two branches differ
     * only in which permission array they check. Each share writes a new time-stamped file and
     * also replaces savedImagePath.
     */
    public void share(View v)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            boolean granted = HomeScreen.hasPermissions(this , permissionsApi33);
            if (!granted)
            {
                ActivityCompat.requestPermissions(this , permissionsApi33 , PERMISSION_REQUEST_CODE);
            }
            else
            {
                try
                {
                    Uri photoURI = writeBitmapToStorage();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/png");
                    Intent activityIntent = Intent.createChooser(shareIntent, "Share File");
                    final List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(activityIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Read and write Uri permission is granted to each package that resolves
                    // activityIntent, in addition to the read flag carried by the intent.
                    for (final ResolveInfo resInfo : resInfoList) {
                        final String packageName = resInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    startActivity(activityIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.image_not_saved), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
        {
            boolean granted = HomeScreen.hasPermissions(this , permissions);
            if (!granted)
            {
                ActivityCompat.requestPermissions(this , permissions , PERMISSION_REQUEST_CODE);
            }
            else
            {
                try
                {
                    Uri photoURI = writeBitmapToStorage();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/png");
                    Intent activityIntent = Intent.createChooser(shareIntent, "Share File");
                    final List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(activityIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (final ResolveInfo resInfo : resInfoList) {
                        final String packageName = resInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    startActivity(activityIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.image_not_saved), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Gallery-style adapter over frameIds. The item background comes from the styled attribute
     * galleryItemBackground, with 1 as the fallback id. getItem and getItemId return fixed values,
     * so callers can rely only on positions.
     */
    public class EvveNiaAdapter extends BaseAdapter
    {
        private final Activity activity;
        private ImageView imageView;
        int backgroundRes;

        public EvveNiaAdapter(Activity a)
        {
            this.activity = a;
            TypedArray styledAttributes = PortraitEdit.this.obtainStyledAttributes(R.styleable.b);
            this.backgroundRes = styledAttributes.getResourceId(R.styleable.b_android_galleryItemBackground, 1);
            styledAttributes.recycle();
        }

        @Override
        public int getCount()
        {
            return PortraitEdit.this.frameIds.length;
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        /**
         * Holds the ImageView for a row. It is stored as the view's tag so a recycled view can
         * find its image without a lookup.
         */
        private class GalleryHolder
        {
            ImageView imageView;

            private GalleryHolder()
            {
            }
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            GalleryHolder holder;

            // A new 3 px padded ImageView and holder are created only when no view is passed in
            // for reuse. Otherwise the holder is read back from the view's tag.
            if (view == null)
            {
                holder = new GalleryHolder();
                int padding = 3;
                this.imageView = new ImageView(this.activity);
                this.imageView.setPadding(padding , padding , padding , padding);
                holder.imageView = this.imageView;
                this.imageView.setTag(holder);
            }
            else
            {
                holder = (GalleryHolder) view.getTag();
            }
            // Glide loads the frame drawable for position i. Scale type, a fixed 200 by 200 px
            // size and the background are set again on every bind.
            Glide.with(this.activity).load(PortraitEdit.this.frameIds[i]).into(holder.imageView);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
            holder.imageView.setBackgroundResource(this.backgroundRes);
            return this.imageView;
        }
    }

    /**
     * Supplies the horizontal frame thumbnail list, one item per frameIds entry. Its constructor
     * records screen metrics and opens the "FramePrefs" preferences. A thumbnail click writes the
     * static FramesTypeList.selectedFrame, so the choice is still there the next time this
     * activity is created.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder>
    {
        float density;
        DisplayMetrics metrics;
        SharedPreferences prefs;
        int screenHeight;
        int screenWidth;
        Context context;

        public ThumbnailAdapter(Context context)
        {
            this.context = context;
            this.metrics = new DisplayMetrics();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(this.metrics);
            //The absolute height of the available display size in pixels.
            this.screenHeight = this.metrics.heightPixels;
            //The absolute width of the available display size in pixels.
            this.screenWidth = this.metrics.widthPixels;
            //Return the display density expressed as a factor relative to the default density 160 (one dot per inch sized pixel).
            this.density = this.metrics.density;
            this.prefs = context.getSharedPreferences("FramePrefs", Context.MODE_PRIVATE);
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.x, parent, false);
            return new ThumbnailHolder(itemView);
        }

        public class ThumbnailHolder extends RecyclerView.ViewHolder
        {
            RoundedImageView thumbImage;

            public ThumbnailHolder(View itemView)
            {
                super(itemView);
                this.thumbImage = itemView.findViewById(R.id.E);
                this.thumbImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The adapter position is used both as the stored selection and as the
                        // index into frameIds, so thumbnail order must match frameIds order. The
                        // frame panel closes after each pick.
                        FramesTypeList.selectedFrame = getAdapterPosition();
                        frameImage.setImageResource(frameIds[FramesTypeList.selectedFrame]);
                        framePanel.setVisibility(View.GONE);
                        frameOpen = false;

                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position)
        {
            loadThumbnail(holder, position);
        }

        @Override
        public int getItemCount()
        {
            return PortraitEdit.this.frameIds.length;
        }

        /**
         * Thumbnail asset names are 1-based: position 0 loads p_thumbs/1.jpg, and the last
         * position, 35, loads p_thumbs/36.jpg.
         */
        public void loadThumbnail(ThumbnailHolder holder, int i)
        {
            Glide.with(this.context).load("file:///android_asset/p_thumbs/" + (i + 1) + ".jpg").into(holder.thumbImage);
        }
    }
}

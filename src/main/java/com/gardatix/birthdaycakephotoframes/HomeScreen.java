/*
 * Lets the user pick a photo from the gallery or take one with the camera, shows it on the home
 * screen and hands it on to the frame list. A tap on the photo opens a source dialog. Once the
 * needed permissions are granted, it starts the gallery with request code 222 or the camera with
 * 111, and onActivityResult turns the result into photoBitmap. That bitmap is stored on the
 * application object through global.setBitmap and shown in photoImage. photoSelected gates the
 * frames button, which stores the bitmap again and opens FramesTypeList, and denied permissions
 * lead to a dialog offering the app's settings page.
 */
package com.gardatix.birthdaycakephotoframes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gardatix.birthdaycakephotoframes.frames.FramesTypeList;

import java.io.File;
import java.io.IOException;

import app.FileUtils;
import app.gallery.LocaleHelper;

public class HomeScreen extends Activity {


    /**
     * Absolute path of the latest temp file made by createImageFile.
     */
    String currentPhotoPath;
    TextView framesButton;
    ImageView photoImage;
    private Bitmap photoBitmap;
    /**
     * Becomes true once a gallery or camera result has been shown; checked before the frames list
     * may open.
     */
    boolean photoSelected = false;

    /**
     * Camera output file created in dispatchTakePictureIntent and read back under request code
     * 111.
     */
    File photoFile = null;

    /**
     * Request code sent with every permission request; onRequestPermissionsResult matches it as
     * the literal 101.
     */
    int permissionRequestCode = 101;

    /**
     * Permission set used below API 33.
     */
    String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Permission set used on API 33 and above, where READ_MEDIA_IMAGES takes the place of the
     * storage permissions.
     */
    String[] mediaPermissions = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.CAMERA,

    };

    Animation imageAnimation;
    Global global;
    TextView headerText;
    TextView backButton;

    /**
     * Intermediate 400-pixel-wide copy from the camera path; onDestroy recycles it.
     */
    Bitmap scaledBitmap;

    /**
     * Source file of the current photo: the result of FileUtils.getFile for gallery picks, or
     * photoFile for camera shots.
     */
    File selectedFile;

    FrameLayout adContainer;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.applyStoredOrDefault, and the returned
        // context is the one this activity's resources and getString calls resolve against.
        super.attachBaseContext(LocaleHelper.applyStoredOrDefault(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the current photo unchanged; data is only read on
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery pick: data.getData() is the chosen image's content URI.
                case 222:
                    Uri mImageURI = data.getData();

                    try {
                        selectedFile = FileUtils.getFile(HomeScreen.this, mImageURI);

                        // Glide loads the URI asynchronously and calls onResourceReady with the
                        // decoded bitmap, so photoBitmap, the global copy and photoSelected change
                        // only after the load completes, not before this method returns.
                        com.bumptech.glide.Glide.with(this)
                                .asBitmap()        // Ensure we're loading as a Bitmap
                                .load(mImageURI)   // Load the image URI
                                .into(new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        displayBitmap(resource);
                                    }

                                    public void displayBitmap(Bitmap bitmap) {
                                        photoBitmap = bitmap;

                                        global.setBitmap(photoBitmap);

                                        // Set the bitmap to an ImageView

                                        photoImage.setImageBitmap(bitmap);
                                        photoSelected = true;
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Camera shot: the image was written to photoFile through EXTRA_OUTPUT, so the
                // result intent's data is not used. selectedFile is only replaced when photoFile
                // exists and is readable; otherwise its previous value is kept.
                case 111:
                    if (photoFile != null && photoFile.canRead()) {
                        selectedFile = photoFile;
                    }


                    try {


                        // Clockwise degrees taken from the EXIF orientation tag; stays 0 for
                        // normal, missing or unlisted orientations, or when reading EXIF throws.
                        int rotationAngle = 0;

                        try {
                            ExifInterface ei = new ExifInterface(selectedFile.getAbsolutePath());
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    rotationAngle = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    rotationAngle = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    rotationAngle = 270;
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        scaledBitmap = BitmapFactory.decodeFile(selectedFile.getAbsolutePath());

                        // Height for a 400-pixel width that keeps the aspect ratio: a 4000x3000
                        // shot gives 3000 * (400.0 / 4000) = 300, so the bitmap becomes 400x300.
                        // The 400.0 forces floating-point division before the cast.
                        int nh = (int) (scaledBitmap.getHeight() * (400.0 / scaledBitmap.getWidth()));

                        scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, 400, nh, true);
                        Matrix matrix = new Matrix();
                        // Rotation is applied after scaling, so a ROTATE_90 photo scaled to
                        // 400x300 ends up 300x400 in photoBitmap.
                        matrix.postRotate(rotationAngle);
                        photoBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                                scaledBitmap.getHeight(), matrix, true);

                        // Same handoff as the gallery path: the rotated bitmap goes to the
                        // application object and to the ImageView.
                        global.setBitmap(photoBitmap);

                        photoImage.setImageBitmap(photoBitmap);
                        photoSelected = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Creates an empty file in the app-specific Pictures directory; createTempFile puts a unique
     * number between the "temp" prefix and the ".png" suffix, so repeated shots get separate
     * files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName ="temp";
        File storageDir = HomeScreen.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera app with EXTRA_OUTPUT pointing at a fresh temp file, so the full-size
     * image is written there; the result arrives in onActivityResult with request code 111.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // getUriForFile turns the file into a content URI under the configured authority,
            // which the camera app can write to.
            Uri photoURI = FileProvider.getUriForFile(this, getResources().getString(R.string.file_provider_authority), photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, 111);
        }
    }


    /**
     * Returns false at the first permission not granted and true when all are granted; a null
     * context, a null array or an empty list also yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Pads the root view by the system bar insets so content is not drawn under the status or
     * navigation bars, and returns the insets unconsumed.
     */
    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    /**
     * Re-reads the visible labels from resources; onResume calls it so they follow the current
     * context's language each time the screen shows.
     */
    public void updateTexts() {
        headerText.setText(getResources().getString(R.string.header_title));
        framesButton.setText(getResources().getString(R.string.frames_button));
        backButton.setText(getResources().getString(R.string.back));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_home_screen);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), HomeScreen::applyInsets);

        headerText = findViewById(R.id.headerText);
        backButton = findViewById(R.id.backButton);
        adContainer = findViewById(R.id.adContainer);
        ((Global) getApplication()).loadNativeAd(HomeScreen.this, adContainer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermissions(HomeScreen.this, mediaPermissions)) {

            }
        } else {
            // Below API 33, missing storage or camera permissions are requested as soon as the
            // screen opens; the answer goes to onRequestPermissionsResult.
            if (!hasPermissions(HomeScreen.this, storagePermissions)) {
                ActivityCompat.requestPermissions(HomeScreen.this, storagePermissions, permissionRequestCode);
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Kept in a field because the click handlers and onActivityResult call global.setBitmap.
        global = ((Global) getApplication());

        photoImage = findViewById(R.id.photoImage);
        framesButton = findViewById(R.id.framesButton);
        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // photoSelected is only set after a bitmap is shown, so a press before any pick
                // shows a toast instead.
                if (photoSelected) {
                    // The bitmap is stored again right before navigation, so FramesTypeList reads
                    // the current photo from the application object.
                    global.setBitmap(photoBitmap);
                    Intent intent = new Intent(HomeScreen.this, FramesTypeList.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_photo_first), Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.filesButton).setOnClickListener(v -> startActivity(new Intent(this, FilesScreen.class)));
        findViewById(R.id.webButton).setOnClickListener(v -> startActivity(new Intent(this, WebViewActivity.class)));

        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source chooser dialog. Both options check the permission set for the API level
                // first; if any permission is missing they only request it, so the user has to tap
                // again after granting.
                final Dialog d = new Dialog(HomeScreen.this);
                d.setContentView(R.layout.dialog_photo_source);
                ((TextView) d.findViewById(R.id.galleryText)).setText(getResources().getString(R.string.gallery));
                ((TextView) d.findViewById(R.id.cameraText)).setText(getResources().getString(R.string.camera));
                d.findViewById(R.id.cameraLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (!hasPermissions(HomeScreen.this, mediaPermissions)) {
                                ActivityCompat.requestPermissions(HomeScreen.this, mediaPermissions, permissionRequestCode);
                            } else {
                                dispatchTakePictureIntent();
                            }
                        } else {
                            if (!hasPermissions(HomeScreen.this, storagePermissions)) {
                                ActivityCompat.requestPermissions(HomeScreen.this, storagePermissions, permissionRequestCode);
                            } else {
                                dispatchTakePictureIntent();
                            }

                        }
                        // The dialog closes whichever branch ran.
                        d.dismiss();

                    }
                });

                d.findViewById(R.id.galleryLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (!hasPermissions(HomeScreen.this, mediaPermissions)) {
                                ActivityCompat.requestPermissions(HomeScreen.this, mediaPermissions, permissionRequestCode);
                            } else {
                                Intent chooseFile;
                                // ACTION_PICK over MediaStore images; the chosen item's URI comes
                                // back under request code 222.
                                chooseFile = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(chooseFile, 222);

                            }
                        } else {
                            if (!hasPermissions(HomeScreen.this, storagePermissions)) {
                                ActivityCompat.requestPermissions(HomeScreen.this, storagePermissions, permissionRequestCode);
                            } else {
                                Intent chooseFile;
                                chooseFile = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(chooseFile, 222);

                            }
                        }

                        d.dismiss();

                    }
                });

                d.show();
            }
        });


        imageAnimation = AnimationUtils.loadAnimation(HomeScreen.this, R.anim.photo_animation);
        photoImage.setAnimation(imageAnimation);


    }

    @Override
    protected void onDestroy() {

        try {
            // Only the intermediate scaled bitmap is recycled. photoBitmap is left alone because
            // Global may still hold it; createBitmap may have returned that same bitmap.
            if (scaledBitmap != null && scaledBitmap != photoBitmap) {
                scaledBitmap.recycle();
            }
            scaledBitmap = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // System.gc is only a hint to the runtime to collect the released bitmaps.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches permissionRequestCode; any other code is ignored.
            case 101:
                // A denial of any permission in the array shows the settings prompt.
                boolean denied = grantResults.length <= 0;
                // Example: results [GRANTED, DENIED] give false | true = true, so the prompt
                // shows; denied stays false only when every entry is GRANTED.
                for (int grantResult : grantResults) {
                    denied |= grantResult != PackageManager.PERMISSION_GRANTED;
                }
                if (denied) {
                    // When request is cancelled, result arrays are empty

                    new AlertDialog.Builder(this).setTitle(R.string.permission_title).setMessage(R.string.permission_message).setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system details page for this package, where the user can
                            // grant the permissions by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", HomeScreen.this.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            HomeScreen.this.startActivity(intent);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog; setCancelable(false) means a back press
                        // or an outside tap cannot dismiss it.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setCancelable(false).create().show();
                }
                return;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateTexts();
    }
}

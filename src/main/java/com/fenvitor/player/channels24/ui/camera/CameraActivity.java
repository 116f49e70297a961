/*
 * Lets the user take a photo or pick a photo or video, previews the choice, and uploads it. The
 * buttons call pickPhoto, snapPhoto, pickVideo and upload. Their results come back through
 * onActivityResult and are written to CameraViewModel, whose LiveData drive the preview, the
 * upload button and the upload itself. An upload runs as a chain: upload asks the model to read
 * the URI into bytes, the bytes observer starts the network call, and the uploading flag
 * re-enables the button. Each action first checks that the model's camera-and-storage permission
 * flag is true.
 */
package com.fenvitor.player.channels24.ui.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.fenvitor.player.channels24.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraActivity extends AppCompatActivity {

    private static final String TAG = "CameraActivity";

    /**
     * Passed to getOutputMediaFileUri to choose an IMG_ prefix with .jpg or a VID_ prefix with
     * .mp4; any other value yields null.
     */
    public static final int MEDIA_TYPE_IMAGE = 301;
    public static final int MEDIA_TYPE_VIDEO = 302;

    private CameraViewModel cameraViewModel;
    /**
     * Kept on the activity because the camera result Intent carries no URI when EXTRA_OUTPUT was
     * set. It is saved with the instance state, so it outlives a recreation while the camera is open.
     */
    Uri photoUri;
    private ImageView preview;
    private Button uploadBtn;

    /**
     * These codes let onActivityResult tell which intent returned, so they must stay distinct from
     * each other.
     */
    public static final int REQUEST_SNAP_PHOTO = 201;
    public static final int REQUEST_PICK_PHOTO = 202;
    public static final int REQUEST_PICK_VIDEO = 203;
    public static final int PERMISSION_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        preview = findViewById(R.id.previewImageView);
        uploadBtn = findViewById(R.id.uploadBtn);

        // The model is scoped to this activity, so it and its LiveData survive a recreation, while
        // photoUri is restored from the bundle just below.
        cameraViewModel = new ViewModelProvider(this).get(CameraViewModel.class);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        // The image loader must be initialised before the preview observer calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // Sets the permission flag if both permissions are already granted, and asks for them
        // otherwise; the button handlers read that flag.
        verifyPermissions();

        // Previews any non-null URI, whether it came from the camera or a picker; hides it on null.
        cameraViewModel.getMediaUri().observe(this, uri -> {
            if(uri != null) {
                preview.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(uri.toString(), preview);
            } else {
                preview.setVisibility(View.GONE);
            }
        });

        // mUploading starts false, so the button is enabled until an upload begins.
        cameraViewModel.getUploading().observe(this, uploading -> uploadBtn.setEnabled(!uploading));

        cameraViewModel.getCurrentFilePath().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                Log.d(TAG, "Camera: File currentPath is: " + path);
            }
        });

        // Each new byte array from uriToByteArray starts an upload. The bytes are cleared once
        // handed on, so a recreated activity does not upload them again.
        cameraViewModel.getBytes().observe(this, new Observer<byte[]>() {
            @Override
            public void onChanged(byte[] bytes) {
                if (bytes != null) {
                    cameraViewModel.executeFileUpload(bytes);
                    cameraViewModel.setBytes(null);
                }
            }
        });
    }

    /**
     * Opens a content picker limited to images, whose result returns under REQUEST_PICK_PHOTO.
     * Without permission it asks again instead of opening the picker.
     */
    public void pickPhoto(View v) {
        if(cameraViewModel.getCameraAndStoragePermission().getValue()) {
            Intent pickPhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickPhotoIntent.setType("image/*");
            startActivityForResult(pickPhotoIntent, REQUEST_PICK_PHOTO);
        } else {
            verifyPermissions();
        }
    }

    public void snapPhoto(View v) {
        if(cameraViewModel.getCameraAndStoragePermission().getValue()) {
            // Creates an empty temp file through the model and gets a FileProvider content URI for
            // it, which the camera app can write into.
            photoUri = cameraViewModel.getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

            if(photoUri == null) {
                Toast.makeText(this, "There was a problem accessing device storage", Toast.LENGTH_LONG).show();
            } else {
                // Set before the camera runs so the preview observer already has the target URI;
                // onActivityResult sets it again on success and clears it on cancel.
                cameraViewModel.setMediaUri(photoUri);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT, the camera writes the full image to photoUri rather than
                // returning a thumbnail in the result.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, REQUEST_SNAP_PHOTO);
            }
        } else {
            verifyPermissions();
        }
    }

    public void pickVideo(View v) {
        if(cameraViewModel.getCameraAndStoragePermission().getValue()) {
            Intent pickVideoIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickVideoIntent.setType("video/*");
            startActivityForResult(pickVideoIntent, REQUEST_PICK_VIDEO);
        } else {
            verifyPermissions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes differ, so at most one of these separate checks matches. A cancelled
        // snap clears the preview, while a cancelled pick leaves the previous URI in place.
        if(requestCode == REQUEST_SNAP_PHOTO && resultCode == RESULT_OK) {
            cameraViewModel.setMediaUri(photoUri);
        } if (requestCode == REQUEST_SNAP_PHOTO && resultCode != RESULT_OK) {
            cameraViewModel.setMediaUri(null);
        } if (requestCode == REQUEST_PICK_VIDEO && resultCode == RESULT_OK && data != null) {
            // Picker results carry the chosen content URI in getData.
            Uri videoUri = data.getData();
            cameraViewModel.setMediaUri(videoUri);
        } if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            Uri imageUri = data.getData();
            cameraViewModel.setMediaUri(imageUri);
        }
    }

    /**
     * The chain runs as follows: uriToByteArray reads the URI on the disk thread and posts the
     * bytes on the main thread; the bytes observer then calls executeFileUpload, and the network
     * callback clears uploading, which enables the button again.
     */
    public void upload(View v) {
        // The button stays disabled until the upload finishes; the uploading observer re-enables it.
        uploadBtn.setEnabled(false);
        Uri uri = cameraViewModel.getMediaUri().getValue();
        if(uri != null) {
            cameraViewModel.uriToByteArray(uri);
        } else {
            Toast.makeText(this, "No image currently selected", Toast.LENGTH_LONG).show();
            uploadBtn.setEnabled(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "photoUri" key.
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * Follows the same steps as CameraViewModel.getOutputMediaFileUri. It returns null when
     * storage is not mounted, the media type is unknown, or file creation throws.
     */
    private Uri getOutputMediaFileUri(int mediaType) {
        if(isExternalStorageAvailable()) {
            // The date pattern comes from the filename_date_formatter string resource.
            String timeStamp = new SimpleDateFormat(getString(R.string.filename_date_formatter), Locale.getDefault()).format(new Date());

            String fileName = "";
            String fileSuffix = "";

            if(mediaType == MEDIA_TYPE_IMAGE) {
                fileName = "IMG_" + timeStamp;
                fileSuffix = ".jpg";
            } else if (mediaType == MEDIA_TYPE_VIDEO) {
                fileName = "VID_" + timeStamp;
                fileSuffix = ".mp4";
            } else {
                return null;
            }

            try {
                // createTempFile inserts generated characters between prefix and suffix, so two
                // captures in the same second get different names. The file lands in the
                // app-specific external Pictures directory.
                File mediaFile = File.createTempFile(fileName, fileSuffix, getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                cameraViewModel.setCurrentFilePath(mediaFile.getAbsolutePath());
                Log.d(TAG, "Camera: File " +Uri.fromFile(mediaFile) + " \n  Absolute Path: " + mediaFile.getAbsolutePath());
                // The authority string must match the FileProvider authority the app declares, or
                // getUriForFile throws.
                return FileProvider.getUriForFile(this, "com.fenvitor.player.channels24.provider", mediaFile);
            } catch (IOException e) {
                Log.d(TAG, "Camera:  " + e.getMessage());
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Storage counts as available only when it is mounted read-write; a read-only mount returns
     * false.
     */
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state)){
            return true;
        } else {
            return false;
        }
    }

    private void verifyPermissions() {
        // The flag is set only when both permissions are granted. Otherwise a single request asks
        // for both, and onRequestPermissionsResult sets the flag.
        boolean hasPermission = (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if(hasPermission) {
            cameraViewModel.setCameraAndStoragePermission(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // An empty grantResults array, which happens when the request is interrupted,
                // counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraViewModel.setCameraAndStoragePermission(true);
                } else {
                    cameraViewModel.setCameraAndStoragePermission(false);
                }
                return;
            }
            default:
                // This activity only requests PERMISSION_REQUEST_CODE, so any other code throws
                // here.
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }
}

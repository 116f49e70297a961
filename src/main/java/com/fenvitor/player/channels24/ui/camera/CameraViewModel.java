/*
 * Holds the camera screen's state as LiveData and performs the upload. uriToByteArray reads the
 * selected URI on the disk executor and posts the bytes to mBytes on the main thread. The activity
 * observes those bytes and calls executeFileUpload, which sends a multipart POST through UploadAPI
 * and clears mUploading when the call returns or fails. getOutputMediaFileUri creates the file
 * that a camera capture writes into.
 */
package com.fenvitor.player.channels24.ui.camera;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.executors.AppExecutors;
import com.fenvitor.player.channels24.service.UploadAPI;
import com.fenvitor.player.channels24.service.UploadService;
import com.fenvitor.player.channels24.service.response.UploadResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraViewModel extends AndroidViewModel {

    private static final String TAG = "CameraViewModel";

    /**
     * Holds no value until verifyPermissions or the permission result sets it.
     */
    private MutableLiveData<Boolean> mCameraAndStoragePermission = new MutableLiveData<>();
    private MutableLiveData<Uri> mMediaUri = new MutableLiveData<>();
    private MutableLiveData<String> mCurrentFilePath = new MutableLiveData<>();
    private MutableLiveData<byte[]> mBytes = new MutableLiveData<>();
    /**
     * This is true from uriToByteArray until the upload callback runs; the callback uses
     * postValue, which works from any thread.
     */
    private MutableLiveData<Boolean> mUploading = new MutableLiveData<>(false);

    private AppExecutors executors = AppExecutors.getInstance();

    /**
     * Created once per model from the shared upload Retrofit.
     */
    private UploadAPI uploadApi = UploadService.buildService(UploadAPI.class);

    public CameraViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> getCameraAndStoragePermission() {
        return mCameraAndStoragePermission;
    }

    public void setCameraAndStoragePermission(boolean granted) {
        mCameraAndStoragePermission.setValue(granted);
    }

    public LiveData<Uri> getMediaUri() {
        return mMediaUri;
    }

    /**
     * setValue must be called on the main thread, and the activity calls these setters from UI and
     * lifecycle callbacks.
     */
    public void setMediaUri(Uri uri) {
        mMediaUri.setValue(uri);
    }

    public LiveData<String> getCurrentFilePath() {
        return mCurrentFilePath;
    }

    public void setCurrentFilePath(String filePath) {
        mCurrentFilePath.setValue(filePath);
    }

    public MutableLiveData<byte[]> getBytes() {
        return mBytes;
    }

    public void setBytes(byte[] byteArray) {
        mBytes.setValue(byteArray);
    }

    public LiveData<Boolean> getUploading() {
        return mUploading;
    }

    /**
     * For example, with MEDIA_TYPE_IMAGE and mounted storage, it creates IMG_ plus the timestamp,
     * generated characters and .jpg in the app's external Pictures directory. It records the
     * file's path in mCurrentFilePath and returns a FileProvider content URI. It returns null when
     * storage is not mounted, the type is unknown, or creation throws.
     */
    public Uri getOutputMediaFileUri(int mediaType) {
        if (isExternalStorageAvailable()) {
            String timeStamp = new SimpleDateFormat(getApplication().getResources().getString(R.string.filename_date_formatter), Locale.getDefault()).format(new Date());

            String fileName = "";
            String fileSuffix = "";

            if(mediaType == CameraActivity.MEDIA_TYPE_IMAGE) {
                fileName = "IMG_" + timeStamp;
                fileSuffix = ".jpg";
            } else if (mediaType == CameraActivity.MEDIA_TYPE_VIDEO) {
                fileName = "VID_" + timeStamp;
                fileSuffix = ".mp4";
            } else {
                return null;
            }

            try {
                File mediaFile = File.createTempFile(fileName, fileSuffix, getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                setCurrentFilePath(mediaFile.getAbsolutePath());
                Log.d(TAG, "Camera: File " +Uri.fromFile(mediaFile));
                return FileProvider.getUriForFile(getApplication(), "com.fenvitor.player.channels24.provider", mediaFile);
            } catch (IOException e) {
                Log.d(TAG, "Camera:  " + e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state)){
            return true;
        } else {
            return false;
        }
    }

    public void uriToByteArray(Uri uri) {
        // The flag is set before the background read, so the button stays disabled through both
        // the read and the upload.
        mUploading.setValue(true);
        executors.diskIO().execute(() -> {
            byte[] byteArray =  getBytesFromUri(uri);
            // The result is passed back to the main thread because setValue may only be called
            // there.
            executors.mainThreadExecutor().execute(() -> {
                mBytes.setValue(byteArray);
            });
        });
    }

    /**
     * Copies the stream in 4096-byte chunks; a 10,000-byte file takes reads of 4096, 4096 and 1808
     * bytes, then -1. On IOException it returns whatever was copied so far, which may be an empty
     * array.
     */
    public byte[] getBytesFromUri(Uri uri) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // openInputStream can return null; the stream is closed when the read ends.
        try (InputStream inputStream = getApplication().getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    public void executeFileUpload(byte[] bytes) {
        // Dividing bytes by 1e6 gives decimal megabytes, so 2,500,000 bytes shows as 2.5MB.
        double fileSizeMb = bytes.length / 1e6;


        Toast.makeText(getApplication(), "The file to be sent: " + fileSizeMb + "MB", Toast.LENGTH_LONG).show();
        Log.d(TAG, "Camera: The size of file to upload to server is: " + fileSizeMb + "MB");

        // The request body reads mBytes, which still holds these bytes because the activity clears
        // it only after this method returns. The form field is named "upload" and is sent with a
        // fixed file name and JPEG type.
        MultipartBody.Part file = MultipartBody.Part.createFormData("upload", "file-name.jpeg",
                RequestBody.create(mBytes.getValue(), MediaType.parse("image/jpeg")));

        // Sent as the "desc" form part declared in UploadAPI.
        RequestBody description = RequestBody.create("iWitness upload", MediaType.parse("multipart/form-data"));

        Call<UploadResponse> uploadCall = uploadApi.uploadFile(file, description);
        // Runs asynchronously, and the result is only logged. The user gets no success or failure
        // feedback; uploading is cleared either way.
        uploadCall.enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                // The flag is cleared before the response is checked, so any HTTP status
                // re-enables the button.
                mUploading.postValue(false);
                if(response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, "The response from the call is " + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                mUploading.postValue(false);
                Log.d(TAG, "The response from the call is " + t.getMessage());
            }
        });
    }


    /**
     * Decodes the URI into a Bitmap through the content resolver, then re-encodes it as JPEG.
     */
    private byte[] getBytes(Uri uri) {
        Bitmap bm = null;
        try {
            bm = MediaStore.Images.Media.getBitmap(getApplication().getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getBytesFromBitmap(bm, 100);

    }

    /**
     * Encodes the bitmap as a JPEG at quality 100 into an in-memory stream and returns its bytes.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

}

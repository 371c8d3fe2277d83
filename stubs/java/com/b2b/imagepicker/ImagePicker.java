/*
 * Stand-in for the image picker library com.b2b.imagepicker, which no package registry serves.
 * It has only the members the app calls: it starts the system's gallery pick (with a camera
 * capture offered beside it), copies the picked image into a file of the app's cache and hands
 * that file's Uri to the callback.
 */
package com.b2b.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ImagePicker {
    public static final int PICK_IMAGE_REQUEST = 9761;
    public static final int PERMISSION_REQUEST = 9762;
    /** The file a camera capture is written to; the host saves and restores it across recreation. */
    public static String currentCameraFileName = "";

    public interface OnImagePickedListener {
        void onImagePicked(Uri imageUri);
    }

    private final Activity activity;
    private final Fragment fragment;
    private final OnImagePickedListener listener;
    private boolean withImageCrop;

    public ImagePicker(Activity activity, Fragment fragment, OnImagePickedListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    /** Asks the gallery to let the user crop the picked image. */
    public ImagePicker setWithImageCrop() {
        withImageCrop = true;
        return this;
    }

    public void choosePictureWithoutPermission(boolean includeCamera, boolean includeGallery) {
        Intent capture = null;
        if (includeCamera) {
            File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            currentCameraFileName = file.getAbsolutePath();
            capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        Intent intent = capture;
        if (includeGallery) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            if (withImageCrop) {
                pick.putExtra("crop", "true");
            }
            intent = Intent.createChooser(pick, "Choose image");
            if (capture != null) {
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            }
        }
        if (intent == null) {
            return;
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, PICK_IMAGE_REQUEST);
        } else {
            activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
        }
    }

    /** Opens the picker once the permissions it asked for with PERMISSION_REQUEST are granted. */
    public void handlePermission(int requestCode, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        choosePictureWithoutPermission(true, true);
    }

    /**
     * A picked image (data's Uri) is copied into the cache; without one, the camera's file is
     * taken. Results of other requests, cancelled picks and missing files are ignored.
     */
    public void handleActivityResult(int resultCode, int requestCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri picked = data != null ? data.getData() : null;
        File file;
        if (picked != null) {
            file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(picked)) {
                if (in == null) {
                    return;
                }
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                return;
            }
        } else {
            file = new File(currentCameraFileName);
        }
        if (file.isFile()) {
            listener.onImagePicked(Uri.fromFile(file));
        }
    }
}

/*
 * Requests camera and storage permission once the screen is created, then reports the outcome to
 * the caller as the activity result and finishes without showing any content.
 */
package com.melvevia.graminsewa.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for camera and storage permission, then finishes with RESULT_OK when both are granted and
 * RESULT_CANCELED otherwise.
 */
public class PermissionActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSION = 1201;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android passes when the request is interrupted, fails the
        // length check. With two results, [GRANTED, DENIED] ends as false and gives
        // RESULT_CANCELED.
        boolean granted = grantResults.length == PERMISSIONS.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}

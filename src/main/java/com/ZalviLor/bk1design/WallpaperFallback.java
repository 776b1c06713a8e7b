package com.ZalviLor.bk1design;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Environment;

/**
 * The platform's own wallpaper picker, offered when no app takes a photo through the
 * ATTACH_DATA chooser. There the copy that the gallery left in the public Pictures folder can be
 * picked.
 */
public final class WallpaperFallback {
    private WallpaperFallback() {
    }

    /**
     * @return true when the chooser's way, through a copy on external storage, can be taken:
     * that storage is mounted
     */
    public static boolean isChooserPreferred() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return true when an app on the device offers the wallpaper picker
     */
    public static boolean isAvailable() {
        return pickerIntent().resolveActivity(ActivityThread.currentApplication().getPackageManager()) != null;
    }

    public static void show(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}

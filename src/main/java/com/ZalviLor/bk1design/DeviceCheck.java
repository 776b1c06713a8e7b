package com.ZalviLor.bk1design;

import android.app.ActivityThread;
import android.app.WallpaperManager;
import android.os.Build;

/**
 * What this device allows for wallpapers. It is asked while the galleries' classes load, before
 * any of their screens exists, so it reaches the platform through the running application.
 */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * @return true when the device has no wallpaper, or its user may not set one
     */
    public static boolean isWallpaperDisabled() {
        // Both questions exist from API 24; older platforms always take a wallpaper.
        if (Build.VERSION.SDK_INT < 24)
            return false;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(ActivityThread.currentApplication());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}

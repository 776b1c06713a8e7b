package com.ZalviLor.bk1design;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Reads a screen's config record from the app.
 */
public final class ConfigLoader {
    private ConfigLoader() {
    }

    /**
     * @return the theme resource that the manifest gives the activity (its own, or else the
     * application's), or -1 when the activity is not in the manifest
     */
    public static int load(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}

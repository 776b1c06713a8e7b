package com.ZalviLor.bk1design;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the gallery screens: sets their layout through setContentView(), titles the action bar
 * and, when the parent screen is reachable, shows Up, which opens it.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether a screen's parent can be reached.
     */
    public static class ParentHelper {
        /**
         * @param style the navigation style; "material" reaches the parent through the action
         *              bar's Up, so it needs an action bar
         * @return true when a class that the activity names as its parent can be loaded, and
         * the style can reach it
         */
        public boolean isReachable(AndromoActivity activity, String style) {
            if ("material".equals(style) && activity.getSupportActionBar() == null)
                return false;
            return parentClass(activity) != null;
        }
    }

    /**
     * @return the first class of getParentClassNamesArray() that can be loaded, or null
     */
    static Class<?> parentClass(AndromoActivity activity) {
        for (String className : activity.getParentClassNamesArray()) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                // try the next name
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            startActivity(new Intent(this, parentClass(this)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the screen's layout; called from onCreate.
     */
    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    /**
     * @return the class names of the parent screen, tried in order
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    /**
     * Called when the ad area may be filled after the screen has started.
     */
    public void onDelayedAdLoad() {
    }
}

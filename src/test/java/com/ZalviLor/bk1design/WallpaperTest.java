/*
 * Robolectric tests drive the "set as wallpaper" entry of a gallery cell's context menu, once for
 * each gallery and activity class handed to GalleryCase. Each test launches the gallery and
 * long-presses a cell through setAsWallpaper, then checks one path. With write permission granted,
 * the photo is copied under a free file name into a Pictures subfolder and registered through an
 * insert, and a chooser wrapping ATTACH_DATA is started. Without permission, the photo is copied
 * only after a grant result, and a wanted rationale puts a dialog before the request. When no app
 * takes the chooser, WallpaperManager gets the photo, or an installed wallpaper picker opens.
 */
package com.ZalviLor.bk1design;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WallpaperTest extends GalleryCase {
    /**
     * The only permission this flow requests; each test grants it, withholds it or wants a
     * rationale for it.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Passes the gallery name and activity class up to GalleryCase, which exposes them as gallery
     * and galleryClass.
     */
    public WallpaperTest(String gallery, Class<? extends Activity> galleryClass) {
        super(gallery, galleryClass);
    }

    /** Long-presses the cell and chooses "set as wallpaper" in its context menu. */
    private static void setAsWallpaper(Activity activity, int position) {
        android.app.AlertDialog menu = Screens.longPress(activity, position);
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        // Checking that index 1 is the share item makes sure that choosing index 0 below picks the
        // wallpaper entry.
        assertEquals(activity.getString(R.string.photo_context_menu_share), ((MenuItem) menu.getListView().getAdapter().getItem(1)).getTitle());
        MenuItem wallpaper = Screens.choose(menu, 0);
        // Group 1 is what the activity's handler sees; the test with the unbound item shows that
        // this group with id -1 is not enough to start the flow.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
    }

    private static File copy(String name) {
        // The copy's name alone tells apart successive copies in the same folder.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "3D Crystal Ball Wallpaper"), name);
    }

    private void assertCopied(String name, Intent chooser) throws Exception {
        try (InputStream in = new FileInputStream(copy(name))) {
            // The copy must match asset 1 of photo_files byte for byte, which is the cell that the
            // callers long-press at position 1.
            assertArrayEquals(Screens.assetBytes(Screens.asset(gallery, "photo_files", 1)), Screens.readAll(in));
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Screens.app().getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The trailing numeric row id is stripped, so ".../images/media/42" compares equal to the
        // base content URI whatever id the insert got.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), attach.getData().toString().replaceAll("/\\d+$", ""));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(Screens.app().getContentResolver()).getInsertStatements();
        // Only the newest insert is checked, so earlier copies in the same test do not disturb it.
        assertEquals(copy(name).getAbsolutePath(), inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void grantedTheCopyHoldsThePhotoAndTheChooserItsContentUriUnderAFreeName() throws Exception {
        shadowOf(Screens.app()).grantPermissions(WRITE);
        Activity activity = Screens.launch(galleryClass);
        setAsWallpaper(activity, 1);
        assertCopied("wallpaper.png", shadowOf(activity).getNextStartedActivity());
        setAsWallpaper(activity, 1);
        // wallpaper.png already exists from the first pass, so the second copy takes the suffix 1.
        assertCopied("wallpaper1.png", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notGrantedItAsksOnlyAGrantSetsThePhoto() throws Exception {
        Activity activity = Screens.launch(galleryClass);
        ContextMenuBuilder unbound = new ContextMenuBuilder(activity);
        // An item with id -1 is refused and asks for nothing, so no permission request exists
        // before the real menu choice.
        assertFalse(activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, unbound.add(1, -1, 0, "unbound")));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        setAsWallpaper(activity, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Clearing the queue means the null check after the denial only sees activities that the
        // denial itself started.
        shadowOf(activity).clearNextStartedActivities();
        // A denied result must leave no file and start nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(copy("wallpaper.png").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same request code with a grant finishes the copy that was left pending.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertCopied("wallpaper.png", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWantedRationaleShowsTheDialogWhosePositiveButtonAsks() {
        // With a rationale wanted, the request must wait until the user confirms the explanation
        // dialog.
        shadowOf(Screens.app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Activity activity = Screens.launch(galleryClass);
        setAsWallpaper(activity, 1);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(activity.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request shows up only after the work posted by the click has run.
        Screens.idle();
        assertArrayEquals(new String[]{WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperManagerGetsThePhotoOrElseThePickerOpens() throws Exception {
        shadowOf(Screens.app()).grantPermissions(WRITE);
        // Starting an intent that no activity resolves now fails, as the chooser does here, and
        // this forces the fallback.
        shadowOf(Screens.app()).checkActivities(true);
        Activity activity = Screens.launch(galleryClass);
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        // A change broadcast before the app sets anything shows no toast.
        assertNull(ShadowToast.getLatestToast());

        setAsWallpaper(activity, 1);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The centre pixel of the system wallpaper must equal that of photo 1, so the manager
        // received that photo.
        assertEquals(Screens.centrePixel(Screens.asset(gallery, "photo_files", 1)), wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        IntentFilter pickerFilter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Without the DEFAULT category the picker would not resolve for an implicit startActivity.
        pickerFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, pickerFilter);
        setAsWallpaper(activity, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        // The bitmap set earlier is still the same object, so choosing photo 0 opened the picker
        // and left the wallpaper unchanged.
        assertSame(wallpaper, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}

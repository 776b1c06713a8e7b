/*
 * Runs three checks in each gallery, through the parameters that GalleryCase supplies: the title
 * and thumbnails shown, the tap that opens a full-size photo, and the share that hands out an
 * asset through FileAssetProvider. Pictures are compared by their centre pixel, against the same
 * asset decoded directly. Screens.launch opens each gallery the way the start screen does and
 * waits for its images.
 */
package com.ZalviLor.bk1design;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryTest extends GalleryCase {
    public GalleryTest(String gallery, Class<? extends Activity> galleryClass) {
        super(gallery, galleryClass);
    }

    @Test
    public void showsItsTitleAndEachThumbnailInItsGridCell() throws Exception {
        Activity activity = Screens.launch(galleryClass);
        // Resources are found by name. For Gallery190743, this looks up the string
        // Gallery190743_activity_title.
        int title = activity.getResources().getIdentifier(gallery + "_activity_title", "string", activity.getPackageName());
        assertEquals(activity.getString(title), ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        RecyclerView grid = Screens.grid(activity);
        // The expected cell count is the length of the gallery's photo_index_files array, so the
        // adapter must show exactly one cell per entry.
        int count = activity.getResources().getStringArray(activity.getResources().getIdentifier(gallery + "_photo_index_files", "array", activity.getPackageName())).length;
        assertEquals(count, grid.getAdapter().getItemCount());
        for (int i = 0; i < count; i++) {
            // findViewByPosition returns a view only for cells that are laid out. The loop
            // therefore needs every cell to fit on screen; otherwise it throws
            // NullPointerException.
            ImageView thumbnail = (ImageView) grid.getLayoutManager().findViewByPosition(i).findViewById(R.id.thumbnail);
            assertEquals(Screens.centrePixel(Screens.asset(gallery, "photo_index_files", i)), Screens.centrePixel(thumbnail));
        }
        // The first two thumbnails must differ. Without this, every cell showing the same image
        // could pass the loop above.
        assertNotEquals(Screens.centrePixel(Screens.asset(gallery, "photo_index_files", 0)),
                Screens.centrePixel(Screens.asset(gallery, "photo_index_files", 1)));
    }

    @Test
    public void aTapOnTheThirdThumbnailShowsTheThirdFullSizePhoto() throws Exception {
        Activity activity = Screens.launch(galleryClass);
        Screens.grid(activity).getLayoutManager().findViewByPosition(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getShortClassName gives ".Gallery190743_Content" for a class in the app's package;
        // substring(1) drops the dot.
        assertEquals(gallery + "_Content", intent.getComponent().getShortClassName().substring(1));
        assertEquals(2, intent.getIntExtra("index_position", -1));

        // The started intent is replayed into a real content screen, so the extra it carries is
        // read just as on a device.
        Activity content = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
        View photo = content.findViewById(android.R.id.content);
        Screens.awaitImages(photo);
        assertEquals(Screens.centrePixel(Screens.asset(gallery, "photo_files", 2)), Screens.centrePixel(photo));
        // The full-size photo must differ from its thumbnail, which shows the screen loaded from
        // photo_files and not photo_index_files.
        assertNotEquals(Screens.centrePixel(Screens.asset(gallery, "photo_index_files", 2)), Screens.centrePixel(photo));
    }

    @Test
    public void theSharedStreamServesTheSecondPhotosBytes() throws Exception {
        Activity activity = Screens.launch(galleryClass);
        // Long-pressing cell 1 and picking the menu's second item must choose an item in group 3
        // and start the share chooser.
        assertEquals(3, Screens.choose(Screens.longPress(activity, 1), 1).getGroupId());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String asset = Screens.asset(gallery, "photo_files", 1);
        // The Uri's authority is the provider's class name and its path is the asset path, which
        // is the form FileAssetProvider.openAssetFile expects.
        assertEquals("content://com.ZalviLor.bk1design.provider.FileAssetProvider/" + asset, stream.toString());

        ContentResolver receiver = Screens.app().getContentResolver();
        // The type comes from FileAssetProvider.getType guessing from the .png extension, and the
        // bytes must equal the asset's own.
        assertEquals("image/png", receiver.getType(stream));
        try (InputStream in = receiver.openInputStream(stream)) {
            assertArrayEquals(Screens.assetBytes(asset), Screens.readAll(in));
        }
        try {
            // Appending a segment names a path with no asset behind it, so openInputStream must
            // throw FileNotFoundException.
            receiver.openInputStream(Uri.withAppendedPath(stream, "missing.png"));
            fail("a Uri that names no asset was served");
        } catch (FileNotFoundException expected) {
        }
    }
}

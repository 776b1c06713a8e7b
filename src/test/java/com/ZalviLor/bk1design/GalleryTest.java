package com.ZalviLor.bk1design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Screens.GALLERIES;
    }

    private final String gallery;
    private final Class<? extends Activity> galleryClass;

    public GalleryTest(String gallery, Class<? extends Activity> galleryClass) {
        this.gallery = gallery;
        this.galleryClass = galleryClass;
    }

    @Test
    public void showsItsTitleAndEachThumbnailInItsGridCell() throws Exception {
        Activity activity = Screens.launch(galleryClass);
        int title = activity.getResources().getIdentifier(gallery + "_activity_title", "string", activity.getPackageName());
        assertEquals(activity.getString(title), ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        RecyclerView grid = Screens.grid(activity);
        int count = activity.getResources().getStringArray(activity.getResources().getIdentifier(gallery + "_photo_index_files", "array", activity.getPackageName())).length;
        assertEquals(count, grid.getAdapter().getItemCount());
        for (int i = 0; i < count; i++) {
            ImageView thumbnail = (ImageView) grid.getLayoutManager().findViewByPosition(i).findViewById(R.id.thumbnail);
            assertEquals(Screens.centrePixel(Screens.asset(gallery, "photo_index_files", i)), Screens.centrePixel(thumbnail));
        }
        assertNotEquals(Screens.centrePixel(Screens.asset(gallery, "photo_index_files", 0)),
                Screens.centrePixel(Screens.asset(gallery, "photo_index_files", 1)));
    }
}

package com.ZalviLor.bk1design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTapTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Screens.GALLERIES;
    }

    private final String gallery;
    private final Class<? extends Activity> galleryClass;

    public PhotoTapTest(String gallery, Class<? extends Activity> galleryClass) {
        this.gallery = gallery;
        this.galleryClass = galleryClass;
    }

    @Test
    public void aTapOnTheThirdThumbnailShowsTheThirdFullSizePhoto() throws Exception {
        Activity activity = Screens.launch(galleryClass);
        Screens.grid(activity).getLayoutManager().findViewByPosition(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(gallery + "_Content", intent.getComponent().getShortClassName().substring(1));
        assertEquals(2, intent.getIntExtra("index_position", -1));

        Activity content = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
        View photo = content.findViewById(android.R.id.content);
        Screens.awaitImages(photo);
        assertEquals(Screens.centrePixel(Screens.asset(gallery, "photo_files", 2)), Screens.centrePixel(photo));
        assertNotEquals(Screens.centrePixel(Screens.asset(gallery, "photo_index_files", 2)), Screens.centrePixel(photo));
    }
}

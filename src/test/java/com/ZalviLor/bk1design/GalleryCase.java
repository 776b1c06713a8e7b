package com.ZalviLor.bk1design;

import android.app.Activity;

import java.util.Collection;

import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs a test class's tests in each of the three galleries, on screens drawn for real.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GalleryCase {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Screens.GALLERIES;
    }

    protected final String gallery;
    protected final Class<? extends Activity> galleryClass;

    protected GalleryCase(String gallery, Class<? extends Activity> galleryClass) {
        this.gallery = gallery;
        this.galleryClass = galleryClass;
    }
}

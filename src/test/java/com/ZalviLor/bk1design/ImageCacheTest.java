/*
 * Checks ImageCache together with ImageLoadCallback on real assets: a second request for a decoded
 * path returns the held drawable at once. A view whose tag moved to another path is left alone
 * when the decode finishes.
 */
package com.ZalviLor.bk1design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    private static final String PATH = "Gallery190743/gallery_912472_656757_190743/photo1_thumb.png";

    private ImageCache cache;

    @Before
    public void emptyCache() {
        // The singleton is reset so each test starts with an empty LruCache. Otherwise PATH,
        // decoded by an earlier test, would be held and request's assertNull would fail.
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        cache = ImageCache.getInstance(Screens.app());
    }

    private ImageView request(String path) {
        ImageView view = new ImageView(Screens.app());
        view.setTag(path);
        // A path that is not held returns null and queues a decode; the view gets its image only
        // through the callback.
        assertNull(cache.loadDrawable(path, new ImageLoadCallback(view, path)));
        return view;
    }

    @Test
    public void aHeldImageComesAtOnceWithoutAnotherDecode() {
        ImageView view = request(PATH);
        Screens.awaitImages(view);
        BitmapDrawable held = (BitmapDrawable) view.getDrawable();
        assertNotNull(held);
        // The second request must return the same object synchronously, with no decode or
        // callback.
        assertSame(held, cache.loadDrawable(PATH, new ImageLoadCallback(new ImageView(Screens.app()), PATH)));
    }

    @Test
    public void aViewWhoseTagMovedOnKeepsItsOwnImage() {
        ImageView movedOn = request(PATH);
        // Both requests miss, because a decoded image is put into the cache only on the main
        // thread after the decode.
        ImageView waiting = request(PATH);
        movedOn.setTag("another/path.png");
        Screens.awaitImages(waiting);
        assertNotNull(waiting.getDrawable());
        assertNull(movedOn.getDrawable());
        // The callback for movedOn found another path in its tag, so it left both the image and
        // the tag untouched.
        assertEquals("another/path.png", movedOn.getTag());
    }
}

package com.ZalviLor.bk1design;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.Window;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Screens.GALLERIES;
    }

    private final String gallery;
    private final Class<? extends Activity> galleryClass;

    public ShareTest(String gallery, Class<? extends Activity> galleryClass) {
        this.gallery = gallery;
        this.galleryClass = galleryClass;
    }

    @Test
    public void theSharedStreamServesTheSecondPhotosBytes() throws Exception {
        Activity activity = Screens.launch(galleryClass);
        MenuItem share = Screens.longPress(activity, 1).getItem(1);
        assertEquals(3, share.getGroupId());
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, share));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String asset = Screens.asset(gallery, "photo_files", 1);
        assertEquals("content://com.ZalviLor.bk1design.provider.FileAssetProvider/" + asset, stream.toString());

        ContentResolver receiver = Screens.app().getContentResolver();
        assertEquals("image/png", receiver.getType(stream));
        try (InputStream in = receiver.openInputStream(stream)) {
            assertArrayEquals(Screens.assetBytes(asset), Screens.readAll(in));
        }
        try {
            receiver.openInputStream(Uri.withAppendedPath(stream, "missing.png"));
            fail("a Uri that names no asset was served");
        } catch (FileNotFoundException expected) {
        }
    }
}

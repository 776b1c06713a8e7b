package com.ZalviLor.bk1design;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helpers: the three galleries, and what a person does and sees on their screens.
 */
final class Screens {
    static final List<Object[]> GALLERIES = Arrays.asList(new Object[][]{
            {"Gallery190743", Gallery190743.class}, {"Gallery190744", Gallery190744.class}, {"Gallery190745", Gallery190745.class}});

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The start screen, with the gallery at its position in the list tapped: the intent it starts. */
    static Intent tapOnStartScreen(int position) {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView list = galleryList(start);
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(start).getNextStartedActivity();
    }

    /** The start screen's list of galleries. */
    static ListView galleryList(Activity start) {
        return (ListView) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A gallery launched as the start screen launches it, its grid laid out and its thumbnails loaded. */
    static <T extends Activity> T launch(Class<T> gallery) {
        int position = 0;
        while (GALLERIES.get(position)[1] != gallery)
            position++;
        Intent intent = tapOnStartScreen(position);
        T activity = Robolectric.buildActivity(gallery, intent).setup().visible().get();
        awaitImages(activity.getWindow().getDecorView());
        return activity;
    }

    static RecyclerView grid(Activity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    /** Waits until no ImageView under root waits for an image (its tag names the path it waits for). */
    static void awaitImages(View root) {
        for (int i = 0; i < 500 && waiting(root); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("images still loading", !waiting(root));
    }

    private static boolean waiting(View view) {
        if (view instanceof ImageView)
            return view.getTag() != null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (waiting(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    /** The colour at the centre of the view, as drawn. */
    static int centrePixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The colour at the centre of an asset image. */
    static int centrePixel(String assetPath) throws IOException {
        byte[] bytes = assetBytes(assetPath);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static byte[] assetBytes(String assetPath) throws IOException {
        try (InputStream in = app().getAssets().open(assetPath)) {
            return readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The gallery's asset path of a photo_files or photo_index_files entry. */
    static String asset(String gallery, String array, int position) {
        int id = app().getResources().getIdentifier(gallery + "_" + array, "array", app().getPackageName());
        return gallery + "/gallery_912472_656757_" + gallery.substring(7) + "/" + app().getResources().getStringArray(id)[position];
    }

    /** The context menu that a long-press on the grid's cell at position opens, as a dialog. */
    static AlertDialog longPress(Activity gallery, int position) {
        assertTrue(grid(gallery).getLayoutManager().findViewByPosition(position).performLongClick());
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the menu's item at index: the item. */
    static MenuItem choose(AlertDialog menu, int index) {
        MenuItem item = (MenuItem) menu.getListView().getAdapter().getItem(index);
        menu.getListView().performItemClick(null, index, index);
        idle();
        return item;
    }
}

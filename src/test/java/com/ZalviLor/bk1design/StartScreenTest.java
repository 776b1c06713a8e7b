/*
 * Checks the start screen against Screens.GALLERIES: each list row must show its gallery's title,
 * and a tap must start that gallery's class. Each gallery's Up must then lead back to
 * MainActivity.
 */
package com.ZalviLor.bk1design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Test
    public void listsTheGalleriesByTitleAndATapStartsEach() {
        ListView list = Screens.galleryList(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(Screens.GALLERIES.size(), list.getCount());
        for (int i = 0; i < Screens.GALLERIES.size(); i++) {
            String gallery = (String) Screens.GALLERIES.get(i)[0];
            int title = Screens.app().getResources().getIdentifier(gallery + "_activity_title", "string", Screens.app().getPackageName());
            // Row i must show the title of GALLERIES[i], so the order in Screens.GALLERIES has to
            // match MainActivity's TITLES.
            assertEquals(Screens.app().getString(title), list.getItemAtPosition(i));
            assertEquals(((Class<?>) Screens.GALLERIES.get(i)[1]).getName(), Screens.tapOnStartScreen(i).getComponent().getClassName());
        }
    }

    @Test
    public void upFromEachGalleryStartsTheStartScreen() {
        for (Object[] gallery : Screens.GALLERIES) {
            // The cast is unchecked: the launch fails if a gallery class is not an
            // AppCompatActivity.
            AppCompatActivity activity = Screens.launch((Class<? extends AppCompatActivity>) gallery[1]);
            ActionBar actionBar = activity.getSupportActionBar();
            // The action bar must show the Up arrow, and it must be enabled before a tap on home
            // is handled.
            assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // clickMenuItem returns true only when the activity handled the home item.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        }
    }
}

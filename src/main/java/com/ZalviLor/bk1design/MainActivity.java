/*
 * Builds the start screen in code, with no layout file: a ListView shows the strings of TITLES,
 * and a tap at position i starts GALLERIES[i]. The two arrays pair up by index, so they must keep
 * the same length and order.
 */
package com.ZalviLor.bk1design;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the galleries by their titles; a tap opens that gallery.
 */
public class MainActivity extends AppCompatActivity {
    private static final Class<?>[] GALLERIES = {Gallery190743.class, Gallery190744.class, Gallery190745.class};
    private static final int[] TITLES = {R.string.Gallery190743_activity_title,
            R.string.Gallery190744_activity_title, R.string.Gallery190745_activity_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < titles.length; i++)
            titles[i] = getString(TITLES[i]);
        ListView galleryList = new ListView(this);
        galleryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // The tapped position indexes GALLERIES directly, which is right only because the adapter
        // lists the titles in TITLES order.
        galleryList.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, GALLERIES[position])));
        setContentView(galleryList);
    }
}

/*
 * Shows one full-size photo in a bare ImageView. onCreate takes the file name at the
 * index_position extra from the subclass's photo_files array, prefixes the subclass's asset
 * folder, and asks ImageCache for that path. A held image is drawn at once; otherwise
 * ImageLoadCallback draws it later on the main thread.
 */
package com.ZalviLor.bk1design;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * A gallery's full-size photo: the one of its photo_files at the index_position extra.
 */
public abstract class PhotoContentActivity extends AppCompatActivity {
    private final int photoFilesResId;
    private final String assetFolder;

    protected PhotoContentActivity(int photoFilesResId, String assetFolder) {
        this.photoFilesResId = photoFilesResId;
        this.assetFolder = assetFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        setContentView(photo);
        String[] photoFiles = getResources().getStringArray(photoFilesResId);
        // With no extra, the index is 0, the first photo. An index past the array's end throws
        // ArrayIndexOutOfBoundsException.
        String path = assetFolder + "/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
        // The tag must be set before loading, because ImageLoadCallback draws only while the tag
        // still equals path, and then clears it.
        photo.setTag(path);
        ImageLoadCallback callback = new ImageLoadCallback(photo, path);
        BitmapDrawable held = ImageCache.getInstance(this).loadDrawable(path, callback);
        if (held != null)
            callback.onImageLoaded(held);
    }
}

/*
 * Hands PhotoContentActivity this gallery's photo_files array and the asset folder that holds
 * those files.
 */
package com.ZalviLor.bk1design;

/**
 * Gallery190745's full-size photo.
 */
public class Gallery190745_Content extends PhotoContentActivity {
    public Gallery190745_Content() {
        super(R.array.Gallery190745_photo_files, "Gallery190745/gallery_912472_656757_190745");
    }
}

/*
 * Hands PhotoContentActivity this gallery's photo_files array and the asset folder that holds
 * those files.
 */
package com.ZalviLor.bk1design;

/**
 * Gallery190744's full-size photo.
 */
public class Gallery190744_Content extends PhotoContentActivity {
    public Gallery190744_Content() {
        super(R.array.Gallery190744_photo_files, "Gallery190744/gallery_912472_656757_190744");
    }
}

/*
 * Hands PhotoContentActivity this gallery's photo_files array and the asset folder that holds
 * those files.
 */
package com.ZalviLor.bk1design;

/**
 * Gallery190743's full-size photo.
 */
public class Gallery190743_Content extends PhotoContentActivity {
    public Gallery190743_Content() {
        super(R.array.Gallery190743_photo_files, "Gallery190743/gallery_912472_656757_190743");
    }
}

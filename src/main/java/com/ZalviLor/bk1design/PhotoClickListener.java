package com.ZalviLor.bk1design;

/**
 * Told by a gallery's view holder when its thumbnail is tapped.
 */
public interface PhotoClickListener {
    /**
     * @param position the adapter position of the tapped thumbnail, or -1 when the holder was
     *                 unbound
     */
    void onPhotoClicked(int position);
}

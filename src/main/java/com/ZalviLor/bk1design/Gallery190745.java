/*
 * Shows a grid of photo thumbnails from a gallery asset folder and lets the user open a photo,
 * share it, or set it as wallpaper. The adapter turns an array of thumbnail file names into square
 * views. Taps go back to the activity through PhotoClickListener, which opens a detail activity.
 * Long-press menu items carry the adapter position as their item id, which onContextItemSelected
 * reads back. Setting a wallpaper may first ask for storage permission, keeping the chosen index
 * until onRequestPermissionsResult resumes it. A broadcast receiver registered in onCreate and
 * removed in onDestroy uses wallpaperPending to report success.
 */
package com.ZalviLor.bk1design;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery190745 extends AndromoActivity implements PhotoClickListener {

    /**
     * Adapter supplying the photo thumbnails
     */
    GalleryAdapter adapter;

    /**
     * The grid view
     */
    protected RecyclerView recyclerView;
    /**
     * Built in onCreate from layoutMode: a GridLayoutManager with columnCount spans in grid mode,
     * a LinearLayoutManager otherwise.
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Evaluated once when the class is loaded and shared by every instance and by the static
     * ThumbnailHolder, so it cannot change per activity.
     */
    private static boolean wallpaperEnabled = ! DeviceCheck.isWallpaperDisabled();
    /**
     * Static so the nested static holder class can read it when deciding whether to attach a
     * context menu.
     */
    private static boolean shareEnabled = true;

    /**
     * Request code used for the "write external storage" permission when setting a wallpaper
     */
    private static final int PERMISSIONS_REQUEST_SET_AS_WALLPAPER = 2;

    /**
     * Code to use when requesting the "write external storage" permission
     */
    int permissionRequestCode;

    /**
     * Stores the photo index position of the photo to be set as wallpaper when the user confirms the permission request
     */
    private int pendingPhotoIndex;

    private int selectedPosition = -1;

    /**
     * Set while a wallpaper change started here is waiting for its confirmation broadcast
     */
    private boolean wallpaperPending = false;

    /**
     * Receiver to handle wallpaper change broadcasts
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Dimensions of photo thumbnails
     */
    private int thumbSize = 0;

    /**
     * Number of image columns
     */
    private int columnCount = 0;

    /**
     * Layout mode: 0=List View, 1=Grid View
     */
    private int layoutMode = 1;
    /**
     * Helper used to determine whether the parent activity is reachable
     */
    private static AndromoActivity.ParentHelper navHelper = new AndromoActivity.ParentHelper();

    /**
     * Broadcast receiver to handle wallpaper change confirmations
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        /**
         * Fires for any wallpaper change broadcast while registered, but the toast is shown only
         * when this activity has just started a change itself.
         */
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after one toast, so later wallpaper changes made elsewhere stay silent.
                wallpaperPending = false;
            }
        }
    }

    /**
     * The adapter holding each of the photo thumbnails shown on the grid
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        /**
         * Names of the thumbnail files; its length is the item count, and each entry is appended
         * to the gallery's asset folder to form the load path.
         */
        int photoArrayId = R.array.Gallery190745_photo_index_files;

        /**
         * Shared cache obtained from ImageCache.getInstance, used to load thumbnails from assets
         * and return a drawable at once when one is available.
         */
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;

        Resources resources;
        String[] thumbnailFiles;
        /**
         * Edge length in pixels applied to every thumbnail view, computed by the activity from the
         * display width and column count.
         */
        private int thumbSize;

        /**
         * Reads the thumbnail name array once, so the item count is fixed for the adapter's
         * lifetime.
         */
        public GalleryAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            thumbnailFiles = resources.getStringArray(photoArrayId);
            this.thumbSize=thumbSize;
            clickListener=listener;
        }

        /**
         * Static holder; it reaches the activity only through the PhotoClickListener it is given,
         * and reads the outer class's static wallpaper and share flags.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailHolder(View view, int thumbSize, PhotoClickListener clickListener) {
                super(view);
                listener = clickListener;
                view.setOnClickListener(this);
                // With both actions off no context menu listener is attached, so a long press
                // shows nothing.
                if(wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);

                if(thumbnail != null) {
                    // Forces a square thumbSize by thumbSize box so the grid cells line up with
                    // the computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }

            }


            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The current adapter position is read at click time rather than stored, so a
                    // recycled holder reports the item it shows now.
                    int i = getAdapterPosition();
                    listener.onPhotoClicked(i);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int i = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                // The item id carries the adapter position and the group id picks the action (1
                // wallpaper, 3 share); onContextItemSelected switches on these same group numbers.
                if(wallpaperEnabled) contextMenu.add(1, i, 0, R.string.photo_context_menu_wallpaper);
                if(shareEnabled) contextMenu.add(3, i, 0, R.string.photo_context_menu_share);
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the adapter's thumbSize and the activity as click listener.
            return new ThumbnailHolder(view, thumbSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if(thumbnailHolder!=null && thumbnailHolder.thumbnail != null) {

                // Thumbnails and full photos share this asset folder; only the file name array
                // differs between them.
                String path = "Gallery190745/gallery_912472_656757_190745/" + thumbnailFiles[position];

                ImageLoadCallback callBack = new ImageLoadCallback(thumbnailHolder.thumbnail,path);

                // The path is stored as the view's tag before loading so the view records which
                // image it is waiting for; a callback built with the same view and path receives
                // results that are not ready at once.
                thumbnailHolder.thumbnail.setTag(path);
                BitmapDrawable result = imageLoader.loadDrawable(path, callBack);
                if (result != null)   {
                    thumbnailHolder.thumbnail.setImageDrawable(result);
                    // A drawable returned directly means the load is already done, so the image is
                    // set now and the pending tag cleared.
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // One item per thumbnail name, including entries whose full-size photo name is empty.
            return thumbnailFiles.length;
        }

    }


    /**
     * Lazily filled from ConfigLoader in onCreate; -1 marks it as not yet loaded.
     */
    int galleryId = -1;

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        AssetFileDescriptor assetFD = null;
        File targetFile = null;

        //Get path to asset from the photoId
        String path = getPhotoPath(position);
        Uri fileUri = null;

        if(!path.isEmpty())
        {
            Uri photoUri = Uri.parse(path);
            if(photoUri!= null)
            {
                String photoName = photoUri.getLastPathSegment();
                // The extension is taken from the last dot of the asset name, or ".jpg" when the
                // name has no dot.
                String fileExtension = photoName.lastIndexOf(".") < 0 ? ".jpg" : photoName.substring(photoName.lastIndexOf("."));

                // If there is no saved extension information, build out a default name
                String photoLabel = "image";
                if(isWallpaper)
                {
                    // Wallpaper copies are all labelled "wallpaper" and made unique by
                    // buildUniqueFileUri. Other copies keep the whole last path segment as the
                    // label.
                    photoLabel = "wallpaper";

                    if(photoName!=null && !"".equals(photoName))
                    {
                        fileExtension = photoName.lastIndexOf(".") < 0 ? ".jpg" : photoName.substring(photoName.lastIndexOf("."));

                    }else{
                        fileExtension = ".jpg";

                    }
                }
                else
                {


                    if (photoName != null && !"".equals(photoName)) {
                        // The label keeps the full last segment, so the extension chosen above is
                        // added after the existing name.
                        photoLabel = photoName;

                    } else {
                        fileExtension = ".jpg";

                    }
                }

                // From API level 8 the public Pictures directory is used;
                // older versions fall back to the SD card
                File targetDirectory=null;
                // getExternalStoragePublicDirectory exists from API 8; older devices build the
                // same Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "3D Crystal Ball Wallpaper");
                } else {
                    File sdCard = Environment.getExternalStorageDirectory();
                    targetDirectory = new File(sdCard + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "3D Crystal Ball Wallpaper");
                }

                if (!targetDirectory.exists()) {
                    // Creates any missing parent folders; its result is not checked, so a failure
                    // shows up later as an IOException from the copy.
                    targetDirectory.mkdirs();
                }

                String filePath = targetDirectory.getAbsolutePath();
                if (filePath != null) {
                    filePath = buildUniqueFileUri(filePath, photoLabel, fileExtension);
                }
                if (filePath != null) {
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null) {
                        targetFile = new File(fileUri.getPath());
                    }
                }

                try {
                    //Save the photo to the external storage
                    if (targetFile != null) {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws IOException and the catch below runs.
                        assetFD = getResources().getAssets().openFd(path);
                        copyAssetToFile(assetFD, targetFile);
                        //  Broadcast a message that the photo is ready for consumption
                        Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,fileUri);
                        // The scan lets the new file be indexed by MediaStore, which
                        // setAsWallpaper later queries by path.
                        sendBroadcast(broadcastIntent);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy is deleted, so no partial file is registered or handed on.
                    targetFile.delete();
                }
            }
        }
        return fileUri;
    }

    private static String buildUniqueFileUri(String basePath, String photoLabel, String photoExtension) {
        String filename = photoLabel + photoExtension;
        File newFile = new File(basePath, filename);
        int fileVersion = 0;
        while (newFile.exists()) {
            fileVersion++;
            filename = photoLabel + fileVersion + photoExtension;
            newFile = new File(basePath, filename);
        }
        return "file://" + basePath + File.separator + filename;
    }

    /**
     * Streams the asset into the target file in 8 KB chunks until read returns -1. Returning from
     * the loop still runs the finally block, which closes the input and then the buffered output,
     * flushing its remaining bytes. Errors from the copy or from closing are printed and rethrown.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFD, File targetFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(assetFD.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(targetFile));
            for (;;) {
                int amountRead = is.read(buf);
                if (amountRead == -1) {
                    return;
                }
                os.write(buf, 0, amountRead);
            }
        } catch(IOException ioEx){
            ioEx.printStackTrace();
            throw ioEx;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch(IOException ioEx){
                ioEx.printStackTrace();
                throw ioEx;
            }
        }
    }


    /**
     * Maps a position to the full photo's asset path using the photo file array, which is indexed
     * like the thumbnail array. An empty entry yields "", which every caller tests with isEmpty
     * before using the path.
     */
    private String getPhotoPath(int position)
    {
        String path = "";
        String[] photoFiles=getResources().getStringArray(R.array.Gallery190745_photo_files);
        //If the specified photo exists
        if(!"".equals(photoFiles[position]))
        {
            //Build out the path string to the photo (which is stored in the gallery's asset directory)
            path = "Gallery190745" + File.separator + "gallery_912472_656757_190745" + File.separator + photoFiles[position];
        }
        else
        {
            path = "";
        }
        return path;
    }




    /**
     * Two ways to set the wallpaper. Before Gingerbread, unless WallpaperFallback prefers a
     * chooser, the asset is streamed straight into WallpaperManager. Otherwise the photo is copied
     * to Pictures, given a MediaStore content Uri, and offered to other apps through an
     * ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaper(final int position) {

        if(wallpaperEnabled) {

            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallback.isChooserPreferred()) {
            // Sets the selected photo as the wallpaper using direct asset stream
            // (Required for earlier versions)
                String path = getPhotoPath(position);
                //Set the wallpaper
                if (!path.isEmpty()) {
                    InputStream inputStream = null;
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // produces the success toast; reset on failure so no toast appears.
                        wallpaperPending = true;
                        inputStream = getResources().getAssets().open(path);
                        WallpaperManager wpm = WallpaperManager.getInstance(Gallery190745.this);
                        wpm.setStream(inputStream);
                        // Resolve the activity title used for analytics
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery190745.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        try {
                            // Closing is done in finally so the asset stream is released whether
                            // setStream succeeds or throws; close errors are ignored.
                            if (inputStream != null)
                                inputStream.close();
                        } catch (IOException e) {
                        }
                    }

                }
            }
            else {

                String path = getPhotoPath(position);
                if (!path.isEmpty()) {

                    // wallpaperEnabled is true inside this branch, so the copy is labelled as a
                    // wallpaper.
                    Uri photoUri = copyAssetToPictures(position, wallpaperEnabled);
                    File file = new File(photoUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    ContentResolver contentResolver = getContentResolver();
                    Uri contentUri = null;
                    // Looks up an existing MediaStore row whose DATA column equals the copy's
                    // absolute path, so an already indexed file is reused rather than inserted
                    // again.
                    Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // Builds the item Uri from the row id, for example id 42 gives the
                        // external images Uri with "/42" appended.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else {
                        // If the media doesn't already exist in the database,
                        // and the target file exists, add to media store
                        if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absolutePath);
                            // Inserts a row pointing at the file when the scanner has not indexed
                            // it yet; insert may return null, which leads to the failure toast
                            // below.
                            contentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cursor != null)
                        cursor.close();

                    if (contentUri != null) {
                        // ACTION_ATTACH_DATA with an image type lets wallpaper and contact apps
                        // offer "set as"; read and write grants let the chosen app open the
                        // content Uri.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        //  Always show a chooser for the wallpaper app
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser is started as a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Resolve the activity title used for analytics
                        getActivityTitleForAnalytics();

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {

                            // If there is no wallpaper-capable activity on the system, fall back to a generic WallpaperManager implementation
                            if (WallpaperFallback.isAvailable()) {
                                // Used when no app handles ATTACH_DATA, before the direct
                                // WallpaperManager route below.
                                WallpaperFallback.show(this);
                            } else {

                                // Last resort mirrors the pre-Gingerbread branch: stream the asset
                                // into WallpaperManager and rely on the broadcast receiver for the
                                // success toast.
                                try {

                                    //Set the wallpaper
                                    if (!path.isEmpty()) {
                                        InputStream inputStream = null;
                                        try {
                                            wallpaperPending = true;
                                            inputStream = getResources().getAssets().open(path);
                                            WallpaperManager wpm = WallpaperManager.getInstance(Gallery190745.this);
                                            wpm.setStream(inputStream);
                                            // Resolve the activity title used for analytics
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e3) {
                                            wallpaperPending = false;
                                            Toast.makeText(Gallery190745.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        } finally {
                                            try {
                                                if (inputStream != null)
                                                    inputStream.close();
                                            } catch (IOException e4) {
                                            }
                                        }

                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    } else {
                        // Without a MediaStore Uri there is nothing to hand to another app, so the
                        // failure is reported at once.
                        Toast.makeText(Gallery190745.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }

            }
        }
    }



    @Override
    protected String getActivityTitleForAnalytics() {
        // Also called after each wallpaper request; its return value is not used at those call
        // sites.
        return getString(R.string.Gallery190745_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }


    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names of possible parent activities, consumed by the base activity's up-navigation
        // logic.
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    /**
     * Shares the full-size photo through a content Uri under the app's FileAssetProvider
     * authority, so no copy to external storage is needed. An empty photo entry leaves the intent
     * null and nothing is started.
     */
    private void shareSingleImage(int photoIndex) {

        Intent shareIntent = null;


        if (shareEnabled) {
            // Use jpeg format
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String path = getPhotoPath(photoIndex);

            if(!path.isEmpty())
            {
                // The asset path is appended to the provider authority. The provider is expected
                // to resolve it back to the same asset folder.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ZalviLor.bk1design.provider.FileAssetProvider/" + path));
                // Wrap the share intent in a chooser
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            else
            {
                shareIntent = null;
            }
        }

        if (shareIntent != null) {
            startActivity(shareIntent);
        }
    }




    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared ParentHelper for the "material" style.
        return navHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    @Override
    public void onBackPressed() {
        // Only delegates; no gallery state needs saving on back.
        super.onBackPressed();



    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // NO_POSITION means the holder was not bound when the menu was built, so the item is left
        // to the base class.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                if(wallpaperEnabled) {

                    // Both values are kept in fields because the permission answer arrives later
                    // in onRequestPermissionsResult, which needs the photo index.
                    permissionRequestCode = PERMISSIONS_REQUEST_SET_AS_WALLPAPER;
                    pendingPhotoIndex = itemId;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // After an earlier denial the user first sees an explanation dialog; the
                        // system request starts only when OK is pressed, and Cancel ends the flow.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener grantStoragePermissionAlertListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:

                                            ActivityCompat.requestPermissions(Gallery190745.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},permissionRequestCode);
                                            //  See onRequestPermissionResult method for handling what has to occur once the result is received
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            //Do nothing
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(Gallery190745.this).setMessage(message).setPositiveButton(android.R.string.ok, grantStoragePermissionAlertListener).setNegativeButton(android.R.string.cancel, grantStoragePermissionAlertListener).create().show();

                        } else {
                            // No explanation is needed, so the system dialog is shown at once with
                            // the same request code.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_SET_AS_WALLPAPER);
                            //  See onRequestPermissionResult method for handling what has to occur once the result is received
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set immediately without
                        // the callback round trip.
                        setAsWallpaper(itemId);
                    }
                }
                break;
                case 2:
                    // Group 2 is consumed without doing anything.
                    break;

                case 3:
                    if (shareEnabled) {
                        // Share the photo using the share intent
                        shareSingleImage(itemId);
                    }
                    break;
                default:
                    // Unknown groups go to the base class.
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up an intent filter to listen for wallpaper change messages.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole lifetime and unregistered in onDestroy; the receiver
        // only acts while wallpaperPending is set.
        registerReceiver(wallpaperReceiver, filter);

        if (galleryId == -1) {
            galleryId = ConfigLoader.load(Gallery190745.this);
        }

        setToolbarTitle(R.string.Gallery190745_activity_title);




        //Set up the recycler view
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Set the thumbnail size for all the photos
            Display display = ((WindowManager) Gallery190745.this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Starts with a third of the shorter side, then derives the column count and widens
            // thumbnails to fill the width. For example, on a 1000 by 900 display thumbSize starts
            // at 300, 1000/300 truncates to 3, and 3 < 3.33 raises it to 4, giving 250-pixel
            // thumbnails. On 1080 by 1920 it stays 3 columns of 360.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Set the column count for all the photos
            columnCount = display.getWidth() / thumbSize;
            // Rounds the column count up whenever the integer division dropped a fraction, so
            // columns never end up wider than the first estimate.
            if (columnCount < (double)display.getWidth() / thumbSize) {
                columnCount++;
            }

            // Resize the thumbnail based on the get width divided by number of columns
            thumbSize = display.getWidth() / columnCount;

            // Always use a fixed size, which improves performance
            recyclerView.setHasFixedSize(true);

            // Set the layout mode according to the member variable
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    // Fail-safe
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }


            recyclerView.setLayoutManager(layoutManager);

            // The thumbSize passed here is the final value, after widening to fill the columns.
            adapter = new GalleryAdapter(this, this.thumbSize, this);

            // In grid mode, add spacing decorations to make space between the thumbnails
            if (layoutMode == 1) {
                // Spacing is added only in grid mode; the list layout needs no gaps between
                // thumbnails.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);


        }

        // Ads are requested into the content ad container once the layout is set up, and again
        // from onDelayedAdLoad.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver must be removed here, or the context
        // leaks it.
        unregisterReceiver(wallpaperReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
     }


    @Override
    protected void onPause() {

        super.onPause();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch(requestCode) {
            case PERMISSIONS_REQUEST_SET_AS_WALLPAPER:
                // An empty grantResults array means the request was interrupted, so the wallpaper
                // step runs only on an explicit grant.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes with the index saved when the context menu item was chosen.
                    setAsWallpaper(pendingPhotoIndex);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onResume() {

        super.onResume();

    }



    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    @Override
    public final void onPhotoClicked(int position) {
        Intent slidingIntent = null;
        try {
            // The detail activity is looked up by name at run time; if the class is missing, the
            // click does nothing.
            slidingIntent = new Intent(this, Class.forName("com.ZalviLor.bk1design.Gallery190745_Content"));
            // CLEAR_TOP reuses an existing detail activity in the stack instead of stacking
            // another copy.
            slidingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Pass the selected position to the detail activity
            slidingIntent.putExtra("index_position",position);

            // Launches the detail activity
            ActivityLauncher.start(this, slidingIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected void setContentView() {
        // Uses the photo index layout, which contains the recycler and contentAdLayout views that
        // onCreate looks up.
        setContentView(R.layout.photo_index_main);

    }


}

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

public class Gallery190744 extends AndromoActivity implements PhotoClickListener {
    // Auto-generated layout IDs
    private static final int LAYOUT_CONTENT            = R.layout.photo_index_main;

    // Thumbnails will be laid out in a LinearLayout.
    private static final int LAYOUT_LINEAR       = 0;

    // Thumbnails will be laid out in a GridLayout. (default)
    private static final int LAYOUT_GRID       = 1;

    // Context menu groups
    private static final int GROUP_PHOTO = 1;
    private static final int GROUP_VIDEO = 2;
    private static final int GROUP_SHARE = 3;

    // Request code for the write external storage permission when setting a wallpaper
    private static final int PERM_REQUEST_WRITE_IMAGE_WALLPAPER = 2;

    // Flags indicating whether sharing and setting as wallpaper are enabled.
    private static boolean shareEnabled = true;
    /**
     * Static, so it is evaluated once when the class loads and shared by all instances and view
     * holders.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();

    // Logic helper
    private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();

    // Index of the photo currently selected for wallpaper (if we have any "waiting" for the write external storage permission)
    private int pendingPhotoIndex;

    // Adapters
    ThumbnailAdapter adapter;

    int permissionRequestCode;

    int  themeResId            = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    // Index of the selected photo from index
    private int     selectedIndex = -1;

    // Value indicating whether a wallpaper is currently being set
    private boolean wallpaperPending = false;


    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int     thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutMode = LAYOUT_GRID;

    private Uri copyPhotoToStorage(int photoIndex, boolean forWallpaper) {
        Uri retval = null;
        File retvalFile = null;
        String fileName;
        String photoPath = getPhotoPath(photoIndex);
        AssetFileDescriptor afd = null;

        if (!photoPath.isEmpty()) {
            Uri photoPathUri = Uri.parse(photoPath);
            if (photoPathUri != null) {
                String filePathSegment = photoPathUri.getLastPathSegment();
                String extension = filePathSegment.lastIndexOf(".") < 0 ? ".jpg" : filePathSegment.substring(filePathSegment.lastIndexOf("."));
                // Wallpaper copies are always named "wallpaper" and keep the asset's extension.
                // Shared copies keep the asset's own name. A name without an extension falls back
                // to a ".jpg" default.
                if (forWallpaper) {
                    if (filePathSegment == null || "".equals(filePathSegment)) {
                        filePathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filePathSegment.lastIndexOf(".") < 0 ? ".jpg" : filePathSegment.substring(filePathSegment.lastIndexOf("."));
                        filePathSegment = "wallpaper";
                    }
                } else {
                    if (filePathSegment == null || "".equals(filePathSegment)) {
                        filePathSegment = "image";
                        extension = ".jpg";
                    }
                }

                // Save this image to external storage for others to see.
                final String directoryPath;
                final File directory;
                // The copy goes into a "3D Crystal Ball Wallpaper" folder under the public
                // Pictures directory. Older API levels build that path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "3D Crystal Ball Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "3D Crystal Ball Wallpaper");
                }
                if (directory != null && !directory.exists()) {
                    directory.mkdirs();
                }
                if (directory != null) {
                    directoryPath = directory.getAbsolutePath();
                } else {
                    directoryPath = null;
                }

                if (directoryPath != null) {
                    fileName = uniqueFileName(directoryPath, filePathSegment, extension);
                    retval = Uri.parse(fileName);
                    if (retval != null) {
                        retvalFile = new File(retval.getPath());
                    }
                } else {
                    fileName = null;
                    retvalFile = null;
                }

                if (retvalFile != null) {
                    try {
                        // AssetFileDescriptor access needs the asset to be stored uncompressed in
                        // the APK. Otherwise openFd throws, and this catch block handles the
                        // IOException.
                        afd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(afd, retvalFile);

                        // Inform the media scanner about the new file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, retval);
                        // Makes the copied file visible to gallery apps and MediaStore queries.
                        sendBroadcast(intent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        retvalFile.delete();
                    }
                }

            }
        }
        // retval is assigned before the copy runs, so it is returned even when the copy throws;
        // a failed copy is deleted, so callers find no file behind it. It stays null only when the
        // photo path is empty or no directory could be resolved.
        return retval;
    }

    private static String uniqueFileName(String storagePath, String title, String extension) {
        String filename;
        int i=0;
        do {
            if (i==0) {
                filename = title + extension;
            } else {
                filename = title + i + extension;
            }
            i++;
        } while((new File(storagePath, filename)).exists());
        return "file://" + storagePath + File.separator + filename;
    }

    private static void copyAssetToFile(AssetFileDescriptor sourceFD, final File target) throws IOException {
        // Try the simple "copy from here to there not knowing anything about the file" routine.
        InputStream in    = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(sourceFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether or not the copy succeeded. A close failure is
            // rethrown to the caller.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    private String getPhotoPath(int position) {
        final String assetPath = "Gallery190744/gallery_912472_656757_190744";
        final String photoPath;
        Resources res = getResources();
        String[] photoNames = res.getStringArray(R.array.Gallery190744_photo_files);
        // An empty entry in the array maps to "", which callers treat as "no photo". position must
        // lie within the array bounds.
        if (!"".equals(photoNames[position])) {
            photoPath = assetPath + "/" + photoNames[position];
        } else {
            photoPath = "";
        }
        return photoPath;
    }

    private void setAsWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            String photoPath;
            Uri photoUri;
            File destFile;
            // Below API 9, unless the chooser is preferred, the asset stream goes straight to
            // WallpaperManager. All other cases copy the file to public storage and offer it
            // through a chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserPreferred()) {
                // On versions of Android before Gingerbread, set photo as wallpaper
                // directly from the assets folder.
                photoPath = getPhotoPath(photoIndex);
                if (!photoPath.isEmpty()) {
                    InputStream is = null;
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds the flag raised. It is cleared again if opening the asset
                        // fails.
                        wallpaperPending = true;
                        is = getResources().getAssets().open(photoPath);
                        WallpaperManager wman = WallpaperManager.getInstance(this);
                        wman.setStream(is);

                        // Fetch the activity title for analytics
                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } else  {
                photoPath = getPhotoPath(photoIndex);
                if (!photoPath.isEmpty()) {
                    // The copy is named "wallpaper" plus a counter when needed, so repeated
                    // requests do not overwrite earlier copies.
                    photoUri = copyPhotoToStorage(photoIndex, wallpaperEnabled);
                    destFile = new File(photoUri.getPath());
                    String absolutePath = destFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    String[] projection = {MediaStore.Images.Media._ID};
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    // The columns we want e.g. fileID and path. In this case only
                    // interested in fileID.
                    String[] selectionArgs = new String[]{absolutePath};

                    // query for the ID of the media matching the file path
                    Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                    Uri fileUri = null;
                    // Reuse an existing MediaStore row for this path so no second entry is
                    // created for the same file.
                    if (c != null && c.moveToFirst()) {
                        // The media exist send the file for viewing to get the
                        // option to set as wallpaper.
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                , String.valueOf(id));
                    } else {
                        // The media does not exist create it and then we send the file for viewing
                        // to get the option to set as wallpaper
                        if (destFile != null && destFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, absolutePath);
                            // A new row is only inserted when the copied file actually exists
                            // on disk.
                            fileUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (c != null)
                        c.close();

                    if (fileUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(fileUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // Lets the app picked in the chooser open the content URI without
                        // holding storage permission itself.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Fetch the activity title for analytics
                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // No app can handle ACTION_ATTACH_DATA. Use the fallback if it is
                            // available, otherwise write the asset to WallpaperManager
                            // directly.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.show(this);
                            } else {
                                InputStream is = null;
                                try {
                                    if (!photoPath.isEmpty()) {
                                        // No activity can take the image, so set it directly.
                                        wallpaperPending = true;
                                        is = getResources().getAssets().open(photoPath);
                                        WallpaperManager wman = WallpaperManager.getInstance(this);
                                        wman.setStream(is);

                                        // Fetch the activity title for analytics
                                        getActivityTitleForAnalytics();
                                    }
                                } catch (NullPointerException npe) {
                                    // Ignored
                                } catch (IOException e1) {
                                    // The flag is cleared on failure so a later, unrelated
                                    // wallpaper change does not show the success toast.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } finally {
                                    try {
                                        if (is != null)
                                            is.close();
                                    } catch (IOException e2) {
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClicked(int position) {
        try {
            // The content activity is loaded by name. If the class is absent, the click does
            // nothing.
            Class contentClass = Class.forName("com.ZalviLor.bk1design.Gallery190744_Content");
            Intent intent=new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content activity reads the selected index from this extra.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException cnfe) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery190744_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * @return An {@code Array} of symbolic names for the parent's class name.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position given in onCreateContextMenu. -1 is
        // RecyclerView.NO_POSITION, for a holder that was not bound when the menu was built.
        final int selectedPosition = item.getItemId();
        if (selectedPosition != RecyclerView.NO_POSITION) {
            switch(item.getGroupId()) {
                case GROUP_PHOTO:
                    if (wallpaperEnabled) {
                        permissionRequestCode = PERM_REQUEST_WRITE_IMAGE_WALLPAPER;
                        // Kept in a field because the permission result arrives later in
                        // onRequestPermissionsResult, which needs to know which photo to use.
                        pendingPhotoIndex = selectedPosition;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String msg = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only BUTTON_POSITIVE requests the permission. Any other
                                        // button closes the dialog and leaves the wallpaper unset.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                // permissionRequestCode was set to
                                                // PERM_REQUEST_WRITE_IMAGE_WALLPAPER just above, so
                                                // the result is routed to the same case as a direct
                                                // request.
                                                ActivityCompat.requestPermissions(Gallery190744.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                return;
                                            }
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // No rationale is needed, so ask at once. The wallpaper is set
                                // from onRequestPermissionsResult if the request is granted.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERM_REQUEST_WRITE_IMAGE_WALLPAPER);
                            }
                        } else {
                            // The permission is already held, so set the wallpaper right away.
                            setAsWallpaper(pendingPhotoIndex);
                        }
                    }
                    break;
                case GROUP_VIDEO:
                    break;
                case GROUP_SHARE:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(selectedPosition);
                        if (!photoPath.isEmpty()) {
                            // The asset path is appended to the provider authority, so the
                            // receiving app reads the image through the content provider
                            // rather than from a file.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ZalviLor.bk1design.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole activity lifetime and unregistered in onDestroy. This keeps the
        // register and unregister calls paired.
        registerReceiver(wallpaperReceiver, filter);

        // -1 marks the theme as not yet loaded, so it is loaded only once.
        if (themeResId == -1) {
            themeResId = ConfigLoader.load(this);
        }
        setToolbarTitle(R.string.Gallery190744_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();

            thumbnailSize = Math.min(displayWidth / 3, displayHeight / 3);
            columnCount = displayWidth / thumbnailSize;
            if (columnCount < ((double)displayWidth)/((double)thumbnailSize)) {
                // Worked example: a 1080 x 1000 display gives min(360, 333) = 333 and 1080 / 333 =
                // 3 columns. Since 3 < 3.24 the count rounds up to 4, and the size then becomes
                // 1080 / 4 = 270. A 1080 x 1920 display divides evenly: 3 columns of 360.
                columnCount += 1;
            }
            // Recompute the side from the final column count so the columns fill the display
            // width, with any integer remainder dropped.
            thumbnailSize = displayWidth / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case LAYOUT_LINEAR: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case LAYOUT_GRID: {
                    layoutManager = new GridLayoutManager(this, columnCount );
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbnailAdapter(this, thumbnailSize, this);

            if (layoutMode == LAYOUT_GRID) {
                // The spacing decoration only applies to the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Add the ad at the bottom of the content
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
        // Pairs with registerReceiver in onCreate. Skipping it would leak the receiver.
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
        switch (requestCode) {
            case PERM_REQUEST_WRITE_IMAGE_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper request that was deferred in onContextItemSelected,
                    // using the stored index.
                    setAsWallpaper(pendingPhotoIndex);
                }
                return;
            }

            default:{
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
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

    /**
     * Sets the content view with the auto-generated layout ID.
     */
    @Override
    protected void setContentView() {
        setContentView(LAYOUT_CONTENT);
    }

    /**
     * Adapter class for gallery thumbnails
     */
    public static final class ThumbnailAdapter
            extends RecyclerView.Adapter {

        /**
         * Custom ViewHolder class which extends recycler ViewHolder interface.
         * It implements the "on click" event handler interface which it forwards
         * to its clickListener.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements  View.OnClickListener,
                View.OnCreateContextMenuListener {

            // Event handler for when the list item view is clicked
            private PhotoClickListener clickListener;

            // The thumbnail containing view for this recycler item
            ImageView thumbnail = null;

            public ThumbnailViewHolder(final View itemView,
                                       final int imageViewSideDimension,
                                       final PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu is only attached when at least one of its two options can
                // appear.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    imageViewSideDimension,
                                    imageViewSideDimension
                            )
                    );
                }
            }

            /**
             * On click event handler dispatches to clickListener
             *
             * @param v A {@code View}
             */
            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition() can return NO_POSITION (-1) while the holder is
                    // unbound, and that value is passed on unchanged.
                    final int index = getAdapterPosition();
                    clickListener.onPhotoClicked(index);
                }
            }

            /**
             * Menu options
             *
             * @param menu A {@code ContextMenu}
             * @param v A parent {@code View}
             * @param menuInfo Extra {@code ContextMenuInfo}
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id selects the action and the item id carries the adapter
                    // position. onContextItemSelected reads both.
                    menu.add(GROUP_PHOTO, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(GROUP_SHARE, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

        // A reference to our ImageCache object for passing off thumbnail loading and caching.
        private ImageCache imageCache = null;

        // List of photo names
        String[] photoNames;

        // Resource ID for the array of photo names
        int photoNamesResId = R.array.Gallery190744_photo_index_files;

        // Layout inflater for the thumbnail views
        private final LayoutInflater inflater;

        // Reference to our host Resources object
        Resources resources;

        // Target thumbnail size dimensions
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public ThumbnailAdapter(Context context,
                                final int thumbnailSize,
                                PhotoClickListener thumbnailClickListener) {
            // Fetch a new inflater
            inflater = LayoutInflater.from(context);

            // The ImageCache is used to retrieve/retain cached thumbnails.
            imageCache = ImageCache.getInstance(context);

            // Load our thumbnail names array
            resources = context.getResources();
            photoNames = resources.getStringArray(photoNamesResId);

            // Store our thumbnail dimensions
            this.thumbnailSize = thumbnailSize;
            this.clickListener = thumbnailClickListener;
        }

        @Override
        public final int getItemCount() {
            // Positions are shared with R.array.Gallery190744_photo_files through getPhotoPath, so
            // both arrays are expected to line up by index.
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailViewHolder thumbHolder = (ThumbnailViewHolder) holder;
            if (thumbHolder != null) {
                if (thumbHolder.thumbnail != null) {
                    // Get the path ID of the next image in the list
                    String photoPath = "Gallery190744/gallery_912472_656757_190744" + "/" + photoNames[position];

                    // The ImageCache returns a cached thumbnail, or delivers it later through the callback.
                    ImageLoadCallback callback = new ImageLoadCallback(thumbHolder.thumbnail, photoPath);
                    // The tag is set before the cache lookup so it is already in place if the
                    // drawable is delivered later through the callback.
                    thumbHolder.thumbnail.setTag(photoPath);
                    BitmapDrawable bd = imageCache.loadDrawable(photoPath, callback);
                    if (bd != null) {
                        thumbHolder.thumbnail.setImageDrawable(bd);
                        // On a cache hit nothing is pending, so the tag is cleared.
                        thumbHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Creates a new instance of {@code ViewHolder}.
         *
         * @param parent   The {@link ViewGroup} into which the new {@link View} will be added
         *                 after it is bound to an adapter position.
         * @param viewType The view type of the new {@code View}.
         * @return A new {@link ViewHolder} that holds a {@link View} of the given view type.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create the view we will use for the thumbnail
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            // Return a holder for the thumbnail view.
            return new ThumbnailViewHolder(itemView, thumbnailSize, clickListener);
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only wallpapers set through this activity raise the toast. Wallpaper changes from
            // elsewhere arrive while the flag is false and are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

}

/*
 * Shows the app's bundled photos as a grid of thumbnails and lets the user open a photo, set it as
 * wallpaper, or share it. PhotoAdapter loads each thumbnail asset through the shared ImageCache,
 * and its view holders report taps and context-menu choices back to the activity by adapter
 * position. The wallpaper route checks the storage permission, copies the full-size asset into the
 * public Pictures folder, registers it with MediaStore and opens an "attach data" chooser. On some
 * devices, or when no activity can handle that chooser, it streams the asset straight into
 * WallpaperManager instead. The static shareEnabled and wallpaperEnabled flags decide which menu
 * entries exist. pendingItemPosition carries the chosen photo across the asynchronous permission
 * request, and the receiver registered in onCreate and removed in onDestroy raises a toast once a
 * wallpaper set by this screen takes effect.
 */
package com.ZalviLor.bk1design;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

/**
 * Implements PhotoClickListener so the adapter's holders can call onPhotoClicked with a tapped
 * cell's adapter position.
 */
public class Gallery190743 extends AndromoActivity implements PhotoClickListener {

    /**
     * A static nested class, so it holds no hidden reference to the activity: everything it needs
     * comes through its constructor. It creates one square cell per name in the thumbnail name
     * array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter{
        /**
         * Holds one cell's thumbnail view. It forwards taps to the listener and builds the
         * long-press menu for that cell.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener = null;

            /**
             * dim is the square side in pixels computed in the activity's onCreate. Every holder
             * built by the same adapter gets the same size.
             */
            public PhotoViewHolder(View itemView, int dim, PhotoClickListener clickListener)
            {
                super(itemView);
                this.clickListener = clickListener;
                // The whole cell is clickable, not just the image inside it.
                itemView.setOnClickListener(this);

                // register for context menu based on two conditions
                if(Gallery190743.wallpaperEnabled ||
                    Gallery190743.shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                //get a reference to the thumbnail and set it to the calculated size
                thumbnail = itemView.findViewById(R.id.thumbnail);
                // If the inflated layout has no thumbnail view, the cell keeps its inflated size
                // and onBindViewHolder skips loading.
                if(thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(dim, dim));
            }

            @Override
            public void onClick(View view) {
                // fire the listener if there is one
                if(clickListener != null)
                {
                    //this is the current position for this view in the adapter
                    int pos = getAdapterPosition();
                    // The position is read at tap time, not at bind time, so it reflects any
                    // changes the adapter has made since binding.
                    clickListener.onPhotoClicked(pos);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes the menu item id, and the group id picks the
                // action: 1 for wallpaper, 3 for share. onContextItemSelected decodes both of
                // these.
                final int pos = getAdapterPosition();
                // Any menu is only built when at least one of the two flags is set, because the
                // listener is registered only then in the constructor.
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery190743.wallpaperEnabled)
                {

                    // Group 1 leads to the permission check and then setAsWallpaper.
                    contextMenu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery190743.shareEnabled)
                {

                    // Group 3 leads to the share chooser built in onContextItemSelected.
                    contextMenu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }



        }

        //the file names of the thumbnails shown in the index
        int thumbnailFilesResId = R.array.Gallery190743_photo_index_files;
        /**
         * Filled once in the constructor from the thumbnail array. This is a separate array from
         * photo_files, which getAssetPath uses for the full-size images.
         */
        String[] thumbnailFiles = null;

        /**
         * Shared cache obtained through ImageCache.getInstance, so bound thumbnails can be reused
         * across adapters and screens.
         */
        private ImageCache imageCache = null;
        private PhotoClickListener clickListener = null;
        private int thumbSize = 0;
        Resources resources;

        private final LayoutInflater inflater;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener photoClickListener)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The array length fixes the item count for the adapter's whole lifetime.
            this.thumbnailFiles = resources.getStringArray(thumbnailFilesResId);
            this.thumbSize = thumbSize;
            clickListener = photoClickListener;

        }

        @Override
        public int getItemCount() {
            // An empty thumbnail array yields an empty grid and no other error.
            return thumbnailFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //grab the view holder
            PhotoViewHolder vh = (PhotoViewHolder)holder;

            //the reference to the file location and the image
            ImageLoadCallback loadCallback = null;

            // The cast of a null holder gives null rather than throwing, so this guard covers both
            // a null holder and a layout without a thumbnail view.
            if(vh != null && vh.thumbnail != null)
            {

                // Asset path is the fixed gallery folder plus the array entry, e.g. entry "a.jpg"
                // gives "Gallery190743/gallery_912472_656757_190743/a.jpg".
                String file =  "Gallery190743/gallery_912472_656757_190743/" + thumbnailFiles[position];
                loadCallback = new ImageLoadCallback(vh.thumbnail, file);
                // The tag records which file this view is waiting for. A recycled view gets the
                // new path here, before the load request is made.
                vh.thumbnail.setTag(file);

                //try to load from the cache
                BitmapDrawable d = imageCache.loadDrawable(file, loadCallback);
                // A non-null result means the drawable was already cached, so it is shown at once
                // and the waiting tag is cleared. Otherwise loadCallback, created with the same
                // view and path, is handed to the cache.
                if(d != null)
                {
                    //the image is cached - no need to wait
                    vh.thumbnail.setImageDrawable(d);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Inflates with attachToRoot false, as RecyclerView attaches the view itself. The
         * adapter's thumbSize and listener are passed to every holder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // set the view's size, margins, paddings and layout parameters
            return new PhotoViewHolder(v, thumbSize, clickListener);
        }
    }

    //grid of photo thumbnails
    protected RecyclerView recyclerView;

    //data model
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Hooks read by the base activity: this screen is an index rather than a detail screen, and it
     * shows the toolbar.
     */
    protected boolean isDetailActivity()
    {
        return false;
    }
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    protected boolean getHandleCustomWindowColor()
    {
        //This index is used to select fullscreen photos from a list
        //It is shown beneath the toolbar, so the normal window color is
        //perfect for it
        return false;
    }

    /**
     * Fixed label reported as this screen's type.
     */
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery190743_activity_title);
    }

    /**
     * The detail activity is looked up by name at run time; if the class cannot be loaded, the tap
     * does nothing. CLEAR_TOP brings back an existing detail instance in the task instead of
     * stacking another one, and "index_position" tells it which photo to show.
     */
    public void onPhotoClicked(int position)
    {
        try
        {
            Class<?> contentActivity = Class.forName("com.ZalviLor.bk1design.Gallery190743_Content");
            Intent intent = new Intent(this, contentActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch(ClassNotFoundException e)
        {
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names used by the base activity for parent navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * One helper shared by all instances, since the field is static.
     */
    private static  AndromoActivity.ParentHelper parentHelper =  new AndromoActivity.ParentHelper();
    protected boolean isParentReachable()
    {
        // The "material" argument is passed to the helper as it stands.
        return parentHelper.isReachable(this, "material");
    }

    /**
     * Both flags are static and read by PhotoViewHolder without an activity reference.
     * wallpaperEnabled is computed once from DeviceCheck when the class loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    public Gallery190743()
    {
        super();
    }

    /**
     * -1 means the config record is not loaded yet; onCreate loads it once for each instance.
     */
    int configId = -1;

    private int selectedIndex = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared by the receiver or on an I/O failure.
     * This way only wallpaper changes started here produce the success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     *  Broadcast receiver to listen for wallpaper change events.
     *
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        /**
         * Runs for every wallpaper change. Clearing the flag after the first toast keeps later
         * changes made elsewhere silent.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Has two routes: the direct stream into WallpaperManager for older devices, and otherwise
     * copy, register, then chooser, with fallbacks when nothing handles the chooser. Callers reach
     * it only after the storage permission is granted.
     */
    private void setAsWallpaper(int position)
    {

        // Checked again here because onRequestPermissionsResult calls this method without checking
        // the menu flags.
        if (!wallpaperEnabled)
            return;

        // On older devices that cannot use the fallback, set the wallpaper directly
        // from the asset stream.
        if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallback.isChooserPreferred()) {


            // Before Gingerbread, unless the fallback prefers the chooser, the asset is streamed
            // straight into the wallpaper with no file copy.
            String file = getAssetPath(position);


            // An empty path means the photo_files entry is blank. This route then ends silently.
            if(!file.isEmpty()) {
                InputStream is = null;

                try {

                    // Mark that we have set the wallpaper so we can display a success toast when the
                    // wallpaper update broadcast is received.
                    wallpaperSetPending = true;

                    is = getResources().getAssets().open(file);

                    // setStream reads the stream to the end. The finally block closes the stream
                    // on success and failure alike, including after the return.
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(is);

                    getActivityTitleForAnalytics();
                    return;
                } catch (IOException e) {

                    // Reset so that a later, unrelated wallpaper broadcast does not show a success
                    // toast.
                    wallpaperSetPending = false;

                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                }
            }
            return;
        }

        // get the file name of the image file
        String file = getAssetPath(position);

        // we got a bogus file
        if(file.isEmpty())
            return;

        // copy the file from the assets into the public pictures directory
        // so that other apps can access it.
        Uri copiedFileUri = prepareImageUri(position, wallpaperEnabled);
        // The copy's file URI is turned back into a File so its absolute path can be matched
        // against MediaStore's data column.
        File copiedFile = new File(copiedFileUri.getPath());


        // Obtain a content scheme reference to the prepared file
        // needed for any app that wants to load the file off the external storage
        Uri contentUri = null;
        String fullPath= copiedFile.getAbsolutePath();
        // Looks up an existing MediaStore row whose data column equals the copied path. The scan
        // requested in prepareImageUri runs asynchronously, so the row may not exist yet.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, "_data=? ", new String[] { fullPath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Builds the content URI from the row id, e.g. id 42 gives the external images URI
            // with "/42" appended.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            contentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else if (copiedFile.exists()) {
            // When no row exists yet but the copy is on disk, a row is inserted with only the data
            // path set. The insert returns the new content URI.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, fullPath);
            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Closed after either branch, since the cursor is only read inside the first one.
        if (cursor != null)
            cursor.close();

        // contentUri stays null when the lookup found no row and the copy is not on disk, for
        // example after a failed copy. That case ends in the failure toast below.
        if(contentUri != null){

                // create a chooser for all possible activities
                Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                // ACTION_ATTACH_DATA with an image type lets the user pick any app that uses an
                // image, such as a wallpaper or contact-photo picker.
                setAsIntent.setDataAndType(contentUri, "image/*");
                // The type is repeated as a plain "mimeType" extra for receivers that read it from
                // there.
                setAsIntent.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app open the content URI without holding its own
                // storage permission.
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                // startActivity throws ActivityNotFoundException when no activity matches the
                // chooser. That triggers the fallbacks below.
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {

                    // First fallback is WallpaperFallback when it reports itself available.
                    // Otherwise the asset is streamed directly, exactly as on the old-device
                    // route.
                    if (WallpaperFallback.isAvailable())
                        WallpaperFallback.show(this);
                    else {
                        try {
                            if(!file.isEmpty()) {
                                InputStream is = null;

                                try {

                                    // Mark that we have set the wallpaper so we can display a success toast when the
                                    // wallpaper update broadcast is received.
                                    wallpaperSetPending = true;

                                    is = getResources().getAssets().open(file);

                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(is);

                                    getActivityTitleForAnalytics();
                                    // The return inside try still runs the finally block, so the
                                    // stream is closed before the method exits.
                                    return;
                                } catch (IOException e2) {

                                    wallpaperSetPending = false;

                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                } finally {
                                    try {
                                        if (is != null)
                                            is.close();
                                    } catch (IOException e3) {
                                    }
                                }
                            }
                            return;
                        }
                        catch(NullPointerException n)
                        {
                            return;
                        }
                    }
                }
            }
            else
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }

    /**
     * Returns the asset path of the photo at the given position.
     *
     * @param position the index of the photo in the list
     * @return the asset path of the photo or an empty string
     */
    private String getAssetPath(int position)
    {

        // Blank array entries give an empty string, which every caller checks before using the
        // path.
        String assetName = "";
        // position must lie within the photo_files array; an index outside it throws
        // ArrayIndexOutOfBoundsException.
        String[] fileNames = getResources().getStringArray(R.array.Gallery190743_photo_files);
        // For example, entry "b.png" gives "Gallery190743/gallery_912472_656757_190743/b.png".
        if(!"".equals(fileNames[position]))
            assetName = "Gallery190743/gallery_912472_656757_190743/" + fileNames[position];

        return assetName;
    }

    /**
     * Copies the photo to the public pictures directory and returns the file URI of the copy.
     *
     * @param position the index of the photo in the list
     * @param forWallpaper whether the copy is named as a wallpaper
     * @return the file URI of the copied photo or null
     */
    private Uri prepareImageUri(int position, boolean forWallpaper)
    {
        // The same blank-entry rule applies as in getAssetPath: an empty path returns null before
        // anything is written.
        String file = getAssetPath(position);

        if(file.isEmpty())
            return null;

        File copiedFile = null;
        Uri destinationUri = null;
        // The relative asset path is parsed as a URI only to get its last segment, which is the
        // file name.
        Uri assetUri = Uri.parse(file);
        if(assetUri != null) {

            String lastPathSegment = assetUri.getLastPathSegment();
            // The suffix is taken from the last dot, including the dot: "sunset.png" gives ".png",
            // while a name without a dot gives ".jpg".
            String imageSuffix = lastPathSegment.lastIndexOf(".") < 0 ? ".jpg" : lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
            String fileTitle = lastPathSegment;

            // Wallpaper copies are always titled "wallpaper" and keep the source suffix. So
            // "sunset.png" becomes "wallpaper.png", or a numbered variant of it.
            if (forWallpaper) {
                if (lastPathSegment == null || "".equals(lastPathSegment))
                {
                    fileTitle = "wallpaper";
                    imageSuffix = ".jpg";
                }
                else {
                    fileTitle = "wallpaper";
                    imageSuffix = lastPathSegment.lastIndexOf(".") < 0 ? ".jpg" : lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                }
            }
            else
            {
                if (lastPathSegment == null || "".equals(lastPathSegment))
                {
                    fileTitle = "image";
                    imageSuffix = ".jpg";
                }
            }

            File newFileDir;
            // getExternalStoragePublicDirectory exists from Froyo on. Older builds assemble the
            // same Pictures path by hand, and both routes add the same fixed subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                newFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "3D Crystal Ball Wallpaper");
            else
                newFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "3D Crystal Ball Wallpaper");
            // mkdirs creates any missing parent folders as well.
            if (!newFileDir.exists())
                newFileDir.mkdirs();
            String newFolderPath = newFileDir.getAbsolutePath();
            if(newFolderPath != null)
                newFolderPath = uniqueFilePath(newFolderPath, fileTitle, imageSuffix);
            if(newFolderPath != null){
                destinationUri = Uri.parse(newFolderPath);
                if(destinationUri != null) {
                    copiedFile = new File(destinationUri.getPath());
                }
            }

            if(copiedFile != null) {
                try {
                    // AssetManager.openFd only works for assets stored uncompressed in the
                    // package. A compressed asset makes it throw IOException, which ends up in the
                    // catch below.
                    copyStream(getResources().getAssets().openFd(file), copiedFile);
                    // Asks the media scanner to index the new file so gallery apps and MediaStore
                    // can see it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
                }
                catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy is removed, so that no partial file is registered or handed on.
                    copiedFile.delete();
                }
            }
        }
        // The URI is returned even when the copy failed and was deleted. setAsWallpaper then finds
        // neither a row nor a file and shows the failure toast.
        return destinationUri;
    }

    private static String uniqueFilePath(String folderPath, String imageName, String suffix)
    {
        String imagePath = imageName + suffix;
        File file = new File(folderPath, imagePath);
        int i = 0;

        while (file.exists())
        {
            i++;
            imagePath = imageName + i + suffix;
            file = new File(folderPath, imagePath);
        }
        return "file://" + folderPath + File.separator + imagePath;
    }
    /**
     * Copies with an 8 KB buffer until read returns -1. Errors are printed and rethrown so that
     * prepareImageUri can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor fileSource, File dest) throws IOException
    {
        InputStream is = null;
        OutputStream os = null;
        try
        {
            final byte buffer[] = new byte[8192];
            int count;
            is = new BufferedInputStream(fileSource.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            while((count = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, count);
            }
        }
        catch(IOException x)
        {
            x.printStackTrace();
            throw x;
        }
        finally
        {
            try
            {
                if(is != null) is.close();
                if(os != null) os.close();
            }
            catch(IOException x)
            {
                x.printStackTrace();
                throw x;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered right after the base setup, and onDestroy unregisters it.
        super.onCreate(savedInstanceState);

        // Register for wallpaper change callback
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);


        // Ensure config record is loaded
        if (configId == -1)
            configId = ConfigLoader.load(this);





        setToolbarTitle(R.string.Gallery190743_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null)
        {
            // the photo thumb list
            Display d = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The first guess is a third of the smaller screen side. For a 1920x1080 landscape
            // display, min(640, 360) gives 360, so 1920 / 360 gives a span count of 5.
            thumbSize = Math.min(d.getWidth() /3, d.getHeight() / 3);



            // calculate the span count
            spanCount = d.getWidth() / thumbSize;
            // Integer division dropped a remainder (1920 / 360 is really 5.33), so the span is
            // rounded up to 6 and the size recomputed as 1920 / 6 = 320. Cells then fill the width
            // with no gap. On a 1080x1920 portrait display the division is exact, giving 3 columns
            // of 360.
            if(spanCount < ((double)d.getWidth() / (double)thumbSize))
                spanCount++;

            // recalculate the thumb size after adjusting the span count
            thumbSize = d.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            // layoutType is 1 from its initialiser, so the grid is used. Value 0, or any other
            // value, gives a single-column list.
            switch(layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbSize, this);

            // The spacing decoration is added only for the grid layout.
            if(layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            recyclerView.setAdapter(adapter);
        }

        // load ads
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * These fields are declared after onCreate but are initialised when the activity is
     * constructed, so they already hold their values when onCreate runs. This thumbSize is the
     * activity's own, passed by value to the adapter.
     */
    private int thumbSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid and 0 selects the list, as the switch in onCreate shows.
     */
    private int layoutType = 1;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        // Loads the ad into the same container that onCreate uses.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver stays registered for exactly
        // the activity's lifetime.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
     * These fields keep the request code and chosen photo across the asynchronous permission
     * request, because onRequestPermissionsResult carries no position of its own.
     */
    int pendingRequestCode;
    private int pendingItemPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position that onCreateContextMenu stored.
        int position = item.getItemId();

        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) once the holder is unbound.
        // Such items fall through to the superclass.
        if(position != RecyclerView.NO_POSITION)
        {
            // Group ids come from onCreateContextMenu: 1 for wallpaper and 3 for share.
            switch(item.getGroupId()) {

                case 1:
                    if (wallpaperEnabled) {
                        // Code 2 is the value onRequestPermissionsResult matches to resume the
                        // wallpaper action.
                        pendingRequestCode  = 2;
                        pendingItemPosition = position;

                        // Write access is needed because setAsWallpaper copies the photo into the
                        // public Pictures folder.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // After an earlier denial, an explanation dialog is shown first. OK
                            // sends the request, and Cancel drops the action.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery190743.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingRequestCode
                                                );
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // nothing to do here
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, permissionListener)
                                        .setNegativeButton(android.R.string.cancel, permissionListener)
                                        .create()
                                        .show();
                            }
                            else
                            {
                                // The first time, or when the system advises no rationale, the
                                // permission is requested without a dialog.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        pendingRequestCode
                                );
                            }
                        }
                        else {
                            // With the permission already held, the wallpaper is set right away.
                            setAsWallpaper(pendingItemPosition);
                        }
                    }
                    break;

                // Group 2 does nothing, but it is still reported as handled.
                case 2:

                    break;

                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        // Sharing needs no file copy or storage permission, since the asset is
                        // served through a content provider.
                        final String assetPathString = getAssetPath(position);

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        // The type is always image/jpeg, whatever the asset's suffix.
                        sendIntent.setType("image/jpeg");
                        if (!assetPathString.isEmpty()) {
                            // The URI is the provider authority followed by the asset path, for
                            // example
                            // ".../FileAssetProvider/Gallery190743/gallery_912472_656757_190743/a.jpg".
                            Uri contentUri = Uri.parse("content://com.ZalviLor.bk1design.provider.FileAssetProvider/" + assetPathString);
                            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                        // intent stays null for a blank asset name. The case then breaks and the
                        // event is still reported as handled.
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
            // Groups 1, 2 and 3 consume the event even when they took no action.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {

        // Only code 2, the wallpaper request, is handled here; other codes go to the base class.
        switch (requestCode)
        {
            case 2:
                // grantResults can be empty when the request was interrupted, so the length is
                // checked before reading the first entry.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setAsWallpaper(pendingItemPosition);
                }
                else
                {
                    // Permission not obtained - nothing more to do.
                }
                return;
        }

        // Codes this class did not issue are passed on to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }}

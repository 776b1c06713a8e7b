// Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this class of API 36,
// which SDK 35 lacks, and WallpaperManager.getInstance fails until a class of that name exists.
package android.app.wallpaper;

public final class WallpaperDescription {
}

package android.app.wallpaper;

/**
 * Stands in for the API 36 framework class that Robolectric's ShadowWallpaperManager names in its
 * method signatures but the pinned SDK 35 android-all lacks; without it WallpaperManager cannot load.
 */
public final class WallpaperDescription {
}

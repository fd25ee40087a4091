// Stand-in for SDK 36's class, which Robolectric's wallpaper shadow names but SDK 35 lacks.
package android.app.wallpaper;

/**
 * Has no members; only its name has to resolve for Robolectric.
 */
public final class WallpaperDescription {
}

package org.telegram.ui;

/** A wallpaper screen. */
public class WallpaperHost {
}

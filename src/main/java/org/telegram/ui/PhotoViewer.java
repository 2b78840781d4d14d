/*
 * Holds the viewer's view references and its visibility flag in a single instance created on first
 * use, with nested types for the caption editor, its keyboard state and the thumbnails strip.
 * close only clears the visibility flag.
 */
package org.telegram.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/** The full-screen photo viewer with its caption editor, bottom bar and thumbnails strip. */
public class PhotoViewer {
    public boolean captionEditing;
    public CaptionLayout captionLayout;
    public CaptionLayout topCaptionLayout;
    public PopupWindow suggestionsPanel;
    public View extraControls;
    public View bottomLayout;
    public View containerView;
    public ThumbnailsStrip thumbnailsStrip;

    /** A caption editor; the keyboard state tells how far the keyboard pushes it up. */
    public static class CaptionLayout extends FrameLayout {
        public final KeyboardState keyboardState = new KeyboardState();
        public View editText;

        public CaptionLayout(Context context) {
            super(context);
        }

        public int getEditTextHeight() {
            // Returns 0 until an edit text is set.
            return editText != null ? editText.getMeasuredHeight() : 0;
        }
    }

    public static class KeyboardState {
        public int height;

        public boolean isOpen() {
            // Any positive height counts as open; zero or a negative height counts as closed.
            return height > 0;
        }
    }

    /** The strip of thumbnails of the viewed album. */
    public static class ThumbnailsStrip extends FrameLayout {
        public ThumbnailsStrip(Context context) {
            super(context);
        }

        public boolean hasItems() {
            // True as soon as the strip holds any child view.
            return getChildCount() > 0;
        }
    }

    public static final Drawable[] placeholders = new Drawable[2];
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile PhotoViewer instance;
    public boolean isVisible;

    public static PhotoViewer getInstance() {
        // The first check skips the lock once the instance exists. The second check, made under
        // the lock, stops two threads that both passed the first from each creating an instance.
        if (instance == null) {
            synchronized (PhotoViewer.class) {
                if (instance == null) {
                    instance = new PhotoViewer();
                }
            }
        }
        return instance;
    }

    public void close(boolean animated, boolean fromEditMode) {
        isVisible = false;
    }
}

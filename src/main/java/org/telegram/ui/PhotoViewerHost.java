package org.telegram.ui;

/** A host showing the photo viewer. */
public class PhotoViewerHost {
    public PhotoViewer photoViewer;
}

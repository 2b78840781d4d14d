/*
 * Adds nothing to PngChunkUtils; it is a concrete class that exposes its static PNG helpers.
 */
package org.telegram.utils.twidget;

public final class PngEncoder extends PngChunkUtils {
}

/*
 * The calls the widget engine makes back into the app: drawing, fonts, images, offscreen canvases
 * and signals. WidgetEngineCallbackStub receives them.
 */
package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface WidgetEngineCallback extends IInterface {
    String DESCRIPTOR = "org.telegram.utils.twidget.IWidgetEngineCallback";

    /**
     * WidgetSandboxBackend returns the font's ascent, descent and leading, in that order. The
     * fontId then stays usable for textWidth and text operations until deleteFont.
     */
    float[] defineFont(int fontId, byte[] typeface, float size, int weight, boolean italic, byte[] codePoints) throws RemoteException;

    float textWidth(int fontId, byte[] text) throws RemoteException;

    void deleteFont(int fontId) throws RemoteException;

    /**
     * In WidgetSandboxBackend a null bitmap removes the image with that id.
     */
    void defineImage(int imageId, Bitmap bitmap) throws RemoteException;

    void appendData(byte[] data) throws RemoteException;

    /**
     * node holds a UTF-8 JSON display list and state a JSON flags object. Layers recorded earlier
     * with recordLayer can be drawn inside the frame.
     */
    void record(byte[] node, byte[] state, double scale, int width, int height, float refWidth, float refHeight, int maxImages, int traversalLimit) throws RemoteException;

    void recordLayer(int nodeId, int index, byte[] content) throws RemoteException;

    void selectableText(byte[] descriptors) throws RemoteException;

    void signal(int nodeId, byte[] content) throws RemoteException;

    /**
     * Runs the int program up to end. canvasRead then returns the canvas's pixels as RGBA bytes,
     * and canvasRelease frees the canvas.
     */
    void canvasRun(int id, int generation, int end, int[] code) throws RemoteException;

    byte[] canvasRead(int id, int x, int y, int width, int height) throws RemoteException;

    void canvasRelease(int id) throws RemoteException;
}

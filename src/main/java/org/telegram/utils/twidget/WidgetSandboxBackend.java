/*
 * The app-side renderer core of one session. It keeps the engine's fonts, images, recorded layers
 * and offscreen canvases, turns each recorded display list into a Picture handed to
 * session.startRender, and turns signals into UI actions on the main thread.
 *
 * A display list is a UTF-8 JSON array of operations in frame pixels:
 * ["rect",x,y,w,h,argb] (an optional 7th element is a PaintBlendModes code),
 * ["text",fontId,x,y,"text",argb], ["image",imageId,x,y,w,h] and
 * ["layer",index]. The frame state is a JSON object with optional "opaque", "complete" and
 * "animating" flags. A signal is a JSON object whose "kind" is copy, attached, openLink,
 * openTelegramLink, haptic, storage, query or error. Canvas programs are int arrays of
 * operations: 0 w h (size), 1 argb (fill), 2 x y w h argb (rect).
 */
package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.tgnet.TLRPC;

/**
 * The maps are ConcurrentHashMaps, so entries can be added, read and removed from more than one
 * thread without outside locking.
 */
public final class WidgetSandboxBackend {
    public final WidgetSandboxSession session;
    /**
     * Font Paints are keyed by the engine's font id. textWidth, text operations and selectableText
     * all read them.
     */
    public final ConcurrentHashMap<Integer, Paint> fonts = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, Bitmap> images = new ConcurrentHashMap<>();
    /**
     * Layers are keyed by the layer index, not by nodeId, so recording the same index again
     * replaces the earlier picture.
     */
    public final ConcurrentHashMap<Integer, WidgetEngineHandle> layers = new ConcurrentHashMap<>();
    /**
     * Canvas bitmaps are created or replaced by opcode 0 in canvasRun, and recycled by
     * canvasRelease or by a later resize.
     */
    public final ConcurrentHashMap<Integer, Bitmap> canvases = new ConcurrentHashMap<>();
    /**
     * This is the last parsed selectable-text layout. It is null until selectableText runs, and
     * record passes it along with every frame.
     */
    public volatile StaticTextLayout selectable;

    public WidgetSandboxBackend(WidgetSandboxSession session) {
        this.session = session;
    }

    public WidgetSandboxSession session() {
        return session;
    }

    public float[] defineFont(int fontId, byte[] typeface, float size, int weight, boolean italic, byte[] codePoints) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Weights of 600 and up give bold. For example, weight 700 with italic gives BOLD|ITALIC,
        // and weight 500 without italic gives the normal style.
        int style = (weight >= 600 ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(new String(typeface, StandardCharsets.UTF_8), style));
        paint.setTextSize(size);
        // Defining an id again replaces its Paint, so text recorded after that uses the new font.
        fonts.put(fontId, paint);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return new float[] { metrics.ascent, metrics.descent, metrics.leading };
    }

    public void deleteFont(int fontId) {
        fonts.remove(fontId);
    }

    public float textWidth(int fontId, byte[] text) {
        Paint paint = fonts.get(fontId);
        // An unknown font id throws instead of measuring with a default Paint, so the engine's
        // error shows up at the call.
        if (paint == null) throw new IllegalArgumentException("Unknown font " + fontId);
        return paint.measureText(new String(text, StandardCharsets.UTF_8));
    }

    public void defineImage(int imageId, Bitmap bitmap) {
        if (bitmap == null) images.remove(imageId);
        else images.put(imageId, bitmap);
    }

    public void recordLayer(int nodeId, int index, byte[] content) throws JSONException {
        // Layers are recorded at size 0 by 0 and marked not opaque. Their operations use their own
        // coordinates and are drawn at the origin of whatever draws them.
        layers.put(index, new WidgetEngineHandle(draw(new JSONArray(new String(content, StandardCharsets.UTF_8)), 0, 0), false));
    }

    public void record(byte[] node, byte[] state, double scale, int width, int height, float refWidth, float refHeight, int maxImages, int traversalLimit) throws JSONException {
        // The state is parsed before drawing, so a malformed flags object throws before the
        // session is touched.
        JSONObject flags = new JSONObject(new String(state, StandardCharsets.UTF_8));
        Picture picture = draw(new JSONArray(new String(node, StandardCharsets.UTF_8)), width, height);
        // The array is sized from one size() read. The i < length check stops a layer added during
        // iteration from overflowing it. The order of children follows the map's iteration, not
        // the layer index.
        WidgetChild[] children = new WidgetChild[layers.size()];
        int i = 0;
        for (WidgetEngineHandle layer : layers.values()) {
            if (i < children.length) children[i++] = new WidgetChild(layer);
        }
        // If "complete" is missing the session counts as in the foreground, and if "animating" is
        // missing it is false.
        session.inForeground = flags.optBoolean("complete", true);
        session.animating = flags.optBoolean("animating");
        session.needsAnimations.set(session.animating);
        session.startRender(new WidgetEngineHandle(picture, flags.optBoolean("opaque")), children, scale, width, height, refWidth, refHeight, maxImages, traversalLimit, children.length, selectable);
    }

    /**
     * Non-array entries and unknown operation names are skipped, and missing numbers read as 0.
     * For example, ["rect",10,20,30,40,c] fills from (10,20) to (40,60) in colour c.
     */
    private Picture draw(JSONArray ops, int width, int height) {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < ops.length(); i++) {
            JSONArray op = ops.optJSONArray(i);
            if (op == null) continue;
            switch (op.optString(0)) {
                case "rect":
                    paint.setColor(op.optInt(5));
                    PaintBlendModes.applyBlendMode(op.optInt(6), paint);
                    canvas.drawRect((float) op.optDouble(1), (float) op.optDouble(2), (float) (op.optDouble(1) + op.optDouble(3)), (float) (op.optDouble(2) + op.optDouble(4)), paint);
                    break;
                case "text": {
                    Paint font = fonts.get(op.optInt(1));
                    if (font == null) break;
                    // This sets the colour on the font's shared Paint, and the colour stays set on
                    // it after this operation.
                    font.setColor(op.optInt(5));
                    // drawText places the text's baseline, not its top, at y.
                    canvas.drawText(op.optString(4), (float) op.optDouble(2), (float) op.optDouble(3), font);
                    break;
                }
                case "image": {
                    Bitmap bitmap = images.get(op.optInt(1));
                    if (bitmap == null) break;
                    int x = op.optInt(2), y = op.optInt(3);
                    // The bitmap is scaled into the given width and height. A missing image id
                    // draws nothing.
                    canvas.drawBitmap(bitmap, null, new Rect(x, y, x + op.optInt(4), y + op.optInt(5)), null);
                    break;
                }
                case "layer": {
                    // A layer must be recorded before the list that names it. A missing index, or
                    // a released handle, draws nothing.
                    WidgetEngineHandle layer = layers.get(op.optInt(1));
                    Picture content = layer == null ? null : layer.picture;
                    if (content != null) canvas.drawPicture(content);
                    break;
                }
            }
        }
        picture.endRecording();
        return picture;
    }

    public void selectableText(byte[] descriptors) throws JSONException {
        // Parses with the current fonts at scale 1. The new layout replaces the old one and goes
        // out with the next record call.
        selectable = StaticTextLayout.parseLayout(new String(descriptors, StandardCharsets.UTF_8), new WidgetEngineTask(fonts), 1F);
    }

    /**
     * Every kind is handled on the main thread through mainHandler. A missing or unknown kind, and
     * also "error", goes to the default branch, which posts an IllegalStateException carrying the
     * signal's message.
     */
    public void signal(int nodeId, byte[] content) throws JSONException {
        JSONObject action = new JSONObject(new String(content, StandardCharsets.UTF_8));
        WidgetSandboxSession s = session;
        switch (action.optString("kind")) {
            case "copy":
                s.mainHandler.post(new WidgetActionRunnable(13, action.optString("text"), s));
                break;
            case "attached":
                s.mainHandler.post(new WidgetActionRunnable(0, action.optString("value"), s));
                break;
            case "openLink":
            case "openTelegramLink":
            case "haptic":
                s.mainHandler.post(new WidgetStateRunnable(4, s, action));
                break;
            case "storage":
                s.mainHandler.post(() -> {
                    WidgetHost host = s.lastCallback;
                    // The session and host are checked again when the post runs, because the
                    // session may be released in the meantime.
                    if (!s.released && host != null) host.storeLocalData(action.optString("scope"), action.optJSONObject("data"));
                });
                break;
            case "query":
                s.mainHandler.post(() -> query(action));
                break;
            default:
                s.mainHandler.post(new WidgetStateRunnable(5, s, new IllegalStateException(action.optString("message"))));
                break;
        }
    }

    /**
     * Replies with status 3 and no result when the host has no widget entry or the context forbids
     * queries. Otherwise it marks an event as pending and sends the query, with a missing "data"
     * sent as empty bytes.
     */
    private void query(JSONObject action) {
        WidgetSandboxSession s = session;
        WidgetHost host = s.lastCallback;
        if (s.released || host == null) return;
        long queryId = action.optLong("id");
        WidgetDescriptor descriptor = WidgetCacheManager.getWidgetEntry(host);
        WidgetContextData context = s.callbacks;
        if (descriptor == null || !context.canQuery) {
            host.replyToEvent(3, null, queryId);
            return;
        }
        // The context's fields are guarded by its own monitor, so the flag is set under it.
        synchronized (context) {
            context.eventPending = true;
        }
        TLRPC.TL_widgetQueryTypeData type = new TLRPC.TL_widgetQueryTypeData();
        type.with_wallet = action.optBoolean("wallet");
        WidgetCacheManager.queryWidgetAnswer(descriptor, host, queryId, type, action.optString("data").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * end is clamped to the array's length. For example, {0,4,2, 2,1,0,2,2,c} makes a 4 by 2
     * bitmap (pc goes to 3), then fills from (1,0) to (3,2) with c (pc goes to 9). Opcodes 1 and 2
     * need a canvas to exist. An unknown opcode throws, but operations already run stay applied.
     */
    public void canvasRun(int id, int generation, int end, int[] code) {
        Bitmap bitmap = canvases.get(id);
        Paint paint = new Paint();
        int limit = Math.min(end, code.length);
        for (int pc = 0; pc < limit; ) {
            switch (code[pc]) {
                case 0:
                    // The old bitmap is recycled before the resize replaces it.
                    if (bitmap != null) bitmap.recycle();
                    bitmap = Bitmap.createBitmap(code[pc + 1], code[pc + 2], Bitmap.Config.ARGB_8888);
                    canvases.put(id, bitmap);
                    pc += 3;
                    break;
                case 1:
                    bitmap.eraseColor(code[pc + 1]);
                    pc += 2;
                    break;
                case 2:
                    paint.setColor(code[pc + 5]);
                    new Canvas(bitmap).drawRect(code[pc + 1], code[pc + 2], code[pc + 1] + code[pc + 3], code[pc + 2] + code[pc + 4], paint);
                    pc += 6;
                    break;
                default:
                    throw new IllegalArgumentException("Canvas opcode " + code[pc]);
            }
        }
    }

    /**
     * The region must lie inside the bitmap, or getPixels throws. The stride is width, so pixels
     * hold the rows packed back to back.
     */
    public byte[] canvasRead(int id, int x, int y, int width, int height) {
        Bitmap bitmap = canvases.get(id);
        if (bitmap == null) throw new IllegalArgumentException("Unknown canvas " + id);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, x, y, width, height);
        ByteBuffer rgba = ByteBuffer.allocate(pixels.length * 4);
        for (int pixel : pixels) {
            // Each ARGB int becomes the bytes R, G, B, A. For example, 0x80112233 gives 0x11,
            // 0x22, 0x33, 0x80, and a 2 by 3 read returns 24 bytes.
            rgba.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
        }
        return rgba.array();
    }

    public void canvasRelease(int id) {
        // An unknown id is ignored.
        Bitmap bitmap = canvases.remove(id);
        if (bitmap != null) bitmap.recycle();
    }
}

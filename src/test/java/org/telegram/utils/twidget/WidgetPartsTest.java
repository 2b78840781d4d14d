/*
 * Tests the widget parts one at a time: theme JSON and its hash, text layout parsing, PNG chunk
 * writing, the recent-size list, and WebEmbedCell as it hosts a widget. The cell tests register a
 * WidgetDescriptor under the same tag as the embed's url, attach cells, and wait on the main
 * looper for the engine's frame before they draw into native-graphics bitmaps. The
 * StubWidgetEngine from bindEngine is reached through its sessions map to check taps and to push
 * extra frames.
 */
package org.telegram.utils.twidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.telegram.utils.twidget.WidgetTestSupport.descriptor;
import static org.telegram.utils.twidget.WidgetTestSupport.waitFor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.ChatCellContext;
import org.telegram.messenger.ChatMessage;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.Drawables;
import org.telegram.ui.Cells.ButtonsHostView;
import org.telegram.ui.Components.WebEmbedCell;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetPartsTest {
    private StubWidgetEngine engine;

    @Before
    public void setUp() {
        engine = WidgetTestSupport.bindEngine();
    }

    @Test
    public void themeJsonHasOpaqueColoursAndHashFollowsIt() throws Exception {
        JSONObject theme = new JSONObject(ThemeParamsJson.buildThemeJson(null, false));
        assertEquals("light", theme.getString("colorScheme"));
        assertEquals("#ffffff", theme.getJSONObject("params").getString("bg_color"));
        assertEquals("#e0e0e0", theme.getJSONObject("params").getString("section_separator_color"));
        // The text padding is 8px on top and the cell's base padding in dp, rounded, second.
        assertEquals("8px " + Math.round(WebEmbedCell.computeBasePadding() / org.telegram.messenger.AndroidUtilities.density) + "px", theme.getJSONObject("text").getString("padding"));
        int hash = ThemeParamsJson.themeHash(null, false);
        // The same colours give the same hash on each call; changing one colour below changes it.
        assertEquals(hash, ThemeParamsJson.themeHash(null, false));
        Drawables.currentColors.put(Drawables.key_lightText, 0x80ff0000);
        try {
            assertNotEquals(hash, ThemeParamsJson.themeHash(null, false));
            // The half-transparent red comes out opaque as #ff7f7f, the result of blending it over
            // the white background: green 0 at alpha 0x80 gives 255 × 127/255 = 127 = 0x7f.
            assertEquals("#ff7f7f", new JSONObject(ThemeParamsJson.buildThemeJson(null, false)).getJSONObject("params").getString("text_color"));
        } finally {
            // Drawables.currentColors is static, so it is cleared even when an assertion fails, or
            // later tests would see the red.
            Drawables.currentColors.clear();
        }
    }

    @Test
    public void textLayoutGivesLinesWithCharacterPositions() throws Exception {
        // The three kind-1 runs are 10 units per character wide: abc spans x 0 to 30, de starts at
        // x 40 on the same y, and f sits at y 30.
        String runs = "[[1,0,10,30,10,0,0,0,0,\"abc\"],[1,40,10,20,10,0,0,0,0,\"de\"],[1,0,30,10,10,0,0,0,0,\"f\"],[2,0,0,0,0,0,0,0,0,\"\"]]";
        StaticTextLayout layout = StaticTextLayout.parseLayout(runs, new WidgetEngineTask(new java.util.concurrent.ConcurrentHashMap<>()), 1f);
        assertEquals(1, layout.lines.size());
        StaticLayoutData data = (StaticLayoutData) layout.lines.get(0);
        assertEquals("abc de f", data.text);
        assertArrayEquals(new int[] {0, 7, 8}, data.lineStarts);
        // The joining space after abc takes x 30, where abc ends; the space after de and the f
        // both sit at x 60.
        assertArrayEquals(new float[] {0, 10, 20, 30, 40, 50, 60, 60}, data.charXs[0], 0.01f);
        // A layout with only a kind-3 run yields null, and here the task passed is null.
        assertNull(StaticTextLayout.parseLayout("[[3,0,0,5,5,0,0,0,0,\"\"]]", null, 1f));
    }

    @Test
    public void pngBuiltFromChunksDecodes() throws Exception {
        byte[] header = new byte[13];
        // IHDR data is 13 bytes: width 2 and height 1 as big-endian words, then bit depth 8 and
        // colour type 2, which in PNG is RGB.
        PngEncoder.writeUint32(header, 0, 2);
        PngEncoder.writeUint32(header, 4, 1);
        header[8] = 8;
        header[9] = 2;
        Deflater deflater = new Deflater();
        // One scanline: a filter byte, then the two RGB pixels that the assertions below read
        // back.
        deflater.setInput(new byte[] {0, (byte) 255, 0, 0, 0, 0, (byte) 255});
        deflater.finish();
        byte[] pixels = new byte[64];
        pixels = java.util.Arrays.copyOf(pixels, deflater.deflate(pixels));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(PngEncoder.PNG_SIGNATURE);
        CRC32 crc = new CRC32();
        PngEncoder.writeChunk(png, "IHDR", header, crc);
        PngEncoder.writeChunk(png, "IDAT", pixels, crc);
        PngEncoder.writeChunk(png, "IEND", new byte[0], crc);
        byte[] bytes = png.toByteArray();
        // Offset 12 skips the 8-byte signature and the 4-byte length, landing on the first chunk's
        // type; the length at offset 8 is IHDR's 13.
        assertTrue(PngEncoder.matchesChunkType(12, "IHDR", bytes));
        assertEquals(13, PngEncoder.readUint32(8, bytes));
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(2, bitmap.getWidth());
        assertEquals(0xffff0000, bitmap.getPixel(0, 0));
        assertEquals(0xff0000ff, bitmap.getPixel(1, 0));
    }

    @Test
    public void recentSizesKeepFourNewestOnePerWidth() {
        RecentSizes sizes = new RecentSizes();
        // After widths 100 to 500 the four newest remain, newest first: 500, 400, 300, 200, and
        // 100 is dropped.
        for (int width = 1; width <= 5; width++) sizes.recordEntry(width * 100, 50, false);
        // Recording 300 again moves it to the front with the new height, leaving 300, 500, 400,
        // 200, so entry 2 has width 400; recording the same values again changes nothing and
        // returns false.
        assertTrue(sizes.recordEntry(300, 80, true));
        assertFalse(sizes.recordEntry(300, 80, true));
        assertEquals(4, sizes.entries.size());
        assertArrayEquals(new int[] {300, 80, 1}, sizes.entries.get(0));
        assertEquals(400, sizes.entries.get(2)[0]);
    }

    @Test
    public void embedCellRendersWidgetThroughPrimaryCell() {
        WidgetDescriptor d = descriptor("tg-widget:cell", 5, 51, 0, false);
        d.hasChanged = true;
        TLRPC.Message message = new TLRPC.Message();
        message.message = "";
        ChatCellContext context = new ChatCellContext(new ChatMessage(0, message, false, false));
        TL_iv.pageBlockEmbed embed = new TL_iv.pageBlockEmbed();
        embed.url = "tg-widget:cell";
        WebEmbedCell first = new WebEmbedCell(context, new Rect(), 0, embed, true);
        first.width = 300;
        first.attachToParent();
        WidgetHost widget = first.widget;
        // Attaching gives the widget its insets at once, before any frame arrives.
        assertTrue(widget.insetsJson.contains("\"bottom\":23.00"));
        waitFor(() -> widget.contentHeight > 0);
        // The first frame's height replaces the placeholder height of the cell the entry names.
        assertEquals(widget.contentHeight, first.measuredHeight);
        WebEmbedCell second = new WebEmbedCell(context, new Rect(), 0, embed, true);
        second.width = 300;
        second.attachToParent();
        // Attaching a second cell for the same embed detaches the first, and the descriptor then
        // points at the newer cell with pending index 1.
        assertTrue(second.attached);
        assertFalse(first.attached);
        assertEquals(second, d.previewImage);
        assertEquals(1, d.pendingIndex);
        // The widget keeps its frame while moving to the second cell, so that cell can draw
        // without a new load.
        assertNotNull(widget.currentFrame());

        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        second.drawContent(new Canvas(bitmap));
        assertEquals(0xffffffff, bitmap.getPixel(150, 50));
        // Inside the cell the frame paints white, while the pixel at (1,1) stays transparent.
        assertEquals(0, bitmap.getPixel(1, 1));
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0);
        // The touch is taken by the cell and reaches the engine as one tap, which is counted only
        // after the main looper has run.
        assertTrue(second.handleTouch(down));
        StubWidgetEngine.Session session = engine.sessions.values().iterator().next();
        waitFor(() -> session.taps == 1);
    }

    @Test
    public void onScreenCellIsMadeAtItsWidthAndFollowsEachFrame() throws Exception {
        WidgetDescriptor d = descriptor("tg-widget:screen", 5, 52, 0, false);
        d.hasChanged = true;
        TLRPC.Message message = new TLRPC.Message();
        message.message = "";
        ChatCellContext context = new ChatCellContext(new ChatMessage(0, message, false, false));
        context.contentWidth = 300;
        context.cell = new ButtonsHostView(RuntimeEnvironment.getApplication());
        int[] animated = new int[1];
        context.cellDelegate = new ChatCellContext.HeightDelegate() {
            @Override public void animateHeightChange(View cell, boolean animate, boolean visible) { animated[0]++; }
            @Override public void applyHeightChange(View cell, boolean animate, boolean visible) { }
        };
        TL_iv.pageBlockEmbed embed = new TL_iv.pageBlockEmbed();
        embed.url = "tg-widget:screen";
        WebEmbedCell cell = new WebEmbedCell(context, new Rect(), 0, embed, true);
        cell.view = new View(RuntimeEnvironment.getApplication());
        // Creating the cell with a view records its width on the descriptor before it attaches:
        // 300 content plus the base padding on both sides.
        waitFor(() -> d.lastWidth != 0);
        assertEquals(300 + 2 * WebEmbedCell.computeBasePadding(), d.lastWidth);
        cell.attachToParent();
        WidgetHost widget = cell.widget;
        waitFor(() -> widget.contentHeight > 0 && widget.frameWidth == cell.computeWidth());
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        cell.drawContent(new Canvas(bitmap));
        // Drawing twice animates the height change only once, so the counter below is 1 and not 2.
        cell.drawContent(new Canvas(bitmap));
        assertEquals(widget.contentHeight, cell.measuredHeight);
        assertEquals(1, animated[0]);
        assertEquals(0xffffffff, bitmap.getPixel(150, 5));
        // With no selectable text sent yet, the cell has no item views.
        assertNull(cell.itemViews);

        StubWidgetEngine.Session session = engine.sessions.values().iterator().next();
        session.callback.selectableText("[[1,0,10,30,10,0,0,0,0,\"abc\"]]".getBytes(StandardCharsets.UTF_8));
        // Selectable text alone changes nothing; a new frame is sent so the host picks it up, and
        // the wait is on the frame's theme.
        engine.sendFrame(engine.sessions.keySet().iterator().next());
        waitFor(() -> widget.currentFrame().theme != null);
        cell.drawContent(new Canvas(bitmap));
        // One text run gives one item view.
        assertEquals(1, cell.itemViews.length);
    }
}

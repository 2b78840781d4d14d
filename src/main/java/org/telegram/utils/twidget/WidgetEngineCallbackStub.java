/*
 * Turns numbered Binder transactions from the widget engine into typed calls, checks argument
 * sizes, and forwards each call to the backend. Every failure is rethrown as an
 * IllegalStateException carrying the original exception's text, so the engine side sees one
 * uniform error type. Large byte arguments may arrive in pieces: appendData collects them in a
 * shared buffer, and a later call that passes null content takes the whole buffer. The chunks must
 * therefore come before the call that uses them. The stub also keeps the connection and its id, so
 * getEngine can tell whether the engine it was made for is still current.
 */
package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;

/** Остаётся на стороне приложения и передаёт обратные вызовы движка в {@link WidgetSandboxBackend}. */
public final class WidgetEngineCallbackStub extends Binder implements WidgetEngineCallback {
    public final WidgetEngineManager owner;
    public final EngineConnection connection;
    public final int connectionId;
    public final WidgetSandboxBackend backend;
    /**
     * Set by WidgetEngineManager.createWidget after createSession returns, so calls that arrive
     * during session creation can still see the initial zero.
     */
    public volatile long requestId;
    /**
     * Collects appendData chunks until takeBytes drains it; both methods synchronize on this stub,
     * so a drain never sees half of a chunk.
     */
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public WidgetEngineCallbackStub(WidgetEngineManager owner, EngineConnection connection, int connectionId, WidgetSandboxBackend backend) {
        this.owner = owner;
        // Registers this object under the descriptor, so a caller in the same process gets it back
        // from queryLocalInterface instead of a proxy.
        attachInterface(this, "org.telegram.utils.twidget.IWidgetEngineCallback");
        this.connection = connection;
        this.connectionId = connectionId;
        this.backend = backend;
    }

    @Override public IBinder asBinder() { return this; }
    /**
     * A null content means the layer bytes were sent earlier through appendData and are taken from
     * the buffer now.
     */
    @Override public void recordLayer(int nodeId, int index, byte[] content) { byte[] bytes = takeBytes(content); try { backend.recordLayer(nodeId, index, bytes); } catch (Exception e) { throw new IllegalStateException(e.toString()); } }
    @Override public void record(byte[] content, byte[] state, double scale, int width, int height, float refWidth, float refHeight, int maxImages, int traversalLimit) {
        byte[] node = takeBytes(content);
        try {
            // The negated comparisons also reject NaN for refWidth, because NaN fails both tests;
            // width and height must lie in 0..16384.
            if (width < 0 || height < 0 || width > 16384 || height > 16384 || !(refWidth > 0) || !(refWidth <= 10)) throw new IllegalArgumentException("Frame size");
            // A missing state is replaced by the two bytes "{}" so the backend always receives a
            // non-null state.
            backend.record(node, state == null ? new byte[] { '{', '}' } : state, scale, width, height, refWidth, refHeight, maxImages, traversalLimit);
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }
    @Override public float[] defineFont(int fontId, byte[] typeface, float size, int weight, boolean italic, byte[] codePoints) { try { return backend.defineFont(fontId, typeface, size, weight, italic, codePoints); } catch (Exception e) { throw new IllegalStateException(e.toString()); } }
    @Override public void deleteFont(int fontId) { backend.deleteFont(fontId); }
    /**
     * Null text, or text longer than 256 KiB, is rejected before it is measured.
     */
    @Override public float textWidth(int fontId, byte[] text) { try { if (text == null || text.length > 256 * 1024) throw new IllegalArgumentException("Text too long"); return backend.textWidth(fontId, text); } catch (Exception e) { throw new IllegalStateException(e.toString()); } }
    @Override public void defineImage(int imageId, Bitmap bitmap) { try { backend.defineImage(imageId, bitmap); } catch (Exception e) { throw new IllegalStateException(e.toString()); } }
    @Override public void signal(int nodeId, byte[] content) { byte[] node = takeBytes(content); try { backend.signal(nodeId, node); } catch (Exception e) { throw new IllegalStateException(e.toString()); } }
    @Override public void selectableText(byte[] descriptors) { byte[] descs = takeBytes(descriptors); try { backend.selectableText(descs); } catch (Exception e) { throw new IllegalStateException(e.toString()); } }
    /**
     * A null opcode array becomes an empty one, so the backend never sees null.
     */
    @Override public void canvasRun(int id, int generation, int end, int[] code) { try { backend.canvasRun(id, generation, end, code == null ? new int[0] : code); } catch (Exception e) { throw new IllegalStateException(e.toString()); } }
    @Override public byte[] canvasRead(int id, int x, int y, int width, int height) { try { return backend.canvasRead(id, x, y, width, height); } catch (Exception e) { throw new IllegalStateException(e.toString()); } }
    @Override public void canvasRelease(int id) { try { backend.canvasRelease(id); } catch (Exception e) { throw new IllegalStateException(e.toString()); } }
    /**
     * Going over the 16 MiB total discards everything collected so far, not just the new chunk.
     * For example, with 10 MiB buffered, a 7 MiB chunk makes 17 MiB, so the buffer is reset and
     * the call throws.
     */
    @Override public synchronized void appendData(byte[] data) { if (data==null || buffer.size()+data.length>16*1024*1024) { buffer.reset(); throw new IllegalStateException("Widget engine: argument too large"); } buffer.write(data,0,data.length); }
    /**
     * Returns null once the connection has moved to a newer connectionId, which happens after a
     * reconnect, so callbacks never reach an engine from another binding.
     */
    public WidgetEngine getEngine() { synchronized (owner.lock) { return connection.connectionId == connectionId ? connection.engine : null; } }
    /**
     * Codes 1..0xffffff are user transactions and must carry the interface token; the descriptor
     * query (IBinder.INTERFACE_TRANSACTION) is answered without that check. Each case reads
     * arguments in the exact order the sender wrote them. Booleans travel as an int that is true
     * when non-zero, and the bitmap comes after an int flag that is zero when the bitmap is null.
     * Unknown codes fall through to Binder's default handling.
     */
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException { if(code>=IBinder.FIRST_CALL_TRANSACTION&&code<=IBinder.LAST_CALL_TRANSACTION) data.enforceInterface("org.telegram.utils.twidget.IWidgetEngineCallback"); if(code==IBinder.INTERFACE_TRANSACTION){reply.writeString("org.telegram.utils.twidget.IWidgetEngineCallback");return true;} switch(code){case 1:float[]m=defineFont(data.readInt(),data.createByteArray(),data.readFloat(),data.readInt(),data.readInt()!=0,data.createByteArray());reply.writeNoException();reply.writeFloatArray(m);break;case 2:float w=textWidth(data.readInt(),data.createByteArray());reply.writeNoException();reply.writeFloat(w);break;case 3:deleteFont(data.readInt());reply.writeNoException();break;case 4:defineImage(data.readInt(),data.readInt()!=0?Bitmap.CREATOR.createFromParcel(data):null);reply.writeNoException();break;case 5:appendData(data.createByteArray());reply.writeNoException();break;case 6:record(data.createByteArray(),data.createByteArray(),data.readDouble(),data.readInt(),data.readInt(),data.readFloat(),data.readFloat(),data.readInt(),data.readInt());reply.writeNoException();break;case 7:recordLayer(data.readInt(),data.readInt(),data.createByteArray());reply.writeNoException();break;case 8:selectableText(data.createByteArray());reply.writeNoException();break;case 9:signal(data.readInt(),data.createByteArray());reply.writeNoException();break;case 10:canvasRun(data.readInt(),data.readInt(),data.readInt(),data.createIntArray());reply.writeNoException();break;case 11:byte[]rgba=canvasRead(data.readInt(),data.readInt(),data.readInt(),data.readInt(),data.readInt());reply.writeNoException();reply.writeByteArray(rgba);break;case 12:canvasRelease(data.readInt());reply.writeNoException();break;default:return super.onTransact(code,data,reply,flags);}return true; }

    /**
     * Returns the inline block when there is one; otherwise it returns everything appended so far
     * and empties the buffer for the next argument.
     */
    public synchronized byte[] takeBytes(byte[] block) { if (block != null) return block; byte[] result = buffer.toByteArray(); buffer.reset(); return result; }
}

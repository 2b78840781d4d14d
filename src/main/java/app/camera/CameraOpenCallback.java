/*
 * Wraps a camera StateCallback so that only the controller's current open attempt reaches the
 * delegate. Each instance adds one to owner.pendingOpens when built, and settle takes it back at
 * most once. onOpened forwards only if this instance is still the owner's warm or regular
 * callback, and otherwise closes the stray device. Disconnect and error go to the delegate for a
 * device that was opened or is still current. Once all pending opens have settled, the camera
 * thread is quit.
 */
package app.camera;

import android.hardware.camera2.CameraDevice;
import android.os.HandlerThread;

public final class CameraOpenCallback extends CameraDevice.StateCallback {
    public final CameraController owner;
    public final boolean warm;
    public boolean opened;
    public boolean notified;
    public boolean closed;

    public final CameraDevice.StateCallback delegate;

    public CameraOpenCallback(CameraController owner, CameraDevice.StateCallback delegate, boolean warm) {
        this.owner = owner;
        this.delegate = delegate;
        this.warm = warm;
        // Counting here means every instance must eventually settle, or pendingOpens never reaches
        // zero and the camera thread is never quit.
        ++owner.pendingOpens;
    }

    // Clears the owner's reference to this callback if it is still the current one.
    public final void release() {
        CameraController controller = this.owner;
        boolean isWarm = this.warm;
        boolean current;
        if (isWarm) {
            if (controller.warmCallback == this) {
                current = true;
            } else {
                current = false;
            }
        } else if (controller.openCallback == this) {
            current = true;
        } else {
            current = false;
        }

        if (current) {
            if (isWarm) {
                controller.warmCallback = null;
            } else {
                controller.openCallback = null;
            }
        }

    }

    /**
     * Always false once the owner is released, even if a reference still points here.
     */
    public final boolean isCurrent() {
        if (!this.owner.released) {
            CameraOpenCallback currentCallback;
            if (this.warm) {
                currentCallback = this.owner.warmCallback;
            } else {
                currentCallback = this.owner.openCallback;
            }

            if (currentCallback == this) {
                return true;
            }
        }

        return false;
    }

    // Counts this open result as settled; the last one after release stops the camera thread.
    public final void settle() {
        // The closed flag keeps repeated callbacks from decrementing pendingOpens more than once.
        if (!this.closed) {
            this.closed = true;
            CameraController controller = this.owner;
            --controller.pendingOpens;
            HandlerThread thread = controller.cameraThread;
            if (controller.pendingOpens <= 0 && thread != null) {
                controller.cameraThread = null;
                controller.log.info("camera open results settled after release; quitting thread");
                thread.quitSafely();
            }

        }
    }

    @Override
    public final void onClosed(CameraDevice camera) {
        // onClosed goes to the delegate only if the delegate was told about an earlier event, and
        // only while the owner is live.
        if (this.notified && !this.owner.released) {
            this.delegate.onClosed(camera);
        }

    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        // Currency is captured before settle and release change the owner's state.
        boolean wasCurrent = this.isCurrent();
        this.settle();
        // A device that was never opened and is no longer current is closed here instead of being
        // reported.
        if (!this.owner.released && (this.opened || wasCurrent)) {
            this.release();
            this.notified = true;
            this.delegate.onDisconnected(camera);
        } else {
            camera.close();
        }

    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        boolean wasCurrent = this.isCurrent();
        this.settle();
        if (!this.owner.released && (this.opened || wasCurrent)) {
            this.release();
            this.notified = true;
            this.delegate.onError(camera, error);
        } else {
            this.owner.log.info("stale camera error ignored: id=" + camera.getId() + ", error=" + CameraController.errorName(error)
                    + ", warm=" + this.warm);
            camera.close();
        }

    }

    @Override
    public final void onOpened(CameraDevice camera) {
        // wasCurrent is read before release clears the owner's reference, so the decision reflects
        // the state at callback time.
        boolean wasCurrent = this.isCurrent();
        this.release();
        this.settle();
        if (!wasCurrent) {
            this.owner.log.info("stale camera open closed: id=" + camera.getId() + ", warm=" + this.warm
                    + ", released=" + this.owner.released);
            camera.close();
        } else {
            this.opened = true;
            this.notified = true;
            // Opened devices are tracked on the owner before the delegate sees them.
            this.owner.openedDevices.add(camera);
            this.delegate.onOpened(camera);
        }

    }
}

/*
 * Opens camera2 devices on its own camera thread: a warm pre-open and the regular open, each
 * through a CameraOpenCallback that stays current until a newer open or release replaces it. All
 * bookkeeping runs on the camera thread. The live controller holds one count in pendingOpens, so
 * the camera thread is quit only after release, once every open still in flight has settled.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

public final class CameraController {
    public final CameraManager manager;
    public final RecorderLog log = new RecorderLog("CameraController");
    public final ArrayList<CameraDevice> openedDevices = new ArrayList<>();
    public final Handler cameraHandler;
    public HandlerThread cameraThread;
    public CameraOpenCallback warmCallback;
    public CameraOpenCallback openCallback;
    public int pendingOpens = 1;
    public boolean released;

    public CameraController(Context context) {
        manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraThread = new HandlerThread("camera");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    public void open(CameraConfig config, CameraDevice.StateCallback delegate, boolean warm) {
        cameraHandler.post(() -> {
            if (released) {
                return;
            }
            CameraOpenCallback callback = new CameraOpenCallback(this, delegate, warm);
            if (warm) {
                warmCallback = callback;
            } else {
                openCallback = callback;
            }
            try {
                manager.openCamera(config.cameraId, callback, cameraHandler);
            } catch (CameraAccessException e) {
                log.error("camera open failed: id=" + config.cameraId, e);
                callback.release();
                callback.settle();
            }
        });
    }

    public void release() {
        cameraHandler.post(() -> {
            released = true;
            warmCallback = null;
            openCallback = null;
            for (CameraDevice device : openedDevices) {
                device.close();
            }
            openedDevices.clear();
            // Drops the live controller's own count; opens still in flight quit the thread when
            // the last of them settles.
            if (--pendingOpens <= 0 && cameraThread != null) {
                HandlerThread thread = cameraThread;
                cameraThread = null;
                log.info("camera released; quitting thread");
                thread.quitSafely();
            }
        });
    }

    public static String errorName(int error) {
        switch (error) {
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                return "camera in use";
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                return "max cameras in use";
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                return "camera disabled";
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                return "camera device";
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                return "camera service";
            default:
                return "unknown(" + error + ")";
        }
    }
}

/*
 * Turns camera commands into Android Message objects and, when each message is dispatched, unpacks
 * it and calls the matching handle method on the CameraThread given to the constructor, fetched
 * back through getThread. Scalar arguments travel in arg1 and arg2, with booleans sent as 1 or 0.
 * Compound arguments travel in obj as small immutable holders, CameraOpenArg and CameraAEFixArg.
 * Messages are handled one at a time in the order they are sent, so a release queued after an open
 * runs after it. If getThread yields null when a message arrives, that message is dropped with
 * only a warning logged.
 */
package com.fenriro.android.sdk.camera;

import android.os.Message;
import android.util.Log;

import com.fenriro.sdk.core.threads.WeakHandler;

class CameraHandler extends WeakHandler<CameraThread> implements CameraMsgSender {

    static final String TAG = "CameraHandler";

    /**
     * Message codes: each value below matches exactly one case in handleMessage, and any other
     * what value makes handleMessage throw.
     */
    private static final int MSG_SHUTDOWN = 0;
    private static final int MSG_OPEN_CAMERA = 1;
    private static final int MSG_CLOSE_CAMERA = 2;
    private static final int MSG_INIT_SIZE = 3;
    private static final int MSG_PAUSE = 6;
    private static final int MSG_MAKE_EXT = 7;
    private static final int MSG_CHANGE_ZOOM = 8;
    private static final int MSG_TAKE_ORIGINAL_PHOTO = 9;
    private static final int MSG_REQUEST_HIGH_RES_PHOTO = 10;
    private static final int MSG_FLASH_ENABLE = 11;
    private static final int MSG_AE_POINT = 12;
    private static final int MSG_RECORDING_STATUS = 14;
    private static final int MSG_SET_FPS_MODE = 15;

    public CameraHandler(CameraThread cameraThread) {
        super(cameraThread);
    }

    @Override
    public void sendShutDown(ShutDownCallback shutDownCallback) {
        sendMessage(obtainMessage(MSG_SHUTDOWN, shutDownCallback));
    }

    @Override
    public void sendOpenCamera(Facing needFacing, int zoomPos, boolean flashEnable) {
        // clear old messages if new comes
        removeMessages(MSG_OPEN_CAMERA);
        // So if FRONT and then BACK are requested before the first open is handled, only the BACK
        // open runs; an open that is already being handled is not affected.
        CameraOpenArg cameraOpenArg = new CameraOpenArg(needFacing, zoomPos, flashEnable);
        sendMessage(obtainMessage(MSG_OPEN_CAMERA, cameraOpenArg));
    }

    @Override
    public void sendInitCameraMatrix(int targetWidth, int targetHeight) {
        // Width goes in arg1 and height in arg2, and handleMessage passes them on in that order.
        sendMessage(obtainMessage(MSG_INIT_SIZE, targetWidth, targetHeight));
    }

    @Override
    public void sendReleaseCamera() {
        sendMessage(obtainMessage(MSG_CLOSE_CAMERA));
    }

    @Override
    public void sendPause() {
        sendMessage(obtainMessage(MSG_PAUSE));
    }

    @Override
    public void sendMakeExt(boolean makeExt) {
        // true becomes arg1 = 1 and false becomes 0; the receiving case treats only 1 as true.
        sendMessage(obtainMessage(MSG_MAKE_EXT, makeExt ? 1 : 0, 0));
    }

    @Override
    public void sendChangeZoom(int zoomStatus) {
        // The zoom value rides in arg1, and arg2 is unused.
        sendMessage(obtainMessage(MSG_CHANGE_ZOOM, zoomStatus, 0));
    }

    @Override
    public void sendTakeOriginalPhoto() {
        sendMessage(obtainMessage(MSG_TAKE_ORIGINAL_PHOTO));
    }

    @Override
    public void sendRequestHighResPhoto() {
        sendMessage(obtainMessage(MSG_REQUEST_HIGH_RES_PHOTO));
    }

    @Override
    public void sendFlashChange(boolean enable) {
        sendMessage(obtainMessage(MSG_FLASH_ENABLE, getIntForBoolean(enable), 0));
    }

    @Override
    public void sendApplyAEPoint(float x, float y, int w, int h, boolean lockAE) {
        // Five values do not fit in arg1 and arg2, so they are bundled into one holder object
        // passed as obj.
        sendMessage(obtainMessage(MSG_AE_POINT, new CameraAEFixArg(x, y, w, h, lockAE)));
    }

    @Override
    public void sendRecordStatus(boolean recording) {
        sendMessage(
                obtainMessage(MSG_RECORDING_STATUS, recording ? 1 : 0, 0));
    }

    @Override
    public void sendSetFpsMode(CameraFpsMode fpsMode) {
        sendMessage(
                obtainMessage(MSG_SET_FPS_MODE, fpsMode));
    }

    @Override
    public void handleMessage(Message inputMessage) {

        // The thread reference can come back null, which the else branch below handles.
        final ICameraThread ct = getThread();
        if (ct != null) {
            final int what = inputMessage.what;
            switch (what) {
                case MSG_SHUTDOWN:
                    // obj holds the callback passed to sendShutDown.
                    ct.shutdown((ShutDownCallback) inputMessage.obj);
                    break;

                case MSG_OPEN_CAMERA:
                    // obj holds the CameraOpenArg built by sendOpenCamera; its private fields are
                    // read directly, which Java allows from the enclosing class.
                    final CameraOpenArg cameraOpenArg =
                            (CameraOpenArg) inputMessage.obj;
                    ct.handleOpenCamera(cameraOpenArg.facing,
                                        cameraOpenArg.zoomProgress,
                                        cameraOpenArg.flashEnable);
                    break;

                case MSG_CLOSE_CAMERA:
                    ct.handleReleaseCamera();
                    break;

                case MSG_INIT_SIZE:
                    ct.handleInitCameraMatrix(inputMessage.arg1, inputMessage.arg2);
                    break;

                case MSG_PAUSE:
                    ct.handlePaused();
                    break;

                case MSG_MAKE_EXT:
                    ct.handleMakeExt(inputMessage.arg1 == 1);
                    break;

                case MSG_CHANGE_ZOOM:
                    ct.handleChangeZoom(inputMessage.arg1);
                    break;

                case MSG_TAKE_ORIGINAL_PHOTO:
                    ct.handleTakeOriginalPhoto();
                    break;

                case MSG_REQUEST_HIGH_RES_PHOTO:
                    ct.handleRequestHighResPhoto();
                    break;

                case MSG_FLASH_ENABLE:
                    ct.handleFlashEnable(getBooleanFromInt(inputMessage.arg1));
                    break;

                case MSG_AE_POINT:
                    final CameraAEFixArg cameraAEFixArg = (CameraAEFixArg) inputMessage.obj;
                    ct.handleAEPoint(cameraAEFixArg.x, cameraAEFixArg.y,
                                     cameraAEFixArg.w, cameraAEFixArg.h,
                                     cameraAEFixArg.lockAE);
                    break;

                case MSG_RECORDING_STATUS:
                    ct.handleRecordingStatus(inputMessage.arg1 == 1);
                    break;

                case MSG_SET_FPS_MODE:
                    ct.handleSetFpsMode((CameraFpsMode) inputMessage.obj);
                    break;

                default:
                    // Reached only for a what value this class never sends, and it fails loudly
                    // instead of ignoring the message.
                    throw new RuntimeException("unknown message " + inputMessage.what);
            }
        } else {
            Log.w(TAG, "Empty camera thread");
        }
    }


    /**
     * Immutable holder carrying the three open-camera arguments through Message.obj.
     */
    public static class CameraOpenArg {
        private final Facing facing;
        private final int zoomProgress;
        private final boolean flashEnable;

        public CameraOpenArg(Facing facing, int zoomProgress, boolean flashEnable) {
            this.facing = facing;
            this.zoomProgress = zoomProgress;
            this.flashEnable = flashEnable;
        }
    }

    /**
     * Immutable holder carrying the auto-exposure point arguments through Message.obj, read back
     * field by field in handleMessage.
     */
    public static class CameraAEFixArg {

        private final float x;
        private final float y;
        private final int w;
        private final int h;
        private final boolean lockAE;

        public CameraAEFixArg(final float x, final float y,
                              final int w, final int h,
                              final boolean lockAE) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.lockAE = lockAE;
        }

    }

}

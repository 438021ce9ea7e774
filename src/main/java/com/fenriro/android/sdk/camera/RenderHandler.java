/*
 * Moves rendering work onto a RenderThread through Android messages. Each send method packs its
 * arguments into a Message with its own what code and posts it. handleMessage then runs on the
 * looper this handler is bound to, unpacks the message and calls the matching RenderThread method.
 * Long values are split across the int fields arg1 and arg2 and joined again with getLongFromInts.
 * Calls with several arguments travel as a StartRecordingArg or ProcessPhotoArg in msg.obj.
 * Messages are handled in the order they are posted, except stop recording, which is put at the
 * front of the queue.
 */
package com.fenriro.android.sdk.camera;

import android.os.Message;
import android.util.Log;

import com.fenriro.sdk.core.gl.RenderBuffer;
import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.core.params.PixelFormatType;
import com.fenriro.sdk.core.params.ProcessImageParams;
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams;
import com.fenriro.sdk.core.pip.params.PiPParamsComposition;
import com.fenriro.sdk.core.threads.WeakHandler;

import java.io.File;

class RenderHandler extends WeakHandler<RenderThread> implements RenderMsgSender {
    private static final String TAG = "RenderHandler";

    /**
     * Each what code must be unique and must have a case in handleMessage. These constants are the
     * only link between a send method and its branch in the switch.
     */
    private static final int MSG_SHUTDOWN = 0;
    private static final int MSG_SURFACE_CREATED = 1;
    private static final int MSG_SURFACE_CHANGED = 2;
    private static final int MSG_SURFACE_DESTROYED = 3;
    private static final int MSG_DO_FRAME = 4;
    private static final int MSG_CAPTURE_FRAME = 5;
    private static final int MSG_TAKE_PHOTO = 6;

    private static final int MSG_START_RECORDING = 8;
    private static final int MSG_STOP_RECORDING = 9;
    private static final int MSG_RECORDING_COMPLETED = 10;
    private static final int MSG_FREE_BUFFER = 11;
    private static final int MSG_STOP_DO_FRAME = 12;
    private static final int MSG_RESUME_DO_FRAME = 13;
    private static final int MSG_PROCESS_PHOTO = 14;
    private static final int MSG_APPLY_LUT = 15;
    private static final int MSG_SHOULD_DRAW_TEXTURE_FRAME = 16;
    private static final int MSG_RECORD_BUNDLE = 17;
    private static final int MSG_SHOULD_SEND_FRAME = 18;
    private static final int MSG_APPLY_EFFECT = 19;
    private static final int MSG_UNLOAD_EFFECT = 20;
    private static final int MSG_PIP_VIDEO_SOURCE = 21;
    private static final int MSG_VIDEO_LENGTH_CHANGED = 22;
    private static final int MSG_PIP_COMPOSITION = 23;


    /**
     * Hands the RenderThread to WeakHandler. handleMessage reads it back through getThread, which
     * can return null.
     */
    public RenderHandler(RenderThread thread) {
        super(thread);
    }

    /**
     * Sends the "surface created" message.
     */
    public void sendSurfaceCreated() {
        sendMessage(obtainMessage(MSG_SURFACE_CREATED));
    }

    /**
     * Sends the "surface changed" message with the new width and height.
     */
    public void sendSurfaceChanged(int width, int height) {
        sendMessage(obtainMessage(MSG_SURFACE_CHANGED, width, height));
    }

    /**
     * Sends the "shutdown" message.
     */
    public void sendShutdown() {
        sendMessage(obtainMessage(RenderHandler.MSG_SHUTDOWN));
    }

    /**
     * Sends the "surface destroyed" message.
     */
    public void sendSurfaceDestroyed() {
        sendMessage(obtainMessage(MSG_SURFACE_DESTROYED));
    }

    /**
     * Sends "start recording" message.
     */
    public void sendStartRecording(String fileName, CaptureMicParams captureMicParams, float speed) {
        // The three arguments travel together as one StartRecordingArg in msg.obj and are unpacked
        // by the MSG_START_RECORDING case.
        sendMessage(obtainMessage(MSG_START_RECORDING, new StartRecordingArg(fileName,
                captureMicParams, speed)));
    }

    /**
     * Sends "stop recording" message at the front of the queue.
     */
    public void sendStopRecording() {
        // Because it jumps the queue, stopRecording runs before any frame or other messages that
        // are already waiting, rather than after them.
        sendMessageAtFrontOfQueue(obtainMessage(MSG_STOP_RECORDING));
    }

    public void sendDoFrame(long frameTime) {
        // Message carries only int args, so the long frame time is split into two ints here and
        // rejoined in the MSG_DO_FRAME case. The split helpers and getLongFromInts must stay exact
        // inverses, or the frame time arrives corrupted.
        sendMessage(obtainMessage(MSG_DO_FRAME, getLongHighBits(frameTime),
                getLongLowBits(frameTime)));
    }

    /**
     * Sends "capture frame" message
     */
    public void sendCaptureFrame() {
        sendMessage(obtainMessage(MSG_CAPTURE_FRAME));
    }

    public void sendTakePhoto(String fileName) {
        // The file name rides in msg.obj and is cast back to String on the render thread.
        sendMessage(obtainMessage(MSG_TAKE_PHOTO, fileName));
    }

    public void sendApplyLUT(String lutPath) {
        sendMessage(obtainMessage(MSG_APPLY_LUT, lutPath));
    }

    public void sendProcessPhoto(FullImageDataParams photo, PixelFormatType outFormat, ProcessImageParams params) {
        // Packed into one ProcessPhotoArg because a message holds a single obj.
        sendMessage(obtainMessage(MSG_PROCESS_PHOTO, new ProcessPhotoArg(photo,
                outFormat, params)));
    }

    /**
     * Relays recording completion as a message, so RenderThread.onRecordingCompleted runs on the
     * render thread and not on the caller's thread.
     */
    @Override
    public void onRecordingCompleted(boolean success, File destination) {
        sendMessage(obtainMessage(MSG_RECORDING_COMPLETED, destination));
    }

    public void sendFreeBuffer(RenderBuffer buffer) {
        // The buffer is passed by reference, so freeBuffer receives the same object.
        sendMessage(obtainMessage(MSG_FREE_BUFFER, buffer));
    }

    public void sendStopDoFrame() {
        sendMessage(obtainMessage(MSG_STOP_DO_FRAME));
    }

    public void sendResumeDoFrame() {
        sendMessage(obtainMessage(MSG_RESUME_DO_FRAME));
    }

    public void sendShouldDrawTextureFrame(boolean should) {
        // The boolean is boxed into obj and unboxed by the (Boolean) cast in handleMessage.
        sendMessage(obtainMessage(MSG_SHOULD_DRAW_TEXTURE_FRAME, should));
    }

    public void sendRecordBundle(RecordBundle bundle) {
        sendMessage(obtainMessage(MSG_RECORD_BUNDLE, bundle));
    }

    public void sendShouldSendFrame(boolean should) {
        sendMessage(obtainMessage(MSG_SHOULD_SEND_FRAME, should));
    }

    public void sendApplyEffect(String path) {
        sendMessage(obtainMessage(MSG_APPLY_EFFECT, path));
    }

    public void sendUnloadEffect() {
        sendMessage(obtainMessage(MSG_UNLOAD_EFFECT));
    }

    public void sendPipVideoSource(PictureInPictureSourceParams sourceParams) {
        sendMessage(obtainMessage(MSG_PIP_VIDEO_SOURCE, sourceParams));
    }

    public void sendPiPComposition(PiPParamsComposition composition) {
        sendMessage(obtainMessage(MSG_PIP_COMPOSITION, composition));
    }

    @Override
    public boolean isRealRenderer() {
        // Always true here, telling RenderMsgSender users that their calls reach a RenderThread.
        return true;
    }

    /**
     * Passes the video length split into two ints of the message.
     */
    @Override
    public void notifyVideoLengthChanged(long lengthUs) {
        // Rejoined in the MSG_VIDEO_LENGTH_CHANGED case and passed to handleTotalVideoLength.
        sendMessage(obtainMessage(MSG_VIDEO_LENGTH_CHANGED, WeakHandler.getLongHighBits(lengthUs), WeakHandler.getLongLowBits(lengthUs)));
    }

    /**
     * Runs on this handler's looper, so every RenderThread call below happens on that one thread,
     * one message at a time.
     */
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        RenderThread renderThread = getThread();
        // Messages still queued when getThread returns null are dropped with a warning instead of
        // dispatched.
        if (renderThread == null) {
            Log.w(TAG, "No render thread");
            return;
        }

        switch (what) {
            case MSG_VIDEO_LENGTH_CHANGED:
                renderThread.handleTotalVideoLength(getLongFromInts(msg.arg1, msg.arg2));
                break;
            case MSG_SURFACE_CREATED:
                renderThread.surfaceCreated();
                break;
            case MSG_SURFACE_CHANGED:
                renderThread.surfaceChanged(msg.arg1, msg.arg2);
                break;
            case MSG_SURFACE_DESTROYED:
                renderThread.surfaceDestroyed();
                break;
            case MSG_SHUTDOWN:
                renderThread.shutdown();
                break;
            case MSG_DO_FRAME:
                renderThread.doFrame(getLongFromInts(msg.arg1, msg.arg2));
                break;
            case MSG_CAPTURE_FRAME:
                renderThread.captureFrame();
                break;
            case MSG_START_RECORDING:
                // Each obj cast depends on the matching send method having stored that exact type;
                // a mismatch throws ClassCastException here.
                StartRecordingArg arg = (StartRecordingArg) msg.obj;
                renderThread.startRecording(arg.fileName, arg.captureMicParams, arg.speed);
                break;
            case MSG_STOP_RECORDING:
                renderThread.stopRecording();
                break;
            case MSG_RECORDING_COMPLETED:
                renderThread.onRecordingCompleted();
                break;
            case MSG_TAKE_PHOTO:
                renderThread.takePhoto((String) msg.obj);
                break;
            case MSG_FREE_BUFFER:
                renderThread.freeBuffer((RenderBuffer) msg.obj);
                break;
            case MSG_STOP_DO_FRAME:
                renderThread.stopDoFrame();
                break;
            case MSG_RESUME_DO_FRAME:
                renderThread.resumeDoFrame();
                break;
            case MSG_PROCESS_PHOTO:
                ProcessPhotoArg photoArg = (ProcessPhotoArg) msg.obj;
                renderThread.handleProcessPhoto(photoArg.photo, photoArg.outFormat, photoArg.params);
                break;
            case MSG_APPLY_LUT:
                renderThread.handleApplyLUT((String) msg.obj);
                break;
            case MSG_SHOULD_DRAW_TEXTURE_FRAME:
                renderThread.setShouldDrawFrame((Boolean) msg.obj);
                break;
            case MSG_RECORD_BUNDLE:
                renderThread.handleRecordBundle((RecordBundle) msg.obj);
                break;
            case MSG_SHOULD_SEND_FRAME:
                renderThread.setShouldSendFrames((Boolean) msg.obj);
                break;
            case MSG_APPLY_EFFECT:
                renderThread.handleApplyEffect((String) msg.obj);
                break;
            case MSG_UNLOAD_EFFECT:
                renderThread.handleUnloadEffect();
                break;
            case MSG_PIP_VIDEO_SOURCE:
                renderThread.handlePipVideoSource((PictureInPictureSourceParams) msg.obj);
                break;
            case MSG_PIP_COMPOSITION:
                renderThread.handlePiPComposition((PiPParamsComposition) msg.obj);
                break;
            default:
                // An unmatched code throws out of handleMessage, so a new constant added without a
                // case fails on its first message.
                throw new RuntimeException("unknown message " + what);
        }
    }

    /**
     * Carries the start-recording arguments from sendStartRecording to the handler. Its fields are
     * package-private and are read directly in handleMessage.
     */
    public static class StartRecordingArg {
        String fileName;
        CaptureMicParams captureMicParams;
        float speed;

        public StartRecordingArg(String fileName, CaptureMicParams captureMicParams, float speed) {
            this.fileName = fileName;
            this.captureMicParams = captureMicParams;
            this.speed = speed;
        }
    }

    /**
     * Does the same for sendProcessPhoto, delivering the photo, output format and processing
     * params together.
     */
    public static class ProcessPhotoArg {
        FullImageDataParams photo;
        PixelFormatType outFormat;
        ProcessImageParams params;

        public ProcessPhotoArg(FullImageDataParams photo,
                               PixelFormatType outFormat,
                               ProcessImageParams params) {
            this.photo = photo;
            this.outFormat = outFormat;
            this.params = params;
        }
    }
}

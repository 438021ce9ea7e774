/*
 * Controls a native video object from Java: loading from a path or a file descriptor, setting the
 * playback rate, and reading the current source, frame size and rotation angle. The CppProxy class
 * holds a native handle and forwards each call, with its arguments, to a private native method,
 * and results come back unchanged. Load outcomes go to the VideoLoadingResultListener passed in,
 * which is handed to native code rather than called in Java.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface Video
{
    /**
     * Loads video
     *
     * @param path video source path
     * @param videoLoadingResultListener Listener notifies after load complete or error
     */
    public void load(String path, VideoLoadingResultListener videoLoadingResultListener);

    /**
     * Loads video
     *
     * @param fd file descriptor
     * @param videoLoadingResultListener Listener notifies after load complete or error
     */
    public void loadByFd(int fd, VideoLoadingResultListener videoLoadingResultListener);

    /** set playback rate */
    public void setRate(float rate);

    /** returns current playback rate */
    public float getRate();

    /** returns the current video source */
    public String getCurrentVideo();

    /** width of video */
    public int getWidth();

    /** height of video */
    public int getHeight();

    /** Method to return Image instance pointer */
    public Image asImage();

    /** Method to return Media instance pointer */
    public Media asMedia();

    /**
     * Rotation angle of the video as reported by the native side, returned as a float with no
     * conversion in Java.
     */
    public float getRotationAngle();

    @Keep
    public static final class CppProxy implements Video
    {
        /**
         * Handle to the native video, used for every native call; the constructor ensures it is
         * nonzero.
         */
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused with a RuntimeException, so a proxy never wraps a null
            // native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old flag, so only the first caller, whether explicit or
            // through finalize, reaches nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void load(String path, VideoLoadingResultListener videoLoadingResultListener)
        {
            // The listener crosses to native code together with the path; nothing in Java calls
            // it.
            native_load(this.nativeRef, path, videoLoadingResultListener);
        }
        private native void native_load(long _nativeRef, String path, VideoLoadingResultListener videoLoadingResultListener);

        @Override
        public void loadByFd(int fd, VideoLoadingResultListener videoLoadingResultListener)
        {
            // The descriptor is passed as a raw int; Java neither checks it nor closes it.
            native_loadByFd(this.nativeRef, fd, videoLoadingResultListener);
        }
        private native void native_loadByFd(long _nativeRef, int fd, VideoLoadingResultListener videoLoadingResultListener);

        @Override
        public void setRate(float rate)
        {
            // The rate value is forwarded as given, with no range check on the Java side.
            native_setRate(this.nativeRef, rate);
        }
        private native void native_setRate(long _nativeRef, float rate);

        @Override
        public float getRate()
        {
            return native_getRate(this.nativeRef);
        }
        private native float native_getRate(long _nativeRef);

        @Override
        public String getCurrentVideo()
        {
            return native_getCurrentVideo(this.nativeRef);
        }
        private native String native_getCurrentVideo(long _nativeRef);

        @Override
        public int getWidth()
        {
            return native_getWidth(this.nativeRef);
        }
        private native int native_getWidth(long _nativeRef);

        @Override
        public int getHeight()
        {
            return native_getHeight(this.nativeRef);
        }
        private native int native_getHeight(long _nativeRef);

        @Override
        public Image asImage()
        {
            return native_asImage(this.nativeRef);
        }
        private native Image native_asImage(long _nativeRef);

        @Override
        public Media asMedia()
        {
            return native_asMedia(this.nativeRef);
        }
        private native Media native_asMedia(long _nativeRef);

        @Override
        public float getRotationAngle() {
            return native_getRotationAngle(this.nativeRef);
        }
        private native float native_getRotationAngle(long _nativeRef);
    }
}

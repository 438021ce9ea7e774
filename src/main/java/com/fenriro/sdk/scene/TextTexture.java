/*
 * Wraps a native texture that renders text. Callers set the text, a font string, a width and a
 * height, may supply a Resource holding font data, and read the result as an Image. CppProxy
 * forwards each setter and getter with its native handle, so all values live natively and the
 * getters report what the native side holds. The handle is released once, through either an
 * explicit _djinni_private_destroy call or finalize.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Native text to color texture converter.
 */
@Keep
public interface TextTexture
{

    public abstract String getText();

    public abstract void setText(String text);

    public abstract String getFont();

    public abstract void setFont(String text);

    public abstract int getWidth();

    public abstract void setWidth(int width);

    public abstract int getHeight();

    public abstract void setHeight(int height);

    /**
     * Set a resource that is containing font data loaded.
     */
    public abstract void loadResource(Resource resource);

    public abstract Image asImage();

    @Keep
    static final class CppProxy implements TextTexture
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refuses a zero handle at construction, so every later call is forwarded with a
            // non-zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet makes the release one-shot, so an explicit destroy followed by finalize
            // frees the native texture only once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        private native void nativeDestroy(long nativeRef);

        public String getText()
        {
            return native_getText(this.nativeRef);
        }
        private native String native_getText(long _nativeRef);

        public void setText(String text)
        {
            native_setText(this.nativeRef, text);
        }
        private native void native_setText(long _nativeRef, String text);

        public String getFont()
        {
            return native_getFont(this.nativeRef);
        }
        private native String native_getFont(long _nativeRef);

        public void setFont(String text)
        {
            native_setFont(this.nativeRef, text);
        }
        private native void native_setFont(long _nativeRef, String text);

        public int getWidth()
        {
            return native_getWidth(this.nativeRef);
        }
        private native int native_getWidth(long _nativeRef);

        /**
         * Width and height are forwarded as given, one native call each.
         */
        public void setWidth(int width)
        {
            native_setWidth(this.nativeRef, width);
        }
        private native void native_setWidth(long _nativeRef, int width);

        public int getHeight()
        {
            return native_getHeight(this.nativeRef);
        }
        private native int native_getHeight(long _nativeRef);

        public void setHeight(int height)
        {
            native_setHeight(this.nativeRef, height);
        }
        private native void native_setHeight(long _nativeRef, int height);

        /**
         * Hands the Resource proxy to native code as the source of font data.
         */
        public void loadResource(Resource resource)
        {
            native_loadResource(this.nativeRef, resource);
        }
        private native void native_loadResource(long _nativeRef, Resource resource);

        /**
         * Returns an Image view of the rendered text, as provided by the native side.
         */
        public Image asImage()
        {
            return native_asImage(this.nativeRef);
        }
        private native Image native_asImage(long _nativeRef);

        @Override
        public void finalize() throws Throwable
        {
            // Performs the same once-only release as an explicit destroy, then runs the Object
            // finalizer.
            _djinni_private_destroy();
            super.finalize();
        }
    }
}

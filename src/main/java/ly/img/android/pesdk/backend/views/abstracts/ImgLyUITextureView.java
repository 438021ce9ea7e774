package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;
import ly.img.android.opengl.canvas.GlObject;

/**
 * Base of the small editor views that draw with OpenGL on a texture (the filter and thumbnail previews).
 * A frame ([glSetup] until it succeeds, then [onDrawGl]) is drawn in the GL context when asked for
 * ([render]) while the view's surface texture is there.
 */
public abstract class ImgLyUITextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private final List<SetupInit<?>> setupBlocks = new ArrayList<>();
    private boolean attached = false;
    private boolean hasSurface = false;
    private boolean isSetUp = false;

    public ImgLyUITextureView(Context context) {
        this(context, null);
    }

    public ImgLyUITextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgLyUITextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
        setOpaque(false);
    }

    /** Makes what the drawing needs, in the GL context; false while it can't yet. */
    public abstract boolean glSetup();

    /** Draws one frame, in the GL context. */
    public abstract void onDrawGl();

    public boolean isAttached() {
        return attached;
    }

    /** Draws a frame while the surface texture is there. */
    public void render() {
        if (hasSurface) {
            GlObject.runWithGlContext(() -> {
                if (!isSetUp) {
                    for (SetupInit<?> block : setupBlocks) {
                        block.init();
                    }
                    isSetUp = glSetup();
                }
                if (isSetUp) {
                    onDrawGl();
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        isSetUp = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        hasSurface = true;
        render();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        render();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        hasSurface = false;
        isSetUp = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** A value made in the GL context when the view sets up its drawing (again after its surface was gone). */
    public class SetupInit<T> {
        private final Function0<? extends T> initializer;
        private T value;

        public SetupInit(Function0<? extends T> initializer) {
            this.initializer = initializer;
            setupBlocks.add(this);
        }

        void init() {
            value = initializer.invoke();
        }

        public T getValue(Object thisRef, KProperty<?> property) {
            return value;
        }
    }
}

/*
 * Supplies CameraX preview surfaces. Each request gets a new SurfaceTexture sized to the requested
 * resolution and detached from any GL context, wrapped in a Surface. A SurfaceReleaser is
 * registered to free both once CameraX reports the request's result. The class also holds static
 * helpers: an event-type name lookup, a builder append, and a Compose call that runs content and
 * then opens two replaceable groups.
 */
package app.camera.support;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.compose.ComposeContext;

import app.invite.ParcelWriter;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.internal.ComposableLambda;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;

public final class SurfaceProvider implements Preview.SurfaceProvider {

    // Maps an event type to its event name; unknown types throw.
    public static String eventName(int i) {
        switch (i) {
            case 1:
                return "content_consumption_event";
            case 2:
                return "scroll_content_consumption";
            case 3:
                return "like_a_content";
            case 4:
                return "post_a_comment";
            case 5:
                return "mute_a_video";
            case 6:
                return "view_profile";
            case 7:
                return "share_a_post";
            case 8:
                return "copy_post_link";
            default:
                // Any type outside 1 to 8 raises NullPointerException here.
                throw null;
        }
    }

    /**
     * append(Object) adds the function's toString form, and the returned string includes whatever
     * the builder already held before this call.
     */
    public static String appendAndBuild(StringBuilder builder, Function0 function, char c) {
        builder.append(function);
        builder.append(c);
        return builder.toString();
    }

    /**
     * content runs first with the boxed flags, then a replaceable group is started with key first and
     * then one with key second.
     */
    public static void invokeContent(int flags, ComposableLambda content, ComposeContext context, Composer composer, int first, int second) {
        content.invoke(context, composer, Integer.valueOf(flags));
        // Both groups are still open when this returns, so the caller has to end them in reverse
        // order.
        composer.startReplaceableGroup(first);
        composer.startReplaceableGroup(second);
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        // Texture name 0 is given only to construct the object. The default buffer size makes
        // producer frames match the requested width and height.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(request.getResolution().getWidth(), request.getResolution().getHeight());

        // Detaching leaves the texture bound to no GL context, so none is needed to create the
        // Surface on the next line.
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // The SurfaceReleaser runs on the executor passed here when the request's result arrives,
        // and frees the surface and texture created above.
        request.provideSurface(surface, ParcelWriter.INSTANCE.getPrimaryInstance(), new SurfaceReleaser(surfaceTexture, surface));
    }
}

package app.camera.support;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.compose.ComposeContext;

import app.invite.ParcelWriter;

import app.compose.h_2;

import r10.Function0;

import y1.a_2;

import camera.SurfaceRequest;
import camera.UploadImageRemoteDataSourceImpl;

public final class SurfaceProvider implements UploadImageRemoteDataSourceImpl.Provider {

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
                // throw null surfaces as a NullPointerException for any type outside 1 to 8.
                throw null;
        }
    }

    /**
     * Appends the function's toString form, then c. Returns the builder's entire content, not just
     * the appended part.
     */
    public static String appendAndBuild(StringBuilder builder, Function0 function, char c) {
        builder.append(function);
        builder.append(c);
        return builder.toString();
    }

    /**
     * content runs first with the boxed flags, then composer.s is called with first and then
     * second.
     */
    public static void invokeContent(int flags, a_2 content, ComposeContext context, h_2 composer, int first, int second) {
        content.invoke(context, composer, Integer.valueOf(flags));
        composer.s(first);
        composer.s(second);
    }

    @Override
    public void provideSurface(SurfaceRequest request) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        // Sizes the buffers to the requested resolution so frames match what the request asked
        // for.
        surfaceTexture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight());

        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // The SurfaceReleaser callback owns both objects from here and releases them when the
        // request reports its result.
        request.provideSurface(surface, ParcelWriter.getPrimaryInstance(), new SurfaceReleaser(surfaceTexture, surface));
    }
}

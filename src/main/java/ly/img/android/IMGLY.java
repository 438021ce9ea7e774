package ly.img.android;

import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the application context for the editor code that has no context of its own. It is set when
 * the first editor activity starts (ImgLyActivity).
 */
public class IMGLY {
    /** The application context, once the editor has started (also {@link #getAppContext()}). */
    public static Context appContext;

    /** The application resources, once the editor has started (also {@link #getAppResource()}). */
    public static Resources appResource;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
        appResource = appContext.getResources();
    }

    public static Context getAppContext() {
        if (appContext == null) {
            throw new IllegalStateException("The editor has not been started yet");
        }
        return appContext;
    }

    public static Resources getAppResource() {
        return getAppContext().getResources();
    }
}

/*
 * Every value lives as an extra of one intent: the getters read extras back with fallbacks, and
 * Builder writes them. Each Builder getter wraps the builder's intent in a new EditorSDKResult, so
 * reads always reflect the setters called so far.
 */
package ly.img.android.pesdk.backend.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ly.img.android.IMGLYProduct;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;

/**
 * The result that an editor activity hands back: its status, the source and result uris and the
 * settings it ended with, all carried in the result intent.
 */
public class EditorSDKResult {

    public enum Status {
        CANCELED,
        CANCELED_BY_SYSTEM,
        DONE_WITHOUT_EXPORT,
        EXPORT_DONE
    }

    /** The extra names of the result intent. */
    public static class LegacySupport {
        public static final String SETTINGS_LIST = "SETTINGS_LIST";
        public static final String SOURCE_IMAGE_URI = "SOURCE_IMAGE_URI";
        public static final String RESULT_IMAGE_URI = "RESULT_IMAGE_URI";
    }

    /**
     * STATUS and PRODUCT hold enum names; BUNDLE is the key of the settings list inside the nested
     * bundle stored under SETTINGS_LIST.
     */
    private static final String STATUS = "STATUS";
    private static final String PRODUCT = "PRODUCT";
    private static final String BUNDLE = "BUNDLE";

    private final Intent intent;

    public EditorSDKResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public Status getStatus() {
        // A missing status reads as CANCELED_BY_SYSTEM; a string that names no Status makes
        // valueOf throw IllegalArgumentException.
        String status = intent.getStringExtra(STATUS);
        return status != null ? Status.valueOf(status) : Status.CANCELED_BY_SYSTEM;
    }

    public IMGLYProduct getProduct() {
        // A missing product reads as UNKNOWN; an unmatched name throws as in getStatus.
        String product = intent.getStringExtra(PRODUCT);
        return product != null ? IMGLYProduct.valueOf(product) : IMGLYProduct.UNKNOWN;
    }

    public Uri getSourceUri() {
        return intent.getParcelableExtra(LegacySupport.SOURCE_IMAGE_URI);
    }

    public Uri getResultUri() {
        return intent.getParcelableExtra(LegacySupport.RESULT_IMAGE_URI);
    }

    public SettingsList getSettingsList() {
        // Null when the outer bundle is absent; the value under BUNDLE is cast to SettingsList.
        Bundle bundle = intent.getBundleExtra(LegacySupport.SETTINGS_LIST);
        return bundle != null ? (SettingsList) bundle.getParcelable(BUNDLE) : null;
    }

    public static class Builder {
        private final Intent intent = new Intent();

        public Builder(Status status) {
            // Stored by name, the form getStatus parses back with valueOf.
            intent.putExtra(STATUS, status.name());
        }

        public Status getStatus() {
            return getResult().getStatus();
        }

        public IMGLYProduct getProduct() {
            return getResult().getProduct();
        }

        public void setProduct(IMGLYProduct product) {
            intent.putExtra(PRODUCT, product.name());
        }

        public Uri getSourceUri() {
            return getResult().getSourceUri();
        }

        public void setSourceUri(Uri uri) {
            intent.putExtra(LegacySupport.SOURCE_IMAGE_URI, uri);
        }

        public Uri getResultUri() {
            return getResult().getResultUri();
        }

        public void setResultUri(Uri uri) {
            intent.putExtra(LegacySupport.RESULT_IMAGE_URI, uri);
        }

        public SettingsList getSettingsList() {
            return getResult().getSettingsList();
        }

        public void setSettingsList(SettingsList settingsList) {
            // A fresh bundle each call, so a later call replaces the earlier settings.
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE, settingsList);
            intent.putExtra(LegacySupport.SETTINGS_LIST, bundle);
        }

        public Intent getIntent() {
            return intent;
        }

        public EditorSDKResult getResult() {
            // The new result holds the builder's intent itself, so setters called afterwards also
            // show in it.
            return new EditorSDKResult(intent);
        }
    }
}

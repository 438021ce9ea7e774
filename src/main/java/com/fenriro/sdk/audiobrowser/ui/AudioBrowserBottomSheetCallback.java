/*
 * A single adapter that answers three callback interfaces by casting its stored `target`. The
 * right type depends on which callback fires: the bottom sheet for the permission result, a URL
 * string for reporting changes, and a `ResultHandler` for task completion. Using an instance with
 * the wrong target type throws ClassCastException.
 */
package com.fenriro.sdk.audiobrowser.ui;

import androidx.activity.result.ActivityResultCallback;

import config.CommunityNetworkRepositoryImpl;

import executors.AppExecutors;

import reporting.ReportingFeatures;

import tasks.OnCompleteListener;
import tasks.PendingResult;
import tasks.ResultHandler;

import url.ParsedUrl;

import utils.ReportUtils;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class AudioBrowserBottomSheetCallback implements ActivityResultCallback, ReportingFeatures.Callback, OnCompleteListener {
    /**
     * Typed as Object because each callback casts it to a different type; see the class overview.
     */
    public final Object target;

    public AudioBrowserBottomSheetCallback(Object obj) {
        this.target = obj;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Passes the permission grant result, as a Boolean, to the sheet's static handler.
        AudioBrowserBottomSheet.onLibraryPermissionResult((AudioBrowserBottomSheet) this.target, (Boolean) obj);
    }

    @Override // reporting.ReportingFeatures.Callback
    public final void onEnabledChanged(boolean enabled) {
        String source = (String) this.target;
        int i = CommunityNetworkRepositoryImpl.DEFAULT_LIMIT;
        // Logging happens only on enable, and only for URLs that parse with both a host and a
        // path; any parse or logging exception is swallowed, so this never throws.
        if (enabled) {
            try {
                ParsedUrl parsedUrl = new ParsedUrl(source);
                if (parsedUrl.host != null && parsedUrl.path != null) {
                    ReportUtils.log(parsedUrl.name, parsedUrl.toString());
                }
            } catch (Exception unused) {
                // failures while parsing or logging are ignored
            }
        }
    }

    @Override // tasks.OnCompleteListener
    public final Object onComplete(PendingResult pendingResult) {
        ResultHandler resultHandler = (ResultHandler) this.target;
        ExecutorService executorService = AppExecutors.DEFAULT;
        // Completion is reported as exactly one of onSuccess or onFailure, and null is returned on
        // both paths.
        if (pendingResult.isSuccessful()) {
            resultHandler.onSuccess(pendingResult.getResult());
            return null;
        }
        Exception exception = pendingResult.getException();
        // A failed result must carry an exception; a missing one throws NullPointerException
        // before the handler is called.
        Objects.requireNonNull(exception);
        resultHandler.onFailure(exception);
        return null;
    }
}

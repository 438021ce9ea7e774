package app.camera.support;

import app.core.CaptureSessionState;
import app.core.SessionState;

import camera.CaptureSession;

import session.SessionConfig;

/**
 * Forwards session calls to the wrapped state. getFlags does not consult the delegate and always
 * reports 0.
 */
public final class CaptureSessionAdapter implements CaptureSession {

    public final CaptureSessionState delegate;

    public CaptureSessionAdapter(CaptureSessionState captureSessionState) {
        this.delegate = captureSessionState;
    }

    @Override
    public final void submitConfig(SessionConfig.Option option) {
        this.delegate.submitConfig(option);
    }

    @Override
    public final SessionState getSessionState() {
        return this.delegate.getSessionState();
    }

    @Override
    public final int getFlags() {
        return 0;
    }

    @Override
    public final long getTimestamp() {
        return this.delegate.getTimestamp();
    }
}

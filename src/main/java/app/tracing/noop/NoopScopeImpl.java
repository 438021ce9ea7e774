/*
 * TracingScope whose close does nothing, so it may be closed repeatedly.
 */
package app.tracing.noop;

public final class NoopScopeImpl implements NoopScope {
    @Override
    public final void close() {
    }
}

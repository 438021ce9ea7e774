/*
 * Span that records nothing. Both setTag overloads and log drop their input and return this for
 * chaining, and finish does nothing.
 */
package app.tracing.noop;

import java.util.Map;

import tracing.TracingSpan;
import tracing.TracingSpanContext;

public final class NoopSpanImpl implements NoopSpan {
    @Override
    public final TracingSpanContext context() {
        // Every span hands back the same empty context, so the span and trace IDs are always empty
        // strings.
        return NoopSpanContextImpl.NOOP;
    }

    @Override
    public final void finish() {
    }

    @Override
    public final TracingSpan log(Map map) {
        return this;
    }

    @Override
    public final TracingSpan setTag(String str, String str2) {
        return this;
    }

    @Override
    public final String toString() {
        return NoopSpan.class.getSimpleName();
    }

    @Override
    public final TracingSpan setTag(String str, Number number) {
        return this;
    }
}

/*
 * Span builder that ignores any parent context and always starts the shared NoopSpan.NOOP.
 */
package app.tracing.noop;

import tracing.SpanTracer;
import tracing.TracingSpan;
import tracing.TracingSpanContext;

public final class NoopSpanBuilderImpl implements NoopSpanBuilder {
    @Override
    public final SpanTracer.Builder asChildOf(TracingSpanContext spanContext) {
        return this;
    }

    @Override
    public final TracingSpan start() {
        return NoopSpan.NOOP;
    }

    @Override
    public final String toString() {
        return NoopSpanBuilder.class.getSimpleName();
    }
}

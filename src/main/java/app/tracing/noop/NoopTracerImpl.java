/*
 * Tracer that creates, propagates and stores nothing. buildSpan ignores the name and returns the
 * shared no-op builder. activeSpan returns the no-op span, extract ignores the format and carrier
 * and yields the empty context, and inject and close do nothing.
 */
package app.tracing.noop;

import propagation.CarrierFormat;
import tracing.SpanTracer;
import tracing.TracingSpan;
import tracing.TracingSpanContext;

public final class NoopTracerImpl implements NoopTracer {
    public static final NoopTracerImpl NOOP = new NoopTracerImpl();

    @Override
    public final TracingSpan activeSpan() {
        return NoopSpan.NOOP;
    }

    @Override
    public final SpanTracer.Builder buildSpan(String str) {
        return NoopSpanBuilder.NOOP;
    }

    @Override
    public final void close() {
    }

    @Override
    public final <C> TracingSpanContext extract(CarrierFormat<C> format, C carrier) {
        return NoopSpanContextImpl.NOOP;
    }

    @Override
    public final <C> void inject(TracingSpanContext spanContext, CarrierFormat<C> format, C carrier) {
    }

    @Override
    public final String toString() {
        return NoopTracer.class.getSimpleName();
    }
}

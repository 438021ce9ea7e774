package tracing;

import java.io.Closeable;

import propagation.CarrierFormat;

/**
 * Starts spans, gives the active one, and injects or extracts span contexts through a carrier.
 */
public interface SpanTracer extends Closeable {
    TracingSpan activeSpan();

    Builder buildSpan(String operationName);

    <C> void inject(TracingSpanContext spanContext, CarrierFormat<C> format, C carrier);

    <C> TracingSpanContext extract(CarrierFormat<C> format, C carrier);

    @Override
    void close();

    /**
     * Builds one span: its parent, then start.
     */
    interface Builder {
        Builder asChildOf(TracingSpanContext parent);

        TracingSpan start();
    }
}

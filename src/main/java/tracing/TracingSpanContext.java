package tracing;

import java.util.Map;

/**
 * What a span hands on to its children and across processes: its ids and baggage.
 */
public interface TracingSpanContext {
    String toTraceId();

    String toSpanId();

    Iterable<Map.Entry<String, String>> baggageItems();
}

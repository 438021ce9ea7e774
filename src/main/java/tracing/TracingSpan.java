package tracing;

import java.util.Map;

/**
 * One timed operation: tags and log fields chain, finish ends it.
 */
public interface TracingSpan {
    TracingSpanContext context();

    TracingSpan setTag(String key, String value);

    TracingSpan setTag(String key, Number value);

    TracingSpan log(Map<String, ?> fields);

    void finish();
}

package tracing;

import java.io.Closeable;

/**
 * The activation of a span on the current thread; closing it ends the activation.
 */
public interface TracingScope extends Closeable {
    @Override
    void close();
}

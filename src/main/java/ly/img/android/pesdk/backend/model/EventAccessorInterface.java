package ly.img.android.pesdk.backend.model;

import java.util.Map;

/**
 * The event table of one class: which of its methods run for which event, and on which thread
 * (in the dispatching thread, on the main thread or on the worker).
 */
public interface EventAccessorInterface {

    interface Call {
        void call(EventSetInterface eventSet, Object target, boolean isInitCall);
    }

    Call getInitCall();

    Map<String, Call> getMainThreadCalls();

    Map<String, Call> getSynchronyCalls();

    Map<String, Call> getWorkerThreadCalls();
}

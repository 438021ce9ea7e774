package ly.img.android.pesdk.backend.model;

import ly.img.android.pesdk.backend.model.state.manager.StateObservable;

/**
 * What an event call sees of the dispatcher: the state models, the events that have already fired
 * (for init calls), and delayed calls.
 */
public interface EventSetInterface {

    interface TimeOutCallback {
        void onTimeOut(EventSetInterface eventSet, Object target);
    }

    <T extends StateObservable<?>> T getStateModel(Class<T> type);

    boolean hasInitCall(String event);

    /** Runs callback once, timeInMs after the last request for the same callback and target. */
    void setTimeOut(int timeInMs, Object target, TimeOutCallback callback);
}

package com.fenriro.sdk;

import androidx.annotation.Keep;

import java.lang.reflect.Method;

@Keep
@SuppressWarnings("unused")
public final class Recycler {

    private Recycler() {
    }

    /**
     * Establish deterministic destruction for object which holds pointer to native object.
     * Releases allocated native resources (should always return null - helper retun value for "assign with destroy").
     *
     * @param obj a Java object with pointer to native instance.
     * @param <T> type of Java object.
     * @return Null to allow assignment with resource cleaning.
     * @throws IllegalArgumentException if passed object is not releasable Fenriro SDK object.
     */
    public static <T> T recycle(T obj) {
        try {
            if (obj == null) {
                return null;
            }
            // getMethod finds only public methods, so a releasable class must declare
            // _djinni_private_destroy as public and without arguments.
            Method privateDestroy = obj.getClass().getMethod("_djinni_private_destroy");
            privateDestroy.invoke(obj);
        } catch (Exception e) {
            throw new IllegalArgumentException(obj.getClass().getName() + " isn't releasable Fenriro SDK class", e);
        }
        // Always null, so callers can write x = recycle(x) to drop the reference.
        return null;
    }

    /**
     * Helper for try-with-resources. After the try (in case of exception or close) releases native resources.
     * @param <T> a class with releasable resource.
     */
    public static class RecycleGuard<T> implements AutoCloseable {

        public RecycleGuard(T obj) {
            this.obj = obj;
        }
        private T obj;

        @Override
        public void close() {
            recycle(obj);
        }
    }
}

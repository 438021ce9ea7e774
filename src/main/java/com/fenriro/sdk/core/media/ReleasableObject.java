package com.fenriro.sdk.core.media;

/**
 * Something that holds resources (GL objects, codecs, threads) until released.
 */
public interface ReleasableObject {
    void release();
}

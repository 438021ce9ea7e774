/*
 * Static entry point that creates an FrxRecognitionResult through its native proxy.
 */
package com.fenriro.sdk.types;

public final class FrxRecognitionResultFactory {
    public static FrxRecognitionResult create() {
        return FrxRecognitionResult.CppProxy.create();
    }
}

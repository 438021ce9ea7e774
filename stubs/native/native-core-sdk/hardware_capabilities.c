/*
 * Stand-in for the video editor's native library libnative-core-sdk.so, which is not in the tree and
 * which no registry serves. scripts/android_build.py compiles it for the host into
 * target/native/libnative-core-sdk.so, so that System.loadLibrary("native-core-sdk") succeeds there.
 * It holds only HardwareCapabilitiesDetector.getAbi, the one native call the app's start makes: the
 * ABI this library was built for, as the device's own build reports its ABI. AudioSamplesMixer's
 * natives are not in it: a call to them fails with UnsatisfiedLinkError.
 */
#include <jni.h>

JNIEXPORT jobject JNICALL
Java_com_fenriro_sdk_core_HardwareCapabilitiesDetector_getAbi(JNIEnv *env, jclass detector) {
#if defined(__aarch64__)
    const char *name = "ARM_V8";
#elif defined(__arm__)
    const char *name = "ARM_V7";
#elif defined(__x86_64__)
    const char *name = "X86_64";
#elif defined(__i386__)
    const char *name = "X86";
#else
#error "no DeviceAbi for this host"
#endif
    jclass abi = (*env)->FindClass(env, "com/fenriro/sdk/core/DeviceAbi");
    if (abi == NULL) return NULL;
    jfieldID field = (*env)->GetStaticFieldID(env, abi, name, "Lcom/fenriro/sdk/core/DeviceAbi;");
    if (field == NULL) return NULL;
    return (*env)->GetStaticObjectField(env, abi, field);
}

// Stand-in for the native effect player's scene types (see EffectPlayer.kt), named by the scene
// proxies of the tree. Types only: without the native library no scene is ever made. The
// factories' CppProxy.create are native, as in the library's own Java side; no library holds them
// here, so a call fails to link.
package com.fenriro.sdk.scene

interface Layer {
    object CppProxy {
        @JvmStatic
        external fun create(blendMode: String): Layer
    }
}

interface FaceMorphing {
    object CppProxy {
        @JvmStatic
        external fun create(morphingType: MorphingType): FaceMorphing
    }
}

interface FaceTracker {
    object CppProxy {
        @JvmStatic
        external fun create(): FaceTracker
    }
}

interface HandTracker {
    object CppProxy {
        @JvmStatic
        external fun create(): HandTracker
    }
}

interface MeshInstance {
    object CppProxy {
        @JvmStatic
        external fun create(): MeshInstance
    }
}

interface Parameter {
    object CppProxy {
        @JvmStatic
        external fun create(filePath: String): Parameter
    }
}

interface Media

interface NeuroBeautificationProcessedTexture

interface CameraComposer

interface DualFilterBlur

interface VideoLoadingResultListener

/** A record the native library makes. */
class Vec3 private constructor()

enum class MorphingType

enum class BlendingMode

enum class TextureFilteringMode

enum class ProceduralAlgorithmType

interface Image

interface Camera

interface Entity

interface Component

interface AssetManager

enum class ComponentType

enum class TriggerType

enum class TriggerStatusType

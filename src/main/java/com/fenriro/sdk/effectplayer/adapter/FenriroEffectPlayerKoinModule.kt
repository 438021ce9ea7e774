/*
 * Defines a Koin module with two singletons: the AR effect player provider and the editor utility
 * manager. Both read the device hardware class and the named "licenseSupportsFaceAR" flag, and
 * each picks the Fenriro implementation only when both allow face AR. Otherwise each falls back to
 * a plain implementation. Because each singleton evaluates the condition on its own, the two
 * choices stay paired only while those providers return the same values.
 */
package com.fenriro.sdk.effectplayer.adapter

import com.fenriro.sdk.core.AREffectPlayerProvider
import com.fenriro.sdk.core.EditorUtilityManager
import com.fenriro.sdk.core.EmptyUtilityManager
import com.fenriro.sdk.core.HardwareClassProvider
import com.fenriro.sdk.core.SimpleEffectPlayerManager
import com.fenriro.sdk.core.supportsFaceAR
import org.koin.core.qualifier.named
import org.koin.dsl.module

class FenriroEffectPlayerKoinModule {

    val module = module {
        single<AREffectPlayerProvider> {
            val hardwareClass = get<HardwareClassProvider>().provideHardwareClass()
            val licenseSupportsFaceAR = get<Boolean>(named("licenseSupportsFaceAR"))

            // For example, face-AR-capable hardware with the license flag set to false takes the
            // else branch.
            when (hardwareClass.supportsFaceAR && licenseSupportsFaceAR) {
                true -> {
                    // The maxFaces value comes from the named "maxFacesSupported" binding, and
                    // editorUtilityManager resolves the EditorUtilityManager singleton defined
                    // below, which takes the matching face-AR branch under the same inputs.
                    FenriroAREffectPlayerProvider(
                        mediaSizeResolver = get(),
                        mediaResolutionProvider = get(),
                        aspectRatioProvider = get(),
                        maxFaces = get(named("maxFacesSupported")),
                        editorUtilityManager = get()
                    )
                }
                else -> {
                    // The fallback receives only the three media and aspect providers, without a
                    // face limit or a utility manager.
                    SimpleEffectPlayerManager(
                        mediaSizeResolver = get(),
                        mediaResolutionProvider = get(),
                        aspectRatioProvider = get(),
                    )
                }
            }
        }
        single<EditorUtilityManager> {
            val hardwareClass = get<HardwareClassProvider>().provideHardwareClass()
            val licenseSupportsFaceAR = get<Boolean>(named("licenseSupportsFaceAR"))

            when (hardwareClass.supportsFaceAR && licenseSupportsFaceAR) {
                true -> {
                    // The face AR token is resolved from the named "fenriroToken" binding together
                    // with the Android context.
                    FenriroClassFactory.createUtilityManager(
                        context = get(),
                        faceArToken = get(named("fenriroToken"))
                    )
                }
                false -> {
                    EmptyUtilityManager()
                }
            }
        }
    }
}

package com.fenriro.sdk.export.di

import android.content.Context
import android.net.Uri
import com.fenriro.sdk.export.data.DefaultExportErrorParser
import com.fenriro.sdk.export.data.DefaultExportNotificationManger
import com.fenriro.sdk.export.data.DefaultPublishManager
import com.fenriro.sdk.export.data.EmptyExportSessionHelper
import com.fenriro.sdk.export.data.ExportBundleProvider
import com.fenriro.sdk.export.data.ExportErrorParser
import com.fenriro.sdk.export.data.ExportFlowManager
import com.fenriro.sdk.export.data.ExportNotificationManager
import com.fenriro.sdk.export.data.ExportParamsProvider
import com.fenriro.sdk.export.data.ExportSessionHelper
import com.fenriro.sdk.export.data.ExportSettingsProvider
import com.fenriro.sdk.export.data.ForegroundExportFlowManager
import com.fenriro.sdk.export.data.PublishManager
import com.fenriro.sdk.export.data.SimpleExportBundleProvider
import com.fenriro.sdk.export.data.SimpleExportParamsProvider
import com.fenriro.sdk.export.internal.EditorExportDataProvider
import com.fenriro.sdk.export.internal.ExportDataProvider
import com.fenriro.sdk.export.internal.ExportManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Init module [VeExportKoinModule] to support export in SDK.
 */
class VeExportKoinModule {

    /**
     * Holds [Module] definition for DI declaration.
     */
    val module = module {

        /**
         * Flow manager to manager export flow. Export flow is the sequence of the steps:
         * export -> save to gallery -> publish to social network.
         */
        single<ExportFlowManager> {
            // This is a single, so one flow manager is shared by all callers.
            ForegroundExportFlowManager(
                exportDataProvider = get(),
                sessionParamsProvider = get(),
                exportSessionHelper = get(),
                exportDir = get(named("exportDir")),
                publishManager = get(),
                errorParser = get(),
                mediaFileNameHelper = get(),
                exportBundleProvider = get()
            )
        }

        /**
         * Provides time period in millis that is used as a preview time when user "exports"
         * photo and receives the container after the export is done.
         */
        single(named("exportPreviewOffsetMs")) {
            // 500ms as default value
            500L
        }

        /**
         * Provides time duration per image for video created from photos (slideshow)
         */
        single(named("slideShowSourceVideoDurationMs")) {
            // 2000ms as default value
            2000L
        }

        /**
         * Provides export destinaion directory inside the app's external files directory
         */
        single(named("exportDir")) {
            // getExternalFilesDir returns null when external storage is unavailable, and the
            // NullPointerException then fails every definition that needs exportDir. As a single
            // it is built once, on first request. Only the Uri is built here; no directory is
            // created.
            get<Context>().getExternalFilesDir("")?.run {
                Uri.fromFile(this).buildUpon()?.appendPath("export")?.build()
            } ?: throw NullPointerException("exportDir should't be null!")
        }

        /**
         * Manager to show/dismiss notifications
         */
        single<ExportNotificationManager> {
            DefaultExportNotificationManger(context = get(), notificationManager = get())
        }

        /**
         * Manager to support publishers.
         */
        single<PublishManager> {
            DefaultPublishManager()
        }

        /**
         * Manager to export video and image.
         */
        single {
            // Koin resolves the duration extractor by the "videoDurationExtractor" qualifier.
            // Creating this manager fails unless a definition with that name is registered.
            ExportManager(
                videoDecoderFactory = get(),
                maskFactory = get(),
                gifMaker = get(),
                settingsProvider = get(),
                videoDurationExtractor = get(named("videoDurationExtractor"))
            )
        }

        /**
         *  Provide ExportDataProvider
         */
        factory<ExportDataProvider> {
            // This is a factory, so each request builds a new provider. The ExportManager it
            // receives is the shared single, and previewOffsetTimeMs resolves to the 500L above.
            EditorExportDataProvider(
                context = get(),
                imageSaverHelper = get(),
                previewOffsetMs = get(named("exportPreviewOffsetMs")),
                exportManager = get(),
                maskRendererFactory = get(),
                videoDecoderFactory = get(),
                exportParamsProvider = get(),
                mediaSizeResolver = get(),
                hardwareClassProvider = get()
            )
        }

        /**
         *  Provide exportParamsProvider
         */
        factory<ExportParamsProvider> {
            // Each request builds a new params provider, but all of them share the same exportDir
            // Uri.
            SimpleExportParamsProvider(
                exportDir = get(named("exportDir")),
                mediaFileNameHelper = get(),
                watermarkBuilder = get()
            )
        }

        /**
         *  Provide exportSessionHelper
         */
        single<ExportSessionHelper> {
            EmptyExportSessionHelper()
        }

        /**
         *  Provide export errorParser
         */
        single<ExportErrorParser> {
            DefaultExportErrorParser()
        }

        single<ExportBundleProvider> {
            SimpleExportBundleProvider()
        }

        /**
         * Provide export settings provider
         */
        single {
            // The settings are kept in the app-private "editor_settings" preferences file.
            // androidContext() requires Koin to have been started with an Android context.
            ExportSettingsProvider(
                sharedPrefs = androidContext().getSharedPreferences("editor_settings", Context.MODE_PRIVATE),
                defaultCodecConfig = get()
            )
        }
    }
}

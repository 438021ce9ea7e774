/*
 * Gathers several unrelated listener callbacks and static helpers in one class that holds no
 * fields. As a listener it starts a Step when invoked. When forced, it sends a GET request for the
 * app's cloudbridge_settings. It also rebuilds an ImmutableConfigOptions from a Bundle by reading
 * five keyed values with range checks. Its static helpers give four layout properties, each with
 * its own composer and setter, to NodeUpdater before finishing updates, and turn an image format
 * code into a short label.
 */
package app.core

import android.os.Bundle
import androidx.compose.ui.platform.ViewConfiguration
import bundle.BundleSerializable
import bundle.ConfigOptions
import bundle.ImmutableConfigOptions
import bundle.ProcessListener
import camera.Checks
import cloud.CloudCallback
import events.Step
import extensions.EmptyMaps
import layout.MeasurePolicy
import listeners.ActionListener
import media.LoadInfo
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import node.DensitySetter
import node.LayoutDirectionSetter
import node.MeasurePolicySetter
import node.ViewConfigurationSetter
import org.json.JSONException
import runtime.ComposeResult
import androidx.compose.runtime.ComposerImpl
import sdk.AppContextHolder
import sdk.CloudRequest
import sdk.HttpMethod
import sdk.LogLevel
import support.ReadyListener
import updater.NodeUpdater

class CameraConfigHelper() : ProcessListener, ActionListener, ReadyListener {
    constructor(eventTime: Step.EventInfo, loadInfo: LoadInfo) : this()

    /**
     * The handler must be a Step; any other type throws ClassCastException before onStart runs.
     */
    override fun invoke(handler: Any?) {
        (handler as Step).onStart()
    }

    override fun fetchCloudSettings(force: Boolean) {
        // With force false nothing is requested and the log level is left untouched.
        if (force) {
            val level = LogLevel.APP_EVENTS
            try {
                // The request path is the app id followed by /cloudbridge_settings, sent with GET
                // and answered through a CloudCallback.
                val timeHolder =
                    CloudRequest(null, AppContextHolder.appId() + "/cloudbridge_settings", null, HttpMethod.GET, CloudCallback(), 32)
                // The level is set to APP_EVENTS before execute, and the catch block sets it
                // again, so a JSONException thrown while building the request still leaves the
                // level at APP_EVENTS.
                AppContextHolder.setLevel(level)

                timeHolder.execute()
            } catch (e: JSONException) {
                EmptyMaps.report(e)
                AppContextHolder.setLevel(level)
            }
        }
    }

    override fun fromBundle(bundle: Bundle): BundleSerializable {
        // Keys come from ConfigOptions.key with indexes 0 to 4, so the Bundle must have been
        // written with the same key scheme.
        val builder = ConfigOptions.Builder()
        // A missing first value defaults to 0, which passes the check below; a stored negative
        // value is rejected by checkArgument.
        val long = bundle.getLong(ConfigOptions.key(0), 0L)
        builder.firstValue = long
        Checks.checkArgument(long >= 0L)
        // Long.MIN_VALUE marks an absent second value, so a missing key passes the check while a
        // stored -1 is rejected.
        val long2 = bundle.getLong(ConfigOptions.key(1), Long.MIN_VALUE)
        builder.secondValue = long2
        Checks.checkArgument(long2 == Long.MIN_VALUE || long2 >= 0L)
        // Each of the three flags reads as false when its key is missing.
        builder.thirdFlag = bundle.getBoolean(ConfigOptions.key(2), false)
        builder.fourthFlag = bundle.getBoolean(ConfigOptions.key(3), false)
        builder.fifthFlag = bundle.getBoolean(ConfigOptions.key(4), false)
        // The builder reaches ImmutableConfigOptions only after both checks have passed.
        return ImmutableConfigOptions(builder)
    }

    companion object {
        /**
         * The order is measure policy, density, layout direction, view configuration. Only the
         * first composer gets finishUpdates afterwards, and the returned result wraps the separate
         * fifth composer.
         */
        @JvmStatic
        fun createPipeline(
            composer: ComposerImpl,
            measurePolicy: MeasurePolicy,
            measurePolicySetter: MeasurePolicySetter,
            densityComposer: ComposerImpl,
            density: Density,
            densitySetter: DensitySetter,
            layoutDirectionComposer: ComposerImpl,
            layoutDirection: LayoutDirection,
            layoutDirectionSetter: LayoutDirectionSetter,
            viewConfigurationComposer: ComposerImpl,
            viewConfiguration: ViewConfiguration,
            viewConfigurationSetter: ViewConfigurationSetter,
            resultComposer: ComposerImpl
        ): ComposeResult<Any?> {
            NodeUpdater.updateIfNeeded(composer, measurePolicy, measurePolicySetter)
            NodeUpdater.updateIfNeeded(densityComposer, density, densitySetter)
            NodeUpdater.updateIfNeeded(layoutDirectionComposer, layoutDirection, layoutDirectionSetter)
            NodeUpdater.updateIfNeeded(viewConfigurationComposer, viewConfiguration, viewConfigurationSetter)
            composer.finishUpdates()
            return ComposeResult(resultComposer)
        }

        /**
         * Codes 1 to 4 give PRIV, YUV, JPEG and RAW; any other code, including 0, gives the
         * four-letter text "null", not a null reference.
         */
        @JvmStatic
        fun imageFormatName(format: Int): String {
            return when (format) {
                1 -> "PRIV"
                2 -> "YUV"
                3 -> "JPEG"
                4 -> "RAW"
                else -> "null"
            }
        }
    }
}

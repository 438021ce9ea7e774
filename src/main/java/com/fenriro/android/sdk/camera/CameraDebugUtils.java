/*
 * Collects camera2 capabilities into readable strings, logs what changed between successive
 * capture requests and AF/AE states, and draws a metering-region outline straight into a preview
 * image's pixel buffer. Most query helpers look up CameraCharacteristics afresh for each call from
 * a CameraManager and camera id; the format and size helpers go through the stream configuration
 * map and then through shared formatting helpers. The logging methods share static last-seen
 * values: each call compares its argument with what the previous call stored and then replaces it,
 * so the first call only records. ImageDebugData, PlaneData and DebugInfo hold snapshot values
 * whose toString builds a multi-line report.
 */
package com.fenriro.android.sdk.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import androidx.annotation.NonNull;

import com.fenriro.sdk.core.HardwareClass;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Package-private holder of static helpers only; it is never instantiated and keeps its state in
 * static fields.
 */
final class CameraDebugUtils {

    /**
     * Substrings tested against each key's toString in inExcludeList; a changed request key whose
     * name contains any entry is left out of the diff log.
     */
    private static final HashSet<String> excludes = new HashSet<>();

    static {
        excludes.add("android.jpeg.gpsLocation");
        excludes.add("samsung.android");// like samsung.android.control.controlMode
    }

    /**
     * Last AF state seen by logAFState; null means no non-null state has been logged yet.
     */
    private static Integer sSavedAutoFocusState = null;
    /**
     * Last AE state seen by logAEState, kept separately from the AF state so the two sequences are
     * tracked independently.
     */
    private static Integer sSavedAutoExposureState = null;
    /**
     * Request passed to the previous logCameraRequest call; the next call diffs against it.
     */
    private static CaptureRequest sSavedRequest = null;

    /**
     * Throwing here, rather than only hiding the constructor, also stops an instance being made
     * through reflection.
     */
    private CameraDebugUtils() {
        throw new java.lang.AssertionError("Constructor invokation is not allowed!");
    }

    /**
     * Linear scan that is true only when CONTROL_AF_MODE_AUTO itself is listed; continuous, macro
     * and other AF modes do not count. An empty array gives false.
     */
    public static boolean containsAutoFocus(final int[] modes) {
        for (int mode : modes) {
            if (mode == CaptureRequest.CONTROL_AF_MODE_AUTO) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first camera id whose LENS_FACING equals facing.getValue(). Each id costs one
     * characteristics lookup, and a CameraAccessException on any id aborts the whole scan instead
     * of skipping that id. An empty id array gives false.
     */
    public static boolean supportsCameraFacing(
            @NonNull final CameraManager manager,
            @NonNull final String[] availableCameraArray,
            @NonNull final Facing facing)
            throws CameraAccessException {

        boolean result = false;
        for (String id : availableCameraArray) {
            final Integer facingCurrent = getFacingByCameraId(manager, id);
            // The null test comes first because comparing a null Integer with an int would unbox
            // it and throw.
            if (facingCurrent != null && facingCurrent == facing.getValue()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns null when the camera does not report LENS_FACING, so callers must null-check before
     * unboxing.
     */
    public static Integer getFacingByCameraId(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {
        final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        return characteristics.get(CameraCharacteristics.LENS_FACING);
    }

    /**
     * Falls back to 0 when the key is absent, so callers treat an unreported limit the same as "no
     * AE regions supported".
     */
    public static int getSupportedMaxAERegions(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {
        final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        int res = 0;

        Integer maxAERegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        if (maxAERegions != null) {
            res = maxAERegions;
        }
        return res;
    }

    /**
     * Falls back to 1.0 (no digital zoom) when the camera does not report a maximum.
     */
    public static float getSupportedMaxZoom(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {
        final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        float res = 1.0F;

        Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxZoom != null) {
            res = maxZoom;
        }
        return res;
    }

    /**
     * Builds a comma-separated list of horizontal fields of view in degrees, one per focal length,
     * from fov = 2 * atan((sensorWidth / 2) / focal). For example, a 6.4 mm wide sensor with a 4.0
     * mm lens gives atan(0.8) = 38.66 degrees, doubled to "77.32". Returns an empty string if the
     * sensor size or focal lengths are missing or empty.
     */
    public static String getCameraFoVsMessage(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {
        final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        final float[] availableFocalsArray = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        final SizeF sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);

        StringBuilder fovInfo = new StringBuilder();

        if (sensorSize != null && availableFocalsArray != null && availableFocalsArray.length > 0) {
            // The delimiter starts empty and becomes ", " after the first value, so the list has
            // no leading separator.
            String delimiter = "";
            for (float availableFocal : availableFocalsArray) {
                fovInfo.append(delimiter);
                // Locale.ENGLISH keeps the decimal point a dot whatever the device locale, so the
                // string reads the same on every device.
                fovInfo.append(String.format(Locale.ENGLISH, "%.2f", Math.toDegrees(2 * Math.atan(sensorSize.getWidth() * 0.5f / availableFocal))));
                delimiter = ", ";
            }
        }
        return fovInfo.toString();
    }


    /**
     * Maps aeRegion from sensor coordinates, relative to cropSensorRegion, into image pixels and
     * draws a one-pixel rectangle outline into plane 0 in place. Only aeRegion is drawn. It
     * returns without drawing if aeRegion or the crop region is null, and it leaves images of any
     * format other than YUV_420_888 or RGBA_8888 unchanged.
     */
    public static void debugDrawAeAfRegion(Image image, Rect aeRegion, Rect afRegion, Rect cropSensorRegion) {
        final int stride;

        if ((null == aeRegion) || (null == cropSensorRegion)) {
            return;
        }
        final Image.Plane plane0 = image.getPlanes()[0];

        final int width = image.getWidth();
        final int height = image.getHeight();
        // The crop region is the reference frame for the mapping below.
        final Rect fullSensorMaybeCrop = cropSensorRegion;


        // The float cast keeps the fraction before scaling. Example: crop left 0 and width 4000,
        // aeRegion.left 1000 and image width 640 give 1000 / 4000 * 640 = 160.
        int l = Math.round((float) (aeRegion.left - fullSensorMaybeCrop.left) / fullSensorMaybeCrop.width() * width);
        int r = Math.round((float) (aeRegion.right - fullSensorMaybeCrop.left) / fullSensorMaybeCrop.width() * width);
        int t = Math.round((float) (aeRegion.top - fullSensorMaybeCrop.top) / fullSensorMaybeCrop.height() * height);
        int b = Math.round((float) (aeRegion.bottom - fullSensorMaybeCrop.top) / fullSensorMaybeCrop.height() * height);
        // Bounds constrain wrt image limits.
        l = Math.min(Math.max(l, 0), width - 1);
        // Same clamp for the right edge; a region partly outside the crop collapses onto the image
        // border instead of pointing outside the buffer.
        r = Math.min(Math.max(r, 0), width - 1);
        t = Math.min(Math.max(t, 0), height - 1);
        b = Math.min(Math.max(b, 0), height - 1);
        //noinspection NumericOverflow
        final int value = 0xff;

        // Each branch writes pixels in that format's own layout; the same rectangle loops run over
        // byte positions in one branch and int positions in the other.
        if (image.getFormat() == ImageFormat.YUV_420_888) {

            final ByteBuffer buffer = plane0.getBuffer();
            // Only plane 0 is written, and each row is taken as the plane's row stride long. Writing
            // 0xff there sets luma to its maximum, so the outline shows on the Y plane only.
            stride = plane0.getRowStride();
            // After clamping, l, r, t and b all lie inside the image, so every position below
            // stays within the plane. The loops stop before b and r, so the pixel at (r, b)
            // is never drawn.
            for (int y = t; y < b; ++y) {
                // The absolute position is row start (y * stride) plus column, so the left edge is
                // written at column l and the right edge at column r on each row.
                buffer.position(y * stride + l);
                buffer.put((byte) value);
                buffer.position(y * stride + r);
                buffer.put((byte) value);
            }
            for (int x = l; x < r; ++x) {
                // Top and bottom edges are written at rows t and b, with the same row-start
                // arithmetic.
                buffer.position(t * stride + x);
                buffer.put((byte) value);
                buffer.position(b * stride + x);
                buffer.put((byte) value);
            }
            // Puts move the buffer position, so rewinding returns it to 0 for any later reader of
            // this plane.
            buffer.rewind();

        } else if (image.getFormat() == PixelFormat.RGBA_8888) {
            // The same int is written for every outline pixel in this branch.
            int value1 = 0xFF0000FF;// int 0xAARRGGBB
            // The row stride is in bytes and RGBA_8888 uses 4 bytes per pixel, so dividing by 4
            // gives the stride in ints; for example, 2560 bytes per row gives 640.
            stride = plane0.getRowStride() / 4;
            // The int view shares content with the plane buffer, so writes land in the image. Its
            // position is independent of the byte buffer's position.
            final IntBuffer buffer = plane0.getBuffer().asIntBuffer();

            for (int y = t; y < b; ++y) {
                buffer.position(y * stride + l);
                buffer.put(value1);
                buffer.position(y * stride + r);
                buffer.put(value1);
            }
            for (int x = l; x < r; ++x) {
                buffer.position(t * stride + x);
                buffer.put(value1);
                buffer.position(b * stride + x);
                buffer.put(value1);
            }
            // Only the int view is rewound here; the plane's byte buffer position is left as it
            // was.
            buffer.rewind();
        }
    }


    /**
     * Null and unlisted values both reach the fallback; string concatenation prints a null facing
     * as "null".
     */
    public static String decodeFacing(final Integer facing) {
        if (facing != null) {
            switch (facing) {
                case CameraCharacteristics.LENS_FACING_BACK:
                    return "LENS_FACING_BACK";
                case CameraCharacteristics.LENS_FACING_FRONT:
                    return "LENS_FACING_FRONT";
                case CameraCharacteristics.LENS_FACING_EXTERNAL:
                    return "LENS_FACING_EXTERNAL";
            }
        }
        return "UNKNOWN_FACING = " + facing;
    }


    /**
     * Summarises the output sizes for one format code. getOutputSizes returns null for a format
     * the camera cannot output, which tinyPrintSizes turns into "[ ]".
     */
    public static String getSupportedOutputSizesByFormat(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId,
            final int format)
            throws CameraAccessException {
        final StreamConfigurationMap p = getConfigurationMap(manager, cameraId);
        final Size[] sizes = p.getOutputSizes(format);

        return tinyPrintSizes(sizes);
    }

    /**
     * Same summary, but for the sizes usable with an ImageReader target instead of a format code.
     */
    public static String getSupportedOutputSizesImageReader(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {

        final StreamConfigurationMap p = getConfigurationMap(manager, cameraId);
        final Size[] sizes = p.getOutputSizes(ImageReader.class);

        return tinyPrintSizes(sizes);
    }

    /**
     * Returns null when the key is absent; otherwise each Range prints as "[lower, upper]", for
     * example "[[15, 30], [30, 30]]".
     */
    public static String getSupportedCameraFpsMessage(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {
        final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        final Range<Integer>[] fpsAvailableTargets = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (fpsAvailableTargets == null) {
            return null;
        }
        return Arrays.toString(fpsAvailableTargets);
    }

    /**
     * Returns the sensor orientation as a decimal string, or null when the camera does not report
     * it.
     */
    public static String getSupportedSensorOrientation(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {
        final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        return sensorOrientation != null ? sensorOrientation.toString() : null;
    }


    /**
     * Decodes every output format code into a name and joins them with ", ".
     */
    public static String getSupportedOutputFormatsMessage(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {
        final StreamConfigurationMap configurationMap = getConfigurationMap(manager, cameraId);
        final int[] availableOutputFormats = configurationMap.getOutputFormats();

        return decodeFormatsList(availableOutputFormats);
    }

    /**
     * TargetApi only silences lint; getInputFormats needs API 23, so callers must check the SDK
     * level before calling this.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static int[] getSupportedInputFormats(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {
        final StreamConfigurationMap configurationMap = getConfigurationMap(manager, cameraId);
        return configurationMap.getInputFormats();
    }

    /**
     * Raw format codes, for callers that compare codes instead of printing names.
     */
    public static int[] getSupportedOutputFormats(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {
        final StreamConfigurationMap configurationMap = getConfigurationMap(manager, cameraId);
        return configurationMap.getOutputFormats();
    }

    /**
     * Readable counterpart of getSupportedInputFormats, with the same API 23 requirement.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static String getSupportedInputFormatsMessage(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {
        final StreamConfigurationMap configurationMap = getConfigurationMap(manager, cameraId);
        final int[] availableInputFormats = configurationMap.getInputFormats();

        return decodeFormatsList(availableInputFormats);
    }

    /**
     * Joins decodeImageFormat names with ", "; an empty array yields an empty string. It is used
     * for both input and output lists despite the parameter name.
     */
    private static String decodeFormatsList(final @NonNull int[] availableInputFormats) {
        StringBuilder message = new StringBuilder();
        String delimeter = "";
        for (int format : availableInputFormats) {
            message.append(delimeter);
            message.append(decodeImageFormat(format));
            delimeter = ", ";
        }

        return message.toString();
    }

    /**
     * Shared lookup behind the size and format helpers; it fetches characteristics afresh on each
     * call instead of caching them.
     */
    private static StreamConfigurationMap getConfigurationMap(
            @NonNull final CameraManager manager,
            @NonNull final String cameraId)
            throws CameraAccessException {
        final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        return characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    }

    /**
     * Logs only the keys whose values differ between this request and the one passed on the
     * previous call, then stores this request. The first call logs just the START and END markers.
     * Keys from both requests are merged in insertion order: the current keys first, then keys
     * found only in the saved request.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static void logCameraRequest(CaptureRequest request) {
        Log.d("CameraFenriro", " =============== logCameraRequest START");
        if (sSavedRequest != null) {
            final LinkedHashSet<CaptureRequest.Key<?>> sumKeys = new LinkedHashSet<>(request.getKeys());
            sumKeys.addAll(sSavedRequest.getKeys());
            // The raw Key type lets get() return Object, so values of different key types can be
            // compared in one loop.
            for (CaptureRequest.Key key : sumKeys) {
                Object newValue = request.get(key);
                Object savedValue = sSavedRequest.get(key);

                // A key present in only one request reads null on the other side, so added or
                // removed keys are never logged. Array values use identity equals, so distinct
                // array instances always pass this test.
                if (newValue != null && savedValue != null && !newValue.equals(savedValue)) {
                    if (!inExcludeList(key)) {
                        // Three keys get decoded output; every other changed key prints its raw
                        // toString values.
                        if (key == CaptureRequest.CONTROL_AF_MODE) {
                            Log.d("CameraFenriro", " AutoFocus CHANGED from = " + decodeAfMode(savedValue) + " to = " + decodeAfMode(newValue));
                        } else if (key == CaptureRequest.CONTROL_AE_MODE) {
                            Log.d("CameraFenriro", " AutoExposure CHANGED from = " + decodeAeMode(savedValue) + " to = " + decodeAeMode(newValue));
                        } else if (key == CaptureRequest.CONTROL_AF_REGIONS) {
                            final MeteringRectangle[] savedRegions = (MeteringRectangle[]) savedValue;
                            final MeteringRectangle[] newRegions = (MeteringRectangle[]) newValue;
                            // Only the first rectangle of each array is compared and printed, and
                            // an empty array on either side suppresses the line. This filters out
                            // the identity-only differences let through by the equals test above.
                            if (savedRegions.length > 0 && newRegions.length > 0 && isMeteringRectNotEquals(savedRegions[0], newRegions[0])) {
                                Log.d("CameraFenriro", " AutoFocus REGIONS CHANGED from = " + decodeMeteringRect(savedRegions[0]) + " to = " + decodeMeteringRect(newRegions[0]));
                            }
                        } else {
                            Log.d("CameraFenriro", "CHANGED " + key + " from = " + savedValue + " to = " + newValue);
                        }
                    }
                }
            }
        }
        // Stored after the diff and whether or not anything was logged, so the next call always
        // compares with the immediately preceding request.
        sSavedRequest = request;
        Log.d("CameraFenriro", " =============== logCameraRequest END");
    }

    /**
     * A null state is ignored and keeps the saved value. The first non-null state logs "set to",
     * and later ones log only when the value actually changes.
     */
    public static void logAFState(Integer newState) {
        if (newState != null) {
            if (sSavedAutoFocusState != null) {
                if (!newState.equals(sSavedAutoFocusState)) {
                    Log.d("CameraFenriro", " AutoFocus State Changed from = " + decodeAfState(sSavedAutoFocusState) + " to = " + decodeAfState(newState));
                }
            } else {
                Log.d("CameraFenriro", " AutoFocus State set to = " + decodeAfState(newState));
            }
            sSavedAutoFocusState = newState;
        }
    }

    /**
     * Same pattern as logAFState, applied to the separately saved AE state.
     */
    public static void logAEState(Integer newState) {
        if (newState != null) {
            if (sSavedAutoExposureState != null) {
                if (!newState.equals(sSavedAutoExposureState)) {
                    Log.d("CameraFenriro", " AutoExposure State Changed from = " + decodeAeState(sSavedAutoExposureState) + " to = " + decodeAeState(newState));
                }
            } else {
                Log.d("CameraFenriro", " AutoExposure State set to = " + decodeAeState(newState));
            }
            sSavedAutoExposureState = newState;
        }
    }

    /**
     * Uses a substring match on the key's toString, so any wrapper text around the key name does
     * not matter. For example, any key whose name contains "android.jpeg.gpsLocation" is excluded.
     */
    private static boolean inExcludeList(CaptureRequest.Key<?> key) {
        boolean res = false;

        for (String excludable : excludes) {
            if (key.toString().contains(excludable)) {
                res = true;
                break;
            }
        }

        return res;
    }

    /**
     * True when the rectangles differ; when they are equal, true only if the weights differ. For
     * example, the same rectangle with weights 1000 and 0 counts as changed.
     */
    private static boolean isMeteringRectNotEquals(MeteringRectangle rt1, MeteringRectangle rt2) {
        boolean res = true;
        if (rt1.getRect().equals(rt2.getRect())) {
            res = rt1.getMeteringWeight() != rt2.getMeteringWeight();
        }
        return res;
    }

    /**
     * Logs one line per focal length for every camera id. A null focal array logs a single "FOCAL
     * = NULL" line, while an empty array logs nothing for that camera.
     */
    public static void printBasicCamerasInfo(@NonNull final CameraManager manager) throws CameraAccessException {
        Log.d("CameraFenriro", " Cameras Info START --------------------------- ");
        final String[] cameraIdList = manager.getCameraIdList();
        for (String cameraID : cameraIdList) {
            final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraID);
            final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            final float[] focalArray = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            if (focalArray != null) {
                for (float focal : focalArray) {
                    Log.d("CameraFenriro", "ID = " + cameraID + " FACING = " + decodeFacing(facing) + " FOCAL = " + focal + " fov = " + CameraUtils.getFov(characteristics));
                }
            } else {
                Log.d("CameraFenriro", "ID = " + cameraID + " FACING = " + decodeFacing(facing) + " FOCAL = NULL fov = " + CameraUtils.getFov(characteristics));
            }
        }
        Log.d("CameraFenriro", " Cameras Info END   --------------------------- ");
    }

    /**
     * Returns "[ ]" for a null or empty array. Otherwise it reports the max and min under
     * Camera2.comparator and whether three fixed resolutions are present.
     */
    private static String tinyPrintSizes(final Size[] sizes) {
        String message = "[ ]";

        if (sizes != null && sizes.length > 0) {
            List<Size> ss = Arrays.asList(sizes);
            final Size max = Collections.max(ss, Camera2.comparator);
            final Size min = Collections.min(ss, Camera2.comparator);
            // Size.equals compares width and height, so a newly built Size matches an equal entry
            // in the list.
            boolean hasVGA = ss.contains(new Size(640, 480));
            boolean hasHD = ss.contains(new Size(1280, 720));
            boolean hasFHD = ss.contains(new Size(1920, 1080));
            message = "[ "
                    + "Max=" + max
                    + ", Min=" + min
                    + ", VGA(640x480)=" + hasVGA
                    + ", HD(1280x720)=" + hasHD
                    + ", FHD(1920x1080)=" + hasFHD + " ]";
        }
        return message;
    }


    /**
     * Maps format codes from both PixelFormat and ImageFormat to names with a prefix showing which
     * class they come from. Switch labels must be distinct constants, so no code is listed twice.
     * An unlisted code prints as UNKNOWN[0x...] using Integer.toHexString: lower case with no
     * leading zeros, and eight digits in two's complement for a negative code.
     */
    public static String decodeImageFormat(final int format) {
        switch (format) {
            case ImageFormat.YUV_420_888:
                return "Image.YUV_420_888";
            case PixelFormat.RGB_888:
                return "Pixel.RGB_888";
            case PixelFormat.RGB_565:
                return "Pixel.RGB_565";
            case PixelFormat.RGBA_8888:
                return "Pixel.RGBA_8888";
            case PixelFormat.RGBA_4444:
                return "Pixel.RGBA_4444";
            case PixelFormat.RGBA_5551:
                return "Pixel.RGBA_5551";
            case PixelFormat.RGBX_8888:
                return "Pixel.RGBX_8888";
            case PixelFormat.A_8:
                return "Pixel.A_8";
            case PixelFormat.L_8:
                return "Pixel.L_8";
            case PixelFormat.LA_88:
                return "Pixel.LA_88";
            case PixelFormat.RGB_332:
                return "Pixel.RGB_332";

            case ImageFormat.FLEX_RGB_888:
                return "Image.FLEX_RGB_888";
            case ImageFormat.FLEX_RGBA_8888:
                return "Image.FLEX_RGBA_8888";

            case ImageFormat.RAW_PRIVATE:
                return "Image.RAW_PRIVATE";
            case ImageFormat.NV16:
                return "Image.NV16";
            case ImageFormat.NV21:
                return "Image.NV21";
            case ImageFormat.JPEG:
                return "Image.JPEG";
            case ImageFormat.YUV_422_888:
                return "Image.YUV_422_888";
            case ImageFormat.RAW10:
                return "Image.RAW10";
            case ImageFormat.RAW12:
                return "Image.RAW12";
            case ImageFormat.PRIVATE:
                return "Image.PRIVATE";
            case ImageFormat.DEPTH16:
                return "Image.DEPTH16";
            case ImageFormat.RAW_SENSOR:
                return "Image.RAW_SENSOR";
            case ImageFormat.HEIC:
                return "Image.HEIC";
            case ImageFormat.DEPTH_POINT_CLOUD:
                return "Image.DEPTH_POINT_CLOUD";
            case ImageFormat.YUV_444_888:
                return "Image.YUV_444_888";
            case ImageFormat.Y8:
                return "Image.Y8";
            // Y16 and RAW_DEPTH are hidden platform constants
            case 540422489:
                return "Image.Y16";
            case 4098:
                return "Image.RAW_DEPTH";
            case ImageFormat.DEPTH_JPEG:
                return "Image.DEPTH_JPEG";
            case ImageFormat.YV12:
                return "Image.YV12";
            case ImageFormat.YUY2:
                return "Image.YUY2";
            default:
                return "UNKNOWN[0x" + Integer.toHexString(format) + "]";
        }
    }

    /**
     * Logs edges for a Rect or RectF and dimensions for a Size. Any other type, or null, fails
     * every instanceof test and logs nothing.
     */
    public static void printSize(String message, Object r) {
        if(r instanceof Rect) {
            Rect rect = (Rect) r;
            Log.d("CameraFenriro", message + " l:r = " + rect.left + "," + rect.right + " t:b " + rect.top + "," + rect.bottom);
        } else if(r instanceof Size) {
            Size size = (Size) r;
            Log.d("CameraFenriro", message + " w:h = " + size.getWidth() + "," + size.getHeight());
        } else if(r instanceof RectF) {
            RectF rect = (RectF) r;
            Log.d("CameraFenriro", message + " l:r = " + rect.left + "," + rect.right + " t:b " + rect.top + "," + rect.bottom);
        }
    }

    /**
     * The value is cast to Integer and unboxed for the switch, so a non-Integer value throws
     * ClassCastException and null throws NullPointerException. logCameraRequest only calls it with
     * non-null values.
     */
    private static String decodeAeMode(Object value) {
        switch ((Integer) value) {
            case CaptureRequest.CONTROL_AE_MODE_OFF:
                return "CONTROL_AE_MODE_OFF";
            case CaptureRequest.CONTROL_AE_MODE_ON:
                return "CONTROL_AE_MODE_ON";
            case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH:
                return "CONTROL_AE_MODE_ON_AUTO_FLASH";
            case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE:
                return "CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE";
            case CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
                return "CONTROL_AE_MODE_ON_ALWAYS_FLASH";
            case CaptureRequest.CONTROL_AE_MODE_ON_EXTERNAL_FLASH:
                return "CONTROL_AE_MODE_ON_EXTERNAL_FLASH";
            default:
                return "UNKNOWN_AF_CONSTANT[" + value + "]";
        }
    }

    /**
     * Prints only the rectangle's edges; the metering weight is not included.
     */
    private static String decodeMeteringRect(MeteringRectangle meteringRectangle) {
        return " l= " + meteringRectangle.getRect().left + " r= " + meteringRectangle.getRect().right + " t= " + meteringRectangle.getRect().top + " b= " + meteringRectangle.getRect().bottom;
    }

    /**
     * Same cast-and-unbox rules as decodeAeMode, applied to AF mode constants.
     */
    private static String decodeAfMode(final Object value) {
        switch ((Integer) value) {
            case CaptureRequest.CONTROL_AF_MODE_OFF:
                return "CONTROL_AF_MODE_OFF";
            case CaptureRequest.CONTROL_AF_MODE_AUTO:
                return "CONTROL_AF_MODE_AUTO";
            case CaptureRequest.CONTROL_AF_MODE_MACRO:
                return "CONTROL_AF_MODE_MACRO";
            case CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                return "CONTROL_AF_MODE_CONTINUOUS_VIDEO";
            case CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                return "CONTROL_AF_MODE_CONTINUOUS_PICTURE";
            case CaptureRequest.CONTROL_AF_MODE_EDOF:
                return "CONTROL_AF_MODE_EDOF";
            default:
                return "UNKNOWN_AE_CONSTANT[" + value + "]";
        }
    }

    /**
     * Unboxes its argument, so null throws; logAEState only passes non-null states. Unlisted
     * values print their number in brackets.
     */
    private static String decodeAeState(Integer newState) {
        switch (newState) {
            case CaptureResult.CONTROL_AE_STATE_INACTIVE:
                return "CONTROL_AE_STATE_INACTIVE";
            case CaptureResult.CONTROL_AE_STATE_SEARCHING:
                return "CONTROL_AE_STATE_SEARCHING";
            case CaptureResult.CONTROL_AE_STATE_CONVERGED:
                return "CONTROL_AE_STATE_CONVERGED";
            case CaptureResult.CONTROL_AE_STATE_LOCKED:
                return "CONTROL_AE_STATE_LOCKED";
            case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED:
                return "CONTROL_AE_STATE_FLASH_REQUIRED";
            case CaptureResult.CONTROL_AE_STATE_PRECAPTURE:
                return "CONTROL_AE_STATE_PRECAPTURE";
            default:
                return "CONTROL_AE_STATE[" + newState + "]";
        }
    }

    /**
     * Public and unboxing like decodeAeState, so callers outside logAFState must not pass null.
     */
    public static String decodeAfState(Integer newState) {
        switch (newState) {
            case CaptureResult.CONTROL_AF_STATE_INACTIVE:
                return "CONTROL_AE_STATE_SEARCHING";
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
                return "CONTROL_AF_STATE_PASSIVE_SCAN";
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                return "CONTROL_AF_STATE_PASSIVE_FOCUSED";
            case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
                return "CONTROL_AF_STATE_ACTIVE_SCAN";
            case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                return "CONTROL_AF_STATE_FOCUSED_LOCKED";
            case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                return "CONTROL_AF_STATE_NOT_FOCUSED_LOCKED";
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                return "CONTROL_AF_STATE_PASSIVE_UNFOCUSED";
            default:
                return "CONTROL_AF_STATE[" + newState + "]";
        }
    }

    /**
     * Maps CameraDevice.StateCallback error codes to names; any other code prints its number in
     * brackets.
     */
    public static String decodeError(int error) {
        switch (error) {
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                return "ERROR_CAMERA_IN_USE";
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                return "ERROR_MAX_CAMERAS_IN_USE";
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                return "CameraDevice.StateCallback.ERROR_CAMERA_DISABLED";
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                return "CameraDevice.StateCallback.ERROR_CAMERA_DEVICE";
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                return "CameraDevice.StateCallback.ERROR_CAMERA_SERVICE";
            default:
                return "UnknownError[" + error + "]";
        }
    }

    /**
     * Recognises only the two preview formats; every other code prints as UnknownFormat[n] in
     * decimal.
     */
    public static String decodePreviewFormat(int format) {
        switch (format) {
            case PixelFormat.RGBA_8888:
                return "PixelFormatType.RGBA_8888";
            case android.graphics.ImageFormat.YUV_420_888:
                return "ImageFormat.YUV_420_888";
            default:
                return "UnknownFormat[" + format + "]";
        }
    }

    /**
     * Snapshot of an Image's format and per-plane layout, taken at construction. It keeps no
     * reference to the Image or its buffers, so it can still be printed after the image is closed.
     * It must be built while the image is open, because its planes are read then.
     */
    public static class ImageDebugData {

        final int mImageFormat;
        /**
         * Boxed so that a null plane array is recorded as null rather than as 0 planes.
         */
        final Integer mPlanesNum;
        /**
         * One PlaneData per plane, in the order getPlanes returns them.
         */
        final List<PlaneData> mPlanes = new ArrayList<>();

        public ImageDebugData(Image pImage) {
            mImageFormat = pImage.getFormat();
            mPlanesNum = pImage.getPlanes() != null ? pImage.getPlanes().length : null;

            Image.Plane[] planes = pImage.getPlanes();
            if (planes != null) {
                for (Image.Plane plane : planes) {
                    mPlanes.add(new PlaneData(plane));
                }
            }
        }

        @Override
        public String toString() {
            // The plane list prints through ArrayList.toString, as "[Plane{...}, Plane{...}]".
            return "ImageData{ "
                    + "format=" + decodeImageFormat(mImageFormat)
                    + ", planesNum=" + mPlanesNum
                    + ", planes=" + mPlanes + '}';
        }
    }

    /**
     * Row stride, pixel stride and buffer size of one plane. The private constructor means only
     * code in the enclosing class creates these.
     */
    public static class PlaneData {
        private int rowStride;
        private int pixelStride;
        private Integer dataSize;

        private PlaneData(Image.Plane pPlane) {
            rowStride = pPlane.getRowStride();
            pixelStride = pPlane.getPixelStride();
            // capacity() gives the whole buffer size in bytes no matter where the buffer's
            // position is; it is null only if the plane reports no buffer.
            dataSize = pPlane.getBuffer() != null ? pPlane.getBuffer().capacity() : null;
        }

        @Override
        public String toString() {
            return "Plane{"
                    + "size=" + dataSize
                    + ", rowS=" + rowStride
                    + ", pixelS=" + pixelStride + '}';
        }
    }

    /**
     * Mutable, package-visible report fields that code in this package fills in before calling
     * toString. The defaults (empty strings, nulls, an empty id array) are the values toString
     * reports as undefined or missing.
     */
    public static class DebugInfo {
        boolean supportsFront = false;
        boolean supportsBack = false;
        String[] availableCameraArray = new String[0];
        String previewFormat = "";
        ImageDebugData imageDebugData;
        String camerasInfo = "";
        String currentCameraId = "";
        Size screenSize = null;
        Size previewSize = null;
        HardwareClass hardwareClass = null;

        public DebugInfo() {
        }

        /**
         * Replaces any earlier snapshot; it must be called while the image is still open.
         */
        public void setImageDebugData(Image image) {
            imageDebugData = new ImageDebugData(image);
        }

        @Override
        public String toString() {
            // Builds the report: device build fields first, then camera details, each line
            // prefixed "+" when known or "-" when missing.
            StringBuilder s = new StringBuilder();
            s.append("information");

            // Hardware information
            s.append("\nHardware.BOARD = ").append(Build.BOARD)
                    .append("\nHardware.HARDWARE = ").append(Build.HARDWARE)
                    .append("\nHardware.DEVICE = ").append(Build.DEVICE)
                    .append("\nHardware.MODEL = ").append(Build.MODEL)
                    .append("\nHardware.MANUFACTURER = ").append(Build.MANUFACTURER)
                    .append("\nHardware.BRAND = ").append(Build.BRAND)
                    .append("\nHardwareClass = ").append(hardwareClass);
            s.append("\n");

            // Camera information
            s.append("\nCamera information\n");
            // An empty id array takes the "no available camera" branch, and in that case the front
            // and back flags are not printed.
            if (availableCameraArray.length > 0) {
                s.append("\n+ number of available camera = ").append(availableCameraArray.length);
                s.append("\n+ available camera ids = ").append(Arrays.toString(availableCameraArray));
                s.append("\n+ supports front camera = ").append(supportsFront);
                s.append("\n+ supports back camera = ").append(supportsBack);
            } else {
                s.append("\n- no available camera!").append(availableCameraArray.length);
            }
            s.append("\n");
            // TextUtils.isEmpty treats null and "" alike, so either value gives the "undefined"
            // line.
            if (TextUtils.isEmpty(previewFormat)) {
                s.append("\n- preview format is undefined");
            } else {
                s.append("\n+ preview format = ").append(previewFormat);
            }
            if (imageDebugData != null) {
                s.append("\n+ Preview image = ").append(imageDebugData);
            } else {
                s.append("\n- Preview image = null");
            }
            if (TextUtils.isEmpty(currentCameraId)) {
                s.append("\n- no opened camera");
            } else {
                s.append("\n+ opened camera id = [").append(currentCameraId).append("]");
            }

            // Screen and preview sizes print through Size.toString, as width x height.
            if (screenSize == null) {
                s.append("\n- screen resolution is undefined");
            } else {
                s.append("\n+ screen resolution = ").append(screenSize);
            }

            if (previewSize == null) {
                s.append("\n- preview size is undefined");
            } else {
                s.append("\n+ preview resolution = ").append(previewSize);
            }

            if (TextUtils.isEmpty(camerasInfo)) {
                s.append("\n- no available camera info");
            } else {
                // camerasInfo is appended as is, with no newline added in front of it.
                s.append(camerasInfo);
            }

            return s.toString();
        }
    }

}

/*
 * Converts the editor's text, sticker and pixelate object effects, music effects and timed effects
 * to and from org.json objects, with one nested object per effect kind. Each nested object pairs a
 * create…JsonObject function, which builds a JSONObject from a Kotlin map of the effect's
 * properties, with an extract…Effects function, which walks a JSONArray and rebuilds one effect
 * per element. Key constants shared by several kinds sit at the top. The coordinate block used by
 * text, sticker and pixelate is encoded and decoded by two private helpers at the bottom.
 * Extraction is lenient: an element that fails to parse is left out, and the rest of the array is
 * still read.
 */
package com.fenriro.sdk.veui.data

import android.net.Uri
import android.os.ParcelUuid

import com.fenriro.sdk.core.ui.ext.getFloat
import com.fenriro.sdk.core.ui.ext.getStringOrNull
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.SerializableMusicEffectParams
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams
import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no mutable state: every member is a constant key or a conversion function, so calls need
 * no setup and no particular order.
 */
internal object SerializableObjectEffect {

    /**
     * Keys from here down are shared by several effect kinds. Each value must match between a
     * create function and its extract function. Changing one makes JSON saved under the old key
     * unreadable for that field, and the failed read then drops the whole element during
     * extraction.
     */
    private const val FIELD_CREATION_TIMESTAMP_MS = "creation_timestamp"

    private const val FIELD_TIMELINE_INDEX = "timeline_index"

    private const val FIELD_START_TIME_MS = "start_time"

    private const val FIELD_DURATION_MS = "duration"

    private const val FIELD_COORDINATES_WIDTH = "width"

    private const val FIELD_COORDINATES_HEIGHT = "height"

    private const val FIELD_COORDINATES_SCAlE = "scale"

    private const val FIELD_COORDINATES_ROTATION = "rotation"

    private const val FIELD_COORDINATES_X = "x"

    private const val FIELD_COORDINATES_Y = "y"

    /**
     * Serialized [SerializableObjectEffectParams.Text] object has the following format in JSON format:
     *
     * {
     *     "textOnVideo":
     *      [
     *         {
     *          "uuid": "asdfasdf",
     *          "appearance_params": {
     *                                       "text": "Example of text",
     *                                       "alignment_type": 0,
     *                                       "typeface_index": 2,
     *                                       "text_fill_background": false,
     *                                       "foreground_color": 1446048076,
     *                                       "background_color": -1550702437
     *                                    },
     *          "coordinates_params": {
     *                                          "x": 0.36285716,
     *                                          "y": 0.36857694,
     *                                          "width": 0.27942856,
     *                                          "height": 0.051995686,
     *                                          "scale": 1.0,
     *                                          "rotation": 0.06539958
     *                                      },
     *          "bitmap_uri": "content://",
     *          "start_time": 2232,
     *          "duration": 4555,
     *          "timeline_index": 2,
     *          "creation_timestamp": 33123123
     *         }
     *      ]
     *  }
     */
    object Text {

        /**
         * Each nested object declares its own uuid key. They all hold the same string, so saved
         * effects of every kind store their id under one name.
         */
        private const val FIELD_UUID = "uuid"

        private const val FIELD_APPEARANCE_TEXT = "text"

        private const val FIELD_APPEARANCE_ALIGNMENT_TYPE = "alignment_type"

        private const val FIELD_APPEARANCE_TYPEFACE_INDEX = "typeface_index"

        private const val FIELD_APPEARANCE_TEXT_FILL_BACKGROUND = "text_fill_background"

        private const val FIELD_APPEARANCE_FOREGROUND_COLOR_RES = "foreground_color"

        private const val FIELD_APPEARANCE_BACKGROUND_COLOR_RES = "background_color"

        /**
         * The appearance and coordinate values are nested as child objects under these two keys,
         * not flattened into the effect object.
         */
        private const val FIELD_APPEARANCE_PARAMS = "appearance_params"

        private const val FIELD_COORDINATES_PARAMS = "coordinates_params"

        private const val FIELD_BITMAP_URI = "bitmap_uri"

        /**
         * Top-level key of the array in the format above. extractTextEffects receives that array
         * itself, not the enclosing object.
         */
        const val KEY = "textOnVideo"

        /**
         * Writes the six appearance values under the same keys that toTextOnVideoAppearanceParams
         * reads back, so the two lists must be kept in step. Alignment, typeface index and both
         * colors are stored as plain ints, and the fill flag as a boolean.
         */
        private fun TextOnVideoAppearanceParams.toJson(): JSONObject {

            val json = mapOf(
                FIELD_APPEARANCE_TEXT to this.text,
                FIELD_APPEARANCE_ALIGNMENT_TYPE to this.alignmentType,
                FIELD_APPEARANCE_TYPEFACE_INDEX to this.typefaceIndex,
                FIELD_APPEARANCE_TEXT_FILL_BACKGROUND to this.isTextFillBackground,
                FIELD_APPEARANCE_FOREGROUND_COLOR_RES to this.foregroundColorRes,
                FIELD_APPEARANCE_BACKGROUND_COLOR_RES to this.backgroundColorRes
            )

            return JSONObject(json)
        }

        /**
         * Reads every appearance key with org.json's throwing getters. A missing key, or a value
         * that cannot be coerced, raises JSONException, which reaches the runCatching in
         * extractTextEffects and skips that text effect. Key order inside the JSON does not matter
         * because lookup is by name.
         */
        @Throws(JSONException::class)
        private fun JSONObject.toTextOnVideoAppearanceParams(): TextOnVideoAppearanceParams {
            return TextOnVideoAppearanceParams(
                text = getString(FIELD_APPEARANCE_TEXT),
                alignmentType = getInt(FIELD_APPEARANCE_ALIGNMENT_TYPE),
                foregroundColorRes = getInt(FIELD_APPEARANCE_FOREGROUND_COLOR_RES),
                backgroundColorRes = getInt(FIELD_APPEARANCE_BACKGROUND_COLOR_RES),
                typefaceIndex = getInt(FIELD_APPEARANCE_TYPEFACE_INDEX),
                isTextFillBackground = getBoolean(FIELD_APPEARANCE_TEXT_FILL_BACKGROUND),
            )
        }

        /**
         * Creates a [JSONObject] from the passed [textEffect] in the format required by the Sdk.
         */
        fun createTextEffectJsonObject(textEffect: SerializableObjectEffectParams.Text): JSONObject {

            // uuid and bitmap URI are stored in their string forms so that ParcelUuid.fromString
            // and Uri.parse can rebuild them later. The appearance and coordinate entries are
            // JSONObjects, so the result nests them as child objects.
            val textEffectJsonRep = mapOf(
                FIELD_UUID to textEffect.uuid.toString(),
                FIELD_BITMAP_URI to textEffect.bitmapUri.toString(),
                FIELD_START_TIME_MS to textEffect.startOnTimelineMs,
                FIELD_DURATION_MS to textEffect.effectDurationMs,
                FIELD_TIMELINE_INDEX to textEffect.timelineIndex,
                FIELD_APPEARANCE_PARAMS to textEffect.appearanceParams.toJson(),
                FIELD_COORDINATES_PARAMS to textEffect.coordinatesParams.toJson(),
                FIELD_CREATION_TIMESTAMP_MS to textEffect.creationTimestampMs
            )

            return JSONObject(textEffectJsonRep)
        }

        /**
         * Extracts a list of [SerializableObjectEffectParams.Text] objects from the [sourceJsonArray] that
         * it has in the format required by the sdk.
         */
        fun extractTextEffects(sourceJsonArray: JSONArray): List<SerializableObjectEffectParams.Text> {
            // Builds the result by appending each successfully parsed element in array order. The
            // ArrayList is the apply receiver, so add inside the loop goes to it, and it is
            // returned typed as a read-only List.
            return ArrayList<SerializableObjectEffectParams.Text>().apply {
                // For an empty array length() is 0, so the range 0..-1 has no values and an empty
                // list is returned. With three elements where the second has no "uuid", indices 0,
                // 1 and 2 are visited. Element 1 throws inside runCatching, and the list ends up
                // holding elements 0 and 2 in that order.
                for (i in 0..(sourceJsonArray.length() - 1)) {
                    // runCatching catches any Throwable thrown while reading this element. That
                    // includes JSONException from org.json and IllegalArgumentException from
                    // ParcelUuid.fromString. The failure is discarded and the loop moves on to the
                    // next index.
                    runCatching {
                        // getJSONObject throws if the entry at i is not an object, for example a
                        // string or a JSON null, so such an entry is also skipped.
                        val textElement = sourceJsonArray.getJSONObject(i)

                        // The value under "duration" becomes effectDurationMs. getLong accepts any
                        // JSON number, or a numeric string, and truncates a fractional value
                        // toward zero.
                        val prerenderDuration = textElement.getLong(FIELD_DURATION_MS)

                        val timelineIndex = textElement.getInt(FIELD_TIMELINE_INDEX)

                        val startTimeMs = textElement.getLong(FIELD_START_TIME_MS)

                        // Must be a standard UUID string, the form written by ParcelUuid.toString
                        // in createTextEffectJsonObject, or fromString throws and the element is
                        // dropped.
                        val uuid = ParcelUuid.fromString(textElement.getString(FIELD_UUID))

                        // Both nested blocks are decoded by helpers whose JSONException propagates
                        // out to the surrounding runCatching. A bad coordinate or appearance block
                        // therefore drops the whole text effect.
                        val appearanceParams = textElement.getJSONObject(FIELD_APPEARANCE_PARAMS)
                            .toTextOnVideoAppearanceParams()

                        val coordinatesParams = textElement.getJSONObject(FIELD_COORDINATES_PARAMS)
                            .toObjectEffectCoordinatesParams()

                        // Uri.parse does not validate its input, so an unusual bitmap_uri string
                        // still yields a Uri and does not by itself skip the element.
                        val bitmapUri = Uri.parse(textElement.getString(FIELD_BITMAP_URI))

                        val creationTimestampMs = textElement.getLong(FIELD_CREATION_TIMESTAMP_MS)

                        // The last expression of the runCatching block is its result. It reaches
                        // onSuccess only when every read above succeeded.
                        SerializableObjectEffectParams.Text(
                            uuid = uuid,
                            coordinatesParams = coordinatesParams,
                            startOnTimelineMs = startTimeMs,
                            effectDurationMs = prerenderDuration,
                            timelineIndex = timelineIndex,
                            creationTimestampMs = creationTimestampMs,
                            bitmapUri = bitmapUri,
                            appearanceParams = appearanceParams
                        )

                    }.onSuccess {
                        // Resolves to the ArrayList's add through the apply receiver. Only
                        // complete effects ever reach the list.
                        add(it)
                    }
                }
            }
        }
    }

    /**
     * Serialized [SerializableObjectEffectParams.Sticker] object has the following format in JSON format:
     *
     * {
     *     "gifOnVideo":
     *      [
     *         {
     *          "title": "sticker-1",
     *          "start_time": 22312,
     *          "duration": 5674,
     *          "timeline_index": 7,
     *          "uri": "content://",
     *          "uuid": "asdfasdf",
     *          "coordinates_params": {
     *                                  "x": 0.36285716,
     *                                  "y": 0.36857694,
     *                                  "width": 0.27942856,
     *                                  "height": 0.051995686,
     *                                  "scale": 1.0,
     *                                  "rotation": 0.06539958
     *                              },
     *          "creation_timestamp": 23154123,
     *          "is_hi_res": false,
     *          "hi_res_url": ""
     *         }
     *      ]
     *  }
     */
    object Sticker {

        private const val FIELD_UUID = "uuid"

        private const val FIELD_COORDINATES_PARAMS = "coordinates_params"

        private const val FIELD_TITLE = "title"

        private const val FIELD_URI = "uri"

        /**
         * is_hi_res and hi_res_url are both required on extraction, so an element saved without
         * them is skipped.
         */
        private const val FIELD_IS_HI_RES = "is_hi_res"

        private const val FIELD_HI_RES_URL = "hi_res_url"

        /**
         * Top-level key of the sticker array in the format above. extractStickerEffects receives
         * the array itself.
         */
        const val KEY = "gifOnVideo"

        /**
         * Writes ten fields. uuid and uri are turned into strings for later parsing, title and
         * hiResUrl go in unchanged, and the coordinates are nested as a child object built by the
         * shared helper.
         */
        fun createStickerEffectJsonObject(effect: SerializableObjectEffectParams.Sticker): JSONObject {

            val textEffectJsonRep = mapOf(
                FIELD_UUID to effect.uuid.toString(),
                FIELD_URI to effect.uri.toString(),
                FIELD_START_TIME_MS to effect.startOnTimelineMs,
                FIELD_DURATION_MS to effect.effectDurationMs,
                FIELD_TIMELINE_INDEX to effect.timelineIndex,
                FIELD_TITLE to effect.title,
                FIELD_COORDINATES_PARAMS to effect.coordinatesParams.toJson(),
                FIELD_CREATION_TIMESTAMP_MS to effect.creationTimestampMs,
                FIELD_IS_HI_RES to effect.isHiRes,
                FIELD_HI_RES_URL to effect.hiResUrl
            )

            return JSONObject(textEffectJsonRep)
        }

        /**
         * Uses the same skip-on-failure loop as extractTextEffects. Each index is parsed inside
         * runCatching, and only stickers whose ten keys all read successfully are added, in array
         * order.
         */
        fun extractStickerEffects(sourceJsonArray: JSONArray): List<SerializableObjectEffectParams.Sticker> {
            return ArrayList<SerializableObjectEffectParams.Sticker>().apply {
                for (i in 0..(sourceJsonArray.length() - 1)) {
                    runCatching {
                        val stickerElement = sourceJsonArray.getJSONObject(i)

                        // Coordinates are read first, but the order of reads does not matter: any
                        // single failure skips the sticker.
                        val coordinatesParams =
                            stickerElement.getJSONObject(FIELD_COORDINATES_PARAMS)
                                .toObjectEffectCoordinatesParams()

                        val startOnTimeline = stickerElement.getLong(FIELD_START_TIME_MS)

                        val renderDuration = stickerElement.getLong(FIELD_DURATION_MS)

                        val timelineIndex = stickerElement.getInt(FIELD_TIMELINE_INDEX)

                        val creationTimestampMs = stickerElement.getLong(FIELD_CREATION_TIMESTAMP_MS)

                        val uri = Uri.parse(stickerElement.getString(FIELD_URI))

                        val uuid = ParcelUuid.fromString(stickerElement.getString(FIELD_UUID))

                        val title = stickerElement.getString(FIELD_TITLE)

                        // getBoolean accepts a JSON boolean or the strings "true" and "false" in
                        // any case. Any other value throws, and the sticker is dropped.
                        val isHiRes = stickerElement.getBoolean(FIELD_IS_HI_RES)

                        // Read even when is_hi_res is false. createStickerEffectJsonObject writes
                        // both keys, so its output always satisfies this read.
                        val hiResUrl = stickerElement.getString(FIELD_HI_RES_URL)

                        SerializableObjectEffectParams.Sticker(
                            uuid = uuid,
                            coordinatesParams = coordinatesParams,
                            startOnTimelineMs = startOnTimeline,
                            effectDurationMs = renderDuration,
                            timelineIndex = timelineIndex,
                            creationTimestampMs = creationTimestampMs,
                            uri = uri,
                            title = title,
                            isHiRes = isHiRes,
                            hiResUrl = hiResUrl
                        )

                    }.onSuccess {
                        add(it)
                    }
                }
            }
        }

    }

    /**
     * Serialized [SerializableObjectEffectParams.Pixelate] object has the following format in JSON format:
     *
     * {
     *     "pixelateOnVideo":
     *      [
     *         {
     *          "title": "name",
     *          "title_index": 1,
     *          "type": "Type",
     *          "start_time": 22312,
     *          "duration": 5674,
     *          "timeline_index": 7,
     *          "uuid": "asdfasdf",
     *          "coordinates_params": {
     *                                  "x": 0.36285716,
     *                                  "y": 0.36857694,
     *                                  "width": 0.27942856,
     *                                  "height": 0.051995686,
     *                                  "scale": 1.0,
     *                                  "rotation": 0.06539958
     *                              },
     *          "bitmap_uri": "content://",
     *          "square_size": 10,
     *          "creation_timestamp": 23154123
     *         }
     *      ]
     *  }
     */
    object Pixelate {

        private const val FIELD_UUID = "uuid"

        private const val FIELD_COORDINATES_PARAMS = "coordinates_params"

        private const val FIELD_BITMAP_URI = "bitmap_uri"

        private const val FIELD_TITLE = "title"

        private const val FIELD_TITLE_INDEX = "title_index"

        private const val FIELD_TYPE = "type"

        /**
         * Stored and read as an int, independent of the coordinate block.
         */
        private const val FIELD_SQUARE_SIZE = "square_size"

        /**
         * Top-level key of the pixelate array in the format above. extractPixelateEffects receives
         * the array itself.
         */
        const val KEY = "pixelateOnVideo"

        /**
         * Stores eleven fields. title, title_index and type are written as given, and alongside
         * them go the shared timing keys, the nested coordinate block, the bitmap URI string and
         * square_size.
         */
        fun createPixelateEffectJsonObject(effect: SerializableObjectEffectParams.Pixelate): JSONObject {

            val textEffectJsonRep = mapOf(
                FIELD_UUID to effect.uuid.toString(),
                FIELD_START_TIME_MS to effect.startOnTimelineMs,
                FIELD_DURATION_MS to effect.effectDurationMs,
                FIELD_TIMELINE_INDEX to effect.timelineIndex,
                FIELD_COORDINATES_PARAMS to effect.coordinatesParams.toJson(),
                FIELD_CREATION_TIMESTAMP_MS to effect.creationTimestampMs,
                FIELD_TITLE to effect.title,
                FIELD_TITLE_INDEX to effect.titleIndex,
                FIELD_TYPE to effect.type,
                FIELD_BITMAP_URI to effect.bitmapUri.toString(),
                FIELD_SQUARE_SIZE to effect.squareSize
            )

            return JSONObject(textEffectJsonRep)
        }

        /**
         * Uses the same per-element runCatching loop as the other extractors. All eleven keys are
         * required, and a failure in any one of them leaves that pixelate effect out of the
         * result.
         */
        fun extractPixelateEffects(sourceJsonArray: JSONArray): List<SerializableObjectEffectParams.Pixelate> {
            return ArrayList<SerializableObjectEffectParams.Pixelate>().apply {
                for (i in 0..(sourceJsonArray.length() - 1)) {
                    runCatching {
                        val blurElement = sourceJsonArray.getJSONObject(i)

                        val coordinatesParams = blurElement.getJSONObject(FIELD_COORDINATES_PARAMS)
                            .toObjectEffectCoordinatesParams()

                        val startOnTimeline = blurElement.getLong(FIELD_START_TIME_MS)

                        val renderDuration = blurElement.getLong(FIELD_DURATION_MS)

                        val timelineIndex = blurElement.getInt(FIELD_TIMELINE_INDEX)

                        val creationTimestampMs = blurElement.getLong(FIELD_CREATION_TIMESTAMP_MS)

                        val titleIndex = blurElement.getInt(FIELD_TITLE_INDEX)

                        val bitmapUri = Uri.parse(blurElement.getString(FIELD_BITMAP_URI))

                        // getInt truncates a fractional JSON number, so a saved 10.7 reads back as
                        // 10. A non-numeric string throws and skips the element.
                        val squareSize = blurElement.getInt(FIELD_SQUARE_SIZE)

                        val uuid = ParcelUuid.fromString(blurElement.getString(FIELD_UUID))

                        val title = blurElement.getString(FIELD_TITLE)

                        // type travels as a free string here. Unlike the music type, it is not
                        // checked against an enum.
                        val type = blurElement.getString(FIELD_TYPE)

                        SerializableObjectEffectParams.Pixelate(
                            uuid = uuid,
                            coordinatesParams = coordinatesParams,
                            startOnTimelineMs = startOnTimeline,
                            effectDurationMs = renderDuration,
                            timelineIndex = timelineIndex,
                            creationTimestampMs = creationTimestampMs,
                            title = title,
                            titleIndex = titleIndex,
                            type = type,
                            bitmapUri = bitmapUri,
                            squareSize = squareSize
                        )

                    }.onSuccess {
                        add(it)
                    }
                }
            }
        }
    }

    /**
     * Serialized [SerializableMusicEffectParams] object has the following format in JSON format:
     *
     * {
     *      "musicOnVideo":
     *      [
     *         {
     *           "uuid":"asdfasdf",
     *           "source_uri":"content://",
     *           "source_title":"firstSong",
     *           "source_artist":"artist",
     *           "timeline_index":0,
     *           "source_duration":122000,
     *           "start_on_source":0,
     *           "duration":20000,
     *           "start_time":0,
     *           "volume":0.8,
     *           "transformed_uri":"content://",
     *           "equalizer_effect":"bass-boost",
     *           "type":"<MusicEffectType name>",
     *           "normal_speed_duration":20000,
     *           "initial_uri":"content://"
     *         }
     *      ]
     * }
     */
    object Music {

        private const val FIELD_UUID = "uuid"

        private const val FIELD_SOURCE_URI = "source_uri"

        private const val FIELD_PLAY_URI = "transformed_uri"

        private const val FIELD_EQUALIZER_EFFECT_NAME = "equalizer_effect"

        private const val FIELD_VOLUME = "volume"

        private const val FIELD_SOURCE_TITLE = "source_title"

        private const val FIELD_SOURCE_ARTIST = "source_artist"

        private const val FIELD_SOURCE_DURATION_MS = "source_duration"

        private const val FIELD_START_ON_SOURCE_MS = "start_on_source"

        private const val FIELD_TYPE = "type"

        private const val FIELD_NORMAL_SPEED_DURATION_MS = "normal_speed_duration"

        private const val FIELD_INITIAL_URI = "initial_uri"

        /**
         * Top-level key of the music array in the format above. extractMusicEffects receives the
         * array itself.
         */
        const val KEY = "musicOnVideo"

        /**
         * Music carries three URIs, for source, transformed and initial, each stored via toString.
         * Its type is stored as the enum constant's name. Renaming a MusicEffectType constant
         * therefore makes entries saved under the old name fail valueOf and be skipped on
         * extraction.
         */
        fun createMusicEffectJsonObject(effect: SerializableMusicEffectParams): JSONObject {

            val musicEffectJsonRep = mapOf(
                FIELD_UUID to effect.uuid.toString(),
                FIELD_SOURCE_URI to effect.sourceUri.toString(),
                FIELD_SOURCE_TITLE to effect.sourceTitle,
                FIELD_SOURCE_ARTIST to effect.sourceArtist,
                FIELD_TIMELINE_INDEX to effect.timelineIndex,
                FIELD_SOURCE_DURATION_MS to effect.sourceDurationMs,
                FIELD_START_ON_SOURCE_MS to effect.startOnSourceMs,
                FIELD_DURATION_MS to effect.effectDurationMs,
                FIELD_START_TIME_MS to effect.startOnTimelineMs,
                FIELD_VOLUME to effect.volume,
                FIELD_PLAY_URI to effect.playUri.toString(),
                FIELD_EQUALIZER_EFFECT_NAME to effect.equalizerEffectFilter,
                FIELD_TYPE to effect.type.name,
                FIELD_NORMAL_SPEED_DURATION_MS to effect.normalSpeedEffectDurationMs,
                FIELD_INITIAL_URI to effect.initialUri.toString()
            )

            return JSONObject(musicEffectJsonRep)
        }

        /**
         * Uses the same per-element runCatching loop. Every music key except artist and equalizer
         * effect is read with a throwing org.json getter and must be present.
         */
        fun extractMusicEffects(sourceJsonArray: JSONArray): List<SerializableMusicEffectParams> {
            return ArrayList<SerializableMusicEffectParams>().apply {
                for (i in 0..(sourceJsonArray.length() - 1)) {
                    runCatching {
                        val musicElement = sourceJsonArray.getJSONObject(i)

                        val uuid = ParcelUuid.fromString(musicElement.getString(FIELD_UUID))

                        val sourceUri = Uri.parse(musicElement.getString(FIELD_SOURCE_URI))

                        val sourceName = musicElement.getString(FIELD_SOURCE_TITLE)

                        // Artist and equalizer effect are read through the getStringOrNull
                        // extension rather than getString. All other string keys use getString,
                        // which throws when the key is missing.
                        val sourceArtistTitle = musicElement.getStringOrNull(FIELD_SOURCE_ARTIST)

                        val timelineIndex = musicElement.getInt(FIELD_TIMELINE_INDEX)

                        val sourceDuration = musicElement.getLong(FIELD_SOURCE_DURATION_MS)

                        val startOnSourceMs = musicElement.getLong(FIELD_START_ON_SOURCE_MS)

                        val effectDurationMs = musicElement.getLong(FIELD_DURATION_MS)

                        val startOnTimeline = musicElement.getLong(FIELD_START_TIME_MS)

                        // Volume is read through the getFloat extension, the same one used for the
                        // coordinate values.
                        val volume = musicElement.getFloat(FIELD_VOLUME)

                        val playUri = Uri.parse(musicElement.getString(FIELD_PLAY_URI))

                        val equalizerEffect = musicElement.getStringOrNull(FIELD_EQUALIZER_EFFECT_NAME)

                        // valueOf matches the exact constant name written by
                        // createMusicEffectJsonObject. An unknown or differently cased name throws
                        // IllegalArgumentException, and the element is skipped.
                        val type = MusicEffectType.valueOf(musicElement.getString(FIELD_TYPE))

                        // Required, so music JSON saved without normal_speed_duration yields no
                        // effect for that element.
                        val normalSpeedEffectDurationMs =
                            musicElement.getLong(FIELD_NORMAL_SPEED_DURATION_MS)

                        val initialUri = Uri.parse(musicElement.getString(FIELD_INITIAL_URI))

                        // Named arguments map the local names onto properties where they differ:
                        // sourceName becomes sourceTitle, sourceDuration becomes sourceDurationMs,
                        // and sourceArtistTitle becomes sourceArtist.
                        SerializableMusicEffectParams(
                            uuid = uuid,
                            sourceUri = sourceUri,
                            equalizerEffectFilter = equalizerEffect,
                            effectDurationMs = effectDurationMs,
                            volume = volume,
                            timelineIndex = timelineIndex,
                            sourceTitle = sourceName,
                            sourceDurationMs = sourceDuration,
                            startOnSourceMs = startOnSourceMs,
                            startOnTimelineMs = startOnTimeline,
                            playUri = playUri,
                            type = type,
                            initialUri = initialUri,
                            normalSpeedEffectDurationMs = normalSpeedEffectDurationMs,
                            sourceArtist = sourceArtistTitle
                        )

                    }.onSuccess {
                        add(it)
                    }
                }
            }
        }
    }

    /**
     * Serialized [SerializableTimedEffectParams] object has the following format in JSON format:
     *
     * {
     *      "timedEffectsOnVideo":
     *      [
     *         {
     *           "start_time": 1231232,
     *           "duration": 32121,
     *           "class_name": "com.example.EffectDrawable",
     *           "type": 1,
     *           "additional_info": "af24624ac"
     *         }
     *      ]
     * }
     */
    object TimedEffect {

        private const val FIELD_CLASS_NAME = "class_name"

        private const val FIELD_TYPE = "type"

        private const val FIELD_ADDITIONAL_INFO = "additional_info"

        /**
         * Top-level key of the timed-effect array in the format above. extractTimedEffects
         * receives the array itself.
         */
        const val KEY = "timedEffectsOnVideo"

        /**
         * The JSON carries only class name, start time, duration, type and additional info.
         * extractTimedEffects passes exactly these five values to the constructor.
         */
        fun createTimedEffectJsonObject(effect: SerializableTimedEffectParams): JSONObject {

            val musicEffectJsonRep = mapOf(
                FIELD_CLASS_NAME to effect.drawableClassName,
                FIELD_START_TIME_MS to effect.startOnTimelineMs,
                FIELD_DURATION_MS to effect.effectDurationMs,
                FIELD_TYPE to effect.type,
                FIELD_ADDITIONAL_INFO to effect.additionalInfo
            )

            return JSONObject(musicEffectJsonRep)
        }

        /**
         * Uses the same per-element runCatching loop. All five keys, additional_info included,
         * must be present for an element to be kept.
         */
        fun extractTimedEffects(sourceJsonArray: JSONArray): List<SerializableTimedEffectParams> {
            return ArrayList<SerializableTimedEffectParams>().apply {
                for (i in 0..(sourceJsonArray.length() - 1)) {
                    runCatching {
                        val drawableMusicEffectJsonObject = sourceJsonArray.getJSONObject(i)

                        // getString turns a non-string JSON value, such as a number, into its text
                        // form rather than failing. Only a missing key throws here.
                        val additionalInfo: String = drawableMusicEffectJsonObject.getString(FIELD_ADDITIONAL_INFO)

                        val drawableClassName: String = drawableMusicEffectJsonObject.getString(FIELD_CLASS_NAME)

                        val renderDurationMs: Long = drawableMusicEffectJsonObject.getLong(FIELD_DURATION_MS)

                        // type is an int in this format, not an enum name, so no name lookup can
                        // fail on it.
                        val type: Int = drawableMusicEffectJsonObject.getInt(FIELD_TYPE)

                        val timelinePositionMs: Long = drawableMusicEffectJsonObject.getLong(FIELD_START_TIME_MS)

                        SerializableTimedEffectParams(
                            type = type,
                            effectDurationMs = renderDurationMs,
                            drawableClassName = drawableClassName,
                            startOnTimelineMs = timelinePositionMs,
                            additionalInfo = additionalInfo
                        )
                    }.onSuccess {
                        add(it)
                    }
                }
            }
        }
    }

    /**
     * Writes the six coordinate values under the shared keys. All three object-effect creators
     * call it, so their coordinate blocks share one layout, the same one
     * toObjectEffectCoordinatesParams reads back.
     */
    private fun ObjectEffectCoordinatesParams.toJson(): JSONObject {

        val coordinatesJsonRep = mapOf(
            FIELD_COORDINATES_X to x,
            FIELD_COORDINATES_Y to y,
            FIELD_COORDINATES_WIDTH to width,
            FIELD_COORDINATES_HEIGHT to height,
            FIELD_COORDINATES_SCAlE to scale,
            FIELD_COORDINATES_ROTATION to rotation
        )

        return JSONObject(coordinatesJsonRep)
    }

    /**
     * Requires all six coordinate keys, each read through the getFloat extension. A failure
     * propagates to the calling extractor's runCatching and skips the whole enclosing effect, not
     * just its coordinates.
     */
    @Throws(JSONException::class)
    private fun JSONObject.toObjectEffectCoordinatesParams(): ObjectEffectCoordinatesParams {
        return ObjectEffectCoordinatesParams(
            x = getFloat(FIELD_COORDINATES_X),
            y = getFloat(FIELD_COORDINATES_Y),
            width = getFloat(FIELD_COORDINATES_WIDTH),
            height = getFloat(FIELD_COORDINATES_HEIGHT),
            scale = getFloat(FIELD_COORDINATES_SCAlE),
            rotation = getFloat(FIELD_COORDINATES_ROTATION)
        )
    }

}

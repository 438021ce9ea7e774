package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.withLock
import kotlin.concurrent.write

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.CompositionPartUpdateListener
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.kotlin_extension.weak
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.WeakCallSet
import ly.img.android.pesdk.utils.clamp
import ly.img.android.pesdk.utils.floorMod

/**
 * The VideoCompositionSettings stores all information about the current edited video.
 */
open class VideoCompositionSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Holds only the basic event constants.
     */
    @ImglyEvents
    object Event {
        private const val CLASS = "VideoCompositionSettings"

        /**
         * This event will be triggered if a clip was added, removed or moved.
         */
        const val VIDEO_LIST_CHANGED = "$CLASS.VIDEO_LIST_CHANGED"

        /**
         * This event will be triggered for item adds of the VideoList
         */
        const val VIDEO_ADDED = "$CLASS.VIDEO_ADDED"

        /**
         * This event will be triggered for item removes of the VideoList
         */
        const val VIDEO_REMOVED = "$CLASS.VIDEO_REMOVED"

        /**
         * This event will be triggered if the video times were updated.
         */
        const val VIDEO_TIME_CHANGED = "$CLASS.VIDEO_START_TIME"

        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
    }

    /**
     * Returns the composition part at the given time.
     *
     * @param atTimeInNano The global time offset of the requested part.
     * @param offset By this index offset you can get the next element or the previous.
     * @param loop If the loop param set to true the index is floor modulo for the length of the array.
     * @param ignoreTrim If true the trim settings are ignored.
     */
    fun getPart(atTimeInNano: Long, offset: Int = 0, loop: Boolean = false, ignoreTrim: Boolean = false): CompositionPart? {
        return videoLock.readLock().withLock {
            videos.getOrNull(internalGetIndex(atTimeInNano, offset, loop, ignoreTrim))
        }
    }

    /**
     * Returns the index of the composition part at the given time.
     *
     * @param atTimeInNano The global time offset of the requested part.
     * @param offset By this index offset you can get the next element or the previous.
     * @param loop If the loop param set to true the index is floor modulo for the length of the array.
     */
    fun getPartIndex(atTimeInNano: Long, offset: Int = 0, loop: Boolean = false): Int {
        return videoLock.readLock().withLock {
            internalGetIndex(atTimeInNano, offset, loop, false)
        }
    }

    private fun internalGetIndex(atTimeInNano: Long, offset: Int = 0,
                                 loop: Boolean = false, ignoreTrim: Boolean = false): Int {
        return videoLock.readLock().withLock {
            val startTime = if (ignoreTrim) 0L else trimSettings.startTimeInNanoseconds
            // An end of -1 means untrimmed, so the window then runs to the end of the whole
            // composition. The same applies when ignoreTrim is set.
            val endTime = trimSettings.endTimeInNanoseconds.takeIf { ignoreTrim.not() && it >= 0 } ?: durationInNano

            // In loop mode the time is wrapped into the trim window. For example, with a window
            // from 2s to 10s, a time of 13s becomes (11 % 8) + 2 = 5s.
            val activeTime = if (loop) {
                ((atTimeInNano - startTime) % ((endTime - startTime).butMin(1)) + startTime)
            } else {
                // Without looping, a time outside the trim window yields -1 at once.
                atTimeInNano.takeIf { startTime <= it && it <= endTime }
            } ?: return@withLock -1

            // current is the global start of the clip being visited, built from the trim
            // durations. fromIndex is the first clip ending at or after the window start. toIndex
            // is the last clip starting at or before the window end. selectedIndex is the last
            // clip starting at or before activeTime. For clips of 4s, 3s and 5s (starts 0, 4, 7),
            // a time of 5s selects index 1.
            var current = 0L
            var toIndex = -1
            var fromIndex = -1
            var selectedIndex = -1
            for (indexVideo in videos.indices) {
                val video = videos[indexVideo]
                if (video.globalEndInNano >= startTime && fromIndex == -1) {
                    fromIndex = indexVideo
                }
                if (current <= endTime) {
                    toIndex = indexVideo
                }
                if (current <= activeTime) {
                    selectedIndex = indexVideo
                }
                current += video.trimDurationInNano
            }
            if (selectedIndex < 0) {
                return@withLock -1
            }
            // The offset wraps inside the clips of the window. With fromIndex 0, toIndex 2,
            // selected 2 and offset +1, the result is (3 floorMod 3) + 0 = 0. butMin(1) keeps the
            // divisor from being zero.
            val newIndex = if (loop) {
                (selectedIndex + offset - fromIndex).floorMod((toIndex + 1 - fromIndex).butMin(1)) + fromIndex
            } else {
                selectedIndex + offset
            }
            // Any index outside the window, including one moved out by a non-looping offset, is
            // reported as -1.
            return@withLock newIndex.takeIf { fromIndex <= it && it <= toIndex } ?: -1
        }
    }

    /**
     * Returns the full duration of the composition of all clips in nanoseconds.
     */
    val durationInNano: Long
        get() {
            // An empty list gives 0.
            val durationFrom = videos.firstOrNull()?.globalStartInNano ?: 0
            val durationTo = videos.lastOrNull()?.globalEndInNano ?: 0

            return durationTo - durationFrom
        }

    /**
     * Returns the end time of the last clip in nanoseconds.
     */
    val stopInNano: Long
        get() {
            // An empty list reports 1, not 0.
            return videos.lastOrNull()?.globalEndInNano ?: 1
        }

    private val videoState by lazy { getStateModel(VideoState::class.java) }
    private val trimSettings by lazy { getStateModel(TrimSettings::class.java) }
    private var sourceChanged = false

    private fun onUpdateVideoTime() {
        // The duration is the last global end minus 1, or 1 for an empty list. The trim range is
        // reset to the full composition, with -1 meaning "to the end".
        videoState.durationInNano = videos.lastOrNull()?.globalEndInNano?.minus(1) ?: 1
        trimSettings.startTimeInNanoseconds = 0
        trimSettings.endTimeInNanoseconds = -1
        dispatchEvent(Event.VIDEO_TIME_CHANGED)
    }

    /**
     * Swaps the positions of two Composition based on their index in the video list.
     * This is a simpler version of the swapCompositionParts(CompositionPart, CompositionPart).
     *
     * @param partOneIndex The index of the video part within videos() and not its track number.
     * @param partTwoIndex The index of the second video part within videos() and not its track number.
     */
    fun swapCompositionParts(partOneIndex: Int, partTwoIndex: Int) {
        videoLock.write check@{
            // VIDEO_LIST_CHANGED is still dispatched when this guard returns early.
            if (partOneIndex < 0 || partTwoIndex < 0 || partOneIndex == partTwoIndex) return@check

            videosValue.swap(partOneIndex, partTwoIndex)
        }

        // Events are dispatched after the write lock is released.
        dispatchEvent(Event.VIDEO_LIST_CHANGED)
    }


    /**
     * Swaps the positions of two Composition parts.
     *
     * @param part The video part that will change its position within videos().
     * @param with The part that will change its position with part.
     *
     */
    fun swapCompositionParts(part: CompositionPart, with: CompositionPart) {
        videoLock.write check@{
            val partOneIndex = videos.indexOf(part)
            val partTwoIndex = videos.indexOf(with)

            if (partOneIndex < 0 || partTwoIndex < 0 || partOneIndex == partTwoIndex) return@check

            videosValue.swap(partOneIndex, partTwoIndex)
        }

        dispatchEvent(Event.VIDEO_LIST_CHANGED)
    }


    /**
     * Removes a CompositionPart and triggers a Event.VIDEO_REMOVED and in addition
     * Event.VIDEO_LIST_CHANGED. Nothing happens if videoPart is null.
     *
     * @param videoPart The CompositionPart element that will be removed.
     */
    fun removeCompositionPart(videoPart: CompositionPart?) {
        // A null part changes nothing and sends no event.
        if (videoPart == null) return

        videoLock.write {
            videosValue.remove(videoPart)
        }
        dispatchEvent(Event.VIDEO_REMOVED)
        dispatchEvent(Event.VIDEO_LIST_CHANGED)
        // Removing a clip also resets the trim settings.
        onUpdateVideoTime()
    }

    /**
     * Removes all CompositionParts and triggers a Event.VIDEO_REMOVED and in addition
     * Event.VIDEO_LIST_CHANGED.
     */
    fun deleteAllVideos() {
        videoLock.write {
            videosValue.clear()
        }
        dispatchEvent(Event.VIDEO_REMOVED)
        dispatchEvent(Event.VIDEO_LIST_CHANGED)
        onUpdateVideoTime()
    }

    /**
     * Adds a CompositionPart and triggers a Event.VIDEO_ADDED and in addition
     * Event.VIDEO_LIST_CHANGED.
     *
     * @param videoPart CompositionPart to add to videos() list.
     */
    fun addCompositionPart(videoPart: ly.img.android.pesdk.backend.model.VideoPart) {
        // This runs before the feature check, so the first clip can become the load source even
        // when the part is not added.
        if (videosValue.isEmpty()) {
            (getStateModel(LoadSettings::class)).let {
                if (it.source == null) {
                    it.source = videoPart.videoSource.sourceAsUri
                }
            }
        }

        // Without the composition feature, the part is dropped and no event is sent.
        if (isAllowedWithLicensed()) {
            videoLock.write {
                // The back-reference lets trim edits on the part refresh the composition time.
                videosValue.add(CompositionPartImpl(videoPart).also { it.settings = this })
            }
            onUpdateVideoTime()
            dispatchEvent(Event.VIDEO_ADDED)
            dispatchEvent(Event.VIDEO_LIST_CHANGED)
        }
    }


    /**
     * Moves a Composition part to the given position within the videos() list.
     */
    fun moveCompositionParts(part: CompositionPart, toPos: Int) {
        // toPos is an index into the list after removal. A part not in the list is simply
        // inserted.
        videoLock.write {
            videosValue.remove(part)
            videosValue.add(toPos, part)
        }
        dispatchEvent(Event.VIDEO_LIST_CHANGED)
    }

    /**
     * Returns a readonly access to video clips. If Event.VIDEO_LIST_CHANGED is called
     * you have to reload this list by calling this method.
     */
    val videos: List<CompositionPart>
        get() = videosValue

    /**
     * Returns a stable (readonly!) access inside a function to video clips.
     * You should use this method only if you need to read more then one property step by step.
     */
    fun <T> readVideoList(action: List<CompositionPart>.() -> T): T {
        // The action runs while holding the read lock. Calling a mutating method inside it would
        // block, because a read lock cannot be upgraded to the write lock.
        videoLock.readLock().withLock {
            return action(videos)
        }
    }

    /**
     * Internal use only!
     */
    private var videosValue: DataSourceArrayList<CompositionPart> by ImglySettings.ValueImp(
            DataSourceArrayList<CompositionPart>(true),
            DataSourceArrayList::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null,
            ::acquirePartListReadLock,
            ::releasePartListReadLock,
            ::acquirePartListWriteLock,
            ::releasePartListWriteLock
    )

    /**
     * A fair lock hands access to waiting threads in roughly arrival order.
     */
    private val videoLock = ReentrantReadWriteLock(true)
    fun acquirePartListReadLock() = videoLock.readLock().lock()
    fun releasePartListReadLock() = videoLock.readLock().unlock()
    internal fun acquirePartListWriteLock() = videoLock.writeLock().lock()
    internal fun releasePartListWriteLock() = videoLock.writeLock().unlock()

    override fun onCreate() {
        super.onCreate()
        (getStateModel(LoadState::class.java)).videoSource?.takeIf { it.sourceType != VideoSource.SOURCE_TYPE.EMPTY }?.let { source ->
            if (videosValue.size == 0) videosValue.add(CompositionPartImpl(ly.img.android.pesdk.backend.model.VideoPart(source)))
        }
        // The settings reference is not written to the parcel, so restored parts are reattached
        // here.
        videosValue.forEach {
            (it as CompositionPartImpl).settings = this
        }

        // Unlike onUpdateVideoTime, this uses the full end without subtracting 1, gives -1 for an
        // empty list, and leaves the trim settings untouched.
        videoState.durationInNano = videos.lastOrNull()?.globalEndInNano ?: -1
    }

    @OnEvent("LoadSettings.SOURCE")
    fun onSourceChanged() {
        sourceChanged = true
    }

    @OnEvent("LoadState.SOURCE_INFO")
    fun onSourceInfoAvailable() {
        val current = videoLock.readLock().withLock {
            videos.firstOrNull()
        }

        if (sourceChanged || current == null) {
            val source = (getStateModel(LoadState::class.java)).videoSource ?: return
            if (source.sourceType != VideoSource.SOURCE_TYPE.EMPTY) {
                // A different source replaces the whole list with one untrimmed clip. The same
                // source only has its trim reset. Each trim setter also calls onUpdateVideoTime.
                if (current?.videoSource != source) {
                    videoLock.write {
                        videosValue.clear()
                        videosValue.add(CompositionPartImpl(ly.img.android.pesdk.backend.model.VideoPart(source)).also { it.settings = this })
                    }
                    dispatchEvent(Event.VIDEO_LIST_CHANGED)
                } else if (current.isTrimmed) {
                    current.trimStartInNano = 0
                    current.trimEndInNano = -1
                }
                onUpdateVideoTime()
            }
            // The flag stays set if LoadState has no video source yet, so the next source info
            // event retries.
            sourceChanged = false
        }
    }

    /**
     * Returns true if the clips of videos have non-default parameters.
     */
    override fun hasNonDefaults(): Boolean {
        val videoSource = (getStateModel(LoadState::class.java)).videoSource

        // More than one clip always counts as non-default.
        if (videos.size > 1) {
            return true
        }

        val video = videos.firstOrNull()
        if (video != null && (video.videoSource != videoSource || video.isTrimmed)) {
            return true
        }

        return false
    }

    class CompositionPartImpl(videoPart: ly.img.android.pesdk.backend.model.VideoPart) : CompositionPart, Parcelable, DataSourceArrayList.ListInfo<CompositionPart> {
        override val videoSource = videoPart.videoSource
        override val audioSource = AudioSource.create(videoSource)

        /**
         * This is a weak reference. While it is unset, trim changes skip the composition time
         * update, and nextItem and prevItem return null.
         */
        var settings: VideoCompositionSettings? by weak()

        override var trimStartInNano: Long = videoPart.trimStartInNanoseconds
            set(value) {
                field = value
                onChanged()
            }
        /**
         * A non-positive end means "to the end of the clip". It is resolved to the format duration
         * here, or to 0 if that duration is unavailable.
         */
        override var trimEndInNano: Long = videoPart.trimEndInNanoseconds.let {
            if (it > 0) it
            else videoSource.fetchFormatInfo()?.durationInNano ?: 0
        }
            set(value) {
                field = value
                onChanged()
            }

        private fun onChanged() {
            settings?.onUpdateVideoTime()
            listeners.onCompositionPartTrimUpdated(this@CompositionPartImpl)
        }

        override val trimDurationInNano: Long
            get() {
                // For example, a trim from 1s to 4s gives 3s. An end of zero or less falls back to
                // the full clip duration.
                return if (trimEndInNano > 0) trimEndInNano - trimStartInNano else durationInNano
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the source and trim values are parcelled. Listeners, links and settings are
            // not.
            dest.writeParcelable(ly.img.android.pesdk.backend.model.VideoPart(
                    videoSource,
                    trimStartInNano,
                    trimEndInNano
            ), flags)
        }

        override fun describeContents() = 0

        override val durationInNano: Long
            get() = videoSource.fetchFormatInfo()?.durationInNano ?: 0

        /**
         * This maps clip time to composition time. For example, with a global start of 10s and a
         * trim start of 2s, internal 5s becomes 13s.
         */
        override fun getGlobalPresentationTimeInNano(internalPresentationTimeInNano: Long): Long {
            return internalPresentationTimeInNano + globalStartInNano - trimStartInNano
        }

        override val globalStartInNano: Long
            get() = prevItem?.globalEndInNano ?: 0

        override fun getInternalPresentationTimeInNano(globalPresentationTimeInNano: Long, clamp: Boolean): Long {
            // This is the inverse of getGlobalPresentationTimeInNano. With clamp set, the result
            // is kept between the trim start and end.
            val r = globalPresentationTimeInNano - globalStartInNano + trimStartInNano
            if (!clamp) return r
            return r.clamp(trimStartInNano, trimEndInNano)
        }

        override val globalEndInNano: Long
            get() = globalStartInNano + trimDurationInNano

        override val isTrimmed: Boolean
            get() = !(trimStartInNano == 0L && trimEndInNano == videoSource.fetchFormatInfo()?.durationInNano ?: 0)

        override val isLast: Boolean
            get() = nextItem == null

        private val listeners = ListenerSet()
        override fun addListener(listener: CompositionPartUpdateListener) {
            listeners.add(listener)
        }

        override fun removeListener(listener: CompositionPartUpdateListener) {
            listeners.remove(listener)
        }

        /**
         * The parcel must hold a VideoPart, or the non-null assertion throws.
         */
        constructor(parcel: Parcel) : this(parcel.readParcelable<ly.img.android.pesdk.backend.model.VideoPart>(ly.img.android.pesdk.backend.model.VideoPart::class.java.classLoader)!!)

        /**
         * Reads take the read lock of the attached settings. The setters write the field directly.
         */
        override var nextItem: CompositionPart?
            get() = settings?.let {
                return@let it.videoLock.readLock().withLock {
                    nextItemField
                }
            }
            set(value) {
                nextItemField = value
            }

        override var prevItem: CompositionPart?
            get() = settings?.let {
                return@let it.videoLock.readLock().withLock {
                    prevItemField
                }
            }
            set(value) {
                prevItemField = value
            }

        private var nextItemField: CompositionPart? = null
        private var prevItemField: CompositionPart? = null

        /**
         * This set is itself a listener and forwards each trim update to every member.
         */
        class ListenerSet : WeakCallSet<CompositionPartUpdateListener>(), CompositionPartUpdateListener {
            override fun onCompositionPartTrimUpdated(part: CompositionPart) {
                forEach {
                    it.onCompositionPartTrimUpdated(part)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CompositionPartImpl> = object : Parcelable.Creator<CompositionPartImpl> {
                override fun createFromParcel(source: Parcel) = CompositionPartImpl(source)
                override fun newArray(size: Int): Array<CompositionPartImpl?> = arrayOfNulls(size)
            }
        }
    }

    final override fun isAllowedWithLicensed() = hasFeature(Feature.COMPOSITION)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VideoCompositionSettings> = object : Parcelable.Creator<VideoCompositionSettings> {
            override fun createFromParcel(source: Parcel) = VideoCompositionSettings(source)
            override fun newArray(size: Int): Array<VideoCompositionSettings?> = arrayOfNulls(size)
        }
    }

    /**
     * The defaults 0 and -1 mean the whole clip is used.
     */
    class VideoPart(
            videoSource: VideoSource,
            trimStartInNanoseconds: Long = 0,
            trimEndInNanoseconds: Long = -1
    ) : ly.img.android.pesdk.backend.model.VideoPart(videoSource, trimStartInNanoseconds, trimEndInNanoseconds) {

        constructor(uri: Uri, trimStartInNanoseconds: Long = 0, trimEndInNanoseconds: Long = -1) : this(
                VideoSource.create(uri),
                trimStartInNanoseconds,
                trimEndInNanoseconds
        )
    }

}

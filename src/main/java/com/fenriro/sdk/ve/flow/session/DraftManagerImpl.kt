/*
 * Keeps the editor's drafts and the selected draft in two state flows, and saves both to a JSON
 * file in a sessions directory. Each draft owns a directory named after its creation time in
 * milliseconds. Adding, copying, resetting and deleting change that directory and the list
 * together, then rewrite the JSON. To read a draft's session data from a helper, the code briefly
 * points _current at that draft and then restores it. When the selection changes, the old draft is
 * deleted if its latest session has no video records; otherwise its duration and cover are
 * refreshed, and the GIF cover is built on an IO coroutine.
 */
package com.fenriro.sdk.ve.flow.session

import android.content.Context
import android.net.Uri
import android.util.Log
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.MediaSessionStorageProvider
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.data.UriHelper
import com.fenriro.sdk.core.data.VideoStorageProvider
import com.fenriro.sdk.core.ext.getFilePath
import com.fenriro.sdk.core.ext.isSameDay
import com.fenriro.sdk.core.ext.replaceWith
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.ui.ext.showTopToast
import com.fenriro.sdk.core.ui.ext.tryToWriteBytes
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.domain.calculateDuration
import com.fenriro.sdk.ve.processing.FFmpegException
import com.fenriro.sdk.ve.processing.GifMaker
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.EditorSessionHelper
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets
import java.util.Date
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Both session helpers are held as Lazy and read through .value only inside methods, after
 * _current has been assigned in init.
 */
internal class DraftManagerImpl(
    rootStorageDir: File,
    private val uriHelper: UriHelper,
    private val cameraSessionHelper: Lazy<CameraSessionHelper>,
    private val editorSessionHelper: Lazy<EditorSessionHelper>,
    private val gifMaker: GifMaker,
    private val context: Context,
) : DraftManager {

    companion object {
        private const val TAG = "DraftManager"

        private const val SESSIONS_DIR = "sessions"

        private const val SESSIONS_FILE = "sessions.json"

        private const val PREVIEW_FILE = "draft_preview.gif"
    }

    /**
     * mkdirs returns false when the directory already exists, and that result is ignored.
     */
    private val sessionsDir = File(rootStorageDir, SESSIONS_DIR).apply { mkdirs() }
    /**
     * A freshly created file is empty, so on first run JSONObject("") throws inside deserialize
     * and falls back to an empty object, which yields no available drafts.
     */
    private val sessionsParamsFile = File(sessionsDir, SESSIONS_FILE).also {
        if(!it.exists()) it.createNewFile()
    }

    /**
     * Cover generation is launched here, and nothing in this class waits for those jobs.
     */
    private val scope = CoroutineScope(CoroutineDispatcherProvider.IO)

    private val _allDrafts: MutableStateFlow<List<Draft>> = MutableStateFlow(emptyList())
    override val allDrafts: StateFlow<List<Draft>>
        get() = _allDrafts.asStateFlow()

    private val _current: MutableStateFlow<Draft>

    override val current: StateFlow<Draft>
        get() = _current.asStateFlow()

    /**
     * Caches a single provider keyed by the directory's absolute path; asking for another
     * directory replaces it.
     */
    private var cachedStorageProvider: Pair<File, MediaSessionStorageProvider>? = null

    init {
        // On first start _allDrafts is still empty, so createNewDraft's filter never runs its
        // lambda and never reads _current, which is assigned only below.
        val deserializeDrafts = deserialize()
        val isFirstStart = deserializeDrafts.available.isEmpty()
        val actualDraft = if (isFirstStart) {
            createNewDraft().apply {
                _allDrafts.value = listOf(this)
            }
        } else {
            // The saved currentIndex picks the selected draft out of the restored list.
            deserializeDrafts.available[deserializeDrafts.currentIndex].apply {
                _allDrafts.value = deserializeDrafts.available
            }
        }
        _current = MutableStateFlow(actualDraft)
        if (isFirstStart) {
            serialize()
        }
    }

    /**
     * Only appends to the list; the selection and the JSON file stay unchanged until a later call
     * serializes.
     */
    override fun addNewDraft(): Draft {
        val newDraft = createNewDraft()
        _allDrafts.apply { value = value + newDraft }
        return newDraft
    }

    override fun copy(draft: Draft, overwriteCover: Boolean): Draft {
        val newDraft = createNewDraft(parent = draft)
        val sourceDir: File = draft.dir
        val destinationDir: File = newDraft.dir
        // The destination is named after the new draft's creation millis, so it is a different
        // directory from the source.
        sourceDir.copyRecursively(destinationDir)
        _allDrafts.apply { value = value + newDraft }
        serialize()
        val currentDraft = current.value
        // The current draft is switched to newDraft only while sessionParamsFile is read, then
        // switched back.
        _current.value = newDraft
        // patching session JSON with new draft root path
        val sessionsParamsFile = editorSessionHelper.value.sessionParamsFile
        _current.value = currentDraft
        val sessions = sessionsParamsFile.readText()
        // Every occurrence of the old directory path in the copied session JSON is rewritten to
        // the new one, so the copy no longer points at the source draft's files.
        sessions.replace(
            oldValue = draft.dir.absolutePath.asJsonString(),
            newValue = newDraft.dir.absolutePath.asJsonString(),
        ).also {
            sessionsParamsFile.writeBytes(it.toByteArray())
        }
        // Returns the list entry that is the same as newDraft.
        return _allDrafts.value.first { it.sameAs(newDraft) }
    }

    override fun resetPreviousDraft() {
        val lastDraft = current.value
        val newDraft = createNewDraft()
        val newDrafts =
            _allDrafts.value
                .toMutableList()
                .apply {
                    // Removes the selected draft and adds a fresh one, then recomputes
                    // sameDayIndex for the whole list.
                    removeAll { it.sameAs(lastDraft) }
                    add(newDraft)
                    replaceWith(updateDraftsIndexes(this))
                }
        _current.value = newDraft
        _allDrafts.value = newDrafts
        serialize()
        // The old directory is removed only after the JSON no longer lists that draft.
        lastDraft.dir.deleteRecursively()
    }

    /**
     * Replaces the draft that is the same as [draft] and keeps the current draft selected.
     */
    override fun update(draft: Draft) {
        // Replaces the matching entry; when the current draft has no match in the new list, the
        // last entry becomes current.
        val newDrafts = _allDrafts.value
            .map {
                if (it.sameAs(draft)) {
                    draft
                } else {
                    it
                }
            }
        _current.value =
            newDrafts.find { it.sameAs(_current.value) } ?: newDrafts.last()
        _allDrafts.value = newDrafts
        serialize()
    }

    override fun delete(draft: Draft) {
        val lastDraft = current.value
        val newDrafts =
            _allDrafts.value
                .toMutableList()
                .apply {
                    removeAll { it.sameAs(draft) }
                    // Keeps the list non-empty: deleting the only draft leaves a newly created one
                    // in its place.
                    if (isEmpty()) {
                        add(createNewDraft())
                    }
                    replaceWith(updateDraftsIndexes(this))
                }
        // The selection survives unless it was the deleted draft; in that case the last entry is
        // selected.
        _current.value = newDrafts.find { it.sameAs(lastDraft) } ?: newDrafts.last()
        _allDrafts.value = newDrafts
        serialize()
        draft.dir.deleteRecursively()
    }

    /**
     * Previous draft's duration/icon/rotation will be updated
    */
    override fun setCurrentDraft(draft: Draft, overwriteCover: Boolean) {
        // Nothing happens when the draft is already selected or is not in the list.
        if (_current.value.sameAs(draft)) return
        if (_allDrafts.value.none { it.sameAs(draft) }) return
        val oldDraft = _current.value
        val oldDraftSession = getDraftSession(oldDraft)
        if (isDraftEmpty(oldDraftSession)) {
            delete(oldDraft)
        } else {
            update(
                oldDraft.copy(
                    preview = getDraftCover(oldDraftSession, overwriteCover),
                    durationMs = getDraftDuration(oldDraftSession),
                )
            )
        }
        // update or delete has replaced the list, so the target is looked up again; it returns
        // early if the entry is gone.
        val newCurrent = _allDrafts.value.firstOrNull { it.sameAs(draft) } ?: return
        _current.value = newCurrent
        serialize()
    }

    override fun getStorageProvider(rootDir: File?): MediaSessionStorageProvider {
        val cached = cachedStorageProvider
        val dir = rootDir ?: current.value.dir
        // Paths are compared as strings, so two File objects for the same directory reuse the
        // cached provider.
        return if (cached != null && cached.first.absolutePath == dir.absolutePath) {
            cached.second
        } else {
            VideoStorageProvider(uriHelper, dir).also {
                cachedStorageProvider = dir to it
            }
        }
    }

    private fun serialize() = try {
        // If the current draft is not in the list, indexOfFirst writes currentIndex as -1.
        val draftToCurrentIndex = _current.value
        val drafts = SerializableDrafts(
            currentIndex = _allDrafts.value.indexOfFirst { it.sameAs(draftToCurrentIndex) },
            available = _allDrafts.value
        )
        val json = SerializableDrafts.toJson(drafts)
        RandomAccessFile(sessionsParamsFile, "rw").use { file ->
            file.setLength(0)
            json
                .toString()
                .toByteArray(StandardCharsets.UTF_8)
                .let { file.tryToWriteBytes(it) }
        }
    } catch (e: IOException) {
        // Write failures are only logged; the in-memory state keeps the change.
        Log.e(TAG, "Can not serialize session", e)
    }

    private fun deserialize(): SerializableDrafts {
        val draftsJson: JSONObject = try {
            JSONObject(sessionsParamsFile.readText())
        } catch (ex: JSONException) {
            Log.w(TAG, ex)
            JSONObject()
        }
        return SerializableDrafts.fromJson(draftsJson)
    }

    private fun updateDraftsIndexes(allDrafts: List<Draft>): List<Draft> {
        // Each draft's index counts earlier parentless entries of the input list from the same
        // day, plus one. For example, three parentless drafts from one day, listed in creation
        // order, get 1, 2, 3. Copies, which have a parent, are not counted.
        return allDrafts
            .sortedBy { it.creationTimestampMs }
            .mapIndexed { i, draft ->
                draft.copy(sameDayIndex = provideDraftIndex(allDrafts.take(i).filter { it.parent == null }, draft.creationTimestampMs))
            }
    }

    private fun createNewDraft(parent: Draft? = null): Draft {
        val createdAt = System.currentTimeMillis()
        // The current draft is left out of the count. For example, with two drafts from today, one
        // of them current, the new draft gets index 2.
        val allDraftsExcludeCurrent = _allDrafts.value.filter { !it.sameAs(_current.value) }
        return Draft(
            sameDayIndex = provideDraftIndex(allDraftsExcludeCurrent, createdAt),
            creationTimestampMs = createdAt,
            preview = Draft.Preview.EMPTY,
            dir = File(sessionsDir, createdAt.toString()),
            durationMs = 0L,
            parent = parent,
        )
    }

    private fun provideDraftIndex(allDrafts: List<Draft>, createdAtMs: Long): Int {
        val currentDate = Date(createdAtMs)
        // An empty list gives 1.
        return allDrafts.count {
            val targetDate = Date(it.creationTimestampMs)
            targetDate.isSameDay(currentDate)
        } + 1
    }

    private fun getDraftSession(draft: Draft): Stack<Session> {
        val lastDraft = _current.value
        _current.value = draft
        // The session stack is read while _current points at the requested draft, then the
        // previous value is restored.
        return cameraSessionHelper.value.lastSession.also { _current.value = lastDraft }
    }

    private fun getVideoDetails(draftSession: Stack<Session>): List<VideoDetails> {
        return if (draftSession.isEmpty()) emptyList() else draftSession.peek().videoRecords
    }

    private fun getDraftDuration(draftSession: Stack<Session>): Long {
        val records = getVideoDetails(draftSession)
        // all() is true for an empty list, so a draft with no records goes through
        // calculateDuration with an empty list.
        return if (records.all { it is VideoRecordRange }) {
            records.filterIsInstance<VideoRecordRange>().calculateDuration()
        } else {
            records.sumOf { it.durationMs }
        }
    }

    private fun isDraftEmpty(draftSession: Stack<Session>): Boolean {
        // A draft is empty when it has no sessions or when its top session has no video records.
        return if (!draftSession.empty()) draftSession.peek().videoRecords.isEmpty() else true
    }

    private fun getPreviewFile(): File = File(editorSessionHelper.value.moviesStorage, PREVIEW_FILE)


    /**
     * Generate gif preview in background.
     */
    private fun getDraftCover(draftSession: Stack<Session>, overwriteCover: Boolean): Draft.Preview {
        // Uses only the first video record of the top session as the cover source.
        val videoDetails = getVideoDetails(draftSession).firstOrNull()
        val sourceUri = videoDetails?.sourceUri ?: Uri.EMPTY
        val previewFilePath = getPreviewFile()
        val sourceFilePath = sourceUri.getFilePath(context)
        return when {
            sourceFilePath != null -> {
                scope.launch {
                    makeInteractiveCover(
                        fromFilePath = sourceFilePath,
                        previewFile = previewFilePath,
                        overwriteCover,
                    )
                }
                // The URI points at the GIF path right away, before the background job has written
                // the file.
                val previewUri = Uri.fromFile(previewFilePath)
                Draft.Preview(previewUri, videoDetails?.rotation ?: Rotation.ROTATION_0)
            }
            else -> Draft.Preview(sourceUri, videoDetails?.rotation ?: Rotation.ROTATION_0)
        }
    }

    private fun makeInteractiveCover(
        fromFilePath: String,
        previewFile: File,
        overwriteCover: Boolean,
    ): Boolean {
        val params = GifMaker.Params(
            destFile = previewFile,
        )
        return try {
            // Returns gifMaker's result. Only FFmpegException is caught; any other exception
            // escapes into the launching scope.
            gifMaker.make(fromFilePath, params, overwriteCover)

        } catch (ex: FFmpegException) {
            Log.e(TAG, "Error compressed Native Libs. Look documentation", ex)
            // The toast is posted on the main dispatcher because this code runs on an IO thread.
            CoroutineScope(CoroutineDispatcherProvider.main).launch {
                val alert = context.getString(R.string.internal_error)
                context.showTopToast(alert)
            }
            false
        }
    }

    private fun String.asJsonString(): String {
        // Removes the surrounding quotes that JSONObject.quote adds and keeps its escaping, so the
        // path matches its escaped form inside JSON text.
        return JSONObject.quote(this).removeSurrounding("\"")
    }
}

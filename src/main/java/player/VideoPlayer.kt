/*
 * Plays the video at videoInfo.url inside Compose by wrapping an ExoPlayer in a StyledPlayerView.
 * VideoPlayer builds one cache-backed data source factory and one player and keeps both across
 * recompositions. Separate LaunchedEffects then drive the player from ToolbarState: hovering mutes
 * it, open toggles playback, selected prepares an idle player, and scale sets the speed. The url
 * effect loads the media and holds a Player.Listener that turns playback states into the callbacks
 * and the isLoading flag. isLoading, hlsCached and pinned together decide whether a loading
 * animation covers the video.
 */
package player

import android.net.Uri
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.animation.LoadingAnimation
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.awaitCancellation
import timber.log.Timber
import ui.graphics.getSimpleCache
import videoplayer.VideoPlayerInfo

/**
 * Hosts the given player in a StyledPlayerView with no on-screen controller. The player is
 * released when this composable leaves composition, so the caller must not reuse that ExoPlayer
 * afterwards.
 */
@Composable
fun ExoPlayerView(
    player: ExoPlayer,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // The factory runs only when the view is first created, so the player is attached once and is
    // not rebound on recomposition.
    AndroidView(
        factory = {
            StyledPlayerView(context).apply {
                useController = false
                resizeMode = 1
                this.player = player
                layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
            }
        },
        modifier = modifier
    )

    DisposableEffect(Unit) {
        onDispose {
            player.release()
        }
    }
}

@Composable
fun VideoPlayer(
    state: ToolbarState,
    videoInfo: VideoPlayerInfo,
    modifier: Modifier = Modifier,
    isHls: Boolean = true,
    onReady: () -> Unit = {
    },
    onBuffering: () -> Unit = {
    },
    onEnded: () -> Unit = {
    },
    onIdle: () -> Unit = {
    },
    onError: (Throwable?) -> Unit = {
    }
) {
    val context = LocalContext.current
    val isLoading = remember { mutableStateOf(false) }
    val hlsCached = remember { mutableStateOf(false) }

    // Built once per VideoPlayer instance. Reads come from the cache through FileDataSource.
    // Misses go upstream through DefaultDataSource over HTTP, and the fetched data is written back
    // through CacheDataSink.
    val dataSourceFactory = remember {
        Timber.i("getCacheDateSourceFactory")

        // Cache Setup -------------------------------------------
        val cacheDataSinkFactory =
            CacheDataSink.Factory().apply {
                setCache(getSimpleCache(context))
            }
        val upstreamDataSourceFactory =
            DefaultDataSource.Factory(
                context,
                DefaultHttpDataSource.Factory(),
            )
        val cacheReadDataSourceFactory = FileDataSource.Factory()

        CacheDataSource.Factory().apply {
            setCache(getSimpleCache(context))
            setCacheWriteDataSinkFactory(cacheDataSinkFactory)
            setCacheReadDataSourceFactory(cacheReadDataSourceFactory)
            setUpstreamDataSourceFactory(upstreamDataSourceFactory)
            // Ignore the cache on error
            setFlags(2)
        }
    }

    // Keyed on context, so a new context builds a new player. The four buffer durations are kept
    // equal, so playback starts as soon as the buffer reaches the same level that loading stops
    // at.
    val player =
        remember(context) {
            ExoPlayer
                .Builder(context)
                .run {
                    // The minimum, maximum and both playback-start durations are all 2500 ms.
                    val loadControl =
                        DefaultLoadControl.Builder()
                            .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                            .setBufferDurationsMs(
                            2500,
                            2500,
                            2500,
                            2500,
                        ).setPrioritizeTimeOverSizeThresholds(false).build()
                    setLoadControl(loadControl)
                    setVideoScalingMode(1)
                    build()
                }
        }

    // Handle volume
    var previousVolume = remember { player.volume }
    // On hover, saves the current volume and mutes the player. When hover ends, the saved value is
    // written back.
    LaunchedEffect(state.hovered) {
        if (state.hovered) {
            previousVolume = player.volume
            player.volume = 0f
        } else {
            player.volume = previousVolume
        }
    }

    // Runs again whenever the url changes. A null url builds a MediaItem with a null Uri.
    LaunchedEffect(videoInfo.url) {
        player.setPlaybackSpeed(state.scale)

        val mediaItem = MediaItem.Builder().apply {
            setUri(videoInfo.url?.let { Uri.parse(it) })
        }.build()

        // Only the HLS path goes through the caching factory. The other path uses the player's
        // default media source.
        if (isHls) {
            dataSourceFactory.setEventListener(
                object : CacheDataSource.EventListener {
                    override fun onCacheIgnored(reason: Int) {
                        Timber.i("Cache was ignored by the player. Reason: $reason")
                    }

                    // After the first read from the cache, hlsCached stays true for the rest of
                    // this composition, so the loading overlay is never shown again.
                    override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
                        isLoading.value = false
                        hlsCached.value = true
                    }
                })
            player.setMediaSource(
                HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem),
            )
        } else {
            player.setMediaItem(mediaItem)
        }

        // Most overrides are empty. Only state changes and errors have effects.
        val listener = object : Player.Listener {
            override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}

            override fun onCues(cues: CueGroup) { }

            override fun onEvents(player: Player, events: Player.Events) { }

            override fun onTracksChanged(tracks: Tracks) { }

            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}

            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    // idle
                    1 -> {
                        onIdle()
                        isLoading.value = false
                    }
                    // ended
                    4 -> {
                        // Rewinds to the start so the video can be replayed from the beginning.
                        player.seekTo(0)

                        // Setting state.open changes the key of the open effect below, which
                        // rewinds the player again when it is selected and updates playWhenReady.
                        if (state.expanded == true)
                            state.open = true

                        onEnded()
                        isLoading.value = false
                    }
                    // buffering
                    2 -> {
                        onBuffering()
                        isLoading.value = true
                    }
                    // ready
                    3 -> {
                        onReady()
                        isLoading.value = false
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Timber.e(error, "onPlayerError ${error.message}")
            }
            // Unlike onPlayerError, this also passes a null to onError when the error clears.
            override fun onPlayerErrorChanged(error: PlaybackException?) {
                Timber.e(error, "onPlayerErrorChanged ${error?.message}")
                onError(error)
            }

            override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) { }
        }
        // awaitCancellation keeps the listener registered until the url changes or the composable
        // leaves composition. The finally block then removes it, so listeners from earlier urls do
        // not build up.
        player.addListener(listener)
        try {
            awaitCancellation()
        } finally {
            player.removeListener(listener)
        }
    }

    LaunchedEffect(state.open) {
        // prepare() runs only on an idle player, so repeated opens do not reload media that is
        // already loaded.
        if (state.open && player.playbackState == 1)
            player.prepare()

        if (state.selected) {
            player.seekTo(0)
        }
        player.playWhenReady = state.open
    }

    LaunchedEffect(state.selected) {
        if (state.selected) {
            // Load manually when player selected
            if (player.playbackState == 1) {
                player.prepare()
                // 1.seconds.inWholeMilliseconds is 1000, so a newly prepared player starts one
                // second into the video.
                player.seekTo(1.seconds.inWholeMilliseconds)
                player.playWhenReady = state.open
            }
        }
    }

    LaunchedEffect(state.scale ) {
        player.setPlaybackSpeed(state.scale)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        ExoPlayerView(player, modifier)
        // Example: while buffering on a pinned player with nothing yet read from the cache, all
        // three conditions hold and the 120 dp animation is drawn over the video.
        if (isLoading.value && !hlsCached.value && state.pinned) {
            Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.Center) {
                LoadingAnimation(
                    modifier = Modifier.size(120.dp),
                )
            }
        }
    }
}

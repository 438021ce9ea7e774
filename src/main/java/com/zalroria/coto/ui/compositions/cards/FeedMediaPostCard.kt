/*
 * Renders feed post cards in Compose: a media card and a text card, each built from a header, a
 * clickable card body and an optional footer. Also provided are a tappable half-size overlay that
 * can show a play button, a theme-to-color lookup, and ordinal-based style converters. The media
 * card keeps a per-post first-display flag. The flag is reset when the post id changes or when a
 * lifecycle observer sees the screen go from started to resumed, and it decides whether the
 * content receives a play request. Both cards convert their button-style value into a header cell
 * style before drawing the header.
 */
package com.zalroria.coto.ui.compositions.cards

import ui.theme.LocalShapes
import ui.theme.LocalEveColors
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import modifiers.gradientBackground
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import app.ui.model.ButtonStyle as IndividualCellType
import app.ui.model.ThemeMode
import ui.theme.EveColors
import ui.theme.ZalroRiaShapes
import app.feed.mediapost.FeedMediaPostFooter
import app.channel.CellStyle as CardOutlineType
import app.channel.CellStyle as HeaderOutlineType
import app.channel.renderFeedMediaPostHeader
import modifiers.noRippleClickable
import ui.components.PlayButton

@Composable
fun FeedMediaPostCard(
    feedMediaPostCardState: FeedMediaPostCardState,
    modifier: Modifier = Modifier,
    shape: Shape = LocalShapes.current.communityFeedCardShape,
    contentScale: ContentScale = ContentScale.FillWidth,
    isForFullWidth: Boolean = false,
    onFooterTap: () -> Unit = {},
) {
    // Because this is wrapped in rememberUpdatedState, reads always see the current owner, and the
    // lifecycle effect below is keyed on it so that a new owner re-registers the observer.
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    // Keyed on the post id, so a different post starts with a fresh flag of true. While the flag
    // is true, the content gets no play request.
    var isFirstDisplay by remember(feedMediaPostCardState.id) { mutableStateOf(true) }

    // Runs when the id key changes or the card leaves composition, and sets the flag back to true.
    DisposableEffect(feedMediaPostCardState.id) {
        onDispose {
            isFirstDisplay = true
        }
    }

    DisposableEffect(lifecycleOwner) {
        val lifecycle = lifecycleOwner.lifecycle
        val observer = object : LifecycleEventObserver {
            // Each observer instance tracks its own last state, starting at INITIALIZED, because
            // only transitions are of interest.
            private var previousState = Lifecycle.State.INITIALIZED

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // ON_CREATE and ON_ANY fall through to else and keep the previous state, so only
                // start, resume, pause, stop and destroy move the tracked state.
                val newState = when (event) {
                    Lifecycle.Event.ON_RESUME -> Lifecycle.State.RESUMED
                    Lifecycle.Event.ON_PAUSE -> Lifecycle.State.STARTED
                    Lifecycle.Event.ON_START -> Lifecycle.State.STARTED
                    Lifecycle.Event.ON_STOP -> Lifecycle.State.CREATED
                    Lifecycle.Event.ON_DESTROY -> Lifecycle.State.DESTROYED
                    else -> previousState
                }

                // Only a STARTED to RESUMED step resets the flag. Pausing gives STARTED and
                // resuming then gives RESUMED, which triggers it. When the observer is added to an
                // already-resumed lifecycle, the catch-up events ON_START then ON_RESUME trigger
                // it as well.
                if (previousState == Lifecycle.State.STARTED && newState == Lifecycle.State.RESUMED) {
                    isFirstDisplay = true
                }
                previousState = newState
            }
        }

        // addObserver replays the events needed to reach the lifecycle's current state, so the
        // observer sees those transitions straight away.
        lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps an old lifecycle from calling into a card that
        // has left composition or been re-keyed.
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    Column {

                // Header
                renderFeedMediaPostHeader(
                    feedMediaPostHeaderState = feedMediaPostCardState.feedMediaPostHeaderState,
                    cellType = toHeaderOutlineType(feedMediaPostCardState.outlineIndividualCellType),
                    onClick = { feedMediaPostCardState.onPostCardClick(feedMediaPostCardState) },
                )

                // Content area
                Card(
                    modifier = modifier
                        .fillMaxWidth()
                        .then(
                            if (feedMediaPostCardState.feedType == FeedType.FULL_SCREEN) {
                                // Full-screen feeds stretch the card to the available height.
                                // Other feeds size it from the aspect ratio, so a ratio of 1.5 at
                                // 300dp width gives 200dp height.
                                Modifier.fillMaxHeight()
                            } else {
                                Modifier.aspectRatio(feedMediaPostCardState.feedPostCardAspectRatio)
                            }
                        )
                        .noRippleClickable { feedMediaPostCardState.onPostCardClick(feedMediaPostCardState) },
                    shape = shape
                ) {

                    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                        // isPlayRequested is rebuilt whenever the id or the flag changes and
                        // starts as the inverse of the flag. A first display with the flag true
                        // yields false, and a flag of false yields true.
                        FeedMediaPostCardContent(
                            state = feedMediaPostCardState,
                            contentScale = contentScale,
                            isPlayRequested = remember(feedMediaPostCardState.id, isFirstDisplay) { mutableStateOf(!isFirstDisplay) }
                        )
                    }

                }

                // Full-width mode shows only the header and media. The comment tap callback is
                // then never wired.
                if (!isForFullWidth) {
                    // Footer (only show if not in full-width mode)
                    FeedMediaPostFooter(
                        feedMediaPostFooterState = feedMediaPostCardState.feedMediaPostFooterState,
                        modifier = Modifier.fillMaxWidth(),
                        ownerRole = feedMediaPostCardState.ownerUiState,
                        onCommentClick = onFooterTap,
                    )
                }


    }

}

@Composable
fun FeedPostTextCard(
    feedPostTextCardState: FeedPostTextCardState,
    modifier: Modifier = Modifier,
    isForProfileDetails: Boolean = true,
    isExpandable: Boolean = true,
    isForDetailsPage: Boolean = false,
    hideFooter: Boolean = isForDetailsPage,
    onFooterTap: () -> Unit = {},
) {
    // The card draws nothing unless the footer state reports a TEXT post type, so other post types
    // passed here are silently skipped.
    if (feedPostTextCardState.feedPostFooterState.postCardType != FeedPostCardType.TEXT) return

    val context = LocalContext.current

    Column(
        modifier = modifier.fillMaxWidth().wrapContentHeight()
    ) {
        // Header
        renderFeedMediaPostHeader(
            feedMediaPostHeaderState = feedPostTextCardState.feedPostHeaderState,
            cellType = toHeaderOutlineType(feedPostTextCardState.outlineIndividualCellType),
            onClick = { },
        )

        // Taps on the body are forwarded to onPostCardClick only outside the details page. On that
        // page the tap is consumed without any effect or ripple.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .noRippleClickable {
                    if (!isForDetailsPage) {
                        feedPostTextCardState.onPostCardClick(feedPostTextCardState)
                    }
                },
            shape = LocalShapes.current.communityFeedCardShape
        ) {
            // The body is at least 200dp tall and grows with its text. It has padding on the
            // start, top and end but none at the bottom, and the gradient runs from the accent
            // color into coral, with coral listed twice.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .heightIn(min = 200.dp)
                    .gradientBackground(
                        listOf(
                            LocalEveColors.current.accent,
                            LocalEveColors.current.getCoralFF7A6A(),
                            LocalEveColors.current.getCoralFF7A6A()
                        ),
                        0f
                    )
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            ) {
                FeedPostTextCardContent(
                    state = feedPostTextCardState,
                    context = context,
                    isExpandable = isExpandable,
                    isForProfileDetails = isForProfileDetails
                )
            }
        }

        // hideFooter defaults to isForDetailsPage, so with the defaults the footer appears exactly
        // when the card is not on the details page. A caller can also hide it elsewhere.
        if (!isForDetailsPage && !hideFooter) {
            // Footer
            FeedMediaPostFooter(
                feedMediaPostFooterState = feedPostTextCardState.feedPostFooterState,
                modifier = Modifier.fillMaxWidth(),
                ownerRole = feedPostTextCardState.ownerUiState,
                onCommentClick = onFooterTap
            )
        }
    }
}

@Composable
fun ShadeBox(
    modifier: Modifier = Modifier,
    isVisible: Boolean = false,
    onClick: () -> Unit = {},
) {
    // Takes half of the parent's width and height. It is clickable without any visual indication,
    // so the area responds to taps even when no button is drawn.
    Box(
        modifier = modifier
            .fillMaxSize(0.5f)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // When visible, the play button triggers the same onClick as the surrounding box, so
        // either tap target has the same effect.
        if (isVisible) {
            PlayButton(onClick = onClick)
        }
    }
}

@Composable
fun defaultColor(colorMode: ThemeMode): Color {
    // The when covers both theme modes without an else branch. LIGHT uses the theme background and
    // DARK uses a fixed gray from the palette.
    return when (colorMode) {
        ThemeMode.LIGHT -> LocalEveColors.current.background
        ThemeMode.DARK -> LocalEveColors.current.getGray2F2F2F()
    }
}

// Both enums are matched by ordinal.
fun toHeaderOutlineType(individualCellType: IndividualCellType): HeaderOutlineType {
    // A constant at position i maps to the constant at the same position in the target enum. If
    // the target has no constant at that position, firstOrNull returns null and !! throws a
    // NullPointerException.
    return HeaderOutlineType.values().firstOrNull { it.ordinal == individualCellType.ordinal }!!
}

/**
 * CardOutlineType and HeaderOutlineType are both aliases of the same CellStyle enum, so this
 * returns the same result as toHeaderOutlineType and fails in the same way on an ordinal that is
 * out of range.
 */
fun toCardOutlineType(individualCellType: IndividualCellType): CardOutlineType {
    return CardOutlineType.values().firstOrNull { it.ordinal == individualCellType.ordinal }!!
}

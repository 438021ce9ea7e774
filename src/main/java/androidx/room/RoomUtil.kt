/*
 * Gathers helpers that are otherwise unrelated: Room calls that run inline inside an open
 * transaction or move onto a dispatcher, Compose helpers for a dialog route, a cursor rect and a
 * sliding window of visible items, and Android span builders that turn Compose text styling into
 * platform spans. Every span helper goes through applySpan. Each one adds nothing for an
 * unspecified color, a null locale list or a unit it does not handle. The file-level suppression
 * lets the code reach internal kotlinx.coroutines types such as SharedFlowImpl and Symbol.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.room

import android.os.Build
import android.os.CancellationSignal
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LocaleSpan
import android.text.style.RelativeSizeSpan
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.DefaultCursorThickness
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.platform.extensions.LocaleListHelperMethods
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import app.contacts4.PermissionDeniedDialog
import components.StyledContent
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

@JvmField
internal val NO_VALUE = Symbol("NO_VALUE")

fun <T> createSharedFlow(
    replay: Int = 0,
    extraBufferCapacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): MutableSharedFlow<T> {
  require(replay >= 0) { "replay cannot be negative, but was $replay" }
  require(extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" }
  // A drop strategy needs a buffer slot to drop from, so with zero replay and zero extra capacity
  // only SUSPEND passes. For example, (0, 0, DROP_OLDEST) throws IllegalArgumentException.
  require(
    replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == BufferOverflow.SUSPEND
  ) { "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow" }
  val bufferCapacity0 = replay + extraBufferCapacity
  // bufferCapacity0 is the total number of elements in the shared flow buffer
  val bufferCapacity =
      if (bufferCapacity0 < 0) Int.MAX_VALUE else bufferCapacity0 // coerce to MAX_VALUE on overflow
  // The capacity passed here counts the replayed values as well as the extra slots.
  return SharedFlowImpl(replay, bufferCapacity, onBufferOverflow)
}

@Composable
fun PermissionDialogRoute(onNavigateToPermissionDialog: () -> Unit, modifier: Modifier = Modifier.fillMaxWidth()) {
  Column(modifier = modifier.padding(horizontal = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
    Spacer(Modifier.height(16.dp))
    StyledContent(
        style = LocalTypography.current.body1Reg,
        color = LocalEveColors.current.textPrimary,
        flags = 0,
    ) {
      // Dismissing the dialog calls the navigation callback supplied by the caller.
      PermissionDeniedDialog(onDismissDialog = onNavigateToPermissionDialog)
    }
    Spacer(Modifier.height(12.dp))
    androidx.navigation.fragment.c_2.a(54, 4, currentComposer, Modifier, null, false)
  }
}

// Returns the cursor-wide rect at the given offset, mirrored horizontally for right-to-left text.
fun MeasureScope.computeSelectionRect(
    selection: Int,
    transformedText: TransformedText,
    textLayoutResult: TextLayoutResult?,
    isRtlString: Boolean,
    maxWidth: Int,
    ): Rect {
  // The selection is an offset in the original text, so it is mapped into transformed offsets
  // before the layout is queried. Without a layout the rect starts from Rect.Zero.
  val selectionRect =
      textLayoutResult?.getCursorRect(
          transformedText.offsetMapping.originalToTransformed(selection)) ?: Rect.Zero

  val colorRectWidth = DefaultCursorThickness.roundToPx()

  val left = selectionRect.left

  // Example: with maxWidth 100, left 10 and a width of 2, RTL text gives 88 to 90 and LTR text
  // gives 10 to 12.
  val start = if (isRtlString) maxWidth - left - colorRectWidth else left
  val end = if (isRtlString) maxWidth - left else left + colorRectWidth

  val colorRect = Rect(start, selectionRect.top, end, selectionRect.bottom)
  return colorRect
}

// Runs the callable directly inside an open transaction, otherwise on a background job
// that is cancelled together with the signal when the caller is cancelled.
suspend fun <R> RoomDatabase.executeCancellable(
    signal: CancellationSignal,
    callable: Callable<R>,
): R {
  // Running inline keeps the work on the thread that holds the open transaction, and no signal or
  // job is set up.
  if (isOpen && inTransaction()) {
    return callable.call()
  }

  // A transaction dispatcher found in the caller's context takes priority, so the work joins that
  // transaction's thread. Otherwise the query dispatcher is used.
  val context = coroutineContext[TransactionElement]?.transactionDispatcher
      ?: getQueryDispatcher()

  // The launched job resumes the continuation with the callable's result or with the exception it
  // threw.
  return suspendCancellableCoroutine { continuation ->
    val job = GlobalScope.launch(context) {
      with(CallableJobCoroutine(callable, continuation)) {
        invoke()
      }
    }
    // If the caller is cancelled, SignalCancelHandler cancels the platform signal and the launched
    // job.
    continuation.invokeOnCancellation(
        with(SignalCancelHandler(signal, job)) {
          this
        }
    )
  }
}

/**
 * Works like executeCancellable without a signal. It runs inline inside an open transaction.
 * Otherwise it switches with withContext to the context's transaction dispatcher, or to the
 * database's own, so cancellation follows the caller's coroutine.
 */
suspend fun <R> RoomDatabase.executeSuspend(callable: Callable<R>): R {
  return if (isOpen && inTransaction()) {
    callable.call()
  } else {
    val dispatcher =
        coroutineContext[TransactionElement]?.transactionDispatcher
        ?: transactionDispatcher
    // Only wraps the callable as a suspend lambda; the call itself happens inside withContext
    // below.
    val callLambda = with(CoroutinesRoomCallable(callable)) { suspend { invoke() } }
    withContext(dispatcher) {
      with(callLambda) {
        invoke()
      }
    }
  }
}

/**
 * Holds a range of item indices that starts on a multiple of the window size and is widened by the
 * extra count on both sides. The state is created once for each set of providers, and after that
 * only the effect below updates it.
 */
@Composable
fun rememberVisibleWindow(
    firstVisibleItemIndex: () -> Int,
    slidingWindowSize: () -> Int,
    extraItemCount: () -> Int
): MutableState<IntRange> {
  val state = remember(firstVisibleItemIndex, slidingWindowSize, extraItemCount) {
    // Reads the providers without subscribing the current scope to the states they touch.
    Snapshot.withoutReadObservation {
      val firstVisibleItem = firstVisibleItemIndex()
      val windowSize = slidingWindowSize()
      val extraItems = extraItemCount()

      // Example: first visible 23, window 10 and extra 5 give windowStart 20 and the range 15
      // until 35, while first visible 3 gives 0 until 15. The window size must be positive,
      // because zero throws on the division.
      val windowStart = (firstVisibleItem / windowSize) * windowSize

      val start = max(windowStart - extraItems, 0)

      val end = windowStart + windowSize + extraItems

      mutableStateOf(
          start until end,
      )
    }
  }
  // snapshotFlow reruns the computation whenever a state read by the providers changes and emits
  // only distinct ranges. The state is therefore rewritten only when the window moves.
  LaunchedEffect(state) {
    snapshotFlow {
      val windowSize = slidingWindowSize()
      val extraItems = extraItemCount()
      val windowStart = (firstVisibleItemIndex() / windowSize) * windowSize
      max(windowStart - extraItems, 0) until windowStart + windowSize + extraItems
    }.collect { state.value = it }
  }
  return state
}

fun TextUnit.toPixels(
    fontSize: Float,
    density: Density
): Float {
  // Sp converts through the density. Em scales the given font size in pixels, so 1.5em with
  // fontSize 32f gives 48f. Any other type, such as Unspecified, yields NaN.
  return when (type) {
    TextUnitType.Sp -> {
      with(density) { this@toPixels.toPx() }
    }

    TextUnitType.Em -> this.value * fontSize

    else -> {
      Float.NaN
    }
  }
}

fun applyBackgroundSpan(
    text: SpannableString,
    color: Color,
    start: Int,
    end: Int
) {
  // An unspecified color adds no span and leaves the text's existing styling as it is.
  if (color != Color.Unspecified) {
    applySpan(text, BackgroundColorSpan(color.toArgb()), start, end)
  }
}

fun applyForegroundSpan(
    text: SpannableString,
    color: Color,
    start: Int,
    end: Int
) {
  if (color != Color.Unspecified) {
    applySpan(text, ForegroundColorSpan(color.toArgb()), start, end)
  }
}

fun applySizeSpan(
    text: SpannableString,
    sSize: TextUnit,
    density: Density,
    start: Int,
    end: Int
) {
  // Sp becomes an absolute size rounded to whole pixels; the false flag marks the value as pixels
  // rather than dips. Em becomes a relative multiplier. Other units leave the text unchanged.
  when (sSize.type) {
    TextUnitType.Sp ->
        applySpan(
            text,
            AbsoluteSizeSpan(
                with(density) { sSize.toPx() }.roundToInt(),
                false
            ),
            start,
            end,
        )
    TextUnitType.Em -> applySpan(text, RelativeSizeSpan(sSize.value), start, end)
    else -> {}
  }
}

fun applyLocaleSpan(
    text: SpannableString,
    localeList: LocaleList?,
    start: Int,
    end: Int
) {
  if (localeList != null) {
    // API 24 and later take the whole locale list. Older platforms take a single locale: the first
    // in the list, or the current locale when the list is empty.
    val localeSpan = if (Build.VERSION.SDK_INT >= 24) {
      LocaleListHelperMethods.localeSpan(localeList)
    } else {
      val locale = if (localeList.isEmpty()) {
        Locale.current
      } else {
        localeList[0]
      }
      LocaleSpan(locale.platformLocale)
    }
    applySpan(text, localeSpan, start, end)
  }
}

fun applySpan(
    text: Spannable,
    span: Any,
    start: Int,
    end: Int
) {
  // Exclusive on both ends, so text inserted at either boundary falls outside the span.
  text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

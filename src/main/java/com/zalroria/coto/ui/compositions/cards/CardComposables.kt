package com.zalroria.coto.ui.compositions.cards

import ui.theme.LocalShapes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import buttons.BackTextButton
import buttons.TextActionButton
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.Preconditions
import com.facebook.FacebookSdk
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentData
import androidx.compose.foundation.clickable as clickableItem
import androidx.compose.foundation.background as backgroundColor
import org.json.JSONArray
import app.ui.model.JoinActionResolver
import texts.AppText as HeaderTitle
import ui.theme.EveTheme
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R
import java.util.HashSet

/**
 * Common UI cards.
 */
object CardComposables {

	/** Enables the analysis of stack traces in [logFacebookFeatures]. */
	@JvmField
	var enabled: Boolean = false

	/** Class name prefixes of each SDK feature, filled on first use. */
	private val featureMap: MutableMap<FeatureManager.Feature, Array<String>> = HashMap()

	/**
	 * Shows a card with a [title], an optional leading icon, optional texts
	 * and a trailing arrow.
	 *
	 * @param title the title text to display.
	 * @param count the optional drawable resource shown before the title.
	 * @param onClick the callback for the card click.
	 */
	@JvmStatic
	@Composable
	fun showTitledCard(
		title: String,
		modifier: Modifier = Modifier,
		count: Int? = null,
		subtitle: String? = null,
		caption: String? = null,
		actionLabel: String? = null,
		onClick: () -> Unit = {}
	) {
		showCardContent(
			title = title,
			onClick = onClick,
			modifier = modifier,
			count = count,
			subtitle = subtitle,
			caption = caption,
			actionLabel = actionLabel
		)
	}

	/**
	 * Draws a clickable card: a row with the optional icon, the title, the
	 * optional [subtitle] and an arrow, followed by the optional [caption].
	 * The optional [actionLabel] is shown below the card.
	 */
	@JvmStatic
	@Composable
	fun showCardContent(
		title: String,
		onClick: () -> Unit,
		modifier: Modifier = Modifier,
		count: Int? = null,
		subtitle: String? = null,
		caption: String? = null,
		actionLabel: String? = null
	) {
		// The outer column keeps actionLabel outside the clipped, clickable card, so tapping it
		// does not trigger onClick.
		Column {
			// Clip comes before clickable and backgroundColor, so the ripple and the fill follow
			// the card shape. Padding comes after the background, so the padding area is filled
			// too.
			Column(
				modifier = modifier
					.clip(LocalShapes.current.cardShape)
					.clickableItem { onClick() }
					.backgroundColor(LocalEveColors.current.getGrayF5F5F5())
					.padding(horizontal = 16.dp, vertical = 12.dp)
					.fillMaxWidth()
					.wrapContentHeight()
			) {
				Row(
					modifier = Modifier.fillMaxWidth(1.0f),
					verticalAlignment = Alignment.CenterVertically
				) {
					if (count != null) {
						// Count is used as a drawable resource id. The 8dp end padding sits inside
						// the 24dp size, so the icon draws 16dp wide.
						Icon(
							painter = painterResource(count),
							contentDescription = null,
							modifier = Modifier.size(24.dp).padding(end = 8.dp),
							tint = LocalEveColors.current.textPrimary
						)
					}
					// The weight gives the title all space left over, keeping the subtitle and
					// arrow at the row's end.
					Text(
						text = title,
						modifier = Modifier.fillMaxWidth(1.0f).weight(1.0f),
						color = LocalEveColors.current.textPrimary,
						style = LocalTypography.current.subTitle1SemiBold
					)
					if (subtitle != null) {
						Text(
							text = subtitle,
							modifier = Modifier.padding(start = 4.dp, end = 12.dp),
							color = LocalEveColors.current.getGray585858(),
							style = LocalTypography.current.caption
						)
					}
					Icon(
						painter = painterResource(R.drawable.ic_right_arrow),
						contentDescription = null,
						modifier = Modifier.size(16.dp),
						tint = LocalEveColors.current.textPrimary
					)
				}
				if (caption != null) {
					Text(
						text = caption,
						modifier = Modifier.padding(top = 4.dp),
						color = LocalEveColors.current.textPrimary,
						style = LocalTypography.current.body1Reg
					)
				}
			}
			if (actionLabel != null) {
				Text(
					text = actionLabel,
					modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
					color = LocalEveColors.current.textPrimary,
					style = LocalTypography.current.caption
				)
			}
		}
	}

	/**
	 * Shows an icon button with the [trailingIcon] drawable resource.
	 *
	 * @param trailingIcon the drawable resource of the icon.
	 * @param size the size of the button and of the icon.
	 * @param textColor the tint of the icon.
	 * @param onClick invoked when the button is tapped.
	 */
	@JvmStatic
	@Composable
	fun showSheet(
		trailingIcon: Int,
		modifier: Modifier = Modifier,
		size: Dp = 24.dp,
		textColor: Color = Color.Black,
		contentDescription: String? = null,
		onClick: () -> Unit = {}
	) {
		IconButton(
			onClick = onClick,
			modifier = modifier.size(size).wrapContentSize()
		) {
			Icon(
				painter = painterResource(trailingIcon),
				contentDescription = contentDescription,
				modifier = Modifier.size(size),
				tint = textColor
			)
		}
	}

	/**
	 * Renders the header of the notification list: a leading button, the
	 * centered title and a trailing button.
	 *
	 * @param content invoked by the trailing button.
	 * @param footer invoked by the leading button.
	 */
	@JvmStatic
	@Composable
	fun showNotificationListHeader(
		modifier: Modifier = Modifier,
		content: () -> Unit = {},
		footer: () -> Unit = {}
	) {
		Row(
			modifier = modifier
				.fillMaxWidth()
				.height(64.dp)
				.backgroundColor(LocalEveColors.current.background)
				.padding(horizontal = 16.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			BackTextButton(stringResource(R.string.notification_list_back), footer, Modifier)
			Spacer(Modifier.width(44.dp))
			// The weighted box takes the width between the two 44dp spacers and centers the title
			// in it.
			Box(
				modifier = Modifier.weight(1.0f),
				contentAlignment = Alignment.Center
			) {
				HeaderTitle(
					text = stringResource(R.string.notification),
					color = LocalEveColors.current.getGray585858(),
					style = LocalTypography.current.subTitle1SemiBold
				)
			}
			Spacer(Modifier.width(44.dp))
			TextActionButton(stringResource(R.string.notification_list_back), content)
		}
	}

	@JvmStatic
	fun toParticipationState(status: ParticipationStatus?): JoinActionResolver =
		when (status?.value) {
			// Statuses are compared by value. A null status, or an unlisted value, gives
			// IdleResolver.
			ParticipationStatus.JOINED.value -> JoinActionResolver.UnknownStateResolver
			ParticipationStatus.NOT_JOINED.value -> JoinActionResolver.MemberResolver
			ParticipationStatus.REQUESTED.value -> JoinActionResolver.CancelStateResolver
			else -> JoinActionResolver.IdleResolver
		}

	/** Closes [closeable], adding a failure of the close to [cause] if there is one. */
	@JvmStatic
	fun close(closeable: AutoCloseable?, cause: Throwable?) {
		// A null closeable is a no-op.
		if (closeable != null) {
			if (cause != null) {
				// With a pending cause, a failure in close is attached to it as suppressed, so the
				// original cause is kept.
				try {
					closeable.close()
				} catch (e: Throwable) {
					cause.addSuppressed(e)
				}
			} else {
				// Without a cause, a failure in close propagates to the caller.
				closeable.close()
			}
		}
	}

	/**
	 * Disables every SDK feature whose classes appear in the stack trace of
	 * [reason] and reports the disabled features.
	 */
	@JvmStatic
	fun logFacebookFeatures(reason: Throwable?) {
		// This does nothing unless enabled is set and a throwable is given.
		if (enabled && reason != null) {
			val foundFeatures: HashSet<String> = HashSet()
			for (frame in reason.stackTrace) {
				// Getfeaturetype returns Unknown only when no prefix matched, so frames outside
				// the mapped packages are skipped.
				val featureType: FeatureManager.Feature = getFeatureType(frame.className)
				if (featureType != FeatureManager.Feature.Unknown) {
					// Each matching frame writes its feature key again; repeated features just
					// overwrite the same preference entry.
					FacebookSdk.getApplicationContext()
						.getSharedPreferences("com.facebook.internal.FEATURE_MANAGER", 0)
						.edit()
						.putString("FBSDKFeature" + featureType, "15.2.0")
						.apply()
					// The set keeps each feature once, however many frames matched it.
					foundFeatures.add(featureType.toString())
				}
			}
			// Nothing is reported when no feature matched, or when FacebookSdk.getAutoLogAppEventsEnabled() is false.
			if (FacebookSdk.getAutoLogAppEventsEnabled() && foundFeatures.isNotEmpty()) {
				val features: JSONArray = JSONArray(foundFeatures)
				InstrumentData.Builder.build(features).save()
			}
		}
	}

	/** Returns the first feature with a class name prefix matching [className]. */
	private fun getFeatureType(className: String): FeatureManager.Feature {
		// The shared map is filled under the lock on FeatureManager, so concurrent callers do not populate
		// it twice.
		val featureMapping = synchronized(FeatureManager) {
			val mapping = featureMap
			// The map is filled only while empty; a map that already holds entries is used as it
			// is.
			if (mapping.isEmpty()) {
				mapping[FeatureManager.Feature.AAM] = arrayOf("com.facebook.appevents.aam.")
				mapping[FeatureManager.Feature.CodelessEvents] = arrayOf("com.facebook.appevents.codeless.")
				mapping[FeatureManager.Feature.CloudBridge] = arrayOf("com.facebook.appevents.cloudbridge.")
				mapping[FeatureManager.Feature.ErrorReport] = arrayOf("com.facebook.internal.instrument.errorreport.")
				mapping[FeatureManager.Feature.AnrReport] = arrayOf("com.facebook.internal.instrument.anrreport.")
				mapping[FeatureManager.Feature.PrivacyProtection] = arrayOf("com.facebook.appevents.ml.")
				mapping[FeatureManager.Feature.SuggestedEvents] = arrayOf("com.facebook.appevents.suggestedevents.")
				mapping[FeatureManager.Feature.RestrictiveDataFiltering] =
					arrayOf("com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager")
				mapping[FeatureManager.Feature.IntelligentIntegrity] =
					arrayOf("com.facebook.appevents.integrity.IntegrityManager")
				mapping[FeatureManager.Feature.EventDeactivation] = arrayOf("com.facebook.appevents.eventdeactivation.")
				mapping[FeatureManager.Feature.OnDeviceEventProcessing] =
					arrayOf("com.facebook.appevents.ondeviceprocessing.")
				mapping[FeatureManager.Feature.IapLogging] = arrayOf("com.facebook.appevents.iap.")
				mapping[FeatureManager.Feature.Monitoring] = arrayOf("com.facebook.internal.logging.monitor")
			}
			mapping
		}
		// The first entry whose prefix matches wins, in the map's iteration order.
		for (entry in featureMapping.entries) {
			for (prefix in entry.value) {
				// The match is case-sensitive. Prefixes ending in "." match only classes in that
				// package. The others also match longer names, so
				// "com.facebook.internal.logging.monitorX" maps to Monitoring.
				if (className.startsWith(prefix, false)) {
					return entry.key
				}
			}
		}
		return FeatureManager.Feature.Unknown
	}

	/** Maps the status code of a Google Play Services [Status] to an exception. */
	@JvmStatic
	fun Status.toApiException(fallbackMessage: String): px.b_2 {
		Preconditions.checkNotNull(this)
		// A null or empty status message falls back, so "" becomes fallbackMessage.
		val statusMessage: String = this.statusMessage?.takeIf { it.isNotEmpty() } ?: fallbackMessage

		// Codes not listed fall through to px.b_2.
		return when (this.statusCode) {
			17510 -> px.c_2(statusMessage)
			17511 -> px.d_2(statusMessage)
			17602 -> px.n_2(statusMessage)
			17513 -> px.h_2(statusMessage)
			17514 -> px.g_2(statusMessage)
			17515 -> px.m_2(statusMessage)
			17516 -> px.k_2(statusMessage)
			17517 -> px.l_2(statusMessage)
			17518 -> px.j_2(statusMessage)
			17519 -> px.i_2(statusMessage)
			else -> px.b_2(statusMessage)
		}
	}
}

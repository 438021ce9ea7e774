/*
 * Defines the palette's colour constants and a composition local whose default value is an
 * EveColorScheme built from them. The constants are immutable vals. A scheme copies them into its
 * own State holders, so assigning a holder never changes a constant here.
 */
package ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

object EveColors {

	val violet7E06FC = Color(4286449404L)
	val violet9838FD = Color(4288166141L)
	val violetB26AFD = Color(4289882877L)
	val violetCB9BFE = Color(4291533822L)
	val violetD8B4FE = Color(4292392190L)
	val violetF2E6FF = Color(4294108927L)
	val violetF9F3FF = Color(4294571007L)
	val coralFF7A6A = Color(4294933098L)
	val coralFF9588 = Color(4294940040L)
	val coralFFAFA6 = Color(4294946726L)
	val coralFFD7D2 = Color(4294957010L)
	val coralFFE4E1 = Color(4294960353L)
	val coralFFF2F0 = Color(4294963952L)
	val coralFFF8F8 = Color(4294965496L)
	val yellowFFD56C = Color(4294956396L)
	val limeC7FF6E = Color(4291297134L)
	val cyan73E5FF = Color(4285785599L)
	val pinkEF8BD8 = Color(4293888984L)
	val redF95353 = Color(4294529875L)
	val white = Color(4294967295L)
	/**
	 * offWhite uses the same literal as grayF5F5F5 below, so the two compare equal.
	 */
	val offWhite = Color(4294309365L)
	val black = Color(4278190080L)
	val pinkFF90B3 = Color(4294938803L)
	val limeBDF24D = Color(4290638413L)
	val aqua94FFED = Color(4287954925L)
	val yellowFEE440 = Color(4294894656L)
	val gray2F2F2F = Color(4281282351L)
	val gray585858 = Color(4283979864L)
	val gray828282 = Color(4286743170L)
	val grayACACAC = Color(4289506476L)
	val grayC1C1C1 = Color(4290888129L)
	val grayD5D5D5 = Color(4292203989L)
	val grayEAEAEA = Color(4293585642L)
	val grayF5F5F5 = Color(4294309365L)
	val grayFBFBFB = Color(4294704123L)
	val redF64670 = Color(4294329968L)
	val pinkFEECF1 = Color(4294896881L)
	val green17CA7F = Color(4279749247L)
	val mintE8FAF2 = Color(4293458674L)
	val amberFCB705 = Color(4294752005L)
	val grayEFEFF3 = Color(4293914611L)
	/**
	 * lavenderF2E6FF is not a new literal but the same value as violetF2E6FF, so the two always
	 * compare equal.
	 */
	val lavenderF2E6FF = violetF2E6FF
	val lavenderEAD9FA = Color(4293581306L)

	/**
	 * The factory runs lazily, the first time the local is read where no provider supplies a
	 * scheme. Because the local is static, providing a different scheme recomposes everything
	 * under the provider. Assigning a holder inside the scheme recomposes only the code that reads
	 * that holder.
	 */
	val defaultScheme = staticCompositionLocalOf {
		// neutralF5F5F5 is seeded from grayF5F5F5 rather than from a constant of its own, and flag
		// starts as false. Every other argument takes the constant of the same name.
		EveColorScheme(
			violet7E06FC = violet7E06FC,
			violet9838FD = violet9838FD,
			violetB26AFD = violetB26AFD,
			violetCB9BFE = violetCB9BFE,
			violetD8B4FE = violetD8B4FE,
			violetF2E6FF = violetF2E6FF,
			violetF9F3FF = violetF9F3FF,
			coralFF7A6A = coralFF7A6A,
			coralFF9588 = coralFF9588,
			coralFFAFA6 = coralFFAFA6,
			coralFFD7D2 = coralFFD7D2,
			coralFFE4E1 = coralFFE4E1,
			coralFFF2F0 = coralFFF2F0,
			coralFFF8F8 = coralFFF8F8,
			yellowFFD56C = yellowFFD56C,
			limeC7FF6E = limeC7FF6E,
			cyan73E5FF = cyan73E5FF,
			pinkEF8BD8 = pinkEF8BD8,
			redF95353 = redF95353,
			gray2F2F2F = gray2F2F2F,
			gray585858 = gray585858,
			gray828282 = gray828282,
			grayACACAC = grayACACAC,
			grayC1C1C1 = grayC1C1C1,
			grayD5D5D5 = grayD5D5D5,
			grayEAEAEA = grayEAEAEA,
			grayF5F5F5 = grayF5F5F5,
			grayFBFBFB = grayFBFBFB,
			redF64670 = redF64670,
			pinkFEECF1 = pinkFEECF1,
			green17CA7F = green17CA7F,
			mintE8FAF2 = mintE8FAF2,
			amberFCB705 = amberFCB705,
			white = white,
			offWhite = offWhite,
			black = black,
			pinkFF90B3 = pinkFF90B3,
			limeBDF24D = limeBDF24D,
			aqua94FFED = aqua94FFED,
			yellowFEE440 = yellowFEE440,
			neutralF5F5F5 = grayF5F5F5,
			flag = false,
			grayEFEFF3 = grayEFEFF3,
			lavenderF2E6FF = lavenderF2E6FF,
			lavenderEAD9FA = lavenderEAD9FA,
		)
	}
}

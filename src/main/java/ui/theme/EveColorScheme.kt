package ui.theme

import app.bridge.flow.u_2
import gs.x1_2
import h2.t0_2

/**
 * Each colour goes into its own holder created once at construction. The parameters are not
 * declared as properties, so the holders are the only place the instance keeps these values.
 */
class EveColorScheme(
	violet7E06FC: t0_2,
	violet9838FD: t0_2,
	violetB26AFD: t0_2,
	violetCB9BFE: t0_2,
	violetD8B4FE: t0_2,
	violetF2E6FF: t0_2,
	violetF9F3FF: t0_2,
	coralFF7A6A: t0_2,
	coralFF9588: t0_2,
	coralFFAFA6: t0_2,
	coralFFD7D2: t0_2,
	coralFFE4E1: t0_2,
	coralFFF2F0: t0_2,
	coralFFF8F8: t0_2,
	yellowFFD56C: t0_2,
	limeC7FF6E: t0_2,
	cyan73E5FF: t0_2,
	pinkEF8BD8: t0_2,
	redF95353: t0_2,
	gray2F2F2F: t0_2,
	gray585858: t0_2,
	gray828282: t0_2,
	grayACACAC: t0_2,
	grayC1C1C1: t0_2,
	grayD5D5D5: t0_2,
	grayEAEAEA: t0_2,
	grayF5F5F5: t0_2,
	grayFBFBFB: t0_2,
	redF64670: t0_2,
	pinkFEECF1: t0_2,
	green17CA7F: t0_2,
	mintE8FAF2: t0_2,
	amberFCB705: t0_2,
	white: t0_2,
	offWhite: t0_2,
	black: t0_2,
	pinkFF90B3: t0_2,
	limeBDF24D: t0_2,
	aqua94FFED: t0_2,
	yellowFEE440: t0_2,
	neutralF5F5F5: t0_2,
	flag: Boolean,
	grayEFEFF3: t0_2,
	lavenderF2E6FF: t0_2,
	lavenderEAD9FA: t0_2,
) {
	@JvmField val violet7E06FCState = x1_2.a(violet7E06FC)
	@JvmField val violet9838FDState = x1_2.a(violet9838FD)

	@JvmField val violetB26AFDState = x1_2.a(violetB26AFD)
	@JvmField val violetCB9BFEState = x1_2.a(violetCB9BFE)
	@JvmField val violetD8B4FEState = x1_2.a(violetD8B4FE)
	@JvmField val violetF2E6FFState = x1_2.a(violetF2E6FF)
	@JvmField val violetF9F3FFState = x1_2.a(violetF9F3FF)
	@JvmField val coralFF7A6AState = x1_2.a(coralFF7A6A)
	@JvmField val coralFF9588State = x1_2.a(coralFF9588)
	@JvmField val coralFFAFA6State = x1_2.a(coralFFAFA6)
	@JvmField val coralFFD7D2State = x1_2.a(coralFFD7D2)
	@JvmField val coralFFE4E1State = x1_2.a(coralFFE4E1)
	@JvmField val coralFFF2F0State = x1_2.a(coralFFF2F0)
	@JvmField val coralFFF8F8State = x1_2.a(coralFFF8F8)
	@JvmField val yellowFFD56CState = x1_2.a(yellowFFD56C)
	@JvmField val limeC7FF6EState = x1_2.a(limeC7FF6E)
	@JvmField val cyan73E5FFState = x1_2.a(cyan73E5FF)
	@JvmField val pinkEF8BD8State = x1_2.a(pinkEF8BD8)
	@JvmField val redF95353State = x1_2.a(redF95353)
	@JvmField val gray2F2F2FState = x1_2.a(gray2F2F2F)
	@JvmField val gray585858State = x1_2.a(gray585858)
	@JvmField val gray828282State = x1_2.a(gray828282)
	@JvmField val grayACACACState = x1_2.a(grayACACAC)
	@JvmField val grayC1C1C1State = x1_2.a(grayC1C1C1)
	@JvmField val grayD5D5D5State = x1_2.a(grayD5D5D5)
	@JvmField val grayEAEAEAState = x1_2.a(grayEAEAEA)
	@JvmField val grayF5F5F5State = x1_2.a(grayF5F5F5)
	@JvmField val grayFBFBFBState = x1_2.a(grayFBFBFB)
	@JvmField val redF64670State = x1_2.a(redF64670)
	@JvmField val pinkFEECF1State = x1_2.a(pinkFEECF1)
	@JvmField val green17CA7FState = x1_2.a(green17CA7F)
	@JvmField val mintE8FAF2State = x1_2.a(mintE8FAF2)
	@JvmField val amberFCB705State = x1_2.a(amberFCB705)
	@JvmField val whiteState = x1_2.a(white)
	@JvmField val offWhiteState = x1_2.a(offWhite)
	@JvmField val blackState = x1_2.a(black)
	@JvmField val pinkFF90B3State = x1_2.a(pinkFF90B3)
	@JvmField val limeBDF24DState = x1_2.a(limeBDF24D)
	@JvmField val aqua94FFEDState = x1_2.a(aqua94FFED)
	@JvmField val yellowFEE440State = x1_2.a(yellowFEE440)
	@JvmField val neutralF5F5F5State = x1_2.a(neutralF5F5F5)
	/**
	 * This holder is not tied to any constructor argument. It always starts from t0_2.g, whatever
	 * scheme is passed in.
	 */
	@JvmField val presetColorState = x1_2.a(t0_2.g)
	/**
	 * flag is the one non-colour entry. It goes through u_2.g instead of x1_2.a, so its holder is
	 * built differently from all the others.
	 */
	@JvmField val flagState = u_2.g(flag)
	@JvmField val grayEFEFF3State = x1_2.a(grayEFEFF3)
	@JvmField val lavenderF2E6FFState = x1_2.a(lavenderF2E6FF)
	@JvmField val lavenderEAD9FAState = x1_2.a(lavenderEAD9FA)

	/**
	 * Each getter reads .value when it is called instead of returning the constructor argument. It
	 * gives whatever the holder holds at that moment. Only some of the colours have getters.
	 */
	public fun getNeutralF5F5F5(): t0_2 = neutralF5F5F5State.value
	public fun getBlack(): t0_2 = blackState.value
	public fun getCoralFF7A6A(): t0_2 = coralFF7A6AState.value
	public fun getGray2F2F2F(): t0_2 = gray2F2F2FState.value
	public fun getGrayEAEAEA(): t0_2 = grayEAEAEAState.value
	public fun getGrayFBFBFB(): t0_2 = grayFBFBFBState.value
	public fun getGrayD5D5D5(): t0_2 = grayD5D5D5State.value
	public fun getGrayC1C1C1(): t0_2 = grayC1C1C1State.value
	public fun getGrayACACAC(): t0_2 = grayACACACState.value
	public fun getGrayF5F5F5(): t0_2 = grayF5F5F5State.value
	public fun getGray828282(): t0_2 = gray828282State.value
	public fun getGray585858(): t0_2 = gray585858State.value
	public fun getRedF64670(): t0_2 = redF64670State.value
	public fun getPinkFF90B3(): t0_2 = pinkFF90B3State.value
	public fun getVioletF2E6FF(): t0_2 = violetF2E6FFState.value
	public fun getViolet7E06FC(): t0_2 = violet7E06FCState.value
	public fun getVioletD8B4FE(): t0_2 = violetD8B4FEState.value
	public fun getVioletCB9BFE(): t0_2 = violetCB9BFEState.value
	public fun getVioletF9F3FF(): t0_2 = violetF9F3FFState.value
	public fun getVioletB26AFD(): t0_2 = violetB26AFDState.value
	public fun getViolet9838FD(): t0_2 = violet9838FDState.value
	public fun getPresetColor(): t0_2 = presetColorState.value
	public fun getWhite(): t0_2 = whiteState.value
}

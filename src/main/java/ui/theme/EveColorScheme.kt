/*
 * Holds one colour palette as Compose snapshot state, so a colour can be changed while the app
 * runs and the composables that read it recompose. The constructor seeds one MutableState per
 * colour argument and one for flag. The getters and the named roles only read the current values
 * of those holders. Several roles share one holder, so a single assignment can change many of them
 * at once. EveColors.defaultScheme builds the default instance from its constants.
 */
package ui.theme

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * The arguments are not kept as properties. Each one is read once, to seed the holder of the same
 * name below, so every later change goes through the State fields.
 */
class EveColorScheme(
	violet7E06FC: Color,
	violet9838FD: Color,
	violetB26AFD: Color,
	violetCB9BFE: Color,
	violetD8B4FE: Color,
	violetF2E6FF: Color,
	violetF9F3FF: Color,
	coralFF7A6A: Color,
	coralFF9588: Color,
	coralFFAFA6: Color,
	coralFFD7D2: Color,
	coralFFE4E1: Color,
	coralFFF2F0: Color,
	coralFFF8F8: Color,
	yellowFFD56C: Color,
	limeC7FF6E: Color,
	cyan73E5FF: Color,
	pinkEF8BD8: Color,
	redF95353: Color,
	gray2F2F2F: Color,
	gray585858: Color,
	gray828282: Color,
	grayACACAC: Color,
	grayC1C1C1: Color,
	grayD5D5D5: Color,
	grayEAEAEA: Color,
	grayF5F5F5: Color,
	grayFBFBFB: Color,
	redF64670: Color,
	pinkFEECF1: Color,
	green17CA7F: Color,
	mintE8FAF2: Color,
	amberFCB705: Color,
	white: Color,
	offWhite: Color,
	black: Color,
	pinkFF90B3: Color,
	limeBDF24D: Color,
	aqua94FFED: Color,
	yellowFEE440: Color,
	neutralF5F5F5: Color,
	flag: Boolean,
	grayEFEFF3: Color,
	lavenderF2E6FF: Color,
	lavenderEAD9FA: Color,
) {
	@JvmField val violet7E06FCState = mutableStateOf(violet7E06FC)
	@JvmField val violet9838FDState = mutableStateOf(violet9838FD)

	@JvmField val violetB26AFDState = mutableStateOf(violetB26AFD)
	@JvmField val violetCB9BFEState = mutableStateOf(violetCB9BFE)
	@JvmField val violetD8B4FEState = mutableStateOf(violetD8B4FE)
	@JvmField val violetF2E6FFState = mutableStateOf(violetF2E6FF)
	@JvmField val violetF9F3FFState = mutableStateOf(violetF9F3FF)
	@JvmField val coralFF7A6AState = mutableStateOf(coralFF7A6A)
	@JvmField val coralFF9588State = mutableStateOf(coralFF9588)
	@JvmField val coralFFAFA6State = mutableStateOf(coralFFAFA6)
	@JvmField val coralFFD7D2State = mutableStateOf(coralFFD7D2)
	@JvmField val coralFFE4E1State = mutableStateOf(coralFFE4E1)
	@JvmField val coralFFF2F0State = mutableStateOf(coralFFF2F0)
	@JvmField val coralFFF8F8State = mutableStateOf(coralFFF8F8)
	@JvmField val yellowFFD56CState = mutableStateOf(yellowFFD56C)
	@JvmField val limeC7FF6EState = mutableStateOf(limeC7FF6E)
	@JvmField val cyan73E5FFState = mutableStateOf(cyan73E5FF)
	@JvmField val pinkEF8BD8State = mutableStateOf(pinkEF8BD8)
	@JvmField val redF95353State = mutableStateOf(redF95353)
	@JvmField val gray2F2F2FState = mutableStateOf(gray2F2F2F)
	@JvmField val gray585858State = mutableStateOf(gray585858)
	@JvmField val gray828282State = mutableStateOf(gray828282)
	@JvmField val grayACACACState = mutableStateOf(grayACACAC)
	@JvmField val grayC1C1C1State = mutableStateOf(grayC1C1C1)
	@JvmField val grayD5D5D5State = mutableStateOf(grayD5D5D5)
	@JvmField val grayEAEAEAState = mutableStateOf(grayEAEAEA)
	@JvmField val grayF5F5F5State = mutableStateOf(grayF5F5F5)
	@JvmField val grayFBFBFBState = mutableStateOf(grayFBFBFB)
	@JvmField val redF64670State = mutableStateOf(redF64670)
	@JvmField val pinkFEECF1State = mutableStateOf(pinkFEECF1)
	@JvmField val green17CA7FState = mutableStateOf(green17CA7F)
	@JvmField val mintE8FAF2State = mutableStateOf(mintE8FAF2)
	@JvmField val amberFCB705State = mutableStateOf(amberFCB705)
	@JvmField val whiteState = mutableStateOf(white)
	@JvmField val offWhiteState = mutableStateOf(offWhite)
	@JvmField val blackState = mutableStateOf(black)
	@JvmField val pinkFF90B3State = mutableStateOf(pinkFF90B3)
	@JvmField val limeBDF24DState = mutableStateOf(limeBDF24D)
	@JvmField val aqua94FFEDState = mutableStateOf(aqua94FFED)
	@JvmField val yellowFEE440State = mutableStateOf(yellowFEE440)
	@JvmField val neutralF5F5F5State = mutableStateOf(neutralF5F5F5)
	/**
	 * This holder is not tied to any constructor argument. It always starts from Color.Unspecified, whatever
	 * scheme is passed in.
	 */
	@JvmField val presetColorState = mutableStateOf(Color.Unspecified)
	/**
	 * flag is the one non-colour entry. It goes through the same mutableStateOf, with a Boolean, so its holder is
	 * built differently from all the others.
	 */
	@JvmField val flagState = mutableStateOf(flag)
	@JvmField val grayEFEFF3State = mutableStateOf(grayEFEFF3)
	/**
	 * lavenderF2E6FFState and violetF2E6FFState are separate holders. Even when both are seeded
	 * with the same Color, assigning one leaves the other unchanged.
	 */
	@JvmField val lavenderF2E6FFState = mutableStateOf(lavenderF2E6FF)
	@JvmField val lavenderEAD9FAState = mutableStateOf(lavenderEAD9FA)

	/**
	 * Each getter returns its holder's current value. When it is called during composition the
	 * read is tracked, so the caller recomposes after that holder is assigned a different colour.
	 * Only some holders have a getter, and the others are read through their State field.
	 */
	public fun getNeutralF5F5F5(): Color = neutralF5F5F5State.value
	public fun getBlack(): Color = blackState.value
	public fun getCoralFF7A6A(): Color = coralFF7A6AState.value
	public fun getGray2F2F2F(): Color = gray2F2F2FState.value
	public fun getGrayEAEAEA(): Color = grayEAEAEAState.value
	public fun getGrayFBFBFB(): Color = grayFBFBFBState.value
	public fun getGrayD5D5D5(): Color = grayD5D5D5State.value
	public fun getGrayC1C1C1(): Color = grayC1C1C1State.value
	public fun getGrayACACAC(): Color = grayACACACState.value
	public fun getGrayF5F5F5(): Color = grayF5F5F5State.value
	public fun getGray828282(): Color = gray828282State.value
	public fun getGray585858(): Color = gray585858State.value
	public fun getRedF64670(): Color = redF64670State.value
	public fun getPinkFF90B3(): Color = pinkFF90B3State.value
	public fun getVioletF2E6FF(): Color = violetF2E6FFState.value
	public fun getViolet7E06FC(): Color = violet7E06FCState.value
	public fun getVioletD8B4FE(): Color = violetD8B4FEState.value
	public fun getVioletCB9BFE(): Color = violetCB9BFEState.value
	public fun getVioletF9F3FF(): Color = violetF9F3FFState.value
	public fun getVioletB26AFD(): Color = violetB26AFDState.value
	public fun getViolet9838FD(): Color = violet9838FDState.value
	public fun getPresetColor(): Color = presetColorState.value
	public fun getWhite(): Color = whiteState.value

	/** Roles that screens read by name, each backed by one holder above. */
	val accent: Color get() = violet7E06FCState.value
	/**
	 * background and slotH2 both read whiteState, so assigning whiteState.value changes both of
	 * them and getWhite() as well.
	 */
	val background: Color get() = whiteState.value
	val textPrimary: Color get() = blackState.value
	/**
	 * textDisabled and fieldDisabledText below share gray828282State, so they always return the
	 * same colour.
	 */
	val textDisabled: Color get() = gray828282State.value
	val slotH2: Color get() = whiteState.value

	/** Text-button tints (app.ui.button.ButtonContent): accent, the two greys, the error red, and a light grey when disabled. */
	val primaryButton: Color get() = violet7E06FCState.value
	/**
	 * secondaryButton and tertiaryButton read the same grey holders as getGray585858() and
	 * getGrayACACAC(), so reassigning those greys also changes the button tints.
	 */
	val secondaryButton: Color get() = gray585858State.value
	val tertiaryButton: Color get() = grayACACACState.value
	val warningButton: Color get() = redF64670State.value
	val disabledButton: Color get() = grayD5D5D5State.value

	/** Text-field colours (the create-community form): text, disabled text and placeholder grey, field fill, accent cursor and line. */
	fun fieldText(): Color = blackState.value
	fun fieldDisabledText(): Color = gray828282State.value
	/**
	 * fieldBackground shares grayF5F5F5State with getGrayF5F5F5(). neutralF5F5F5State is a
	 * separate holder, so the two can differ once either one is assigned.
	 */
	fun fieldBackground(): Color = grayF5F5F5State.value
	/**
	 * fieldCursor and fieldIndicator read the same holder as accent and primaryButton. For
	 * example, setting violet7E06FCState.value = Color.Red makes all four of them, and
	 * getViolet7E06FC(), return Color.Red on the next read.
	 */
	fun fieldCursor(): Color = violet7E06FCState.value
	fun fieldIndicator(): Color = violet7E06FCState.value
}

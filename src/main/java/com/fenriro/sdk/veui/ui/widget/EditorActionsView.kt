/*
 * Inflates a row of editor action buttons and reads a two-icon pair for each feature from
 * styleable attributes. A missing icon falls back to a default drawable. While constructing, it
 * places a left guideline from the start margin and the icon width in the outer button style, then
 * aligns the icon container to that guideline by the style's description position. Callers then
 * use the setSupports methods to show or hide buttons and the Applied methods to switch each
 * button's icon and activated state.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import com.fenriro.sdk.core.ext.intValue
import com.fenriro.sdk.core.ui.ext.getDimensionFromOuterStyle
import com.fenriro.sdk.core.ui.ext.getIntFromOuterStyle
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.widget.TitledImageView
import com.fenriro.sdk.veui.R

internal class EditorActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each array holds two drawable resource IDs: index 0 from the matching _off attribute and
     * index 1 from the _on attribute.
     */
    private val musicStateIcons: IntArray
    private val textStateIcons: IntArray
    private val stickerStateIcons: IntArray
    private val colorEffectStateIcons: IntArray
    private val visualEffectStateIcons: IntArray
    private val timeEffectStateIcons: IntArray
    private val maskEffectsStateIcons: IntArray
    private val pixelateEffectsStateIcons: IntArray
    private val interactionsStateIcons: IntArray

    init {
        // Inflating into this view makes the layout's buttons, guideline and container reachable
        // through findViewById in every later call.
        context.layoutInflater.inflate(R.layout.view_editor_actions, this)

        context.obtainStyledAttributes(
            attrs,
            R.styleable.EditorActionsView
        ).also { attr ->
            colorEffectStateIcons = intArrayOf(
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_color_effect_off),
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_color_effect_on),
            )
            visualEffectStateIcons = intArrayOf(
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_visual_effect_off),
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_visual_effect_on),
            )
            timeEffectStateIcons = intArrayOf(
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_time_effect_off),
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_time_effect_on),
            )
            musicStateIcons = intArrayOf(
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_music_effect_off),
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_music_effect_on),
            )
            textStateIcons = intArrayOf(
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_text_off),
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_text_on),
            )
            stickerStateIcons = intArrayOf(
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_sticker_off),
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_sticker_on),
            )
            interactionsStateIcons = intArrayOf(
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_interactions_off),
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_interactions_on),
            )
            maskEffectsStateIcons = intArrayOf(
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_masks_off),
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_masks_on),
            )
            pixelateEffectsStateIcons = intArrayOf(
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_pixelate_off),
                getIconOrDefault(attr, R.styleable.EditorActionsView_editor_act_icon_pixelate_on)
            )

            // Despite its name this is a pixel size: the iconWidth of the outer button style, or
            // the action_icon_size dimension when the style gives none.
            val buttonStyle = context.getDimensionFromOuterStyle(
                R.attr.editorActionButtonStyle,
                R.attr.iconWidth,
                context.resources.getDimensionPixelSize(R.dimen.action_icon_size)
            )
            val marginStart = context.resources.getDimensionPixelSize(R.dimen.editor_action_icon_start_margin)

            // Puts the guideline half an icon width past the start margin; for example a 16 px
            // margin and a 48 px icon give 40 px.
            findViewById<Guideline>(R.id.guidelineLeft).setGuidelineBegin(
                marginStart + buttonStyle / 2
            )

            // Reads the description position from the outer button style. When that style gives
            // none it uses the id of NONE, which takes the non-BOTTOM branch in alignIcons.
            val descriptionPosition =
                TitledImageView.DescriptionPosition.getFromId(context.getIntFromOuterStyle(
                R.attr.editorActionButtonStyle,
                R.attr.descriptionPosition,
                TitledImageView.DescriptionPosition.NONE.id))

            // Needs the inflated container and the guideline position set just above, so it runs
            // after both.
            alignIcons(descriptionPosition)

            // Recycled only after every icon pair has been read from the array.
            attr.recycle()
        }
    }

    /**
     * Only BOTTOM gets its own branch; every other position, NONE included, goes through the else
     * branch.
     */
    private fun alignIcons(descriptionPosition: TitledImageView.DescriptionPosition) {
        when (descriptionPosition) {
            TitledImageView.DescriptionPosition.BOTTOM -> {
                findViewById<LinearLayout>(R.id.iconsContainer).gravity = Gravity.CENTER
                // The current constraints are cloned first so that applyTo changes only the
                // connections added here and keeps the rest of the layout.
                ConstraintSet().apply {
                    clone(this@EditorActionsView)
                    // BOTTOM pins both the end and the start of the container to the guideline,
                    // and the container's children are centered.
                    connect(
                        findViewById<LinearLayout>(R.id.iconsContainer).id,
                        ConstraintSet.END,
                        findViewById<Guideline>(R.id.guidelineLeft).id,
                        ConstraintSet.END
                    )

                    connect(
                        findViewById<LinearLayout>(R.id.iconsContainer).id,
                        ConstraintSet.START,
                        findViewById<Guideline>(R.id.guidelineLeft).id,
                        ConstraintSet.START
                    )
                }.applyTo(this@EditorActionsView)
            }
            else -> {
                // Any other position left-aligns the children and ties only the container's start
                // to the guideline, so the row begins there.
                findViewById<LinearLayout>(R.id.iconsContainer).gravity = Gravity.START
                ConstraintSet().apply {
                    clone(this@EditorActionsView)
                    connect(
                        findViewById<LinearLayout>(R.id.iconsContainer).id,
                        ConstraintSet.START,
                        findViewById<Guideline>(R.id.guidelineLeft).id,
                        ConstraintSet.START
                    )
                }.applyTo(this@EditorActionsView)
            }
        }
    }

    /**
     * Unset attributes give R.drawable.ic_default, so every icon array ends up with two usable
     * resource IDs.
     */
    private fun getIconOrDefault(attr: TypedArray, index: Int): Int {
        // Assign default icon if not set from attributes
        return attr.getResourceId(index, R.drawable.ic_default)
    }

    /**
     * Notify user is colour effect applied or not.
     */
    fun setColorEffectsApplied(applied: Boolean) {
        findViewById<TitledImageView>(R.id.editorLutsEffectsBtn).apply {
            // applied.intValue() indexes a two-element array, so it must return 0 or 1.
            setImageResource(colorEffectStateIcons[applied.intValue()])
            // The activated flag is set alongside the icon so the button's state-dependent visuals
            // match the applied state.
            isActivated = applied
        }
    }

    /**
     * Notify user is interaction effect applied or not.
     */
    fun setInteractionEffectApplied(applied: Boolean) {
        findViewById<TitledImageView>(R.id.editorInteractionsBtn).apply {
            setImageResource(interactionsStateIcons[applied.intValue()])
            isActivated = applied
        }
    }

    /**
     * Notify user is a mask effect applied or not.
     */
    fun setMaskEffectsApplied(applied: Boolean) {
        findViewById<TitledImageView>(R.id.editorMaskEffectsBtn).apply {
            setImageResource(maskEffectsStateIcons[applied.intValue()])
            isActivated = applied
        }
    }

    /**
     * Notify user is music applied or not.
     */
    fun setMusicApplied(applied: Boolean) {
        findViewById<TitledImageView>(R.id.editorMusicBtn).apply {
            setImageResource(musicStateIcons[applied.intValue()])
            isActivated = applied
        }
    }

    /**
     * Same icon and activated pattern as the other Applied setters, applied to the pixelate
     * button.
     */
    fun setPixelateEffectsApplied(applied: Boolean) {
        findViewById<TitledImageView>(R.id.editorPixelateEffectsBtn).apply {
            setImageResource(pixelateEffectsStateIcons[applied.intValue()])
            isActivated = applied
        }
    }

    /**
     * Notify user is a sticker applied or not.
     */
    fun setStickerApplied(applied: Boolean) {
        findViewById<TitledImageView>(R.id.editorStickersBtn).apply {
            setImageResource(stickerStateIcons[applied.intValue()])
            isActivated = applied
        }
    }

    /**
     * Toggle supporting of color effects.
     */
    fun setSupportsColorEffects(flag: Boolean) {
        // The isVisible extension hides the button as GONE, so a hidden button takes no space in
        // the row.
        findViewById<TitledImageView>(R.id.editorLutsEffectsBtn).isVisible = flag
    }

    fun setSupportsConfigView(flag: Boolean) {
        // Unlike the other toggles, this one targets a TextView rather than a TitledImageView.
        findViewById<TextView>(R.id.editorViewConfigBtn).isVisible = flag
    }

    /**
     * Toggle supporting of interaction effects.
     */
    fun setSupportsInteractions(flag: Boolean) {
        findViewById<TitledImageView>(R.id.editorInteractionsBtn).isVisible = flag
    }

    /**
     * Toggle supporting of mask effects.
     */
    fun setSupportsMaskEffects(flag: Boolean) {
        findViewById<TitledImageView>(R.id.editorMaskEffectsBtn).isVisible = flag
    }

    /**
     * Toggle supporting of music.
     */
    fun setSupportsMusicMixer(flag: Boolean) {
        findViewById<TitledImageView>(R.id.editorMusicBtn).isVisible = flag
    }

    /**
     * Toggle supporting of pixelate effects
     */
    fun setSupportsPixelateEffects(flag: Boolean) {
        findViewById<TitledImageView>(R.id.editorPixelateEffectsBtn).isVisible = flag
    }

    /**
     * Toggle supporting of stickers.
     */
    fun setSupportsStickers(flag: Boolean) {
        findViewById<TitledImageView>(R.id.editorStickersBtn).isVisible = flag
    }

    /**
     * Toggle supporting of text on video.
     */
    fun setSupportsTextOnVideo(flag: Boolean) {
        findViewById<TitledImageView>(R.id.editorTextBtn).isVisible = flag
    }

    /**
     * Toggle supporting of time effects.
     */
    fun setSupportsTimeEffects(flag: Boolean) {
        findViewById<TitledImageView>(R.id.editorTimeEffectsBtn).isVisible = flag
    }

    /**
     * Toggle supporting of visual effects.
     */
    fun setSupportsVisualEffects(flag: Boolean) {
        findViewById<TitledImageView>(R.id.editorVisualEffectsBtn).isVisible = flag
    }

    /**
     * Notify user is a text applied or not.
     */
    fun setTextApplied(applied: Boolean) {
        findViewById<TitledImageView>(R.id.editorTextBtn).apply {
            setImageResource(textStateIcons[applied.intValue()])
            isActivated = applied
        }
    }

    /**
     * Notify user is time effect applied or not.
     */
    fun setTimeEffectsApplied(applied: Boolean) {
        findViewById<TitledImageView>(R.id.editorTimeEffectsBtn).apply {
            setImageResource(timeEffectStateIcons[applied.intValue()])
            isActivated = applied
        }
    }

    /**
     * Notify user is visual effect applied or not.
     */
    fun setVisualEffectsApplied(applied: Boolean) {
        findViewById<TitledImageView>(R.id.editorVisualEffectsBtn).apply {
            setImageResource(visualEffectStateIcons[applied.intValue()])
            isActivated = applied
        }
    }
}

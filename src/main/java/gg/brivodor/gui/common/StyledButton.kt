/*
 * Builds a clickable button from three nested layers: an outer block that paints the border and
 * takes mouse events, an inner block inset by the border thickness that paints the fill, and
 * centred text. Colours come from one of eight fixed Style entries chosen by index. Hover, leave
 * and enable changes pick the normal, hovered or disabled colours of the current style and push
 * them to all three layers through colourButton.
 */
package gg.brivodor.gui.common

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.elementa.state.MappedState
import gg.brivodor.elementa.state.toConstraint
import gg.brivodor.gui.EssentialPalette
import gg.brivodor.universal.USound
import gg.brivodor.util.animateColor
import gg.brivodor.util.onLeftClick
import gg.brivodor.vigilance.gui.VigilancePalette
import java.awt.Color

/**
 * The style argument indexes the companion styles array, so it must be 0 to 7; any other value
 * throws when the button is built.
 */
class StyledButton(
    style: Int,
    text: String,
    shadow: Boolean = false,
    borderThickness: Int = 1,
    onClick: () -> Unit = {},
) : UIContainer() {


    // Hover, leave and enable changes read this at call time, so after setStyle they use the new
    // entry's colours.
    private val buttonStyle = BasicState(styles[style])
    // Bound to the label, so setting it here or through setButtonText changes the displayed text.
    val buttonTextState = BasicState(text)
    // These mapped states give each layer its starting colour; colourButton later sets the layers'
    // colours directly.
    private val borderColor: MappedState<Style, Color> = buttonStyle.map { it.borderColor }
    private val containerColor: MappedState<Style, Color> = buttonStyle.map { it.containerColor }
    private val textColor: MappedState<Style, Color> = buttonStyle.map { it.textColor }
    var enabled = true
        set(value) {
            // The field is stored first because colourMouseEnter and colourMouseLeave return early
            // while enabled is false, so re-enabling would otherwise leave the disabled colours in
            // place.
            field = value
            // Disabling applies the disabled colours at once, without animation. On re-enabling,
            // hover colours are used only if the button is inside a Window and under the mouse; a
            // detached button gets its normal colours.
            if (!value) {
                colourButton(false, buttonStyle.get().disabledBorderColor, buttonStyle.get().disabledContainerColor, buttonStyle.get().disabledTextColor)
            } else if (Window.ofOrNull(this) != null && isHovered()) {
                colourMouseEnter(false)
            } else {
                colourMouseLeave(false)
            }
        }
    // This full-size block handles hover and click, so the whole button area, border included,
    // reacts.
    private val border: UIBlock = UIBlock(borderColor)
        .constrain {
            width = 100.percent()
            height = 100.percent()
        }
        .onMouseLeave { colourMouseLeave() }
        .onMouseEnter { if (enabled) colourMouseEnter() }
        .onLeftClick {
            // While disabled a click does nothing: no sound and no callback.
            if (enabled) {
                USound.playButtonPress()
                onClick()
            }
        }
        .childOf(this)
    private val content = UIBlock(containerColor)
        .constrain {
            // Offsetting by the thickness and shrinking by twice it leaves a border band on every
            // side: a 50 by 20 button with thickness 1 gets a 48 by 18 fill at (1, 1). With
            // thickness 0 the fill hides the border.
            x = borderThickness.pixels()
            y = borderThickness.pixels()
            width = 100.percent() - (2 * borderThickness).pixels()
            height = 100.percent() - (2 * borderThickness).pixels()
        }
        .childOf(border)
    private val message = UIText(text, shadow)
        .constrain {
            x = CenterConstraint()
            y = CenterConstraint()
            color = textColor.toConstraint()
        }
        .bindText(buttonTextState)
        .childOf(content)

    fun setButtonText(text: String) {
        buttonTextState.set(text)
    }

    private fun colourMouseEnter(animate: Boolean = true) {
        // The early return keeps a hover or leave event from overwriting the disabled colours.
        if (!enabled) return
        colourButton(animate, buttonStyle.get().hoveredBorderColor, buttonStyle.get().hoveredContainerColor, buttonStyle.get().hoveredTextColor)
    }

    private fun colourMouseLeave(animate: Boolean = true) {
        if (!enabled) return
        colourButton(animate, buttonStyle.get().borderColor, buttonStyle.get().containerColor, buttonStyle.get().textColor)
    }

    // With animate true each layer fades to its new colour; otherwise the colour is set
    // immediately.
    private fun colourButton(animate: Boolean, border: Color, container: Color, text: Color) {
        if (animate) {
            this.border.animateColor(border.toConstraint())
            this.content.animateColor(container.toConstraint())
            this.message.animateColor(text.toConstraint())
        } else {
            this.border.setColor(border.toConstraint())
            this.content.setColor(container.toConstraint())
            this.message.setColor(text.toConstraint())
        }
    }

    // Border and fill get the same colour, so the border band vanishes; the text keeps the style's
    // normal colour. The next hover, leave or enable change overwrites this.
    fun animateButtonColour(color: Color) {
        colourButton(true, color, color, textColor.get())
    }

    fun setStyle(style: Int) {
        buttonStyle.set(styles[style])
    }

    companion object {

        /**
         * Alpha 0, so anything painted with it is fully transparent.
         */
        private val invisible = Color(0, 0, 0, 0)
        /**
         * Only index 4 passes all nine colours positionally and so has its own disabled colours;
         * every other entry looks the same disabled as it does normally. Index 1 is transparent
         * except its text, which recolours on hover; index 5 changes only its border on hover.
         */
        private val styles = arrayOf(
            Style(
                VigilancePalette.accent,
                VigilancePalette.accent,
                containerColor = VigilancePalette.darkBackground,
                hoveredContainerColor = VigilancePalette.accent,
                textColor = VigilancePalette.brightText,
                hoveredTextColor = VigilancePalette.brightText
            ), Style(
                invisible,
                invisible,
                containerColor = invisible,
                hoveredContainerColor = invisible,
                textColor = VigilancePalette.darkText,
                hoveredTextColor = VigilancePalette.warning
            ), Style(
                VigilancePalette.accent,
                EssentialPalette.ACCENT_HOVER,
                containerColor = VigilancePalette.accent,
                hoveredContainerColor = EssentialPalette.ACCENT_HOVER,
                textColor = VigilancePalette.brightText,
                hoveredTextColor = VigilancePalette.brightText
            ), Style(
                VigilancePalette.darkDivider,
                VigilancePalette.accent,
                containerColor = VigilancePalette.darkBackground,
                hoveredContainerColor = VigilancePalette.accent,
                textColor = VigilancePalette.brightText,
                hoveredTextColor = VigilancePalette.brightText
            ), Style(
                VigilancePalette.outline,
                VigilancePalette.accent,
                VigilancePalette.outline.darker(),
                VigilancePalette.background,
                VigilancePalette.accent,
                VigilancePalette.background.darker(),
                VigilancePalette.brightDivider,
                VigilancePalette.brightText,
                VigilancePalette.darkText
            ), Style(
                VigilancePalette.darkDivider,
                VigilancePalette.accent,
                containerColor = VigilancePalette.darkBackground,
                hoveredContainerColor = VigilancePalette.darkBackground,
                textColor = VigilancePalette.brightText,
                hoveredTextColor = VigilancePalette.brightText
            ), Style(
                VigilancePalette.warning,
                VigilancePalette.warning.darker(),
                containerColor = VigilancePalette.warning,
                hoveredContainerColor = VigilancePalette.warning.darker(),
                textColor = VigilancePalette.brightText,
                hoveredTextColor = VigilancePalette.brightText
            ),
            Style(
                VigilancePalette.darkText.darker().darker(),
                VigilancePalette.darkText.darker().darker(),
                containerColor = VigilancePalette.darkText.darker().darker(),
                hoveredContainerColor = VigilancePalette.darkText.darker().darker(),
                textColor = VigilancePalette.brightText,
                hoveredTextColor = VigilancePalette.brightText)
        )

        /**
         * Each disabled colour defaults to the matching normal one; since those defaults sit
         * between required fields, entries that skip them must name the later arguments.
         */
        private data class Style(
            val borderColor: Color,
            val hoveredBorderColor: Color,
            val disabledBorderColor: Color = borderColor,
            val containerColor: Color,
            val hoveredContainerColor: Color,
            val disabledContainerColor: Color = containerColor,
            val textColor: Color,
            val hoveredTextColor: Color,
            val disabledTextColor: Color = textColor
        )
    }
}

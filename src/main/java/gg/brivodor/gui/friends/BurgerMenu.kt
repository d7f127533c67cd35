/*
 * A dropdown menu component: a square icon button that, on a left click, slides a panel of text
 * options down from beneath it and slides the panel back up on the next click or when an option is
 * picked. open() and close() share isOpen and isAnimating, so only one slide runs at a time, and
 * each slide clears isAnimating in its completion callback. While the menu is open, the options
 * panel is attached under a floating bounds container, which is clipped by a scissor container.
 * The outline alpha is animated through a delegated property that pushes a colour into a state
 * bound to both outline effects.
 */
package gg.brivodor.gui.friends

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.AspectConstraint
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.effects.OutlineEffect
import gg.brivodor.elementa.effects.ScissorEffect
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.elementa.state.State
import gg.brivodor.elementa.transitions.SlideFromTransition
import gg.brivodor.elementa.transitions.SlideToTransition
import gg.brivodor.elementa.utils.invisible
import gg.brivodor.elementa.utils.withAlpha
import gg.brivodor.gui.EssentialPalette
import gg.brivodor.universal.USound
import gg.brivodor.vigilance.gui.VigilancePalette
import java.awt.Color
import kotlin.math.floor
import kotlin.properties.Delegates

class BurgerMenu(
    icon: EssentialPalette.IconFactory,
    iconWidth: Int = 10,
    iconHeight: Int = 10,
    rightSide: Boolean,
    vararg options: Option,
) : UIComponent() {

    private var isOpen = false
    /**
     * Stays true while a slide transition runs. During that time, clicks, hover colour changes and
     * calls to open() or close() do nothing.
     */
    private var isAnimating = false

    /**
     * Both outline effects bind their colour to this state. It starts invisible, so no outline
     * shows until the menu opens.
     */
    private val outlineColorState = BasicState<Color>(VigilancePalette.brightHighlight.invisible())

    // Alpha of the outline drawn around the button and the options, animated on open/close
    private var outlineColorAlpha by Delegates.observable(0f) { _, _, alpha ->
        outlineColorState.set(VigilancePalette.brightText.withAlpha(alpha))
    }

    private val optionsOutlineEffect = OutlineEffect(VigilancePalette.brightText, 1f, drawInsideChildren = true).bindColor(outlineColorState)
    private val buttonOutlineEffect = OutlineEffect(VigilancePalette.brightText, 1f, drawInsideChildren = true)
                                        .bindColor(outlineColorState)

    private val iconHolder by UIBlock(VigilancePalette.brightHighlight.invisible()).constrain {
        height = 100.percent()
        width = AspectConstraint(1f)
    } effect buttonOutlineEffect childOf this
    private val icon by icon.create().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = iconWidth.pixels()
        height = iconHeight.pixels()
    } childOf iconHolder

    /**
     * Clips the sliding panel. It follows optionContainerBounds but is one pixel taller, and it is
     * two pixels wider on the right side or one pixel narrower otherwise, with the width floored.
     * For a bounds width of 50.6, rightSide gives floor(52.6) = 52, and otherwise floor(49.6) =
     * 49.
     */
    private val optionContainerScissorBounds: UIContainer by UIContainer().constrain {
        x = basicXConstraint { floor(optionContainerBounds.left) }
        y = basicYConstraint { optionContainerBounds.top }
        width = basicWidthConstraint { floor(optionContainerBounds.width + if (rightSide) 2 else -1) }
        height = basicHeightConstraint { optionContainerBounds.height + 1 }
    } childOf this
    private val optionContainerBounds by UIContainer().constrain {
        // Lines the panel's right edge up with the icon's right edge. With an icon at left 100 and
        // width 20 and a panel 60 wide, x = 100 - 60 + 20 = 60. The y constraint overlaps the
        // icon's bottom by 2 pixels.
        x = basicXConstraint { iconHolder.left - getWidth() + iconHolder.width}
        y = basicYConstraint { iconHolder.bottom-2f }
        width = ChildBasedSizeConstraint()
        height = ChildBasedSizeConstraint()
    } effect ScissorEffect(optionContainerScissorBounds) childOf this

    /**
     * Not attached to any parent at construction. open() attaches it to optionContainerBounds, and
     * close() removes it once the slide ends. The extra 10 pixels give 5 pixels of padding on each
     * side around the centred content.
     */
    private val optionContainer by UIBlock(VigilancePalette.darkHighlight).constrain {
        x = 0.pixels()
        y = 0.pixels()
        width = ChildBasedMaxSizeConstraint() + 10.pixels()
        height = ChildBasedSizeConstraint() + 10.pixels()
    } effect optionsOutlineEffect

    private val optionContent by UIContainer().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = ChildBasedMaxSizeConstraint()
        height = ChildBasedSizeConstraint()
    } childOf optionContainer

    init {
        constrain {
            width = 100.percent()
            height = 100.percent()
        }

        iconHolder.onMouseEnter {
            if (!isOpen && !isAnimating) {
                iconHolder.animate {
                    setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.brightHighlight.toConstraint())
                }
            }
        }.onMouseLeave {
            if (!isOpen && !isAnimating) {
                iconHolder.animate {
                    setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.brightHighlight.invisible().toConstraint())
                }
            }
        }.onMouseClick {
            if (it.mouseButton == 0 && !isAnimating) {
                USound.playButtonPress()
                if (isOpen) {
                    close()
                } else {
                    open()
                }
            }
        }

        // Each option becomes a row stacked under the previous one by SiblingConstraint. The row's
        // text is bound to the option's state, so later changes to that state relabel the row.
        for (option in options) {
            val (textState, action) = option

            val text = UIText().bindText(textState).constrain {
                x = CenterConstraint()
                y = CenterConstraint()
                color = VigilancePalette.darkText.toConstraint()
            }

            val container by UIContainer().constrain {
                y = SiblingConstraint()
                width = ChildBasedSizeConstraint() + 10.pixels()
                height = ChildBasedSizeConstraint() + 10.pixels()
            }.onMouseEnter {
                text.animate {
                    setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.brightText.toConstraint())
                }
            }.onMouseLeave {
                text.animate {
                    setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.toConstraint())
                }
            }.onMouseClick {
                if (it.mouseButton == 0 && !isAnimating) {
                    USound.playButtonPress()
                    // close() starts before the action runs, because close() is skipped while
                    // isAnimating is true. The action receives this menu as its receiver.
                    close()
                    action(this@BurgerMenu)
                }
            } childOf optionContent

            text childOf container
        }
    }

    fun open() {
        if (!isOpen && !isAnimating) {
            isOpen = true
            isAnimating = true

            iconHolder.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkHighlight.toConstraint())
            }

            // The bounds are made floating before the panel is attached, and close() clears this
            // flag again once the slide-up finishes.
            optionContainerBounds.floating = true
            optionContainer childOf optionContainerBounds

            // Fades the outline in through the observable delegate, which sets outlineColorState
            // on each frame.
            animate(::outlineColorAlpha, Animations.OUT_EXP, 0.5f, 1f)

            SlideFromTransition.Top(0.5f).transition(optionContainer) {
                isAnimating = false
            }
        }
    }

    /**
     * Only clears floating on the bounds. Unlike close(), it leaves isOpen set and the panel
     * attached.
     */
    fun onMenuClose() {
        optionContainerBounds.floating = false
    }

    fun close() {
        if (isOpen && !isAnimating) {
            isOpen = false
            isAnimating = true

            iconHolder.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.lightBackground.toConstraint())
            }

            animate(::outlineColorAlpha, Animations.OUT_EXP, 0.5f, 0f)

            // restoreConstraints returns the panel to its resting constraints after the slide, so
            // the next open() starts from the same layout.
            SlideToTransition.Top(0.5f, restoreConstraints = true).transition(optionContainer) {
                isAnimating = false
                optionContainerBounds.removeChild(optionContainer)
                optionContainerBounds.floating = false
            }
        }
    }

    /**
     * Uses a 10 by 10 pixel icon.
     */
    constructor(icon: EssentialPalette.IconFactory, rightSide: Boolean, vararg options: Option): this(icon,10, 10, rightSide, *options)
    /**
     * Pairs a label state with an action that runs with the menu as its receiver. The String
     * constructor wraps a fixed label in a BasicState.
     */
    data class Option(val textState: State<String>, val action: BurgerMenu.() -> Unit) {
        constructor(text: String, action: BurgerMenu.() -> Unit): this(BasicState(text), action)
    }
}

package gg.brivodor.gui.common.modal

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.animate
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percentOfWindow
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.utils.withAlpha
import gg.brivodor.gui.common.HighlightedBlock
import gg.brivodor.vigilance.gui.VigilancePalette

/** A backdrop over the window at [backgroundAlpha] (0-255) with [container], sized to its content, centred on it. */
open class Modal(val container: HighlightedBlock, private val backgroundAlpha: Int = 150) :
    UIBlock(VigilancePalette.modalBackground.withAlpha(backgroundAlpha)) {

    private var closing = false

    init {
        constrain {
            width = 100.percentOfWindow()
            height = 100.percentOfWindow()
        }
        container.constrainBasedOnChildren()
        container.constrain {
            x = CenterConstraint()
            y = CenterConstraint()
        } childOf this
    }

    /** Fades the backdrop in from transparent, then runs [callback]. */
    @JvmOverloads
    fun fadeIn(callback: (() -> Unit)? = null) {
        setColor(VigilancePalette.modalBackground.withAlpha(0).toConstraint())
        animate {
            setColorAnimation(Animations.OUT_EXP, FADE_SECONDS, VigilancePalette.modalBackground.withAlpha(backgroundAlpha).toConstraint())
            onComplete { callback?.invoke() }
        }
    }

    /** Removes the content at once, fades the backdrop out, then leaves the parent and runs [callback]; only once. */
    @JvmOverloads
    fun fadeOut(callback: (() -> Unit)? = null) {
        if (closing) return
        closing = true
        removeChild(container)
        animate {
            setColorAnimation(Animations.OUT_EXP, FADE_SECONDS, VigilancePalette.modalBackground.withAlpha(0).toConstraint())
            onComplete {
                Window.enqueueRenderOperation {
                    if (hasParent) parent.removeChild(this@Modal)
                    callback?.invoke()
                }
            }
        }
    }

    companion object {
        const val FADE_SECONDS = 0.25f
    }
}

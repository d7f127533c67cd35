// Stand-in for the settings-UI library's on/off switch (vigilance): a left click flips it and tells the listener.
package gg.brivodor.vigilance.gui.settings

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.vigilance.gui.VigilancePalette

class SwitchComponent(initialValue: Boolean) : UIContainer() {
    private var value = initialValue
    private var listener: (Any?) -> Unit = {}
    private val track = UIBlock(VigilancePalette.darkDivider).constrain {
        width = 100.percent()
        height = 100.percent()
    } childOf this
    private val knob = UIBlock(VigilancePalette.brightText).constrain {
        width = 50.percent()
        height = 100.percent()
    } childOf track

    init {
        constrain {
            width = 20.pixels()
            height = 10.pixels()
        }
        show()
        onMouseClick {
            if (it.mouseButton == 0) {
                value = !value
                show()
                listener(value)
            }
        }
    }

    fun onValueChange(listener: (Any?) -> Unit) {
        this.listener = listener
    }

    /**
     * The knob and colour change at once here, whereas the library's switch animates them.
     */
    private fun show() {
        track.setColor((if (value) VigilancePalette.accent else VigilancePalette.darkDivider).toConstraint())
        knob.constrain { x = 0.pixels(alignOpposite = value) }
    }
}

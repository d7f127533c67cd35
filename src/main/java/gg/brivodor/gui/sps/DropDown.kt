package gg.brivodor.gui.sps

import gg.brivodor.elementa.components.*
import gg.brivodor.elementa.constraints.*
import gg.brivodor.elementa.dsl.*
import gg.brivodor.vigilance.gui.VigilancePalette

/**
 * Shows the selected option; a left click on it lists every option below it, and a left click on
 * one of those selects it, closes the list and tells the listeners the option's index.
 */
class DropDown(initialSelection: Int, private val options: List<String>) : UIBlock(VigilancePalette.getDarkHighlight()) {
    private val listeners = mutableListOf<(Int) -> Unit>()
    private var expanded = false

    private val header = UIContainer().constrain {
        width = 100.percent()
        height = 14.pixels()
    } childOf this

    private val selectedText = UIText(options[initialSelection]).constrain {
        x = 4.pixels()
        y = CenterConstraint()
    } childOf header

    private val items = options.mapIndexed { index, option ->
        UIBlock(VigilancePalette.getDarkBackground()).constrain {
            y = SiblingConstraint()
            width = 100.percent()
            height = 14.pixels()
        }.onMouseClick { if (it.mouseButton == 0) select(index) }.also {
            UIText(option).constrain {
                x = 4.pixels()
                y = CenterConstraint()
            } childOf it
        }
    }

    init {
        UIText("v").constrain {
            x = 4.pixels(alignOpposite = true)
            y = CenterConstraint()
        } childOf header
        constrain {
            width = (options.maxOf { it.width() } + 20).pixels()
            // The open list adds to the height, so clicks on the options land inside this component.
            height = ChildBasedSizeConstraint()
        }
        header.onMouseClick { if (it.mouseButton == 0) setExpanded(!expanded) }
    }

    fun onValueChange(listener: (Int) -> Unit) = apply { listeners += listener }

    fun select(index: Int) {
        selectedText.setText(options[index])
        setExpanded(false)
        listeners.forEach { it(index) }
    }

    // The children change between frames, not while a click is being handed through them.
    private fun setExpanded(value: Boolean) = Window.enqueueRenderOperation {
        if (value != expanded) {
            expanded = value
            items.forEach { if (value) it childOf this else removeChild(it) }
        }
    }
}

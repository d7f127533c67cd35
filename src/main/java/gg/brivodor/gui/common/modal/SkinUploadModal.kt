/*
 * Builds a modal for uploading a skin file, with a two-option slim/default model picker and an
 * "apply to all outfits" switch that write into the modelType and applyToAll fields. Pressing
 * Upload runs uploadSkin on a background thread, which queues the file with the skin manager and
 * then asks it to update the skin. The modal is then faded out on the render queue. Setting rows
 * stack vertically below the title inside a fixed-width container, with the action buttons pinned
 * beneath them.
 */
package gg.brivodor.gui.common.modal

import gg.brivodor.Essential
import gg.brivodor.util.Multithreading
import gg.brivodor.api.utils.mojang.Model
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixel
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.gui.common.ConfirmDenyButtons
import gg.brivodor.gui.common.HighlightedBlock
import gg.brivodor.gui.sps.DropDown
import gg.brivodor.universal.ChatColor
import gg.brivodor.universal.UMinecraft
import gg.brivodor.universal.USound
import gg.brivodor.vigilance.gui.VigilancePalette
import gg.brivodor.vigilance.gui.settings.SwitchComponent
import java.io.File

class SkinUploadModal(private val file: File) : Modal(
    HighlightedBlock(
        VigilancePalette.getDarkBackground(),
        VigilancePalette.getDarkHighlight(),
        null, VigilancePalette.getDarkHighlight()
    ), 150
) {

    private val content = UIContainer().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = 250.pixels()
        // Height is the children's total plus 55 px, leaving room at the bottom for the buttons,
        // which are not stacked by SiblingConstraint.
        height = ChildBasedSizeConstraint() + 55.pixels()
    } childOf container

    private val actionItems =
        ConfirmDenyButtons(
            "Upload", "Cancel",
            { uploadSkin() }, { fadeOut() }).constrain {
            x = CenterConstraint()
            // With alignOpposite the buttons sit at the bottom edge of content instead of
            // following the setting rows.
            y = 0.pixels(alignOpposite = true)
            width = 100.pixels()
        }

    private val applyToAllProfiles = SwitchComponent(false)

    private val toggleOption = ToggleSetting()

    /**
     * Starts as STEVE to match the Default option, which the picker selects in its init.
     */
    private var modelType: Model = Model.STEVE

    private var applyToAll = false

    init {
        // Title
        UIText(ChatColor.BOLD.toString() + "Skin Upload Options").constrain {
            x = CenterConstraint()
            height = 14.pixels()
        } childOf this.content

        // The switch reports its value untyped, so it is cast before being stored for uploadSkin
        // to read.
        applyToAllProfiles.onValueChange { value ->
            applyToAll = value as Boolean
        }

        toggleOption.constrain {
            y = y + 8.pixels()
        } childOf this

        SettingLine("Skin Type", toggleOption) childOf content

        SettingLine("Apply to all outfits", applyToAllProfiles) childOf content

        actionItems childOf this.content
    }

    private fun uploadSkin() {
        // The upload runs off the calling thread. queueUpload must come before updateSkinNow so
        // the new file is part of that update.
        Multithreading.runAsync {
            val skinManager = Essential.getInstance().skinManager
            skinManager.queueUpload(
                UMinecraft.getMinecraft().func_110432_I().func_148254_d(),
                modelType,
                file
            )
            skinManager.updateSkinNow(true, applyToAll)
            // fadeOut changes the component tree, so it is handed back to the render queue rather
            // than run on the worker thread.
            Window.enqueueRenderOperation {
                fadeOut()
            }
        }
    }

    inner class ToggleSetting : UIBlock(VigilancePalette.getLightBackground()) {

        val slim = Option("Slim", 50f) childOf this
        /**
         * Each option is 50 px wide, so the picker's child-based width comes to 100 px.
         */
        val default = Option("Default", 50f) childOf this

        init {
            default.select()

            constrain {
                width = ChildBasedSizeConstraint()
                height = 16.pixels()
            }

            // Left clicks switch the selected skin model
            slim.onMouseClick {
                // Only button 0, the left button, changes the model. Other buttons are ignored.
                if (it.mouseButton == 0) {
                    slim.select()
                    default.deselect()
                    // Slim maps to ALEX and Default maps to STEVE. This field is what uploadSkin
                    // sends.
                    modelType = Model.ALEX
                }
            }
            default.onMouseClick {
                if (it.mouseButton == 0) {
                    default.select()
                    slim.deselect()
                    modelType = Model.STEVE
                }
            }
        }

        inner class Option(name: String, width: Float) : UIContainer() {

            var selected = false
            private val background = UIBlock(VigilancePalette.getAccent()).constrain {
                this.width = 100.percent()
                height = 100.percent()
            }

            init {
                UIText(name).constrain {
                    x = CenterConstraint()
                    y = CenterConstraint()
                } childOf this

                constrain {
                    this.width = width.pixels()
                    height = 100.percent()
                    // SiblingConstraint places the second option directly to the right of the
                    // first.
                    x = SiblingConstraint()
                }
            }

            fun select() {
                // The guard keeps repeated clicks from inserting the background twice or replaying
                // the sound.
                if (selected) return
                selected = true
                USound.playButtonPress()
                // Index 0 puts the accent block behind the label, so the text stays visible.
                insertChildAt(background, 0)
            }

            fun deselect() {
                if (!selected) return
                selected = false
                USound.playButtonPress()
                removeChild(background)
            }
        }
    }

    private class SettingLine(text: String, component: UIComponent) : UIContainer() {

        init {
            constrain {
                // Each row stacks 3 px below the previous sibling, which is the title for the
                // first row.
                y = SiblingConstraint(3f)
                x = CenterConstraint()
                if (component is SwitchComponent) {
                    // Switch rows are nudged 1 px left of centre. Other components stay centred.
                    x -= 1.pixel()
                }
                width = 90.percent()
                height = 25.pixels()
            }

            UIText(text).constrain {
                y = CenterConstraint()
                x = 2.pixels()
            } childOf this

            component.constrain {
                // The control is right-aligned, 2 px in from the right edge for a DropDown and 3
                // px for anything else.
                x = (if (component is DropDown) 2 else 3).pixels(true)
                y = CenterConstraint()
            } childOf this
        }
    }
}

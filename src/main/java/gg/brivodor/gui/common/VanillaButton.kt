/*
 * Draws a vanilla-style Minecraft button as an Elementa component whose label colour follows its
 * enabled and hover state. The companion's drawButton binds the widgets texture, picks a texture
 * row and text colour, and draws the background as two stretched halves through
 * drawTexturedModalRect, optionally centring a label. Each instance keeps its label in a
 * BasicState bound to a centred UIText child. Mouse enter and leave recolour that child only while
 * enabled, and a left click plays the press sound, runs the action, then switches the label to
 * "Loading...".
 */
package gg.brivodor.gui.common

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.font.DefaultFonts
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.universal.UGraphics
import gg.brivodor.universal.UMinecraft
import gg.brivodor.universal.USound
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.renderer.vertex.DefaultVertexFormats
import net.minecraft.util.ResourceLocation
import java.awt.Color

class VanillaButton(buttonText: String, action : () -> Unit = {}) : UIComponent() {
    private val buttonTextState = BasicState(buttonText)

    companion object {
        private val buttonTextures = ResourceLocation("textures/gui/widgets.png")

        @JvmField
        val DISABLED_TEXT_COLOUR = Color(160, 160,160)
        @JvmField
        val HOVERED_TEXT_COLOUR = Color(255, 255,160)
        @JvmField
        val DEF_TEXT_COLOUR = Color(244, 244,244)

        fun drawButton(x : Double, y: Double, width: Float, height: Float, hovered: Boolean, enabled: Boolean = true, buttonText: String? = null) {
            UGraphics.pushMatrix()
            UMinecraft.getMinecraft().func_110434_K().func_110577_a(buttonTextures)
            UGraphics.color4f(1f, 1f, 1f, 1f)
            // Disabled wins over hovered, so a hovered but disabled button still gets row 0 and
            // grey text.
            val (index, textColour) = when {
                !enabled -> 0 to DISABLED_TEXT_COLOUR
                hovered -> 2 to HOVERED_TEXT_COLOUR
                else -> 1 to DEF_TEXT_COLOUR
            }

            UGraphics.enableBlend()
            UGraphics.tryBlendFuncSeparate(770, 771, 1, 0)
            GlStateManager.func_179112_b(770, 771)

            val halfWidth = width / 2
            // Rows are 20 px tall from v=46, so index 0, 1 and 2 pick v=46, 66 and 86. Each half
            // samples a 50 px wide strip and stretches it over halfWidth.
            drawTexturedModalRect(x, y, 0, 46 + index * 20, halfWidth, height)
            // The right half samples u from 150 to 200, so the two halves take the left and right
            // edges of the row's art and the join falls in its middle.
            drawTexturedModalRect(x + halfWidth, y, 150, 46 + index * 20, halfWidth, height)
            UGraphics.popMatrix()
            if (buttonText != null) {
                UGraphics.pushMatrix()
                DefaultFonts.VANILLA_FONT_RENDERER.drawString(
                    buttonText,
                    textColour,
                    (x + halfWidth - DefaultFonts.VANILLA_FONT_RENDERER.getStringWidth(buttonText, 10f) / 2).toFloat(),
                    (y + height / 2 - DefaultFonts.VANILLA_FONT_RENDERER.getStringHeight(buttonText, 10f)/2).toFloat(),
                    10f,
                    1f,
                    true
                )
                UGraphics.popMatrix()
            }
        }

        private fun drawTexturedModalRect(
            x: Double,
            y: Double,
            textureX: Int,
            textureY: Int,
            width: Float,
            height: Float
        ) {
            // This is 1/256, mapping texel coordinates onto a 256 px texture; for example v = 66
            // becomes 0.2578125.
            val uvScale = 0.00390625
            val texHeight = 20
            val texWidth = 50

            val worldRenderer = UGraphics.getFromTessellator()
            worldRenderer.begin(7, DefaultVertexFormats.field_181707_g)
            // Corners go bottom-left, bottom-right, top-right, top-left, each paired with the
            // matching corner of a fixed 50 by 20 texel source, whatever width and height are
            // drawn.
            worldRenderer.pos(
                x,
                y + height,
                0.0
            ).tex(textureX * uvScale, (textureY + texHeight) * uvScale)
                .endVertex()
            worldRenderer.pos(
                x + width,
                y + height,
                0.0
            ).tex((textureX + texWidth) * uvScale, (textureY + texHeight) * uvScale)
                .endVertex()
            worldRenderer.pos(x + width, y, 0.0)
                .tex((textureX + texWidth) * uvScale, textureY * uvScale).endVertex()
            worldRenderer.pos(x, y, 0.0).tex(textureX * uvScale, textureY * uvScale)
                .endVertex()
            UGraphics.draw()
        }
    }

    // The setter recolours the label at once, so toggling while the cursor is over the button
    // shows the hover colour without waiting for a mouse event.
    var enabled = true

        set(value) {
            field = value
            text.setColor(
                when {
                    !value -> DISABLED_TEXT_COLOUR
                    isHovered() -> HOVERED_TEXT_COLOUR
                    else -> DEF_TEXT_COLOUR
                },
            )
        }

    val text by UIText().bindText(buttonTextState).constrain {
        x = CenterConstraint()
        y = CenterConstraint()

        color = DEF_TEXT_COLOUR.toConstraint()
    } childOf this

    init {
        onMouseEnter {
            if (enabled) text.setColor(HOVERED_TEXT_COLOUR.toConstraint())
        }

        onMouseLeave {
            if (enabled) text.setColor(DEF_TEXT_COLOUR.toConstraint())
        }

        onMouseClick {
            // Only mouse button 0 triggers the action; other buttons are ignored.
            if (it.mouseButton != 0) return@onMouseClick
            if (!this@VanillaButton.enabled) return@onMouseClick
            USound.playButtonPress()
            action()
            // This runs after action returns, and nothing in this class sets the label back.
            buttonTextState.set("Loading...")
        }
    }


    override fun draw() {
        beforeDraw()

        // A fully transparent component skips the textured background and only draws its children,
        // such as the label.
        if (color.alpha == 0) {
            super.draw()
            return
        }
        // No text is passed because the UIText child draws the label during super.draw, so passing
        // it would draw it twice.
        drawButton(left.toDouble(), top.toDouble(), width, height, isHovered(), enabled)

        super.draw()
    }
}

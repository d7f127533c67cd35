package gg.brivodor.gui.notification

import gg.brivodor.Essential
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.event.gui.GuiDrawScreenEvent
import gg.brivodor.lib.kbrewster.eventbus.Subscribe
import gg.brivodor.universal.UMinecraft
import gg.brivodor.util.executor
import gg.brivodor.vigilance.gui.VigilancePalette

/**
 * Toasts drawn over the current screen, stacked down from its top right corner, each for [SHOW_MILLIS]
 * after it is pushed. [push] may be called from any thread; the toast is added on the game's main thread.
 */
object Notifications {
    const val SHOW_MILLIS = 3000L

    private class Toast(val title: String, val message: String, val until: Long)

    private val toasts = mutableListOf<Toast>()
    private var registered = false

    fun push(title: String, message: String) {
        UMinecraft.getMinecraft().executor.execute {
            if (!registered) {
                Essential.EVENT_BUS.register(this)
                registered = true
            }
            toasts += Toast(title, message, System.currentTimeMillis() + SHOW_MILLIS)
        }
    }

    /** Drawn after everything else the screen draws. */
    @Subscribe
    fun draw(event: GuiDrawScreenEvent.Priority) {
        if (!event.isPost) return
        val now = System.currentTimeMillis()
        toasts.removeIf { it.until <= now }
        val font = UMinecraft.getFontRenderer()
        val lineHeight = font.field_78288_b
        var y = 5
        for (toast in toasts) {
            val width = maxOf(font.func_78256_a(toast.title), font.func_78256_a(toast.message)) + 10
            val height = 2 * lineHeight + 10
            val x = event.screen.field_146294_l - width - 5
            UIBlock.drawBlock(VigilancePalette.darkHighlight, x.toDouble(), y.toDouble(), (x + width).toDouble(), (y + height).toDouble())
            font.func_175065_a(toast.title, x + 5f, y + 4f, VigilancePalette.brightText.rgb, false)
            font.func_175065_a(toast.message, x + 5f, y + 6f + lineHeight, VigilancePalette.midText.rgb, false)
            y += height + 5
        }
    }
}

// Stand-in for the UI library's plain components (elementa).
package gg.brivodor.elementa.components

import gg.brivodor.elementa.Draw
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.ColorConstraint
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.events.UIClickEvent
import gg.brivodor.elementa.state.State
import gg.brivodor.elementa.state.toConstraint
import java.awt.Color
import java.awt.image.BufferedImage
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

open class UIBlock(colorConstraint: ColorConstraint = Color.WHITE.toConstraint()) : UIComponent() {
    constructor(color: Color) : this(color.toConstraint())
    constructor(colorState: State<Color>) : this(colorState.toConstraint())

    init {
        constraints.color = colorConstraint
    }

    override fun onMouseClick(method: UIComponent.(UIClickEvent) -> Unit): UIBlock = apply { super.onMouseClick(method) }
    override fun onMouseEnter(method: UIComponent.() -> Unit): UIBlock = apply { super.onMouseEnter(method) }
    override fun onMouseLeave(method: UIComponent.() -> Unit): UIBlock = apply { super.onMouseLeave(method) }

    override fun draw() {
        Draw.block(left, top, getWidth(), getHeight(), getColor())
        super.draw()
    }

    companion object {
        fun drawBlock(color: Color, x1: Double, y1: Double, x2: Double, y2: Double) =
            Draw.block(x1.toFloat(), y1.toFloat(), (x2 - x1).toFloat(), (y2 - y1).toFloat(), color)
    }
}

open class UIContainer : UIComponent()

// Drawn as a plain block: the game stand-in records no corner radius.
open class UIRoundedRectangle(val radius: Float) : UIBlock()

open class UIImage(
    private val imageFuture: CompletableFuture<BufferedImage>, private val source: String = "generated",
) : UIComponent() {
    override fun draw() {
        // Nothing is drawn while the future is pending or has failed, whereas Elementa's UIImage
        // shows its loading image until the texture is ready.
        if (runCatching { imageFuture.getNow(null) }.getOrNull() != null) Draw.image(left, top, getWidth(), getHeight(), source)
        super.draw()
    }

    companion object {
        private val cache = ConcurrentHashMap<String, CompletableFuture<BufferedImage>>()

        fun ofResourceCached(path: String) = UIImage(cache.computeIfAbsent(path) {
            try {
                // The resource is read synchronously on the calling thread at the first request
                // for a path, whereas Elementa's ofResourceCached loads it asynchronously.
                CompletableFuture.completedFuture(UIImage::class.java.getResourceAsStream(path)!!.use { ImageIO.read(it) })
            } catch (e: Exception) {
                CompletableFuture.failedFuture(e)
            }
        }, path)
    }
}

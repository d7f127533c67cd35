// Stand-in for the cross-version helper library's GL and tessellator wrapper (universal): GL state calls do nothing; a drawn quad is recorded.
package gg.brivodor.universal

import net.minecraft.client.main.Frame
import net.minecraft.client.renderer.vertex.VertexFormat
import kotlin.math.roundToInt

class UGraphics private constructor() {
    private val xs = mutableListOf<Double>()
    private val ys = mutableListOf<Double>()
    private val us = mutableListOf<Double>()
    private val vs = mutableListOf<Double>()

    /**
     * Mode and format go unused in this stub; the library starts its buffer with them.
     */
    fun begin(mode: Int, format: VertexFormat): UGraphics = apply {
        xs.clear(); ys.clear(); us.clear(); vs.clear()
    }

    fun pos(x: Double, y: Double, z: Double): UGraphics = apply { xs += x; ys += y }

    fun tex(u: Double, v: Double): UGraphics = apply { us += u; vs += v }

    fun endVertex(): UGraphics = this

    companion object {
        private val tessellator = UGraphics()

        @JvmStatic fun pushMatrix() {}
        @JvmStatic fun popMatrix() {}
        @JvmStatic fun scale(x: Float, y: Float, z: Float) {}
        @JvmStatic fun color4f(r: Float, g: Float, b: Float, a: Float) {}
        @JvmStatic fun enableBlend() {}
        @JvmStatic fun enableAlpha() {}
        @JvmStatic fun enableTexture2D() {}
        @JvmStatic fun tryBlendFuncSeparate(srcRgb: Int, dstRgb: Int, srcAlpha: Int, dstAlpha: Int) {}

        @JvmStatic
        fun getFromTessellator(): UGraphics = tessellator

        /**
         * Keeps just the vertices' bounding box and texture span as one image in this stub; the
         * library draws each vertex.
         */
        @JvmStatic
        fun draw() {
            val t = tessellator
            if (t.xs.isEmpty()) return
            fun texel(c: Double) = (c * 256).roundToInt()
            val x = t.xs.min()
            val y = t.ys.min()
            val uv = "uv ${texel(t.us.min())},${texel(t.vs.min())}-${texel(t.us.max())},${texel(t.vs.max())}"
            Frame.image(x.toFloat(), y.toFloat(), (t.xs.max() - x).toFloat(), (t.ys.max() - y).toFloat(), uv)
            t.xs.clear()
        }
    }
}

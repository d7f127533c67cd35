// Stand-in for the UI library's colour helpers (elementa).
package gg.brivodor.elementa.utils

import java.awt.Color

fun Color.withAlpha(alpha: Int): Color = Color(red, green, blue, alpha.coerceIn(0, 255))

fun Color.withAlpha(alpha: Float): Color = withAlpha((alpha * 255).toInt())

fun Color.invisible(): Color = withAlpha(0)

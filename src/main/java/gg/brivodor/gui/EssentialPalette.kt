package gg.brivodor.gui

import gg.brivodor.elementa.components.UIImage
import java.awt.Color

/**
 * The mod's own colours and icons. Each icon is an image under /assets/essential/textures/, made anew by
 * [IconFactory.create] for every place that shows it.
 */
object EssentialPalette {
    val ONLINE = Color(0, 204, 82)
    val ACCENT_HOVER = Color(2, 190, 96)
    val ESSENTIAL_PUKE_GREEN = Color(43, 197, 83)

    val PLUS_16X = IconFactory("plus_16x")
    val SEARCH_16X = IconFactory("search_16x")
    val CANCEL_16X = IconFactory("cancel_16x")
    val ARROW_RIGHT_4X7 = IconFactory("arrow_right_4x7")
    val ARROW_LEFT_4X7 = IconFactory("arrow_left_4x7")
    val CHECKMARK_8X6 = IconFactory("checkmark_8x6")
    val PLUS_10X = IconFactory("plus_10x")
    val SHOPPING_CART_12X = IconFactory("shopping_cart_12x")

    class IconFactory(name: String) {
        private val path = "/assets/essential/textures/$name.png"

        fun create(): UIImage = UIImage.ofResourceCached(path)
    }
}

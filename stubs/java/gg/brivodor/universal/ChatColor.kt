// Stand-in for the cross-version helper library's chat formatting codes (universal).
package gg.brivodor.universal

enum class ChatColor(private val code: Char) {
    BOLD('l'),
    UNDERLINE('n');

    override fun toString() = "\u00a7$code"
}

package gg.brivodor.gui.friends.previews

/** A row of a friends list; the search matches its title. */
interface Preview {
    fun getTitle(): String
}

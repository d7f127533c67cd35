package gg.brivodor.gui.friends

import gg.brivodor.Essential
import gg.brivodor.TestGame
import gg.brivodor.TestGame.find
import gg.brivodor.TestGame.frame
import gg.brivodor.util.UUIDUtil
import net.minecraft.client.Minecraft
import java.util.UUID

/** The friends screen as a user sees it: clicks on what the last frame shows, and the seed's users. */
internal object Kit {
    val ME: UUID get() = UUIDUtil.getClientUUID()
    val ALICE: UUID = UUID.fromString("808d186d-516d-4050-b8dd-380fff553326")
    val BOB: UUID = UUID.fromString("95b125f5-7d2b-4449-97c8-d4d6312cfae2")
    val CAROL: UUID = UUID.fromString("99ddecb5-0228-4a0e-9105-ac81e3500c98")
    val FRANK: UUID = UUID.fromString("440b4e1e-15db-4137-9d5e-dba3b438093e")
    val TEAM: UUID = UUID.fromString("9be50015-c6f8-45fa-b257-fca74490fb13")
    const val ONLINE = "#ff00cc52"

    val connection get() = Essential.getInstance().connectionManager

    fun open(): FriendsGui {
        TestGame.start()
        run("open gg.brivodor.gui.friends.FriendsGui")
        run("wait 300")
        return Minecraft.func_71410_x().field_71462_r as FriendsGui
    }

    fun images(name: String) = frame().filter { it.kind == "image" && it.rest.endsWith("/$name.png") }

    fun clickImage(name: String, index: Int = 0) = run("click ${images(name)[index].middle}")

    /** The colour of the status dot in the row titled [name]. */
    fun dot(name: String): String {
        val title = find(name)
        return frame().last { it.kind == "block" && it.w <= 5f && it.y in title.y - 10..title.y + 30 }.color
    }

    fun imageBeside(name: String, image: String) = find(name).let { row -> images(image).first { it.y in row.y - 10..row.y + 30 } }

    /** Clicks the button labelled [label] on the row of [name]. */
    fun clickBeside(name: String, label: String) {
        run("wait 600") // a row that just came in has finished sliding
        val frame = frame()
        val row = frame.first { it.kind == "text" && it.text == name }
        run("click ${frame.first { it.kind == "text" && it.text == label && it.y == row.y }.middle}")
    }

    fun run(command: String) = TestGame.run(command)

    fun wait(millis: Int = 600) = run("wait $millis")

    fun typeLine(text: String) {
        run("type $text")
        run("key 28")
    }
}

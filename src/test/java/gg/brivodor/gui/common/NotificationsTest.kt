package gg.brivodor.gui.common

import gg.brivodor.TestGame
import gg.brivodor.elementa.WindowScreen
import gg.brivodor.gui.notification.Notifications
import net.minecraft.client.Minecraft
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class NotificationsTest {
    @Test
    fun aNotificationPushedFromAnyThreadShowsUntilItsTimeIsUp() {
        TestGame.start()
        Minecraft.func_71410_x().func_147108_a(object : WindowScreen() {})
        Thread { Notifications.push("Friend Request", "Sent a friend request to Bob.") }.apply { start() }.join()
        TestGame.run("wait 20")
        val message = TestGame.lines("\"Sent a friend request to Bob.\"").single().split(' ')
        // In the top right corner: 5 px from the edge past the 5 px inset of the text.
        assertEquals(427f - 5 - 5, message[1].toFloat() + message[3].toFloat())
        assertTrue(TestGame.lines("\"Friend Request\"").isNotEmpty())
        TestGame.run("wait ${Notifications.SHOW_MILLIS}")
        assertTrue(TestGame.lines("Friend Request").isEmpty())
    }
}

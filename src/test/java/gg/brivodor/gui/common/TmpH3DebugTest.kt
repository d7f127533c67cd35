package gg.brivodor.gui.common

import gg.brivodor.TestGame
import gg.brivodor.gui.sps.ScreenText
import org.junit.jupiter.api.Test

class TmpH3DebugTest {
    @Test
    fun dump() {
        TestGame.start()
        TestGame.run("open gg.brivodor.gui.friends.FriendsGui")
        TestGame.run("wait 500")
        ScreenText.click("Builders")
        TestGame.run("wait 500")
        println("=====A\n" + TestGame.run("screen"))
        ScreenText.click("Members")
        TestGame.run("wait 1000")
        println("=====B\n" + TestGame.run("screen"))
    }
}

/*
 * Sets the given tab component's x constraint back to zero pixels each time it is invoked.
 */
package gg.brivodor.gui.friends

import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.gui.friends.tabs.TabComponent

internal class TabSetTabLambda(
    private val newList: TabComponent,
) : () -> Unit {
    override fun invoke() {
        newList.constraints.x = 0.pixels()
    }
}

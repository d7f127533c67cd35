package gg.brivodor.util

import net.minecraftforge.fml.common.Loader

object EssentialContainerUtil {
    /** The mod id of the container a standalone install loads the mod through; a partner mod bundles it otherwise. */
    private const val CONTAINER_MOD_ID = "brivodor_container"

    /** Whether the mod was installed standalone, through its own container, rather than bundled with a partner mod. */
    @JvmStatic
    fun isContainerPresent(): Boolean = Loader.isModLoaded(CONTAINER_MOD_ID)
}

package gg.brivodor.util

import net.minecraftforge.fml.common.Loader

object ModLoaderUtil {
    /** The partner mods the mod ships with, by mod id, in the order their names are listed. */
    private val partnerMods = linkedMapOf(
        "orbitcraft" to "OrbitCraft",
        "lumenhud" to "LumenHUD",
        "quillchat" to "QuillChat",
        "tidemap" to "TideMap",
    )

    /** The names of the partner mods that Forge reports loaded. */
    @JvmStatic
    fun getLoadedPartnerModsNames(): List<String> = partnerMods.filterKeys { Loader.isModLoaded(it) }.values.toList()
}

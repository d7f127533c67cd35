/*
 * Holds the cosmetics catalogue by id, plus the ids the user owns and the cosmetic equipped in
 * each slot. onCatalogue and onUser replace whole maps instead of mutating them.
 * updateEquippedCosmetic only sends a packet, so getEquippedCosmetics changes only when onUser
 * next arrives.
 */
package gg.brivodor.network.connectionmanager.cosmetics

import com.google.gson.Gson
import com.google.gson.JsonArray
import gg.brivodor.connectionmanager.common.packet.cosmetic.ClientCosmeticEquipPacket
import gg.brivodor.cosmetics.CosmeticSlot
import gg.brivodor.cosmetics.model.Cosmetic
import gg.brivodor.cosmetics.model.CosmeticType
import gg.brivodor.gui.studio.CosmeticStudio
import gg.brivodor.model.EssentialAsset
import gg.brivodor.network.connectionmanager.ConnectionManager
import net.minecraft.client.Minecraft
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.URL

class CosmeticsManager(private val connectionManager: ConnectionManager) {
    /**
     * Each field is swapped as a whole and is volatile, so a reader gets a complete, current map.
     */
    @Volatile
    private var types: Map<String, CosmeticType> = emptyMap()

    @Volatile
    private var cosmetics: Map<String, Cosmetic> = emptyMap()

    @Volatile
    private var owned: Set<String> = emptySet()

    @Volatile
    private var equipped: Map<CosmeticSlot, String> = emptyMap()

    fun getCosmetics(): Collection<Cosmetic> = cosmetics.values

    fun getCosmetic(id: String): Cosmetic? = cosmetics[id]

    fun getCosmeticType(type: String): CosmeticType? = types[type]

    fun isOwned(id: String) = id in owned

    fun getEquippedCosmetics(): Map<CosmeticSlot, String> = equipped

    /**
     * The caller must close the returned stream.
     */
    @Throws(FileNotFoundException::class)
    fun getCosmeticAsset(asset: EssentialAsset): InputStream = URL(asset.url).openStream()

    fun updateEquippedCosmetic(slot: CosmeticSlot, id: String?) =
        connectionManager.send(ClientCosmeticEquipPacket(slot.name, id))

    internal fun onCatalogue(types: JsonArray, cosmetics: JsonArray) {
        // associateBy keeps the last entry when two types share an id, and the same holds for
        // cosmetics.
        this.types = gson.fromJson(types, Array<CosmeticType>::class.java).associateBy { it.id }
        this.cosmetics = gson.fromJson(cosmetics, Array<Cosmetic>::class.java).associateBy { it.id }
    }

    internal fun onUser(owned: Set<String>, equipped: Map<String, String>) {
        this.owned = owned
        // valueOf throws IllegalArgumentException for an unknown slot name, and by then owned has
        // already been replaced.
        this.equipped = equipped.mapKeys { CosmeticSlot.valueOf(it.key) }
        val mc = Minecraft.func_71410_x()
        // The refresh is handed to func_152344_a and acts only when field_71462_r is a
        // CosmeticStudio.
        mc.func_152344_a { (mc.field_71462_r as? CosmeticStudio)?.updateEquippedState() }
    }

    private companion object {
        val gson = Gson()
    }
}

// Stand-in for Minecraft's LootDataType: a kind of loot data and the datapack folder it is read from.
package net.minecraft.world.level.storage.loot;

public class LootDataType {
    /** TABLE */
    public static final LootDataType f_278413_ = new LootDataType("loot_tables");

    private final String directory;

    private LootDataType(String directory) { this.directory = directory; }

    public String directory() { return directory; }
}

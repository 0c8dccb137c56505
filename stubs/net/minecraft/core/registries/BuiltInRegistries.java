// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.npc.villager.VillagerProfession;

public final class BuiltInRegistries {
    public interface Registry<T> {
        Stream<Holder.Reference<T>> listElements();
    }

    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = Stream.of("none",
            "armorer blast_furnace", "butcher smoker", "cartographer cartography_table", "cleric brewing_stand",
            "farmer composter", "fisherman barrel", "fletcher fletching_table", "leatherworker cauldron",
            "librarian lectern", "mason stonecutter", "nitwit", "shepherd loom", "toolsmith smithing_table",
            "weaponsmith grindstone").map(s -> s.split(" "))
            .map(p -> new VillagerProfession(p[0], poi -> p.length > 1 && p[1].equals(poi)))
            .<Holder.Reference<VillagerProfession>>map(profession -> () -> profession)
            .toList()::stream;
}

// Stand-in for Minecraft's VillagerData.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;

public record VillagerData(Holder<VillagerProfession> profession) {
    public VillagerData withProfession(Holder<VillagerProfession> profession) { return new VillagerData(profession); }
}

// Stand-in for Minecraft's VillagerProfession.
package net.minecraft.world.entity.npc.villager;

import java.util.function.Predicate;

public record VillagerProfession(String name, Predicate<String> heldJobSite) {}

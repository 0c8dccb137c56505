// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

public interface ParticleTypes {
    String HAPPY_VILLAGER = "happy_villager";
}

// Stand-in for Minecraft's Level: the overworld.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public abstract class Level {
    public ResourceKey<Level> dimension() { return new ResourceKey<>("overworld"); }
}

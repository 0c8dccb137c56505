// Stand-in for Minecraft's MemoryModuleType.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.GlobalPos;

public final class MemoryModuleType<U> {
    public static final MemoryModuleType<GlobalPos> JOB_SITE = new MemoryModuleType<>(), POTENTIAL_JOB_SITE = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> WALK_TARGET = new MemoryModuleType<>();
}

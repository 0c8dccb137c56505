// Stand-in for Minecraft's Villager, with no AI or trades.
package net.minecraft.world.entity.npc.villager;

import java.util.HashMap;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Villager {
    private final Level level;
    private BlockPos pos;
    private float yRot;
    private Brain<Villager> brain = new Brain<>(new HashMap<>());
    private VillagerData data = new VillagerData(BuiltInRegistries.VILLAGER_PROFESSION.listElements().findFirst().get());

    public Villager(Level level, BlockPos pos, float yRot) {
        this.level = level;
        this.pos = pos;
        this.yRot = yRot;
    }

    public void tick() {}
    public Level level() { return level; }
    public Brain<Villager> getBrain() { return brain; }
    public void refreshBrain(ServerLevel level) { brain = new Brain<>(new HashMap<>(brain.memories())); }
    public BlockPos blockPosition() { return pos; }
    public void setPos(BlockPos pos) { this.pos = pos; }
    public VillagerData getVillagerData() { return data; }
    public int getVillagerXp() { return 0; }
    public void setVillagerData(VillagerData data) { this.data = data; }
    public Direction getDirection() { return Direction.values()[Math.floorMod(Math.round(yRot / 90) + 2, 4)]; }
    public AABB getBoundingBox() { return new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 2, pos.getZ() + 1); }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setYBodyRot(float yRot) {}
    public void setYHeadRot(float yRot) {}
}

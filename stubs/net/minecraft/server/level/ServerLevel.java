// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    public final List<Villager> villagers = new ArrayList<>();
    private final PoiManager poiManager = new PoiManager();

    public PoiManager getPoiManager() { return poiManager; }

    public <T> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return villagers.stream().filter(v -> v.getBoundingBox().intersects(box)).map(type::cast).toList();
    }

    public void sendParticles(String type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.println("particles " + type + " " + count + " at " + x + " " + y + " " + z);
    }
}

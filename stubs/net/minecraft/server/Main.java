// Stand-in for Minecraft's dedicated server: it runs a world script.
package net.minecraft.server;

import java.nio.file.*;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;

public final class Main {
    public static void main(String[] args) throws Exception {
        ServerLevel level = new ServerLevel();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "poi" -> level.getPoiManager().add(pos(w, 1), w[4]);
                case "villager" -> level.villagers.add(new Villager(level, pos(w, 1), Direction.valueOf(w[4].toUpperCase()).ordinal() * 90 + 180));
                case "tp" -> level.villagers.get(Integer.parseInt(w[1])).setPos(pos(w, 2));
                case "tick" -> {
                    for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                        level.villagers.forEach(Villager::tick);
                    }
                    for (Villager v : level.villagers) {
                        System.out.println("villager " + level.villagers.indexOf(v) + " at " + v.blockPosition() + " facing "
                                + v.getDirection().name().toLowerCase() + ": " + v.getVillagerData().profession().value().name() + ", "
                                + v.getBrain().getMemory(MemoryModuleType.JOB_SITE).map(s -> "job site " + s.pos()).orElse("no job site"));
                    }
                }
            }
        }
    }

    private static BlockPos pos(String[] w, int i) {
        return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }
}

// Stand-in for Minecraft's PoiManager: one ticket a block.
package net.minecraft.world.entity.ai.village.poi;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.BlockPos;

public class PoiManager {
    private final Map<BlockPos, String> types = new LinkedHashMap<>();
    private final Set<BlockPos> taken = new HashSet<>();

    public void add(BlockPos pos, String type) { types.put(pos, type); }
    public Optional<String> getType(BlockPos pos) { return Optional.ofNullable(types.get(pos)); }

    public Optional<BlockPos> take(Predicate<String> type, BiPredicate<String, BlockPos> pos, BlockPos centre, int radius) {
        Optional<BlockPos> found = types.keySet().stream().filter(p -> !taken.contains(p) && type.test(types.get(p))
                && pos.test(types.get(p), p) && Math.hypot(Math.hypot(p.getX() - centre.getX(), p.getY() - centre.getY()), p.getZ() - centre.getZ()) <= radius).findFirst();
        found.ifPresent(taken::add);
        return found;
    }

    public void release(BlockPos pos) { taken.remove(pos); }
}

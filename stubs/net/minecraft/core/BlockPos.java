// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos relative(Direction direction) {
        return new BlockPos(getX + direction.getStepX(), getY, getZ + direction.getStepZ());
    }

    public String toString() { return getX + " " + getY + " " + getZ; }
}

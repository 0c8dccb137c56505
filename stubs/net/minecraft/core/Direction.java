// Stand-in for Minecraft's Direction: the horizontal ones.
package net.minecraft.core;

public enum Direction {
    NORTH, EAST, SOUTH, WEST;

    public int getStepX() { return this == EAST ? 1 : this == WEST ? -1 : 0; }
    public int getStepZ() { return this == SOUTH ? 1 : this == NORTH ? -1 : 0; }
    public Direction getClockWise() { return values()[(ordinal() + 1) % 4]; }

    public interface Plane {
        java.util.List<Direction> HORIZONTAL = java.util.List.of(values());
    }
}

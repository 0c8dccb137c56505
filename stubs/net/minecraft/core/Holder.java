// Stand-in for Minecraft's Holder; a reference is equal only to itself.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    interface Reference<T> extends Holder<T> {}
}

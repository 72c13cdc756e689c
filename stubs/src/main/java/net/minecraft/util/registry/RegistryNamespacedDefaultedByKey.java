// Stand-in for the game's registry with a default key (host program, not rebuilt): the type of Block.REGISTRY.
package net.minecraft.util.registry;

public class RegistryNamespacedDefaultedByKey<K, V> extends RegistryNamespaced<K, V> {
}

// Stand-in for the game's world class (host program, not rebuilt); its presence marks a deobfuscated game jar.
package net.minecraft.world;

public abstract class World {
}

// Stand-in for the game's world event listener (host program, not rebuilt): type only.
package net.minecraft.world;

public interface IWorldEventListener {
}

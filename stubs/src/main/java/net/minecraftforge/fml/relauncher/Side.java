// Stand-in for Forge's side enum (host program, not rebuilt).
package net.minecraftforge.fml.relauncher;

public enum Side {
	CLIENT,
	SERVER;
}

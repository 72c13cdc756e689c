// Stand-in for Forge's model part marker (host program, not rebuilt).
package net.minecraftforge.common.model;

public interface IModelPart {
}

// Stand-in for the game's client (host program, not rebuilt): the singleton (set by the constructor, as
// the game's does), its settings, view entity, texture map, renderers, and the fields the mod finds by
// type (logger, timer, scheduled task queue); its player, texture manager and resource manager.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.FutureTask;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.util.Timer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Minecraft {
	private static final Logger field_147123_G = LogManager.getLogger();
	private static Minecraft field_71432_P;
	public GameSettings field_71474_y = new GameSettings();
	private final Timer field_71428_T = new Timer();
	private final Queue<FutureTask<?>> field_152351_aB = new ArrayDeque<>();
	private Entity field_175622_Z;
	private final TextureMap field_147128_au = new TextureMap();
	private final BlockRendererDispatcher field_175618_aM = new BlockRendererDispatcher();
	private final BlockColors field_184127_aH = new BlockColors();
	private final Thread field_152352_aC = Thread.currentThread();
	/** player */
	public EntityPlayerSP field_71439_g;
	/** renderEngine */
	public TextureManager field_71446_o = new TextureManager();
	/** mcResourceManager (the game makes it in init) */
	private IResourceManager field_110451_am;

	public Minecraft() {
		field_71432_P = this;
	}

	/** getMinecraft */
	public static Minecraft func_71410_x() {
		return field_71432_P;
	}

	/** getResourceManager */
	public IResourceManager func_110442_L() {
		// Nothing sets the field in this stub, so this gives null. In the game, init makes the
		// resource manager first.
		return this.field_110451_am;
	}

	/** getRenderViewEntity */
	public Entity func_175606_aa() {
		return this.field_175622_Z;
	}

	/** setRenderViewEntity */
	public void func_175607_a(Entity entity) {
		this.field_175622_Z = entity;
	}

	/** getTextureMapBlocks */
	public TextureMap func_147117_R() {
		return this.field_147128_au;
	}

	/** getBlockRendererDispatcher */
	public BlockRendererDispatcher func_175602_ab() {
		return this.field_175618_aM;
	}

	/** getBlockColors */
	public BlockColors func_184125_al() {
		return this.field_184127_aH;
	}

	/** updateDebugProfilerName (no-argument method looked up by name) */
	private void func_175604_i() {
	}

	/** isCallingFromMinecraftThread */
	public boolean func_152345_ab() {
		return Thread.currentThread() == this.field_152352_aC;
	}
}

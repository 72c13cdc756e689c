package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;

/**
 * The chunk-rendering tests run in a loader of their own, as the game runs: the mod's and the game's
 * classes defined there, BufferBuilder with VertexBuilder's body (NamedPatcher), the config read with
 * threaded builds on. A scene: a client with render distance 1, a world of loaded chunks, stone (solid,
 * opaque, lit by the position asked: y << 20 | x << 4) and glass (translucent, not opaque) baked from a
 * full-cube model text, a world renderer and an all-seeing frustum.
 */
final class ChunkRenderSamples {
	/**
	 * Single quotes keep the JSON readable and become double quotes here. Only the up face has a
	 * tint index, which is why only the top is multiplied by the block colour. Each face's
	 * cullface lets a neighbour hide it.
	 */
	static final String CUBE = ("{'textures':{'all':'blocks/stone','particle':'#all'},'elements':[{'from':[0,0,0],'to':[16,16,16],'faces':{"
			+ "'down':{'cullface':'down','texture':'#all'},'up':{'cullface':'up','texture':'#all','tintindex':0},"
			+ "'north':{'cullface':'north','texture':'#all'},'south':{'cullface':'south','texture':'#all'},"
			+ "'west':{'cullface':'west','texture':'#all'},'east':{'cullface':'east','texture':'#all'}}}]}").replace('\'', '"');

	/** Runs the static method of that name of the test class in a loader of its own. */
	static void run(Class<?> test, String method) throws Throwable {
		// The patch is made once per run. Every load of BufferBuilder below gets these bytes.
		ClassNode node = CodeUtil.readClass(CodeUtil.readClassFile("net/minecraft/client/renderer/BufferBuilder").bytes);
		new NamedPatcher("miteren/VertexBuilder", Collections.emptyMap()).apply(node, null);
		byte[] patched = CodeUtil.writeClass(node, (byte[]) null);
		ClassLoader loader = new ClassLoader(ChunkRenderSamples.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Only mod and game classes are defined here. JUnit and the JDK come from the
				// parent, so assertion errors and shared types are the same classes on both sides.
				if (!name.startsWith("miteren.") && !name.startsWith("net.minecraft"))
					return super.loadClass(name, resolve);
				// Lock per name, then reuse any loaded class, because defining a name twice in one
				// loader throws LinkageError.
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null) {
						ClassFileReader file = CodeUtil.readClassFile(name.replace('.', '/'));
						if (file == null)
							throw new ClassNotFoundException(name);
						byte[] bytes = name.equals("net.minecraft.client.renderer.BufferBuilder") ? patched : file.bytes;
						c = defineClass(name, bytes, 0, bytes.length);
					}
					return c;
				}
			}
		};
		try {
			// The test class itself is loaded again through this loader, so its method uses the
			// classes and static state defined here.
			java.lang.reflect.Method scene = loader.loadClass(test.getName()).getDeclaredMethod(method);
			scene.setAccessible(true);
			scene.invoke(null);
		} catch (InvocationTargetException e) {
			// Rethrow the cause so JUnit reports the test's own failure rather than the reflection
			// wrapper.
			throw e.getCause();
		}
	}

	static class Glass extends Block {
		Glass() {
			super(Material.field_151576_e);
		}

		@Override
		public BlockRenderLayer func_180664_k() {
			return BlockRenderLayer.TRANSLUCENT;
		}

		@Override
		public boolean func_149662_c(IBlockState state) {
			return false;
		}
	}

	static class Stone extends Block {
		Stone() {
			super(Material.field_151576_e);
		}

		@Override
		public int func_185484_c(IBlockState state, IBlockAccess access, BlockPos pos) {
			// Light depends on the position asked, so a test can tell which neighbour was queried.
			// For (1, 17) it is 0x1100010.
			return pos.func_177956_o() << 20 | pos.func_177958_n() << 4;
		}
	}

	static class Camera extends Entity {
		Camera(double x, double z) {
			super(null);
			field_70165_t = x;
			field_70161_v = z;
		}
	}

	final Minecraft mc;
	final Map<Long, Chunk> chunks = new HashMap<>();
	/**
	 * The same packing as the tests' keys: x in the high 32 bits, z masked into the low 32. Chunk
	 * (0, -1) is 0x00000000FFFFFFFF.
	 */
	final WorldClient world = new WorldClient((x, z) -> chunks.get((long) x << 32 ^ z & 0xFFFFFFFFL));
	final IBlockState stone;
	final IBlockState glass;
	final RenderGlobal renderGlobal = new RenderGlobal();
	final ClippingHelper planes = new ClippingHelper();
	final Frustum frustum = new Frustum(planes);

	/** Chunks loaded from -range to range both ways; the camera at block (x, 8, z). */
	ChunkRenderSamples(int range, double x, double z) throws Exception {
		ModConfig2 config = new ModConfig2();
		config.options.enabled = true;
		// FcBootstrap here is this loader's copy, so the config must be set on it by reflection.
		Field field = Class.forName("miteren.bootstrap.FcBootstrap").getDeclaredField("config");
		field.setAccessible(true);
		field.set(null, config);
		mc = new Minecraft();
		// Render distance 1 gives a 3-wide section grid.
		mc.field_71474_y.field_151451_c = 1;
		mc.func_175607_a(new Camera(x, z));
		TextureAtlasSprite sprite = mc.func_147117_R().func_174942_a("minecraft:blocks/stone");
		sprite.func_110966_b(16);
		sprite.func_110969_c(16);
		sprite.func_110971_a(256, 256, 0, 0, false);
		// The baking below runs with this model context set on the current thread.
		ThreadLocalHolder3.threadState.set(new ModelContext(Collections.emptyMap()));
		IModel model = new BakedModelWrapper(BlockUtil.parseResourceKey(CUBE), "minecraft:block/cube");
		IBakedModel cube = model.bake(model.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
		stone = new Stone().func_176223_P();
		glass = new Glass().func_176223_P();
		// Both states draw the same baked cube.
		mc.func_175602_ab().func_175023_a().field_178129_a.put(stone, cube);
		mc.func_175602_ab().func_175023_a().field_178129_a.put(glass, cube);
		for (int cx = -range; cx <= range; cx++)
			for (int cz = -range; cz <= range; cz++)
				chunks.put((long) cx << 32 ^ cz & 0xFFFFFFFFL, new Chunk(world, cx, cz));
		// With the fourth term of each plane set to 1, the frustum is the all-seeing one the class
		// comment describes.
		for (float[] plane : planes.field_78557_a)
			plane[3] = 1;
		frustum.func_78547_a(x, 8, z);
	}

	void set(int x, int y, int z, IBlockState state) {
		// >> 4 rounds toward negative infinity, so block -1 lands in chunk -1.
		chunks.get((long) (x >> 4) << 32 ^ (z >> 4) & 0xFFFFFFFFL).func_177436_a(new BlockPos(x, y, z), state);
	}

	ChunkCache cache() {
		return BlockUtil.getChunkCache(renderGlobal);
	}

	/** The section holding block (x, y, z) in the cache's grid. */
	ChunkLoadTask section(int x, int y, int z) {
		ChunkCache cache = cache();
		// Index layout is z row, then x column, then y. For block (1, 2, 3) with origin -1: 1 * 3
		// * 16 + 1 * 16 + 0 = 64.
		return cache.sections[((z >> 4) - cache.originZ) * cache.diameter * cache.height + ((x >> 4) - cache.originX) * cache.height + (y >> 4)];
	}

	/** Frames (the terrain setup hook) until no section waits for a build; the frame count. */
	int frames() {
		// Threaded builds finish over several frames. Give up after 499.
		for (int frame = 1; frame < 500; frame++) {
			ChunkRenderManager.updateVisibleChunks(renderGlobal, frustum);
			ChunkCache cache = cache();
			// Done only when no build is in flight and nothing is dirty.
			boolean built = cache.buildsInFlight == 0 && cache.dirtySet.isEmpty();
			for (int i = 0; i < cache.sections.length && built; i++)
				built = cache.sections[i].chunk == null || cache.builtLayers[i] != 0;
			if (built)
				return frame;
		}
		throw new AssertionError("sections still building");
	}
}

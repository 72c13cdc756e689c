/*
 * Turns model JSON into an IModel, bakes it, and checks the packed result against the game's quad
 * layout. A parent cube text and a child text that names it as parent are parsed with
 * BlockUtil.parseResourceKey. A ModelContext is set on the thread so the child can find its
 * parent. The baked model is then stored in the registry, retextured, and merged into a composite.
 * A composite returns its parts' quads for each side, in order.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.ModelRotation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;

import org.junit.jupiter.api.Test;

/**
 * J16: a model text becomes an IModel (BakedModelWrapper) that the game bakes with its default texture
 * getter; the baked, packed model answers per side, the registry stores it, and a composite of it
 * answers with its parts' quads.
 */
class ModelBakeTest {
	/**
	 * Single quotes become double quotes, so the JSON can be written without escapes.
	 */
	static final String CHILD = "{'parent':'block/cube','textures':{'all':'blocks/stone'}}".replace('\'', '"');
	/**
	 * One element of half height (y 0 to 8). The down face has a cullface, so it is listed under
	 * DOWN. The up face has none, so it is a general quad, with tint index 0.
	 */
	static final String CUBE = ("{'ambientocclusion':false,'textures':{'particle':'#all'},'elements':[{'from':[0,0,0],'to':[16,8,16],"
			+ "'faces':{'down':{'cullface':'down','texture':'#all'},'up':{'uv':[0,0,16,16],'texture':'#all','tintindex':0}}}]}").replace('\'', '"');

	/**
	 * Uses the running game instance if there is one. The 16x16 stone sprite is then placed so the
	 * expected uv below follow: u runs from 0.0625 to 0.125 (16/256 to 32/256), and v from 0 to
	 * 0.0625.
	 */
	static TextureAtlasSprite stone() {
		Minecraft mc = Minecraft.func_71410_x() != null ? Minecraft.func_71410_x() : new Minecraft();
		TextureAtlasSprite sprite = mc.func_147117_R().func_174942_a("minecraft:blocks/stone");
		sprite.func_110966_b(16);
		sprite.func_110969_c(16);
		sprite.func_110971_a(256, 256, 16, 0, false);
		return sprite;
	}

	static IModel child() throws Exception {
		// The child's parent "minecraft:block/cube" is resolved from this thread-local map, so it
		// must be set before the wrapper is built and baked.
		ThreadLocalHolder3.threadState.set(new ModelContext(Collections.singletonMap("minecraft:block/cube", BlockUtil.parseResourceKey(CUBE))));
		return new BakedModelWrapper(BlockUtil.parseResourceKey(CHILD), "minecraft:block/stone");
	}

	/**
	 * Packed vertex data keeps floats as their int bits.
	 */
	static float f(int bits) {
		return Float.intBitsToFloat(bits);
	}

	@Test
	void modelTextBakesIntoPackedModelWithQuadsPerSide() throws Exception {
		TextureAtlasSprite stone = stone();
		IModel model = child();
		assertEquals(Arrays.asList(new ResourceLocation("block/cube")), model.getDependencies());
		assertEquals(Arrays.asList(new ResourceLocation("blocks/stone")), model.getTextures());

		IBakedModel baked = model.bake(model.getDefaultState(), DefaultVertexFormats.field_176599_b, ModelLoader.defaultTextureGetter());
		assertTrue(baked instanceof PackedBakedModel);
		assertSame(stone, baked.func_177554_e());
		assertEquals(false, baked.func_177555_b(), "the root model's ambientocclusion");
		assertEquals(false, baked.func_188618_c());
		assertTrue(baked.func_177556_c());

		List<BakedQuad> down = baked.func_188616_a(null, EnumFacing.DOWN, 0);
		List<BakedQuad> general = baked.func_188616_a(null, null, 0);
		assertEquals(1, down.size());
		assertEquals(1, general.size());
		for (EnumFacing side : new EnumFacing[] {EnumFacing.UP, EnumFacing.NORTH, EnumFacing.SOUTH, EnumFacing.WEST, EnumFacing.EAST})
			assertTrue(baked.func_188616_a(null, side, 0).isEmpty());

		BakedQuad up = general.get(0);
		assertEquals(EnumFacing.UP, up.func_178210_d());
		assertEquals(0, up.func_178211_c());
		assertSame(stone, up.func_187508_a());
		assertTrue(up.shouldApplyDiffuseLighting());
		int[] data = up.func_178209_a();
		// Four vertices of 7 ints each give 28.
		assertEquals(28, data.length);
		// the game's corner order for up, at y = 8/16, and uv (0,0)-(16,16) across the sprite
		float[][] expected = {{0, 0.5F, 0, 0.0625F, 0}, {0, 0.5F, 1, 0.0625F, 0.0625F}, {1, 0.5F, 1, 0.125F, 0.0625F}, {1, 0.5F, 0, 0.125F, 0}};
		for (int v = 0; v < 4; v++) {
			// Per vertex: x, y, z, a slot holding -1, u, v, and the normal packed with +y as 127
			// in the second byte.
			int at = v * 7;
			assertEquals(expected[v][0], f(data[at]));
			assertEquals(expected[v][1], f(data[at + 1]));
			assertEquals(expected[v][2], f(data[at + 2]));
			assertEquals(-1, data[at + 3]);
			assertEquals(expected[v][3], f(data[at + 4]), 1e-6);
			assertEquals(expected[v][4], f(data[at + 5]), 1e-6);
			assertEquals(127 << 8, data[at + 6], "normal +y");
		}
		// the down face's default uv comes from the element: z 0..16 gives v 0..16
		int[] d = down.get(0).func_178209_a();
		assertEquals(1F, f(d[2]));
		assertEquals(0.0625F, f(d[4]), 1e-6);
		assertEquals(0F, f(d[5]), 1e-6);

		// the game keeps it in the model manager's registry
		ModelRegistry registry = new ModelRegistry();
		ModelResourceLocation location = new ModelResourceLocation("minecraft:stone#normal");
		registry.func_82595_a(location, baked);
		// A location without a namespace or variant finds the entry stored as
		// "minecraft:stone#normal".
		assertSame(baked, registry.func_82594_a(new ModelResourceLocation("stone")));
		assertTrue(registry.func_148741_d(location));
		assertTrue(registry.func_148742_b().contains(location));
		assertSame(baked, registry.func_186801_a(new Random()));
		assertTrue(registry.iterator().hasNext());
		assertNull(registry.func_82594_a(new ModelResourceLocation("minecraft:dirt")));

		// retextured, it bakes the same faces with the new sprite; a multipart of both answers with
		// both parts' quads per side, the first part for the rest
		TextureAtlasSprite dirt = Minecraft.func_71410_x().func_147117_R().func_174942_a("minecraft:blocks/dirt");
		// Baked with a rotation state and a null vertex format. The faces are the same, but the
		// sprite is now dirt.
		IBakedModel second = model.retexture(ImmutableMap.of("all", "blocks/dirt")).bake(ModelRotation.X0_Y0, null, ModelLoader.defaultTextureGetter());
		assertSame(dirt, second.func_188616_a(null, EnumFacing.DOWN, 0).get(0).func_187508_a());
		// The null second argument makes the composite return every part's quads. An empty side
		// stays empty, and the particle sprite comes from the first part.
		IBakedModel multipart = new CompositeBakedModel(new IBakedModel[] {baked, second}, null);
		for (EnumFacing side : new EnumFacing[] {EnumFacing.DOWN, null}) {
			List<BakedQuad> quads = multipart.func_188616_a(null, side, 0);
			assertEquals(2, quads.size());
			assertSame(baked.func_188616_a(null, side, 0).get(0), quads.get(0));
			assertSame(second.func_188616_a(null, side, 0).get(0), quads.get(1));
		}
		assertTrue(multipart.func_188616_a(null, EnumFacing.EAST, 0).isEmpty());
		assertSame(stone, multipart.func_177554_e());
	}
}

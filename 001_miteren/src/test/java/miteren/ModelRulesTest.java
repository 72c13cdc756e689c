/*
 * Checks how PackedBakedModel and its helpers decode packed data. Item transforms are decoded from
 * ints and compared with a reference built the game's way. ModelStateTransform picks a per-type or
 * default transform and composes its parts. Overrides are read from length-prefixed byte records.
 * Weighted variants and keyed composites choose a model from the seed. Retexture rules,
 * BlockModelWrapper's variant record, and ModelCache vertex sizes are checked too.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableMap;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType;
import net.minecraft.client.renderer.block.model.ItemOverride;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.model.TRSRTransformation;

import org.junit.jupiter.api.Test;

class ModelRulesTest {
	/**
	 * The transform-type index, used both for the 4-bit group in the header int and for the mask
	 * bit.
	 */
	static final int GUI = 5;

	/**
	 * Transform data keeps floats as int bits.
	 */
	static int bits(double f) {
		return Float.floatToIntBits((float) f);
	}

	/** GUI: translation (0.1, 0.2, 0.3), rotation 30 degrees about x (stored as -pi/6), scale 0.5. */
	static final int[] DATA = {7 << (GUI << 2), bits(0.1), bits(0.2), bits(0.3), bits(-Math.PI / 6), 0, 0, bits(0.5), bits(0.5), bits(0.5)};

	/** The game's transform of an item transform: translate, rotate about x, y, z (degrees), scale. */
	static Matrix4f game(ItemTransformVec3f t) {
		// The matrices multiply on the right, so a point is scaled first, then rotated about z, y
		// and x, then translated.
		Matrix4f m = new Matrix4f(), r = new Matrix4f();
		m.setIdentity();
		m.setTranslation(new Vector3f(t.field_178365_c.x, t.field_178365_c.y, t.field_178365_c.z));
		r.rotX((float) Math.toRadians(t.field_178364_b.x));
		m.mul(r);
		r.rotY((float) Math.toRadians(t.field_178364_b.y));
		m.mul(r);
		r.rotZ((float) Math.toRadians(t.field_178364_b.z));
		m.mul(r);
		r.setIdentity();
		r.m00 = t.field_178363_d.x;
		r.m11 = t.field_178363_d.y;
		r.m22 = t.field_178363_d.z;
		m.mul(r);
		return m;
	}

	@Test
	void transformsDecodeAndComposeAsTheGames() {
		// Built with only transform data. Types with no bits set in the header get the shared
		// default ItemTransformVec3f.
		PackedBakedModel model = new PackedBakedModel(new int[3], true, false, true, false, null, DATA, null, null);
		ItemTransformVec3f gui = model.func_177552_f().field_178354_e;
		assertEquals(30, gui.field_178364_b.x, 1e-4);
		assertEquals(0.2F, gui.field_178365_c.y);
		assertEquals(0.5F, gui.field_178363_d.z);
		assertSame(ItemTransformVec3f.field_178366_a, model.func_177552_f().field_178353_d);

		// handlePerspective: the transform moved from the block corner to its centre, as Forge does
		Matrix4f expected = game(gui), shift = new Matrix4f();
		shift.setIdentity();
		// The result is T(-0.5)·M·T(+0.5): the first mul puts the negative shift on the left, the
		// second puts the positive shift on the right.
		shift.m03 = shift.m13 = shift.m23 = -0.5F;
		expected.mul(shift, expected);
		shift.m03 = shift.m13 = shift.m23 = 0.5F;
		expected.mul(shift);
		assertTrue(expected.epsilonEquals((Matrix4f) model.handlePerspective(TransformType.GUI).getRight(), 1e-6F));
		Matrix4f identity = new Matrix4f();
		identity.setIdentity();
		// HEAD has no transform data, so it gets the identity matrix.
		assertEquals(identity, model.handlePerspective(TransformType.HEAD).getRight());

		// model state: the enabled type's transform; other types and NONE empty; the whole model the
		// default transform (scale 2 here), or identity without one
		int[] withDefault = Arrays.copyOf(DATA, DATA.length + 3);
		// Three extra ints after the GUI data hold the default transform's scale (2 on each axis).
		// The second constructor argument, 4, reads them as a scale-only group.
		withDefault[10] = withDefault[11] = withDefault[12] = bits(2);
		// The mask 1 << GUI enables only GUI. Other types return empty, and an empty Optional gets
		// the default transform.
		ModelStateTransform state = new ModelStateTransform((byte) (1 << GUI), (byte) 4, withDefault);
		assertTrue(game(gui).epsilonEquals(tr(state, Optional.of(TransformType.GUI)).getMatrix(), 1e-6F));
		assertFalse(state.apply(Optional.of(TransformType.HEAD)).isPresent());
		assertFalse(state.apply(Optional.of(TransformType.NONE)).isPresent());
		assertEquals(2F, tr(state, Optional.empty()).getMatrix().m11);
		// A default flag of 0 gives the shared identity instance.
		assertSame(TRSRTransformation.identity(), new ModelStateTransform((byte) (1 << GUI), (byte) 0, DATA).apply(Optional.empty()).get());
		// With no type enabled, even HEAD gets the default transform.
		assertEquals(2F, tr(new ModelStateTransform((byte) 0, (byte) 4, withDefault), Optional.of(TransformType.HEAD)).getMatrix().m00);

		// translation, rotation and scale alone compose (in that order) to the whole transform
		TRSRTransformation composed = TRSRTransformation.identity();
		// Flags 1, 2 and 4 pair with data offsets 1, 4 and 7 (translation, rotation, scale). Each
		// pass builds a state holding only one group, and composing the three must equal the whole
		// transform.
		for (int flag = 1, at = 1; flag <= 4; flag <<= 1, at += 3) {
			int[] part = {flag << (GUI << 2), DATA[at], DATA[at + 1], DATA[at + 2]};
			composed = composed.compose(tr(new ModelStateTransform((byte) (1 << GUI), (byte) 0, part), Optional.of(TransformType.GUI)));
		}
		assertTrue(game(gui).epsilonEquals(composed.getMatrix(), 1e-6F));
	}

	/**
	 * apply returns an Optional, so get throws if the part is not present.
	 */
	static TRSRTransformation tr(ModelStateTransform state, Optional part) {
		return (TRSRTransformation) state.apply(part).get();
	}

	/**
	 * The name of the sprite on the first down quad chosen for this seed.
	 */
	static String sprite(IBakedModel model, long rand) {
		return model.func_188616_a(null, EnumFacing.DOWN, rand).get(0).func_187508_a().func_94215_i();
	}

	static void putString(ByteBuffer b, String s) {
		byte[] text = s.getBytes(StandardCharsets.UTF_8);
		// One length byte comes before the UTF-8 bytes.
		b.put((byte) text.length).put(text);
	}

	@Test
	void overridesAndVariantsDecode() throws Exception {
		// overrides: per record its length, name/value pairs to that end, then the model location
		ByteBuffer b = ByteBuffer.allocate(128);
		// 19 bytes of pairs: the name takes 1 + 14 bytes and the float 4. The location string
		// follows them.
		b.put((byte) 19);
		putString(b, "minecraft:pull");
		b.putFloat(0.65F);
		putString(b, "item/bow_pulling_1");
		// The second record has length 0: no pairs, then its location.
		b.put((byte) 0);
		putString(b, "item/bow");
		byte[] data = Arrays.copyOf(b.array(), b.position());
		List<ItemOverride> overrides = new PackedBakedModel(new int[3], true, false, true, false, null, null, data, null).func_188617_f().func_188019_a();
		assertEquals(2, overrides.size());
		assertEquals(new ResourceLocation("item/bow_pulling_1"), overrides.get(0).func_188026_a());
		// "minecraft:pull" is equal to the location "pull", since minecraft is the default
		// namespace.
		assertEquals(ImmutableMap.of(new ResourceLocation("pull"), 0.65F), overrides.get(0).values());
		assertTrue(overrides.get(1).values().isEmpty());

		// weighted variants (weights 1 and 3) and keyed composite slots pick by the seed's high half
		ModelBakeTest.stone();
		net.minecraft.client.Minecraft.func_71410_x().func_147117_R().func_174942_a("minecraft:blocks/dirt");
		IModel model = ModelBakeTest.child();
		PackedBakedModel stone = (PackedBakedModel) model.bake(null, null, ModelLoader.defaultTextureGetter());
		PackedBakedModel dirt = (PackedBakedModel) model.retexture(ImmutableMap.of("all", "blocks/dirt")).bake(null, null, ModelLoader.defaultTextureGetter());
		// Weights 1 and 3 total 4. The seeds tested pick stone for 0 and dirt for 1 << 16 and 3 <<
		// 16.
		PackedBakedModel weighted = new PackedBakedModel(null, true, false, true, false, null, null, null,
				new PackedArrays(new int[][] {stone.quadData, dirt.quadData}, null, new int[] {1, 3}, null));
		assertEquals("minecraft:blocks/stone", sprite(weighted, 0));
		assertEquals("minecraft:blocks/dirt", sprite(weighted, 1L << 16));
		assertEquals("minecraft:blocks/dirt", sprite(weighted, 3L << 16));
		// The seed picks one slot, so each call returns only one part's single general quad.
		CompositeBakedModel keyed = new CompositeBakedModel(new IBakedModel[] {stone, dirt}, new long[] {2L << 32 | 2, 0L << 32 | 1, 1L << 32 | 1});
		assertEquals(Arrays.asList(stone.func_188616_a(null, null, 0).get(0)), keyed.func_188616_a(null, null, 0));
		assertEquals(Arrays.asList(dirt.func_188616_a(null, null, 0).get(0)), keyed.func_188616_a(null, null, 1L << 16));

		// "#all" with a replacement does nothing; with an empty one it removes the variable
		assertEquals(Arrays.asList(new ResourceLocation("blocks/stone")), model.retexture(ImmutableMap.of("#all", "blocks/dirt")).getTextures());
		assertEquals(Arrays.asList(new ResourceLocation("missingno")), model.retexture(ImmutableMap.of("#all", "")).getTextures());
		// CUBE names no parent, so it has no dependencies.
		assertTrue(new BakedModelWrapper(BlockUtil.parseResourceKey(ModelBakeTest.CUBE), "block/cube").getDependencies().isEmpty());
	}

	@Test
	void blockModelWrapperAndVertexSizes() throws Exception {
		// a variant record: its name, the models it depends on, its textures
		ByteBuffer b = ByteBuffer.allocate(128);
		putString(b, "normal");
		// Two dependencies follow. A location with '#' is read as a ModelResourceLocation, a plain
		// one as a ResourceLocation.
		b.put((byte) 2);
		putString(b, "minecraft:block/stone");
		putString(b, "minecraft:stone#inventory");
		b.put((byte) 1);
		putString(b, "minecraft:blocks/stone");
		// flip makes the written bytes readable from the start.
		b.flip();
		BufferHolder holder = new BufferHolder();
		holder.buffer = b;
		BlockModelWrapper wrapper = new BlockModelWrapper(holder, "minecraft:stone#normal");
		assertEquals(2, wrapper.getDependencies().size());
		assertTrue(wrapper.getDependencies().contains(new ModelResourceLocation("minecraft:stone#inventory")));
		assertTrue(wrapper.getDependencies().contains(new ResourceLocation("block/stone")));
		assertEquals(Arrays.asList(new ResourceLocation("blocks/stone")), wrapper.getTextures());
		IBakedModel stored = new PackedBakedModel(new int[3], true, false, true, false, null, null, null, null);
		BlockUtil.putModel(new ModelResourceLocation("minecraft:stone#normal"), stored);
		// bake returns the model stored under the wrapper's variant name, not a new one.
		assertSame(stored, wrapper.bake(null, null, ModelLoader.defaultTextureGetter()));

		// Sizes are counted in ints: 7 for this format, 4 for the second. This two-element format
		// gives -15.
		assertEquals(7, ModelCache.getVertexSize(DefaultVertexFormats.field_176600_a));
		assertEquals(4, ModelCache.getVertexSize(DefaultVertexFormats.field_181708_h));
		VertexFormat unpadded = new VertexFormat().func_181721_a(DefaultVertexFormats.field_181713_m).func_181721_a(DefaultVertexFormats.field_181717_q);
		assertEquals(-15, ModelCache.getVertexSize(unpadded));
	}
}

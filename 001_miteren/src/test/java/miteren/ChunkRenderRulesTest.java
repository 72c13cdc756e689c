package miteren;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * J17 rules: the section grid follows the camera (kept columns move with their builds, new ones are
 * bound unbuilt, a move beyond the radius either way rebinds all), follows the render distance around
 * the same centre; a section build writes each layer's blocks as the game draws them.
 */
class ChunkRenderRulesTest {
	@Test
	void gridFollowsTheCameraAndTheRenderDistance() throws Throwable {
		ChunkRenderSamples.run(ChunkRenderRulesTest.class, "grid");
	}

	@Test
	void sectionBuildWritesEachLayersVisibleFacesLitShadedAndPlaced() throws Throwable {
		ChunkRenderSamples.run(ChunkRenderRulesTest.class, "build");
	}

	static void assertBound(ChunkRenderSamples scene, ChunkCache cache) {
		for (int i = 0; i < cache.sections.length; i++) {
			int column = i / cache.height;
			// Columns run x first within a z row: x = originX + column % diameter, z = originZ +
			// column / diameter. The key puts x in the high 32 bits and z in the low 32. The mask
			// keeps a negative z from overwriting x: x -1, z 2 gives 0xFFFFFFFF00000002.
			long key = (long) (cache.originX + column % cache.diameter) << 32 ^ cache.originZ + column / cache.diameter & 0xFFFFFFFFL;
			assertSame(scene.chunks.get(key), cache.sections[i].chunk);
			assertEquals(i, cache.sections[i].index);
			assertEquals(i % cache.height, cache.sections[i].sectionY);
		}
	}

	static void grid() throws Exception {
		// Chunks from -6 to 6 are loaded, so the far camera positions and the 5-wide grid still
		// land on loaded chunks.
		ChunkRenderSamples scene = new ChunkRenderSamples(6, 8, 8);
		assertTrue(Constants3.threadedBuilds, "threaded builds, as the config asks");
		ChunkRenderManager.setWorld(scene.renderGlobal, scene.world);
		scene.frames();
		ChunkCache cache = scene.cache();
		ChunkLoadTask[] before = cache.sections.clone();

		// one chunk east: columns 1 and 2 become 0 and 1 with their builds; column 2 is the new chunk's,
		// unbuilt
		scene.frustum.func_78547_a(24, 8, 8);
		ChunkRenderManager.updateVisibleChunks(scene.renderGlobal, scene.frustum);
		assertEquals(0, cache.originX);
		assertBound(scene, cache);
		for (int i = 0; i < cache.sections.length; i++) {
			// The column's x within the grid: height 16, diameter 3.
			int x = i / 16 % 3;
			if (x < 2) {
				// The column one to the east before the move, with its build, is now one column
				// lower in the array.
				assertSame(before[i + 16], cache.sections[i]);
				assertTrue(cache.sections[i].renderData != null && cache.builtLayers[i] != 0);
			} else {
				assertNull(cache.sections[i].renderData);
				assertEquals(0, cache.builtLayers[i]);
			}
		}
		scene.frames();

		// beyond the radius west, then north: every section bound anew, no build kept
		for (double[] camera : new double[][] {{-40, 8}, {-40, -40}}) {
			scene.frustum.func_78547_a(camera[0], 8, camera[1]);
			ChunkRenderManager.updateVisibleChunks(scene.renderGlobal, scene.frustum);
			assertEquals((CodeUtil.floor(camera[0]) >> 4) - 1, cache.originX);
			assertEquals((CodeUtil.floor(camera[1]) >> 4) - 1, cache.originZ);
			assertBound(scene, cache);
			for (ChunkLoadTask section : cache.sections)
				assertNull(section.renderData);
			scene.frames();
		}

		// render distance 2: a 5x5 grid around the same centre, all built
		scene.mc.field_71474_y.field_151451_c = 2;
		scene.frames();
		assertEquals(5, cache.diameter);
		assertEquals(-5, cache.originX);
		assertEquals(-5, cache.originZ);
		assertBound(scene, cache);
		for (ChunkLoadTask section : cache.sections)
			assertEquals(0, section.renderData.flags);
	}

	/**
	 * Vertex data is kept as ints, and positions are float bits among them.
	 */
	static float f(int bits) {
		return Float.intBitsToFloat(bits);
	}

	static void build() throws Exception {
		ChunkRenderSamples scene = new ChunkRenderSamples(1, 8, 8);
		scene.set(1, 18, 3, scene.stone);
		scene.set(2, 18, 3, scene.stone);
		scene.set(1, 19, 3, scene.glass);
		ChunkRenderManager.setWorld(scene.renderGlobal, scene.world);
		scene.frames();
		ChunkRenderData data = scene.section(1, 18, 3).renderData;
		assertEquals(1 << 0 | 1 << 3, data.flags);
		// stones: the faces between them hidden, the top of the first shown under glass (not opaque);
		// the glass's bottom on stone (opaque) hidden
		int[] solid = data.layerVertexData[0];
		int[] translucent = data.layerVertexData[3];
		// A quad is 4 vertices of 7 ints each: 28.
		assertEquals(10 * 28, solid.length);
		// Five faces, not six: the glass's bottom rests on opaque stone.
		assertEquals(5 * 28, translucent.length);
		// per quad: first block down, up, north, south, west; then the second's down, up, north, south,
		// east. Positions relative to the section (y - 16); light from the block beside the face, asked
		// of the block's state; colour shaded by face (down 0.5, north/south 0.8, west/east 0.6), the
		// tinted top times the block colour (white)
		int[] colours = {0xFF7F7F7F, -1, 0xFFCCCCCC, 0xFFCCCCCC, 0xFF999999, 0xFF7F7F7F, -1, 0xFFCCCCCC, 0xFFCCCCCC, 0xFF999999};
		int[][] lightAt = {{1, 17}, {1, 19}, {1, 18}, {1, 18}, {0, 18}, {2, 17}, {2, 19}, {2, 18}, {2, 18}, {3, 18}};
		for (int quad = 0; quad < 10; quad++) {
			float minX = 99, maxX = -99, minY = 99, maxY = -99, minZ = 99, maxZ = -99;
			for (int v = 0; v < 4; v++) {
				// Within a vertex, ints 0 to 2 are the position, 3 is the colour and 6 is the
				// light.
				int at = quad * 28 + v * 7;
				minX = Math.min(minX, f(solid[at]));
				maxX = Math.max(maxX, f(solid[at]));
				minY = Math.min(minY, f(solid[at + 1]));
				maxY = Math.max(maxY, f(solid[at + 1]));
				minZ = Math.min(minZ, f(solid[at + 2]));
				maxZ = Math.max(maxZ, f(solid[at + 2]));
				assertEquals(colours[quad], solid[at + 3], "quad " + quad);
				// Stone's light is y << 20 | x << 4 of the position asked. The first stone's down
				// face asks (1, 17): 17 << 20 | 1 << 4.
				assertEquals(lightAt[quad][1] << 20 | lightAt[quad][0] << 4, solid[at + 6], "quad " + quad);
			}
			int block = quad < 5 ? 1 : 2, side = quad % 5;
			// Bounds of the block in section space: x block to block + 1, y 2 to 3 (18 - 16), z 3
			// to 4.
			float[] box = {block, block + 1, 2, 3, 3, 4};
			// the face's plane: down y 2, up y 3, north z 3, south z 4, west x 1, east (the second's) x 3
			float[] plane = {side == 0 ? 2 : side == 1 ? 3 : -1, side == 2 ? 3 : side == 3 ? 4 : -1, side == 4 ? (block == 1 ? 1 : 3) : -1};
			assertArrayEquals(new float[] {plane[2] >= 0 ? plane[2] : box[0], plane[2] >= 0 ? plane[2] : box[1], plane[0] >= 0 ? plane[0] : box[2],
					plane[0] >= 0 ? plane[0] : box[3], plane[1] >= 0 ? plane[1] : box[4], plane[1] >= 0 ? plane[1] : box[5]},
					new float[] {minX, maxX, minY, maxY, minZ, maxZ}, "quad " + quad);
		}
		// glass: up first, at y 4, its light the glass's own (0)
		for (int v = 0; v < 4; v++) {
			assertEquals(4F, f(translucent[v * 7 + 1]));
			assertEquals(0, translucent[v * 7 + 6]);
		}
	}
}

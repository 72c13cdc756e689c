package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.DestroyBlockProgress;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;

/**
 * J17: the world renderer's hooks, called as the game's RenderGlobal would (setWorldAndLoadRenderers,
 * setupTerrain each frame, the cloud tick, loadRenderers), keep a grid of the sections around the camera
 * and build each into render data: per render layer the vertices of its blocks.
 */
class ChunkRenderManagerTest {
	@Test
	void hooksBuildTheSectionsAroundTheCameraIntoLayerVertexData() throws Throwable {
		ChunkRenderSamples.run(ChunkRenderManagerTest.class, "hooks");
	}

	static void hooks() throws Exception {
		ChunkRenderSamples scene = new ChunkRenderSamples(3, 8, 8);
		scene.set(1, 2, 3, scene.stone);
		scene.set(2, 2, 3, scene.stone);
		scene.set(5, 2, 3, scene.glass);
		ChunkRenderManager.setWorld(scene.renderGlobal, scene.world);
		ChunkCache cache = scene.cache();
		assertEquals(3, cache.diameter);
		// Sixteen sections per column.
		assertEquals(16, cache.height);
		// The camera at block x 8 is in chunk 0. With render distance 1 the grid is 3 wide, so its
		// origin is 0 - 1.
		assertEquals(-1, cache.originX, "grid origin x: the camera's chunk in the middle");
		assertEquals(-1, cache.originZ);
		// Key 1 << 32 is chunk x 1, z 0, which holds block x 16.
		assertSame(scene.chunks.get(1L << 32), scene.section(16, 0, 0).chunk);

		scene.frames();
		ChunkRenderData data = scene.section(1, 2, 3).renderData;
		assertEquals(1 << 0 | 1 << 3, data.flags, "solid and translucent layers");
		assertEquals(10 * 4 * 7, data.layerVertexData[0].length, "two stones: ten faces, the two they share hidden");
		assertEquals(6 * 4 * 7, data.layerVertexData[3].length, "glass: six faces");
		assertNull(data.layerVertexData[1]);
		assertNull(data.layerVertexData[2]);
		for (ChunkLoadTask section : cache.sections)
			if (section != scene.section(1, 2, 3))
				assertEquals(0, section.renderData.flags);

		// a block changes; the cloud tick marks the box around the position and drops old breaking
		// progress; the section is built again
		scene.set(5, 2, 3, Blocks.field_150350_a.func_176223_P());
		// Marking the changed position is how the cloud tick learns which sections to dirty.
		scene.renderGlobal.field_184387_ae.add(new BlockPos(5, 2, 3));
		DestroyBlockProgress old = new DestroyBlockProgress(), recent = new DestroyBlockProgress();
		// Only the progress with this old update tick is dropped. The recent one is kept, as the
		// checks below show.
		old.func_82744_b(-500);
		scene.renderGlobal.field_72738_E.put(1, old);
		scene.renderGlobal.field_72738_E.put(2, recent);
		// The hook runs forty times; the checks only need the marked positions used up and the old
		// progress gone by then.
		for (int tick = 0; tick < 40; tick++)
			ChunkRenderManager.updateDestroyProgress(scene.renderGlobal);
		assertTrue(scene.renderGlobal.field_184387_ae.isEmpty());
		assertEquals(1, scene.renderGlobal.field_72738_E.size());
		assertSame(recent, scene.renderGlobal.field_72738_E.get(2));
		assertTrue(cache.dirtySet.contains(scene.section(1, 2, 3)));
		scene.frames();
		assertEquals(1 << 0, scene.section(1, 2, 3).renderData.flags);
		assertNull(scene.section(1, 2, 3).renderData.layerVertexData[3]);

		// the camera moves a chunk east: the grid follows, the section keeps its data
		data = scene.section(1, 2, 3).renderData;
		// x 24 is in chunk 1, so the origin moves from -1 to 0.
		scene.frustum.func_78547_a(24, 8, 8);
		scene.frames();
		assertEquals(0, cache.originX);
		assertSame(data, scene.section(1, 2, 3).renderData);

		// loadRenderers: every section built anew
		ChunkRenderManager.clearChunks(scene.renderGlobal);
		assertNull(scene.section(1, 2, 3).renderData);
		scene.frames();
		assertNotSame(data, scene.section(1, 2, 3).renderData);
		// The glass is gone, so only the two stones remain: 10 faces * 4 vertices * 7 ints = 280.
		assertEquals(280, scene.section(1, 2, 3).renderData.layerVertexData[0].length);

		// another world: the old grid is let go, a new one made for it
		WorldClient other = new WorldClient((x, z) -> null);
		ChunkRenderManager.setWorld(scene.renderGlobal, other);
		assertNotSame(cache, scene.cache());
		for (ChunkLoadTask section : cache.sections)
			assertNull(section.chunk);
		assertSame(other, scene.renderGlobal.field_72769_h);
		assertNotNull(scene.cache().sections[0]);
		assertFalse(scene.cache().sections[0].chunk != null);
	}
}

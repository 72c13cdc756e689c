/*
 * Keeps a renderer's chunk cache, a grid of chunk columns split into sections, aligned with the
 * camera and the world. setWorld builds the cache for a new world. updateVisibleChunks runs each
 * frame: it shifts the grid when the camera crosses chunk borders, refreshes visibility from the
 * frustum, takes in finished builds and schedules new ones up to a budget. clearChunks rebuilds
 * every section in place, for example after the render distance changes, and updateDestroyProgress
 * ages out block-break progress and marks blocks around queued positions for update. In threaded
 * mode, workers are synced before the queues are touched.
 */
package miteren;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.DestroyBlockProgress;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.entity.Entity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkRenderManager {

   public static final int solidLayerOrdinal;
   public static final Method generateStarsMethod;
   public static final int translucentLayerOrdinal;
   public static final Method generateSkyMethod;
   public static final Method generateSky2Method;
   public static ByteBuffer frameBuffer;
   /**
    * Cap on buildsInFlight, set once in the static block as 8 per worker thread.
    */
   private static int updateBudget;
   static final boolean assertionsOff = !ChunkRenderManager.class.desiredAssertionStatus();


   public static void updateVisibleChunks(RenderGlobal renderGlobal, Frustum frustum) {
      ChunkCache _this = BlockUtil.getChunkCache(renderGlobal);
      // If the setting field_151451_c no longer matches the cache radius, clearChunks resizes and
      // rebuilds the cache before any shifting.
      if(Minecraft.func_71410_x().field_71474_y.field_151451_c != _this.radius) {
         clearChunks(renderGlobal);
      }

      Frustum frustumCopy = frustum;
      RenderGlobal renderGlobalCopy = renderGlobal;
      ChunkCache cacheNow = BlockUtil.getChunkCache(renderGlobal);
      int diameter = cacheNow.diameter;
      int blockX = CodeUtil.floor(BlockUtil.getFrustumX(frustumCopy));
      int blockZ = CodeUtil.floor(BlockUtil.getFrustumZ(frustumCopy));
      // Centers the grid on the camera. Example: blockX 100 gives chunk 6, and with diameter 9 the
      // origin is 6 - 4 = 2. An arithmetic shift floors, so blockX -1 gives chunk -1.
      int chunkX = (blockX >> 4) - diameter / 2;
      int chunkZ = (blockZ >> 4) - diameter / 2;
      // The grid origin is kept in originX and originZ. dx and dz are how far it moved since
      // the last update.
      int dx = chunkX - cacheNow.originX;
      int dz = chunkZ - cacheNow.originZ;
      if(dx != 0 || dz != 0) {
         List staleTasks = null;
         if(Constants3.threadedBuilds) {
            // A move along x or z larger than the radius resets the whole cache. Otherwise workers are
            // synced, one queue is cleared and the other is kept as staleTasks.
            if(Math.abs(dx) > cacheNow.radius || Math.abs(dz) > cacheNow.radius) {
               BlockUtil.resetChunkCache(cacheNow);
            } else {
               BlockUtil.syncWorkers();
               if(cacheNow.queueG == cacheNow.pendingB) {
                  cacheNow.pendingA.clear();
                  staleTasks = cacheNow.queueR;
               } else {
                  cacheNow.queueS.clear();
                  staleTasks = cacheNow.pendingB;
               }
            }
         }

         // The origin is stored before the shifts, which get the new chunk coordinates and the
         // deltas.
         cacheNow.originX = chunkX;
         cacheNow.originZ = chunkZ;
         BlockUtil.shiftChunks(renderGlobalCopy.field_72769_h, cacheNow, chunkX, chunkZ, dx, dz);
         BlockUtil.shiftSections(cacheNow, chunkX, chunkZ, dx, dz);
         // After the shift, stale tasks whose builtLayers entry is 0 are dropped.
         if(Constants3.threadedBuilds && staleTasks != null && !staleTasks.isEmpty()) {
            Iterator iterator = staleTasks.iterator();

            while(iterator.hasNext()) {
               ChunkLoadTask task = (ChunkLoadTask)iterator.next();
               if(cacheNow.builtLayers[BlockUtil.getChunkIndex(task)] == 0) {
                  iterator.remove();
               }
            }
         }
      }

      // Workers are synced before the frustum and visibility data they may read are rewritten.
      if(Constants3.threadedBuilds) {
         BlockUtil.syncWorkers();
      }

      BlockUtil.readFrustum(frustum, _this.frustumBuffer);
      BlockUtil.updateVisibility(_this);
      if(!_this.queueL.isEmpty()) {
         List finished;
         // Copying under the lock and clearing lets other threads keep adding results while
         // applyResults runs unlocked.
         synchronized(_this.queueL) {
            finished = new ArrayList(_this.queueL);
            _this.queueL.clear();
         }

         // buildsInFlight counts in-flight updates, so finished results are subtracted before new
         // work is scheduled.
         _this.buildsInFlight -= finished.size();
         BlockUtil.applyResults(_this, finished);
      }

      // buildsInFlight is read again after each scheduled task, so the loop stops once the count
      // reaches updateBudget. Tasks already building are skipped, and in threaded mode canUpdate
      // must also allow the task.
      if(_this.buildsInFlight < updateBudget) {
         for(ChunkLoadTask task : (List<ChunkLoadTask>)_this.queueZ) {
            ChunkLoadTask current;
            if(!(current = task).building && (!Constants3.threadedBuilds || BlockUtil.canUpdate(current))) {
               WorldClient world = renderGlobal.field_72769_h;
               BlockUtil.scheduleUpdate(current);
               if(_this.buildsInFlight >= updateBudget) {
                  break;
               }
            }
         }
      }

   }

   /**
    * Moves a renderer to a new world. The old world is given the renderer through func_72848_b
    * before the field is replaced. A null world leaves the cache as it was.
    */
   public static void setWorld(RenderGlobal _this, WorldClient par1World) {
      if(_this.field_72769_h != null) {
         _this.field_72769_h.func_72848_b(_this);
      }

      _this.field_72769_h = par1World;
      if(par1World == null) {
         
      } else {
         if(_this.FCr != null) {
            BlockUtil.disposeCache(BlockUtil.getChunkCache(_this));
         }

         Minecraft mc = Minecraft.func_71410_x();
         RenderGlobalRegistry.register(_this);
         BlockUtil.resetRenderers(_this);
         par1World.func_72954_a(_this);
         // The section count rounds the height up to whole 16-block sections. For example, 256
         // gives 16 and 260 gives 17.
         ChunkCache cache = new ChunkCache(mc.field_71474_y.field_151451_c, (par1World.func_72800_K() + 16 - 1) / 16, BlockUtil.lightMode());
         _this.FCr = cache;
         int diameter = cache.diameter;
         int h = cache.height;
         int currentX;
         int currentZ;
         Entity camera;
         if((camera = mc.func_175606_aa()) != null) {
            currentX = (CodeUtil.floor(camera.field_70165_t) >> 4) - diameter / 2;
            currentZ = (CodeUtil.floor(camera.field_70161_v) >> 4) - diameter / 2;
         } else {
            currentX = 0;
            currentZ = 0;
         }

         cache.originX = currentX;
         cache.originZ = currentZ;
         IChunkProvider provider = par1World.func_72863_F();
         Chunk[] chunks = cache.chunks;
         int chunkIndex = 0;

         // Filled with cx outer and cz inner, so the provider gets (cz + originX, cx + originZ)
         // and the chunk for (cz, cx) sits at index cx * diameter + cz.
         for(int cx = 0; cx < diameter; ++cx) {
            for(int cz = 0; cz < diameter; ++cz) {
               chunks[chunkIndex++] = provider.func_186026_b(cz + currentX, cx + currentZ);
            }
         }

         ChunkLoadTask[] sections = cache.sections;
         long[] sectionKeys = cache.sectionKeys;
         chunkIndex = 0;

         // Here chunkIndex counts sections, not columns: each column adds h sections in cy order.
         // A section keeps its default key when its chunk is null.
         for(int cx = 0; cx < diameter; ++cx) {
            for(int cz = 0; cz < diameter; ++cz) {
               Chunk chunk = chunks[BlockUtil.getChunkArrayIndex(cz, cx, diameter)];

               for(int cy = 0; cy < h; ++cy) {
                  ChunkLoadTask section = new ChunkLoadTask(cache, chunkIndex, cy);
                  if(chunk != null) {
                     sectionKeys[chunkIndex] = BlockUtil.attachChunk(section, chunk);
                  }

                  sections[chunkIndex] = section;
                  ++chunkIndex;
               }
            }
         }

         
      }
   }

   /**
    * Does nothing until setWorld has built a cache.
    */
   public static void updateDestroyProgress(RenderGlobal renderGlobal) {
      if(renderGlobal.FCr == null) {
      } else {
         ++renderGlobal.field_72773_u;
         // Runs on every 40th call. Example: when the counter reaches 800, progress entries whose
         // func_82743_f() is below 400 are removed.
         if(renderGlobal.field_72773_u % 40 == 0) {
            int oldestTick = renderGlobal.field_72773_u - 400;
            Iterator iterator = renderGlobal.field_72738_E.values().iterator();

            while(iterator.hasNext()) {
               DestroyBlockProgress partialProgress = (DestroyBlockProgress)iterator.next();
               if(partialProgress.func_82743_f() < oldestTick) {
                  iterator.remove();
               }
            }
         }

         // Positions are processed only when no builds are in flight. Each one marks a 3×3×3 block
         // box around itself, and then the set is emptied.
         if(!renderGlobal.field_184387_ae.isEmpty() && BlockUtil.getChunkCache(renderGlobal).buildsInFlight == 0) {
            for(BlockPos pos : (Set<BlockPos>)(Set)renderGlobal.field_184387_ae) {
               BlockUtil.markBlocksForUpdate(renderGlobal, pos.func_177958_n() - 1, pos.func_177956_o() - 1, pos.func_177952_p() - 1, pos.func_177958_n() + 1, pos.func_177956_o() + 1, pos.func_177952_p() + 1);
            }

            renderGlobal.field_184387_ae.clear();
         }

      }
   }

   /**
    * Does nothing when the renderer has no cache.
    */
   public static void clearChunks(RenderGlobal renderGlobal) {
      ChunkCache cacheNow;
      if((cacheNow = BlockUtil.getChunkCache(renderGlobal)) == null) {
         
      } else {
         if(Constants3.threadedBuilds) {
            BlockUtil.resetChunkCache(cacheNow);
         }

         int newRadius = Minecraft.func_71410_x().field_71474_y.field_151451_c;
         BlockUtil.resetRenderers(renderGlobal);
         int delta;
         // Only a change in radius resizes. Example: going from radius 8 to 12 passes a delta of
         // 4.
         if((delta = newRadius - cacheNow.radius) != 0) {
            BlockUtil.resizeCache(cacheNow, renderGlobal.field_72769_h, delta);
         }

         for(int i = 0; i < cacheNow.sections.length; ++i) {
            ChunkLoadTask section;
            // The section's chunk is read before releaseSection, so the same chunk can be passed
            // to reloadChunk afterward.
            Chunk chunkForCache = (section = cacheNow.sections[i]).chunk;
            BlockUtil.releaseSection(section);
            cacheNow.sectionKeys[i] = BlockUtil.reloadChunk(section, chunkForCache);

            // Neighbor links are cleared so they are looked up again.
            section.neighbors = null;
         }

         BlockUtil.resetQueues(cacheNow);
         cacheNow.queueG.clear();
         cacheNow.queueZ.clear();
         cacheNow.dirtySet.clear();
      }
   }

   static {
      solidLayerOrdinal = BlockRenderLayer.SOLID.ordinal();
      translucentLayerOrdinal = BlockRenderLayer.TRANSLUCENT.ordinal();
      // Example: 4 worker threads give a budget of 32 builds in flight.
      updateBudget = 8 * MiterenCore.getThreadCount();
      Class[] noArgs;
      // Methods on RenderGlobal that take no parameters are looked up by name once, at class load.
      generateStarsMethod = CodeUtil.findMethod(RenderGlobal.class, "func_174963_q", noArgs = new Class[0]);
      
      Class[] noArgs1;
      generateSkyMethod = CodeUtil.findMethod(RenderGlobal.class, "func_174980_p", noArgs1 = new Class[0]);
      Class[] noArgs2;
      generateSky2Method = CodeUtil.findMethod(RenderGlobal.class, "func_174964_o", noArgs2 = new Class[0]);
   }
}

/*
 * Represents one block state as a block plus an int stateId whose bits encode each property's
 * value, with a BlockStateContainer2 supplying the bit layout and the array of states. Property
 * reads decode bits from stateId through the container's shifts table. func_177226_a re-encodes
 * the id through withValue and returns a state already held in container.states. Nearly every
 * other method forwards to the block, passing this state as the first argument. A state is built
 * either from a stateId the container supplies or from a property map, which is folded into a
 * stateId.
 */
package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateBase;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class BlockStateImpl extends BlockStateBase {

   private final Block block;
   /**
    * Supplies the per-property bit layout (indexOf, shifts), the states array that ids from
    * withValue index into, and the property list.
    */
   private final BlockStateContainer2 container;
   /**
    * Packed property values; func_177226_a also uses ids of this form as indexes into
    * container.states.
    */
   private final int stateId;

   public boolean func_191057_i() {
      return this.block.func_190946_v(this);
   }

   /**
    * Asks the container to build the property map from stateId on each call; no map is stored in
    * the state.
    */
   @Override
   public ImmutableMap func_177228_b() {
      return this.container.createPropertyMap(this.stateId);
   }

   public boolean func_191058_s() {
      return this.block.func_176214_u(this);
   }

   public float func_185903_a(EntityPlayer player, World world, BlockPos pos) {
      return this.block.func_180647_a(this, player, world, pos);
   }

   @Override
   public boolean func_185913_b() {
      return this.block.func_149730_j(this);
   }

   public RayTraceResult func_185910_a(World world, BlockPos pos, Vec3d start, Vec3d end) {
      return this.block.func_180636_a(this, world, pos, start, end);
   }

   @Override
   public boolean func_185917_h() {
      return this.block.func_149686_d(this);
   }

   @Override
   public boolean func_185914_p() {
      return this.block.func_149662_c(this);
   }

   @Override
   public boolean func_185894_c(IBlockAccess access, BlockPos pos, EnumFacing facing) {
      return this.block.func_176225_a(this, access, pos, facing);
   }

   public boolean func_189884_a(Entity entity) {
      return this.block.func_189872_a(this, entity);
   }

   /**
    * Renders the properties as comma-separated name=value pairs, such as a=1,b=2, using each
    * property's own formatting methods; an empty map gives an empty sequence. Only the mismatch
    * log message in the constructor uses it.
    */
   private static CharSequence formatProperties(Map<IProperty<?>, Comparable<?>> properties) {
      StringBuilder builder = new StringBuilder(64);
      Iterator iterator = properties.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         if(builder.length() > 0) {
            builder.append(',');
         }

         builder.append(((IProperty)entry.getKey()).func_177701_a());
         builder.append('=');
         builder.append(((IProperty)entry.getKey()).func_177702_a((Comparable)entry.getValue()));
      }

      return builder;
   }

   public boolean func_189547_a(World world, BlockPos pos, int id, int param) {
      return this.block.func_189539_a(this, world, pos, id, param);
   }

   public boolean func_185912_n() {
      return this.block.func_149740_M(this);
   }

   public float func_185887_b(World world, BlockPos pos) {
      return this.block.func_176195_g(this, world, pos);
   }

   public AxisAlignedBB func_185900_c(IBlockAccess access, BlockPos pos) {
      return this.block.func_185496_a(this, access, pos);
   }

   /**
    * The table argument is not kept; the state is built from block and properties by the
    * two-argument constructor.
    */
   protected BlockStateImpl(Block block, ImmutableMap<IProperty<?>, Comparable<?>> properties, ImmutableTable<IProperty<?>, Comparable<?>, IBlockState> table) {
      this(block, properties);
   }

   @Override
   public boolean func_185916_f() {
      return this.block.func_149710_n(this);
   }

   public int func_185906_d() {
      return this.block.func_149750_m(this);
   }

   @Override
   public IBlockState func_185899_b(IBlockAccess blockAccess, BlockPos pos) {
      return this.block.func_176221_a(this, blockAccess, pos);
   }

   public IBlockState func_185902_a(Mirror mirrorIn) {
      return this.block.func_185471_a(this, mirrorIn);
   }

   /**
    * Decodes one property by shifting stateId right by the offset and masking to the width. For
    * example, with offset 3, width 2 and stateId 22 (binary 10110): 22 >>> 3 = 2 and the mask is
    * (1 << 2) - 1 = 3, so field value 2 goes to PropertyValues.getPropertyValue to get the value
    * object.
    */
   @Override
   public Comparable func_177229_b(IProperty property) {
      BlockStateContainer2 container = this.container;
      int stateId = this.stateId;
      int index = container.indexOf(property);
      // low byte: bit offset of the value, high byte: bit width
      short layout = container.shifts[index];
      return PropertyValues.getPropertyValue(property, stateId >>> (layout & 0xff) & (1 << (layout >>> 8)) - 1);
   }

   public boolean func_185898_k() {
      return this.block.func_149637_q(this);
   }

   public Collection func_177227_a() {
      return this.container.func_177623_d();
   }

   @Override
   public boolean isSideSolid(IBlockAccess access, BlockPos pos, EnumFacing facing) {
      return this.block.isSideSolid(this, access, pos, facing);
   }

   @Override
   public int func_185893_b(IBlockAccess access, BlockPos pos, EnumFacing facing) {
      return this.block.func_176211_b(this, access, pos, facing);
   }

   public int func_185891_c() {
      return this.block.func_149717_k(this);
   }

   public int func_185911_a(IBlockAccess access, BlockPos pos, EnumFacing facing) {
      return this.block.func_180656_a(this, access, pos, facing);
   }

   public MapColor func_185909_g(IBlockAccess access, BlockPos pos) {
      return this.block.func_180659_g(this, access, pos);
   }

   public boolean doesSideBlockChestOpening(IBlockAccess access, BlockPos pos, EnumFacing facing) {
      return this.block.doesSideBlockChestOpening(this, access, pos, facing);
   }

   public void func_189546_a(World world, BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
      this.block.func_189540_a(this, world, pos, neighborBlock, neighborPos);
   }

   /**
    * Builds a state from a property map: picks a container, then encodes every property value into
    * stateId, starting from 0.
    */
   protected BlockStateImpl(Block block, ImmutableMap<IProperty<?>, Comparable<?>> properties) {
      if(block == null) {
         throw new NullPointerException("null block");
      } else {
         this.block = block;
         BlockStateContainer2 container;
         // A non-null BlockStateContainer2.building takes priority over the block's own container;
         // if neither is available, an IllegalStateException is thrown.
         if((container = BlockStateContainer2.building) == null && (container = (BlockStateContainer2)(Object)block.func_176194_O()) == null) {
            throw new IllegalStateException();
         }

         this.container = container;
         int stateId = 0;

         Map.Entry entry;
         // The loop body only fetches the entry, and the update clause applies withValue after
         // each fetch, so stateId gains one property per pass; an empty map leaves it at 0.
         for(Iterator iterator = properties.entrySet().iterator(); iterator.hasNext(); stateId = container.withValue((IProperty)entry.getKey(), (Comparable)entry.getValue(), stateId)) {
            entry = (Map.Entry)iterator.next();
         }

         this.stateId = stateId;
         Block containerBlock;
         // A block that differs from the container's block is only logged, with class names,
         // identity hashes and the formatted properties; construction still completes.
         if((containerBlock = container.func_177622_c()) != block) {
            Asm.logFormat(Log.generalLogger, "The block %s@%x in state %s doesn\'t match its state container\'s block %s@%x.", new Object[]{((Object)block).getClass().getName(), Integer.valueOf(System.identityHashCode(block)), formatProperties(properties), ((Object)containerBlock).getClass().getName(), Integer.valueOf(System.identityHashCode(containerBlock))});
         }

      }
   }

   public boolean func_185896_q() {
      return this.block.func_185481_k(this);
   }

   @Override
   @SideOnly(Side.CLIENT)
   public int func_185889_a(IBlockAccess access, BlockPos pos) {
      return this.block.func_185484_c(this, access, pos);
   }

   /**
    * Used when the caller already has the stateId; nothing is encoded or checked here.
    */
   BlockStateImpl(BlockStateContainer2 container, Block block, int stateId) {
      this.container = container;
      this.block = block;
      this.stateId = stateId;
   }

   public AxisAlignedBB func_185890_d(IBlockAccess access, BlockPos pos) {
      return this.block.func_180646_a(this, access, pos);
   }

   @Override
   public boolean doesSideBlockRendering(IBlockAccess access, BlockPos pos, EnumFacing facing) {
      return this.block.doesSideBlockRendering(this, access, pos, facing);
   }

   @Override
   public int getLightValue(IBlockAccess access, BlockPos pos)
   {
       return this.block.getLightValue(this, access, pos);
   }

   @Override
   public int getLightOpacity(IBlockAccess access, BlockPos pos)
   {
       return this.block.getLightOpacity(this, access, pos);
   }

   public AxisAlignedBB func_185918_c(World world, BlockPos pos) {
      return this.block.func_180640_a(this, world, pos);
   }

   public EnumPushReaction func_185905_o() {
      return this.block.func_149656_h(this);
   }

   public int func_185888_a(World world, BlockPos pos) {
      return this.block.func_180641_l(this, world, pos);
   }

   @Override
   public Block func_177230_c() {
      return this.block;
   }

   /**
    * Encodes the new value into a copy of stateId and looks the result up in container.states, so
    * no new state object is created. A null slot fails only when assertions are on; otherwise null
    * is returned.
    */
   @Override
   public IBlockState func_177226_a(IProperty property, Comparable value) {
      BlockStateContainer2 container = this.container;
      int stateId = this.stateId;
      int index = container.withValue(property, value, stateId);
      BlockStateImpl state = container.states[index];
      if(!BlockStateContainer2.assertionsOff && state == null) {
         throw new AssertionError();
      }
      return state;
   }

   @Override
   public EnumBlockRenderType func_185901_i() {
      return this.block.func_149645_b(this);
   }

   @Override
   @SideOnly(Side.CLIENT)
   public float func_185892_j() {
      return this.block.func_185485_f(this);
   }

   /**
    * Returns a new BlockStateTable over this state on each call.
    */
   public ImmutableTable<IProperty<?>, Comparable<?>, IBlockState> getPropertyValueTable() {
      return new BlockStateTable(this);
   }

   public Vec3d func_191059_e(IBlockAccess access, BlockPos pos) {
      return this.block.func_190949_e(this, access, pos);
   }

   public boolean func_185915_l() {
      return this.block.func_149721_r(this);
   }

   @Override
   public Material func_185904_a() {
      return this.block.func_149688_o(this);
   }

   public boolean func_185897_m() {
      return this.block.func_149744_f(this);
   }

   @Override
   public void func_185908_a(World world, BlockPos pos, AxisAlignedBB hitbox, List<AxisAlignedBB> out, Entity entity, boolean shouldTestLiquids) {
      this.block.func_185477_a(this, world, pos, hitbox, out, entity, shouldTestLiquids);
   }

   public IBlockState func_185907_a(Rotation rotationIn) {
      return this.block.func_185499_a(this, rotationIn);
   }

   public void func_177235_a(Map<Map<IProperty<?>, Comparable<?>>, IBlockState> map) {
   }

   @Override
   @SideOnly(Side.CLIENT)
   public boolean func_185895_e() {
      return this.block.func_149751_l(this);
   }

   /**
    * Forwards with the access argument first and this state second, unlike the other forwarding
    * methods.
    */
   @Override
   public BlockFaceShape func_193401_d(IBlockAccess access, BlockPos pos, EnumFacing facing) {
      return this.block.func_193383_a(access, this, pos, facing);
   }
}

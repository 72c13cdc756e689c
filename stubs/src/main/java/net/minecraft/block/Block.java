// Stand-in for the game's block (host program, not rebuilt): the registries the mod reads, the block state
// container made in the constructor, and the per-state methods the mod's state calls with itself first.
// Those per-state methods answer plain defaults (false, 0, null, the state itself, the block's material),
// except the ones a section build reads, which answer as the game's full cube does: rendered as a model, in
// the solid layer, opaque, a side drawn unless the block beside it is opaque.
package net.minecraft.block;

import java.util.List;

import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Mirror;
import net.minecraft.util.ObjectIntIdentityMap;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.registry.RegistryNamespacedDefaultedByKey;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block {
	/** REGISTRY */
	public static final RegistryNamespacedDefaultedByKey<ResourceLocation, Block> field_149771_c = new RegistryNamespacedDefaultedByKey<>();
	/** BLOCK_STATE_IDS */
	public static final ObjectIntIdentityMap<IBlockState> field_176229_d = new ObjectIntIdentityMap<>();

	protected final Material field_149764_J;
	protected final BlockStateContainer field_176227_L;
	private IBlockState field_176228_M;

	public Block(Material material) {
		this.field_149764_J = material;
		this.field_176227_L = this.func_180661_e();
		this.func_180632_j(this.field_176227_L.func_177621_b());
	}

	/** createBlockState */
	protected BlockStateContainer func_180661_e() {
		return new BlockStateContainer(this, new IProperty[0]);
	}

	/** getBlockState */
	public BlockStateContainer func_176194_O() {
		return this.field_176227_L;
	}

	/** getDefaultState */
	public final IBlockState func_176223_P() {
		return this.field_176228_M;
	}

	/** setDefaultState */
	protected final void func_180632_j(IBlockState state) {
		this.field_176228_M = state;
	}

	public boolean func_190946_v(IBlockState state) {
		return false;
	}

	public boolean func_176214_u(IBlockState state) {
		return false;
	}

	public float func_180647_a(IBlockState state, EntityPlayer player, World world, BlockPos pos) {
		return 0.0F;
	}

	public boolean func_149730_j(IBlockState state) {
		return false;
	}

	public RayTraceResult func_180636_a(IBlockState state, World world, BlockPos pos, Vec3d start, Vec3d end) {
		return null;
	}

	public boolean func_149686_d(IBlockState state) {
		return false;
	}

	/** isOpaqueCube */
	public boolean func_149662_c(IBlockState state) {
		return true;
	}

	/** shouldSideBeRendered */
	public boolean func_176225_a(IBlockState state, IBlockAccess access, BlockPos pos, EnumFacing facing) {
		// Unlike the game's block, which first draws any side that its bounding box stops short
		// of, this stub looks only at whether the neighbouring state is opaque.
		return !access.func_180495_p(pos.func_177972_a(facing)).func_185914_p();
	}

	/** getBlockLayer */
	public BlockRenderLayer func_180664_k() {
		return BlockRenderLayer.SOLID;
	}

	public boolean func_189872_a(IBlockState state, Entity entity) {
		return false;
	}

	public boolean func_189539_a(IBlockState state, World world, BlockPos pos, int id, int param) {
		return false;
	}

	public boolean func_149740_M(IBlockState state) {
		return false;
	}

	public float func_176195_g(IBlockState state, World world, BlockPos pos) {
		return 0.0F;
	}

	/**
	 * Like the other two box getters below, this one answers null, where the game's plain block
	 * answers a real box, so any code reading a box from these states gets null.
	 */
	public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess access, BlockPos pos) {
		return null;
	}

	public boolean func_149710_n(IBlockState state) {
		return false;
	}

	public int func_149750_m(IBlockState state) {
		return 0;
	}

	public IBlockState func_176221_a(IBlockState state, IBlockAccess access, BlockPos pos) {
		return state;
	}

	public IBlockState func_185471_a(IBlockState state, Mirror mirror) {
		return state;
	}

	public boolean func_149637_q(IBlockState state) {
		return false;
	}

	public boolean isSideSolid(IBlockState state, IBlockAccess access, BlockPos pos, EnumFacing facing) {
		return false;
	}

	public int func_176211_b(IBlockState state, IBlockAccess access, BlockPos pos, EnumFacing facing) {
		return 0;
	}

	public int func_149717_k(IBlockState state) {
		return 0;
	}

	public int func_180656_a(IBlockState state, IBlockAccess access, BlockPos pos, EnumFacing facing) {
		return 0;
	}

	public MapColor func_180659_g(IBlockState state, IBlockAccess access, BlockPos pos) {
		return null;
	}

	public boolean doesSideBlockChestOpening(IBlockState state, IBlockAccess access, BlockPos pos, EnumFacing facing) {
		return false;
	}

	public void func_189540_a(IBlockState state, World world, BlockPos pos, Block neighbor, BlockPos neighborPos) {
	}

	public boolean func_185481_k(IBlockState state) {
		return false;
	}

	public int func_185484_c(IBlockState state, IBlockAccess access, BlockPos pos) {
		return 0;
	}

	public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess access, BlockPos pos) {
		return null;
	}

	public boolean doesSideBlockRendering(IBlockState state, IBlockAccess access, BlockPos pos, EnumFacing facing) {
		return false;
	}

	public int getLightValue(IBlockState state, IBlockAccess access, BlockPos pos) {
		return 0;
	}

	public int getLightOpacity(IBlockState state, IBlockAccess access, BlockPos pos) {
		return 0;
	}

	public AxisAlignedBB func_180640_a(IBlockState state, World world, BlockPos pos) {
		return null;
	}

	public EnumPushReaction func_149656_h(IBlockState state) {
		return null;
	}

	public int func_180641_l(IBlockState state, World world, BlockPos pos) {
		return 0;
	}

	/** getRenderType */
	public EnumBlockRenderType func_149645_b(IBlockState state) {
		return EnumBlockRenderType.MODEL;
	}

	public float func_185485_f(IBlockState state) {
		return 0.0F;
	}

	public Vec3d func_190949_e(IBlockState state, IBlockAccess access, BlockPos pos) {
		return null;
	}

	public boolean func_149721_r(IBlockState state) {
		return false;
	}

	public Material func_149688_o(IBlockState state) {
		return this.field_149764_J;
	}

	public boolean func_149744_f(IBlockState state) {
		return false;
	}

	public void func_185477_a(IBlockState state, World world, BlockPos pos, AxisAlignedBB box, List<AxisAlignedBB> out, Entity entity, boolean liquids) {
	}

	public IBlockState func_185499_a(IBlockState state, Rotation rotation) {
		return state;
	}

	public boolean func_149751_l(IBlockState state) {
		return false;
	}

	public BlockFaceShape func_193383_a(IBlockAccess access, IBlockState state, BlockPos pos, EnumFacing facing) {
		return null;
	}
}

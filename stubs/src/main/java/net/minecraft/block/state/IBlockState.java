// Stand-in for the game's block state interface (host program, not rebuilt): the state methods the mod
// implements or calls, with Forge's additions; the game splits them over IBlockProperties and
// IBlockBehaviors, which IBlockState extends.
package net.minecraft.block.state;

import com.google.common.collect.ImmutableMap;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public interface IBlockState {
	/** getValue */
	<T extends Comparable<T>> T func_177229_b(IProperty<T> property);

	/** withProperty */
	<T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value);

	/** cycleProperty */
	<T extends Comparable<T>> IBlockState func_177231_a(IProperty<T> property);

	/** getProperties */
	ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b();

	/** getBlock */
	Block func_177230_c();

	Material func_185904_a();

	boolean func_185913_b();

	boolean func_185917_h();

	boolean func_185914_p();

	boolean func_185894_c(IBlockAccess access, BlockPos pos, EnumFacing facing);

	boolean func_185916_f();

	IBlockState func_185899_b(IBlockAccess access, BlockPos pos);

	int func_185893_b(IBlockAccess access, BlockPos pos, EnumFacing facing);

	int func_185889_a(IBlockAccess access, BlockPos pos);

	EnumBlockRenderType func_185901_i();

	float func_185892_j();

	void func_185908_a(World world, BlockPos pos, AxisAlignedBB box, List<AxisAlignedBB> out, Entity entity, boolean liquids);

	boolean func_185895_e();

	BlockFaceShape func_193401_d(IBlockAccess access, BlockPos pos, EnumFacing facing);

	boolean isSideSolid(IBlockAccess access, BlockPos pos, EnumFacing facing);

	boolean doesSideBlockRendering(IBlockAccess access, BlockPos pos, EnumFacing facing);

	int getLightValue(IBlockAccess access, BlockPos pos);

	int getLightOpacity(IBlockAccess access, BlockPos pos);
}

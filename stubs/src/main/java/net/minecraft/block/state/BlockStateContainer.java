// Stand-in for the game's block state container (host program, not rebuilt): every combination of the
// property values as a StateImplementation, each with its table of neighbour states. The field FCi is
// not the game's: the mod adds it to this class at run time.
package net.minecraft.block.state;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Lists;
import com.google.common.collect.Table;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

public class BlockStateContainer {
	private final Block field_177627_c;
	private final ImmutableList<IBlockState> field_177625_e;
	/** added by the mod: the states keyed by their property maps (StateUtil) */
	public Map FCi;

	public BlockStateContainer(Block block, IProperty<?>... properties) {
		this.field_177627_c = block;
		List<List<Comparable<?>>> allowed = new ArrayList<>();
		// Properties are taken as given here. The game's container first checks each property's
		// name and value count, throwing on a bad one, and orders the properties by name, so its
		// list of valid states can run in a different order from this one.
		for (IProperty<?> property : properties) {
			allowed.add(new ArrayList<Comparable<?>>(property.func_177700_c()));
		}
		Map<Map<IProperty<?>, Comparable<?>>, StateImplementation> states = new LinkedHashMap<>();
		List<IBlockState> list = new ArrayList<>();
		for (List<Comparable<?>> values : Lists.cartesianProduct(allowed)) {
			ImmutableMap.Builder<IProperty<?>, Comparable<?>> map = ImmutableMap.builder();
			for (int i = 0; i < properties.length; ++i) {
				map.put(properties[i], values.get(i));
			}
			StateImplementation state = new StateImplementation(block, map.build());
			states.put(state.func_177228_b(), state);
			list.add(state);
		}
		for (StateImplementation state : states.values()) {
			state.func_177235_a(states);
		}
		this.field_177625_e = ImmutableList.copyOf(list);
	}

	/** getValidStates */
	public ImmutableList<IBlockState> func_177619_a() {
		return this.field_177625_e;
	}

	/** getBaseState */
	public IBlockState func_177621_b() {
		return this.field_177625_e.get(0);
	}

	public static class StateImplementation extends BlockStateBase {
		private final Block field_177239_a;
		private final ImmutableMap<IProperty<?>, Comparable<?>> field_177237_b;
		/** propertyValueTable: private in the game; StateUtil writes it, so the mod opens it at run time */
		public ImmutableTable<IProperty<?>, Comparable<?>, IBlockState> field_177238_c;

		protected StateImplementation(Block block, ImmutableMap<IProperty<?>, Comparable<?>> properties) {
			this.field_177239_a = block;
			this.field_177237_b = properties;
		}

		public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
			Comparable<?> value = this.field_177237_b.get(property);
			if (value == null) {
				throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.field_177239_a);
			}
			return (T) value;
		}

		public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
			Comparable<?> current = this.field_177237_b.get(property);
			if (current == null) {
				throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.field_177239_a);
			}
			if (current == value) {
				return this;
			}
			IBlockState state = this.field_177238_c.get(property, value);
			if (state == null) {
				throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on block " + this.field_177239_a + ", it is not an allowed value");
			}
			return state;
		}

		public ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b() {
			return this.field_177237_b;
		}

		public Block func_177230_c() {
			return this.field_177239_a;
		}

		/** buildPropertyValueTable */
		public void func_177235_a(Map<Map<IProperty<?>, Comparable<?>>, StateImplementation> map) {
			Table<IProperty<?>, Comparable<?>, IBlockState> table = HashBasedTable.create();
			for (Map.Entry<IProperty<?>, Comparable<?>> entry : this.field_177237_b.entrySet()) {
				for (Comparable<?> value : entry.getKey().func_177700_c()) {
					if (value != entry.getValue()) {
						Map<IProperty<?>, Comparable<?>> properties = new LinkedHashMap<>(this.field_177237_b);
						properties.put(entry.getKey(), value);
						table.put(entry.getKey(), value, map.get(properties));
					}
				}
			}
			this.field_177238_c = table.isEmpty() ? ImmutableTable.of() : ImmutableTable.copyOf(table);
		}

		public Material func_185904_a() {
			return this.field_177239_a.func_149688_o(this);
		}

		public boolean func_185913_b() {
			return this.field_177239_a.func_149730_j(this);
		}

		public boolean func_185917_h() {
			return this.field_177239_a.func_149686_d(this);
		}

		public boolean func_185914_p() {
			return this.field_177239_a.func_149662_c(this);
		}

		public boolean func_185894_c(IBlockAccess access, BlockPos pos, EnumFacing facing) {
			return this.field_177239_a.func_176225_a(this, access, pos, facing);
		}

		public boolean func_185916_f() {
			return this.field_177239_a.func_149710_n(this);
		}

		public IBlockState func_185899_b(IBlockAccess access, BlockPos pos) {
			return this.field_177239_a.func_176221_a(this, access, pos);
		}

		public int func_185893_b(IBlockAccess access, BlockPos pos, EnumFacing facing) {
			return this.field_177239_a.func_176211_b(this, access, pos, facing);
		}

		public int func_185889_a(IBlockAccess access, BlockPos pos) {
			return this.field_177239_a.func_185484_c(this, access, pos);
		}

		public EnumBlockRenderType func_185901_i() {
			return this.field_177239_a.func_149645_b(this);
		}

		public float func_185892_j() {
			return this.field_177239_a.func_185485_f(this);
		}

		public void func_185908_a(World world, BlockPos pos, AxisAlignedBB box, List<AxisAlignedBB> out, Entity entity, boolean liquids) {
			this.field_177239_a.func_185477_a(this, world, pos, box, out, entity, liquids);
		}

		public boolean func_185895_e() {
			return this.field_177239_a.func_149751_l(this);
		}

		public BlockFaceShape func_193401_d(IBlockAccess access, BlockPos pos, EnumFacing facing) {
			return this.field_177239_a.func_193383_a(access, this, pos, facing);
		}

		public boolean isSideSolid(IBlockAccess access, BlockPos pos, EnumFacing facing) {
			return this.field_177239_a.isSideSolid(this, access, pos, facing);
		}

		public boolean doesSideBlockRendering(IBlockAccess access, BlockPos pos, EnumFacing facing) {
			return this.field_177239_a.doesSideBlockRendering(this, access, pos, facing);
		}

		public int getLightValue(IBlockAccess access, BlockPos pos) {
			return this.field_177239_a.getLightValue(this, access, pos);
		}

		public int getLightOpacity(IBlockAccess access, BlockPos pos) {
			return this.field_177239_a.getLightOpacity(this, access, pos);
		}
	}
}

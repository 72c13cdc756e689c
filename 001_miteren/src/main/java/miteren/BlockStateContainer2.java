/*
 * Enumerates every state of a block by packing each property's value index into its own bit field
 * of an int, so a state's slot in states is its packed value. The constructor sorts the
 * properties, records each field's width and offset in shifts, then counts through every valid
 * combination. The exact class makes each BlockStateImpl straight from its index. A subclass
 * builds a sorted property map per state through createState, then hands the full map to every
 * state. withValue and indexOf edit one field of a packed index.
 */
package miteren;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.ResourceLocation;

/**
 * Container for a complete block state
 */
public class BlockStateContainer2 {

    static final boolean assertionsOff = !BlockStateContainer2.class.desiredAssertionStatus();

    private final Block block;

    /**
     * A sorted copy, so the packing order comes from Ordering.defaultComparator, not from the
     * order of the constructor arguments.
     */
    private final IProperty[] properties;

    // per property: bit count in the high byte, bit offset in the low byte
    final short[] shifts;

    /**
     * Indexed by packed value; bit patterns whose field exceeds its property's value count stay
     * null.
     */
    final BlockStateImpl[] states;

    /**
     * Points at this container only while a subclass builds its states.
     */
    static BlockStateContainer2 building;

    public BlockStateContainer2(Block block, IProperty... properties) {
        this(block, properties, null);
    }

    protected BlockStateContainer2(Block block, IProperty[] properties, ImmutableMap unlistedProperties) {
        this.block = block;
        this.properties = Arrays.copyOf(properties, properties.length);
        Arrays.sort(this.properties, Ordering.defaultComparator);
        this.shifts = new short[this.properties.length];
        short totalBits = 0;
        int maxIndex = 0;
        for (int i = 0; i < this.properties.length; ++i) {
            IProperty property;
            func_185919_a(block, property = this.properties[i]);
            int valueCount = PropertyValues.getPropertyValues(property).length;
            if (!assertionsOff && valueCount <= 0) {
                throw new AssertionError();
            }
            // Field width is the bit count of valueCount - 1: 3 values give 32 -
            // numberOfLeadingZeros(2) = 2 bits, and a single value gives 0 bits.
            int bits = 32 - Integer.numberOfLeadingZeros(valueCount - 1);
            if (!assertionsOff && (bits < 0 || bits > 32)) {
                throw new AssertionError();
            }
            this.shifts[i] = (short) (bits << 8 | totalBits);
            // maxIndex holds every field at its top value. With a 3-value field first and a
            // 2-value field after it, this is 2 | 1 << 2 = 6, so states gets length 7 and index 3
            // stays null.
            maxIndex |= valueCount - 1 << totalBits;
            totalBits += bits;
        }
        // All fields must fit in one int index.
        if (totalBits > 32) {
            throw new IllegalArgumentException("too many property values");
        }
        this.states = new BlockStateImpl[maxIndex + 1];
        Map stateMap;
        boolean plain;
        // Only the exact class takes the direct path; any subclass goes through createState and
        // the map.
        if (plain = (this.getClass() == BlockStateContainer2.class)) {
            stateMap = null;
        } else {
            stateMap = new FastHashMap(Math.max(4, maxIndex / 8));
            building = this;
        }
        int index = 0;
        BlockStateImpl state;
        // Starts at index 0, every property at its first value, and stops when the carry wraps the
        // index back to 0; with no properties exactly one state is built.
        do {
            if (plain) {
                state = new BlockStateImpl(this, block, index);
            } else {
                ImmutableSortedMap propertyMap = createPropertyMap(index);
                state = createState(block, propertyMap, unlistedProperties);
                stateMap.put(propertyMap, state);
            }
            this.states[index] = state;
            // step to the next valid combination of property values
            for (int i = 0; i < this.properties.length; ++i) {
                short packed = this.shifts[i];
                int shift = packed & 0xff;
                int mask = (1 << (packed >>> 8)) - 1 << shift;
                int next;
                // Adds one to the field; if it is still below the value count the step is done,
                // otherwise the field is cleared and the carry moves on. With a 3-value field
                // first and a 2-value field after it, the indices run 0, 1, 2, 4, 5, 6, skipping
                // 3.
                if ((next = ((index & mask) >>> shift) + 1) < PropertyValues.getPropertyValues(this.properties[i]).length) {
                    index = index & ~mask | next << shift;
                    break;
                }
                index &= ~mask;
            }
        } while (index != 0);
        if (!assertionsOff && this.states[0] == null) {
            throw new AssertionError();
        }
        // Cleared once every state exists, before the full map is handed to each one.
        building = null;
        if (!plain) {
            BlockStateImpl[] allStates;
            int count = (allStates = this.states).length;
            for (int i = 0; i < count; ++i) {
                BlockStateImpl existing;
                // Gaps in states are null and skipped.
                if ((existing = allStates[i]) != null) {
                    existing.func_177235_a(stateMap);
                }
            }
        }
    }

    /**
     * Reads the fields from the lowest bits upward, shifting each one out in turn. This works
     * because the offsets grow in the same order as properties.
     */
    final ImmutableSortedMap createPropertyMap(int index) {
        ImmutableSortedMap.Builder builder = new ImmutableSortedMap.Builder(Ordering.sortOrder);
        for (int i = 0; i < this.properties.length; ++i) {
            IProperty property = this.properties[i];
            int bits = this.shifts[i] >>> 8;
            // The lookup order is Ordering.sortOrder, which can differ from the order the
            // properties are packed in.
            builder.put(property, PropertyValues.getPropertyValue(property, index & (1 << bits) - 1));
            index >>>= bits;
        }
        return builder.build();
    }

    /**
     * A fixed-size list view over the sorted properties array.
     */
    public Collection func_177623_d() {
        return Arrays.asList(this.properties);
    }

    /**
     * Linear search by func_177701_a name; returns null when nothing matches.
     */
    public IProperty func_185920_a(String name) {
        IProperty[] allProperties;
        int count = (allProperties = this.properties).length;
        for (int i = 0; i < count; ++i) {
            IProperty property;
            if ((property = allProperties[i]).func_177701_a().equals(name)) {
                return property;
            }
        }
        return null;
    }

    /**
     * Collects the non-null states in packed-index order.
     */
    public ImmutableList func_177619_a() {
        ImmutableList.Builder builder = new ImmutableList.Builder();
        BlockStateImpl[] allStates;
        int count = (allStates = this.states).length;
        for (int i = 0; i < count; ++i) {
            BlockStateImpl state;
            if ((state = allStates[i]) != null) {
                builder.add(state);
            }
        }
        return builder.build();
    }

    public Block func_177622_c() {
        return this.block;
    }

    /**
     * Hook for subclasses; the default ignores unlistedProperties.
     */
    protected BlockStateImpl createState(Block block, ImmutableMap properties, ImmutableMap unlistedProperties) {
        return new BlockStateImpl(block, properties);
    }

    /**
     * Index 0 is the state with every property at its first value.
     */
    public IBlockState func_177621_b() {
        return this.states[0];
    }

    /**
     * Clears the property's field and writes the new value index into it. With the field at offset
     * 2 and width 1, index 2 and value index 1 give 6. Throws through indexOf if the property is
     * not in this container.
     */
    final int withValue(IProperty property, Comparable value, int index) {
        int valueIndex = PropertyValues.getPropertyIndex(property, value);
        int position = this.indexOf(property);
        short packed = this.shifts[position];
        int shift = packed & 0xff;
        return index & ~((1 << (packed >>> 8)) - 1 << shift) | valueIndex << shift;
    }

    /**
     * Matches by identity first, then by equals.
     */
    final int indexOf(IProperty property) {
        IProperty[] allProperties = this.properties;
        for (int i = 0; i < allProperties.length; ++i) {
            IProperty candidate;
            if ((candidate = allProperties[i]) == property || candidate.equals(property)) {
                return i;
            }
        }
        throw new IllegalArgumentException(this.missingPropertyMessage(property));
    }

    private String missingPropertyMessage(IProperty property) {
        return "no property " + property.func_177701_a() + " in " + this;
    }

    /**
     * Names the block by its registry location, else by class name and identity hash, else as
     * null.
     */
    public String toString() {
        StringBuilder builder;
        (builder = new StringBuilder(64)).append("BlockStateContainer{block=");
        ResourceLocation location;
        if ((location = (ResourceLocation) Block.field_149771_c.func_177774_c(this.block)) != null) {
            builder.append(location);
        } else if (this.block != null) {
            builder.append(this.block.getClass().getName());
            builder.append('@');
            builder.append(Integer.toHexString(System.identityHashCode(this.block)));
        } else {
            builder.append("null");
        }
        builder.append(", properties=[");
        for (int i = 0; i < this.properties.length; ++i) {
            if (i != 0) {
                builder.append(", ");
            }
            builder.append(this.properties[i].func_177701_a());
        }
        builder.append("]}");
        return builder.toString();
    }

    /**
     * Accepts only lowercase ASCII letters, digits and underscore.
     */
    private static boolean isValidName(String name) {
        for (int i = 0; i < name.length(); ++i) {
            char c;
            if (!((c = name.charAt(i)) >= 97 && c <= 122) && (c < 48 || c > 57) && c != 95) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rejects a property whose name or any value name fails isValidName, or that has no values;
     * otherwise returns the name.
     */
    public static String func_185919_a(Block block, IProperty property) {
        String name;
        if (!isValidName(name = property.func_177701_a())) {
            throw new IllegalArgumentException("invalid property name " + name + " in block " + block.getClass().getName());
        } else {
            Comparable[] values;
            if ((values = PropertyValues.getPropertyValues(property)).length == 0) {
                throw new IllegalArgumentException("no values for property " + name + " in block " + block.getClass().getName());
            } else {
                Comparable[] allValues;
                int count = (allValues = values).length;
                for (int i = 0; i < count; ++i) {
                    Comparable value = allValues[i];
                    if (!isValidName(property.func_177702_a(value))) {
                        throw new IllegalArgumentException("invalid property value name " + property.func_177702_a(value) + " for value " + value + " in property " + name + " in block " + block.getClass().getName());
                    }
                }
                return name;
            }
        }
    }

}

package miteren;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Function;

import javax.vecmath.Matrix4f;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.client.renderer.vertex.VertexFormatElement;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.common.model.TRSRTransformation;

/**
 * Static hub of the game-side helpers that the mod's classes call. Members are grouped by the area
 * that uses them.
 */
public final class BlockUtil {

	// ---- class-file library ----



	// ---- collections, queues, executor, logging ----



	// ---- bootstrap, config, mod container, tweaker ----



	// ---- transformer registry and class transformers ----



	// ---- GL, LWJGL hooks, font ----



	// ---- game: models, chunk rendering ----

	// Section build: a ChunkBuffer block is 4 units of 3 ints; a section keeps sky and block light.
	public static int unitSize = 3;
	public static int lightLayers = 2;

	// Model texts. parseResourceKey keeps a model's JSON in a ResourceKey:
	// label      the parent model, or null
	// flags      bit 0: ambient occlusion
	// names      the texture variables; strings holds their values (null when removed), then one
	//            texture reference per face
	// count      the number of elements; floats holds from and to (6 each) per element, then the
	//            uv (4, NaN when absent) per face
	// ints       per face: element, face, cull face (-1 none), tint index, shade
	// bytes      the dependency records read by BakedModelWrapper.getDependencies: a var-int giving
	//            the position of the string that follows it
	private static final int FACE_INTS = 5;

	/**
	 * Malformed JSON, or a root that is not an object, is rethrown as IOException.
	 */
	public static ResourceKey parseResourceKey(String json) throws IOException {
		JsonObject root;
		try {
			root = new JsonParser().parse(json).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new IOException(e);
		}
		ResourceKey key = new ResourceKey();
		key.kind = (byte) ModelFormat.PLAIN.ordinal();
		key.label = root.has("parent") ? root.get("parent").getAsString() : null;
		// Ambient occlusion is on when the key is absent.
		key.flags = (byte) (!root.has("ambientocclusion") || root.get("ambientocclusion").getAsBoolean() ? 1 : 0);
		List<String> names = new ArrayList<>();
		List<String> values = new ArrayList<>();
		if (root.has("textures")) {
			for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("textures").entrySet()) {
				names.add(e.getKey());
				// Variable values take the first indexes of strings, matching names. Face textures
				// are appended after them, so face i's texture is at names.length + i.
				values.add(e.getValue().getAsString());
			}
		}
		List<Float> floats = new ArrayList<>();
		List<Float> uvs = new ArrayList<>();
		List<Integer> ints = new ArrayList<>();
		int elements = 0;
		if (root.has("elements")) {
			for (JsonElement item : root.getAsJsonArray("elements")) {
				JsonObject element = item.getAsJsonObject();
				for (String corner : new String[] {"from", "to"})
					for (JsonElement v : element.getAsJsonArray(corner))
						floats.add(v.getAsFloat());
				boolean shade = !element.has("shade") || element.get("shade").getAsBoolean();
				for (Map.Entry<String, JsonElement> e : element.getAsJsonObject("faces").entrySet()) {
					JsonObject face = e.getValue().getAsJsonObject();
					ints.add(elements);
					// The face key must name an EnumFacing, matched ignoring case; any other name
					// throws IOException.
					ints.add(facing(e.getKey()).ordinal());
					ints.add(face.has("cullface") ? facing(face.get("cullface").getAsString()).ordinal() : -1);
					ints.add(face.has("tintindex") ? face.get("tintindex").getAsInt() : -1);
					ints.add(shade ? 1 : 0);
					// A uv is all four values or none. Without one, the four slots are NaN and
					// bakeModel uses the default uv.
					for (int i = 0; i < 4; i++)
						uvs.add(face.has("uv") ? face.getAsJsonArray("uv").get(i).getAsFloat() : Float.NaN);
					values.add(face.get("texture").getAsString());
				}
				elements++;
			}
		}
		key.count = elements;
		key.names = names.toArray(new String[0]);
		key.strings = values.toArray(new String[0]);
		// floats ends up as every element box (6 each) followed by every face uv (4 each). For
		// example, 2 elements with 3 faces give 12 + 12 floats, with the uvs starting at index 12.
		floats.addAll(uvs);
		key.floats = new float[floats.size()];
		for (int i = 0; i < key.floats.length; i++)
			key.floats[i] = floats.get(i);
		key.ints = ints.stream().mapToInt(Integer::intValue).toArray();
		if (key.label != null) {
			byte[] text = key.label.getBytes(StandardCharsets.UTF_8);
			// The 6 extra bytes cover the one-byte position and a length var-int of at most five
			// bytes.
			ByteBuffer record = ByteBuffer.allocate(text.length + 6);
			// the string starts at position 1, just after this one-byte position
			putVarInt(record, 1);
			putVarInt(record, text.length);
			record.put(text);
			// Trimmed to the bytes written, e.g. a 20-byte parent name gives 1 + 1 + 20 = 22
			// bytes.
			key.bytes = Arrays.copyOf(record.array(), record.position());
		}
		return key;
	}

	private static EnumFacing facing(String name) throws IOException {
		for (EnumFacing facing : EnumFacing.values())
			if (facing.name().equalsIgnoreCase(name))
				return facing;
		throw new IOException("unknown face " + name);
	}

	private static void putVarInt(ByteBuffer buffer, int value) {
		// Seven bits per byte, low bits first, with the high bit set on all but the last byte: 300
		// becomes 0xAC 0x02. >>> shifts in zeros, so a negative value takes five bytes.
		while ((value & ~0x7F) != 0) {
			buffer.put((byte) (value & 0x7F | 0x80));
			value >>>= 7;
		}
		buffer.put((byte) value);
	}

	public static int readVarInt(ByteBuffer buffer) {
		int value = 0;
		for (int shift = 0;; shift += 7) {
			byte b = buffer.get();
			value |= (b & 0x7F) << shift;
			// A byte with its high bit clear ends the number. A buffer that runs out first throws
			// BufferUnderflowException.
			if (b >= 0)
				return value;
		}
	}

	/**
	 * A var-int byte length, then that many bytes of UTF-8.
	 */
	public static String readString(ByteBuffer buffer) {
		byte[] text = new byte[readVarInt(buffer)];
		buffer.get(text);
		return new String(text, StandardCharsets.UTF_8);
	}

	/**
	 * The absolute end of a record that starts with its var-int length.
	 */
	public static int readEndPosition(ByteBuffer buffer) {
		int length = readVarInt(buffer);
		// The length counts from just after the var-int, e.g. length 10 read from position 0 (one
		// byte) gives an end of 11.
		return buffer.position() + length;
	}

	/**
	 * Initial value of ModelCache.lastState: no state seen yet.
	 */
	public static Object initialState() {
		return null;
	}

	/**
	 * Sets texture variable var of key; an empty texture removes it, so the parent's value shows.
	 */
	public static void setTexture(ResourceKey key, String var, String texture) {
		// names and strings are both null on a key with no variables.
		int vars = key.names == null ? 0 : key.names.length;
		for (int i = 0; i < vars; i++) {
			if (key.names[i].equals(var)) {
				key.strings[i] = texture.isEmpty() ? null : texture;
				return;
			}
		}
		if (texture.isEmpty())
			return;
		// The new variable goes at index vars, the end of the variable part. The face textures
		// after it move up by one, so names.length + i still finds face i.
		key.names = key.names == null ? new String[] {var} : Arrays.copyOf(key.names, vars + 1);
		key.names[vars] = var;
		String[] strings = new String[(key.strings == null ? 0 : key.strings.length) + 1];
		if (key.strings != null) {
			System.arraycopy(key.strings, 0, strings, 0, vars);
			System.arraycopy(key.strings, vars, strings, vars + 1, key.strings.length - vars);
		}
		strings[vars] = texture;
		key.strings = strings;
	}

	public static IModel buildModel(ResourceKey key, String location) {
		return new BakedModelWrapper(key, location);
	}

	/**
	 * The model and its parents, nearest first, as far as the context knows them.
	 */
	private static List<ResourceKey> chain(ModelContext context, ResourceKey key) {
		List<ResourceKey> chain = new ArrayList<>();
		// The walk stops at a missing or unknown parent, at a key already in the chain (a parent
		// loop), or after 64 models. A parent name is looked up through ResourceLocation, so
		// "block/stone" and "minecraft:block/stone" find the same entry.
		for (ResourceKey k = key; k != null && !chain.contains(k) && chain.size() < 64;
				k = k.label == null || context == null ? null : (ResourceKey) context.models.get(new ResourceLocation(k.label).toString()))
			chain.add(k);
		return chain;
	}

	/**
	 * A texture reference resolved through the variables of the chain; "missingno" when it leads
	 * nowhere.
	 */
	private static String resolveTexture(List<ResourceKey> chain, String reference) {
		// Each step follows one "#var" to its value, searching the nearest model first. More than
		// 64 steps, as in a variable loop, gives missingno.
		for (int step = 0; reference != null && reference.startsWith("#"); step++) {
			if (step > 64)
				return "missingno";
			String var = reference.substring(1);
			reference = null;
			search:
			for (ResourceKey k : chain) {
				for (int i = 0; k.names != null && i < k.names.length; i++) {
					// A removed (null) value is skipped, so a parent's value for the same name
					// shows through.
					if (k.names[i].equals(var) && k.strings[i] != null) {
						reference = k.strings[i];
						break search;
					}
				}
			}
		}
		return reference == null ? "missingno" : reference;
	}

	private static ResourceKey elementsOf(List<ResourceKey> chain) {
		// Elements come from the nearest model that has any.
		for (ResourceKey k : chain)
			if (k.count > 0)
				return k;
		// key must not be null, or the chain is empty and get(0) throws. With no elements
		// anywhere, the model itself supplies zero faces.
		return chain.get(0);
	}

	public static void collectTextures(ModelContext context, ResourceKey key, String location, Set<String> textures) throws IOException {
		List<ResourceKey> chain = chain(context, key);
		ResourceKey source = elementsOf(chain);
		int faces = source.ints == null ? 0 : source.ints.length / FACE_INTS;
		for (int i = 0; i < faces; i++)
			textures.add(resolveTexture(chain, source.strings[source.names.length + i]));
		// The particle texture is added only when it resolves.
		if (!"missingno".equals(resolveTexture(chain, "#particle")))
			textures.add(resolveTexture(chain, "#particle"));
	}

	/**
	 * Bakes the model's elements into a PackedBakedModel. A null getter takes the sprites from the
	 * block atlas.
	 */
	public static IBakedModel bakeModel(ModelContext context, ResourceKey key, String location, Function getter) throws IOException {
		List<ResourceKey> chain = chain(context, key);
		ResourceKey source = elementsOf(chain);
		int faces = source.ints == null ? 0 : source.ints.length / FACE_INTS;
		// Three header ints, then QUAD_INTS per face, e.g. 2 faces take 3 + 2 * 33 = 69 ints.
		int[] quadData = new int[3 + faces * QUAD_INTS];
		quadData[0] = faces;
		quadData[1] = QUAD_INTS;
		quadData[2] = VERTEX_INTS;
		for (int i = 0; i < faces; i++) {
			int at = i * FACE_INTS;
			int element = source.ints[at];
			EnumFacing face = EnumFacing.values()[source.ints[at + 1]];
			float[] box = Arrays.copyOfRange(source.floats, element * 6, element * 6 + 6);
			// The uvs start after all the boxes, at count * 6, then 4 per face. For example, with
			// 2 elements, face 1 reads floats 16-19.
			int uvAt = source.count * 6 + i * 4;
			float[] uv = Float.isNaN(source.floats[uvAt]) ? defaultUv(face, box) : Arrays.copyOfRange(source.floats, uvAt, uvAt + 4);
			TextureAtlasSprite sprite = sprite(getter, resolveTexture(chain, source.strings[source.names.length + i]));
			int out = 3 + i * QUAD_INTS;
			int cull = source.ints[at + 2];
			// Slot 6 is the list unpackQuads keeps for quads with no side.
			quadData[out] = cull < 0 ? 6 : cull;
			quadData[out + 1] = face.ordinal();
			quadData[out + 2] = source.ints[at + 3];
			quadData[out + 3] = spriteId(sprite);
			quadData[out + 4] = source.ints[at + 4];
			fillVertices(quadData, out + 5, face, box, uv, sprite);
		}
		// Ambient occlusion comes from the last model in the chain, the farthest parent, not from
		// the model itself.
		boolean ambientOcclusion = (chain.get(chain.size() - 1).flags & 1) != 0;
		String particle = resolveTexture(chain, "#particle");
		// PackedBakedModel takes its flags as (shaded, builtin, gui3d, ambientOcclusion)
		return new PackedBakedModel(quadData, true, false, true, ambientOcclusion, sprite(getter, particle), null, null, null);
	}

	private static TextureAtlasSprite sprite(Function getter, String name) {
		// With no getter, the sprite is found in the block atlas by the location's full name.
		return getter == null ? Minecraft.func_71410_x().func_147117_R().func_110572_b(new ResourceLocation(name).toString())
				: (TextureAtlasSprite) getter.apply(new ResourceLocation(name));
	}

	// Packed quads: three header ints (quad count, ints per quad, ints per vertex), then per quad
	// its side slot (0-5, 6 for no cull face), face, tint index, sprite id and shade flag, and the
	// vertex data of four vertices in PackedBakedModel.vertexFormat.
	private static final int VERTEX_INTS = 7;
	/**
	 * 5 quad ints plus 4 vertices of 7 ints gives 33 ints per quad.
	 */
	private static final int QUAD_INTS = 5 + 4 * VERTEX_INTS;
	private static final List<TextureAtlasSprite> sprites = new ArrayList<>();
	/**
	 * Ids are positions in sprites and are never reused. Both sprites and spriteIds are read and
	 * changed only under the sprites lock.
	 */
	private static final Map spriteIds = new OpenAddressMap();

	private static int spriteId(TextureAtlasSprite sprite) {
		synchronized (sprites) {
			Integer id = (Integer) spriteIds.get(sprite);
			if (id == null) {
				// The id is the list size before the add, so sprites.get(id) gives back this
				// sprite.
				spriteIds.put(sprite, id = sprites.size());
				sprites.add(sprite);
			}
			return id;
		}
	}

	/**
	 * The game's uv for a face given none: the element's own extent on that face.
	 */
	private static float[] defaultUv(EnumFacing face, float[] b) {
		switch (face) {
		case DOWN:
			// Values are in the 0-16 model space, e.g. a full cube (0,0,0 to 16,16,16) gets uv 0,
			// 0, 16, 16 on every face.
			return new float[] {b[0], 16 - b[5], b[3], 16 - b[2]};
		case UP:
			return new float[] {b[0], b[2], b[3], b[5]};
		case NORTH:
			return new float[] {16 - b[3], 16 - b[4], 16 - b[0], 16 - b[1]};
		case SOUTH:
			return new float[] {b[0], 16 - b[4], b[3], 16 - b[1]};
		case WEST:
			return new float[] {b[2], 16 - b[4], b[5], 16 - b[1]};
		default:
			return new float[] {16 - b[5], 16 - b[4], 16 - b[2], 16 - b[1]};
		}
	}

	// The game's corner order per face: for each vertex, whether x, y and z take the element's
	// "to" (1) or "from" (0) value.
	private static final int[][] CORNERS = {
		{0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1}, // down
		{0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0}, // up
		{1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}, // north
		{0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1}, // south
		{0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1}, // west
		{1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}, // east
	};

	private static void fillVertices(int[] data, int at, EnumFacing face, float[] box, float[] uv, TextureAtlasSprite sprite) {
		int[] corners = CORNERS[face.ordinal()];
		int[] normal = {0, 0, 0};
		// The normal lies along the face's axis: DOWN and UP on y, NORTH and SOUTH on z, WEST and
		// EAST on x. Even ordinals point negative (-127), odd ones positive (127).
		normal[face.ordinal() / 2 == 0 ? 1 : face.ordinal() / 2 == 1 ? 2 : 0] = face.ordinal() % 2 == 0 ? -127 : 127;
		for (int v = 0; v < 4; v++, at += VERTEX_INTS) {
			// A corner bit of 0 takes box[axis] (from) and 1 takes box[axis + 3] (to). Dividing by
			// 16 gives block units, e.g. 8 becomes 0.5.
			for (int axis = 0; axis < 3; axis++)
				data[at + axis] = Float.floatToRawIntBits(box[axis + 3 * corners[v * 3 + axis]] / 16.0F);
			// -1 sets every colour byte to 255, full alpha included.
			data[at + 3] = -1;
			// Vertices 0 and 1 take u from uv[0], and 2 and 3 take it from uv[2]. Vertices 0 and 3
			// take v from uv[1], and 1 and 2 take it from uv[3].
			data[at + 4] = Float.floatToRawIntBits(sprite.func_94214_a(v < 2 ? uv[0] : uv[2]));
			data[at + 5] = Float.floatToRawIntBits(sprite.func_94207_b(v == 0 || v == 3 ? uv[1] : uv[3]));
			// Each component fills one byte, e.g. -127 is kept as 0x81. The top byte stays 0.
			data[at + 6] = normal[0] & 255 | (normal[1] & 255) << 8 | (normal[2] & 255) << 16;
		}
	}

	/**
	 * Six side lists, then the list of quads with no cull face (index 6).
	 */
	public static List[] unpackQuads(int[] data, boolean shaded) {
		List[] lists = new List[7];
		for (int i = 0; i < 7; i++)
			lists[i] = new ArrayList();
		// The stride comes from the header (data[1]), not from QUAD_INTS.
		for (int i = 0, at = 3; i < data[0]; i++, at += data[1]) {
			TextureAtlasSprite sprite;
			synchronized (sprites) {
				// The sprite id must have come from spriteId; an unknown id throws
				// IndexOutOfBoundsException.
				sprite = sprites.get(data[at + 3]);
			}
			// The vertex data is copied, so the quads do not share the packed array. A quad is
			// shaded only when both the model and the quad ask for it.
			lists[data[at]].add(new BakedQuad(Arrays.copyOfRange(data, at + 5, at + data[1]), data[at + 2], EnumFacing.values()[data[at + 1]], sprite,
					shaded && data[at + 4] != 0, PackedBakedModel.vertexFormat));
		}
		// Empty lists become the shared empty list, and every list returned is unmodifiable.
		for (int i = 0; i < 7; i++)
			lists[i] = lists[i].isEmpty() ? Collections.emptyList() : Collections.unmodifiableList(lists[i]);
		return lists;
	}

	public static int faceIndex(EnumFacing side) {
		return side == null ? 6 : side.ordinal();
	}

	/**
	 * Quads of a model with weighted variants: overrides.pairs holds each variant's packed quads and
	 * overrides.values its weight; the variant is picked from the seed as the game's weighted model
	 * does.
	 */
	public static List getQuads(PackedArrays overrides, PackedBakedModel model, EnumFacing side, long rand) {
		int total = 0;
		for (int weight : overrides.values)
			total += weight;
		// The weights must add up to more than zero, or % throws ArithmeticException.
		int pick = hashKey(rand) % total;
		int i = 0;
		// For example, weights 1 and 3 with pick 2: 2 - 1 = 1 is still >= 0, then 1 - 3 < 0 stops,
		// so variant 1 is chosen.
		while ((pick -= overrides.values[i]) >= 0)
			i++;
		return unpackQuads(overrides.pairs[i], model.shaded)[faceIndex(side)];
	}

	/**
	 * The format of packed quads: position, colour, uv and normal, as the game's item format.
	 */
	public static VertexFormat createVertexFormat() {
		VertexFormat format = new VertexFormat();
		for (Object element : DefaultVertexFormats.field_176599_b.func_177343_g())
			format.func_181721_a((VertexFormatElement) element);
		registerFormat(format);
		return format;
	}

	/**
	 * Registers a format's vertex size for VertexBuilder: in ints when VertexBuilder can write each of
	 * its elements as whole ints (float position and uv, byte colour, short lightmap, byte normal
	 * with its padding), else minus its size in bytes.
	 */
	public static void registerFormat(VertexFormat format) {
		int bytes = format.func_177338_f();
		// A vertex size that is not a multiple of 4 bytes is never counted in ints.
		boolean ints = (bytes & 3) == 0;
		for (Object item : format.func_177343_g()) {
			VertexFormatElement element = (VertexFormatElement) item;
			int type = VertexSwitchMaps.$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[element.func_177367_b().ordinal()];
			switch (VertexSwitchMaps.$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumUsage[element.func_177375_c().ordinal()]) {
			case 1:
				ints &= type == 7 && element.func_177370_d() == 3;
				break;
			case 2:
				ints &= type == 2 && element.func_177370_d() == 4;
				break;
			case 3:
				ints &= element.func_177369_e() == 0 ? type == 7 && element.func_177370_d() == 2 : type == 3 && element.func_177370_d() == 2;
				break;
			default:
				// normal and padding: three bytes and one, one int together
				ints &= (element.func_177368_f() == 3 || element.func_177368_f() == 1) && (type == 1 || type == 2);
			}
		}
		synchronized (VertexAttributes.registry) {
			// The entry is ints per vertex when every element fits, else minus the byte size. For
			// example, a 28-byte format gives 7 and a 30-byte format gives -30.
			VertexAttributes.registry.put(format, ints ? bytes >> 2 : -bytes);
		}
	}

	// The model store behind ModelRegistry.
	private static final Map models = java.util.Collections.synchronizedMap(new FastHashMap());

	public static void putModel(ModelResourceLocation location, IBakedModel model) {
		models.put(location, model);
	}

	public static IBakedModel getModel(ModelResourceLocation location) {
		return (IBakedModel) models.get(location);
	}

	public static IBakedModel randomModel() {
		// toArray on a synchronized map's values view holds the map's lock, so this snapshot is
		// consistent.
		Object[] values = models.values().toArray();
		return values.length == 0 ? null : (IBakedModel) values[ThreadLocalRandom.current().nextInt(values.length)];
	}

	public static boolean hasModel(ModelRegistry registry, ModelResourceLocation location) {
		return models.containsKey(location);
	}

	/**
	 * Iterating this view needs a lock on the models map held by the caller, as with any
	 * synchronized map view.
	 */
	public static Set modelKeys() {
		return models.keySet();
	}

	/**
	 * Iterating this view needs a lock on the models map held by the caller, as with any
	 * synchronized map view.
	 */
	public static Collection modelValues() {
		return models.values();
	}

	// Transforms. The first int of transform data holds four flag bits per transform type (in the
	// order of getTransformTypes): with bit 8 the type keeps the defaults, else bits 1, 2 and 4 say
	// that a translation, a rotation (radians, negated) and a scale follow, three ints each, in the
	// order of the types. A model state's default transform follows all of them, flagged the same
	// way by its own mask.
	private static final TransformType[] TRANSFORM_TYPES = Arrays.copyOfRange(TransformType.values(), 1, TransformType.values().length);

	public static TransformType[] getTransformTypes() {
		return TRANSFORM_TYPES.clone();
	}

	public static int getTransformIndex(TransformType type) {
		// NONE is left out of the types, so the type after it has index 0.
		return type.ordinal() - 1;
	}

	/**
	 * The index in transform data just after the data of the types from the given one on, the
	 * default transform's for type 0.
	 */
	public static int dataOffset(int mask, byte type) {
		// Eight types of four bits fill the 32-bit mask. A type with bit 8 set adds nothing even
		// when its low bits are set. For example, mask 0x3 with type 0 gives translation and
		// rotation, 6 ints, so the result is 7.
		int at = 1;
		for (int j = type; j < 8; j++) {
			int flags = mask >>> (j << 2) & 15;
			if ((flags & 8) == 0)
				at += 3 * Integer.bitCount(flags & 7);
		}
		return at;
	}

	public static void validate(int[] data, byte defaultMask, boolean unused1, boolean unused2) {
		// The data must hold every type's ints plus the default transform's, e.g. mask 0x3 with
		// defaultMask 4 needs 1 + 6 + 3 = 10 ints.
		if (data == null || data.length < 1 || data.length < dataOffset(data[0], (byte) 0) + ((defaultMask & 8) == 0 ? 3 * Integer.bitCount(defaultMask & 7) : 0))
			throw new IllegalArgumentException("transform data too short");
	}

	/**
	 * The transformation matrix of a type (translation, rotation about x, y then z, scale), column
	 * major; null when the type has no transform. Callers pass false and nulls for the last four.
	 */
	public static DoubleBuffer buildTransform(int[] data, TransformType type, boolean unused, Object a, Object b, Object c) {
		if (data == null || type == TransformType.NONE)
			return null;
		int index = getTransformIndex(type);
		int at = 1;
		// Adds up the data of the types before this one to find where its own data starts.
		for (int j = 0; j < index; j++) {
			int flags = data[0] >>> (j << 2) & 15;
			if ((flags & 8) == 0)
				at += 3 * Integer.bitCount(flags & 7);
		}
		return buildTransform(data, at, (byte) (data[0] >>> (index << 2) & 15), unused, a, b, c);
	}

	public static DoubleBuffer buildTransform(int[] data, int at, byte flags, boolean unused, Object a, Object b, Object c) {
		// No flag bits, or bit 8, means the type has no transform of its own.
		if (flags == 0 || (flags & 8) != 0)
			return null;
		float[] t = {0, 0, 0}, r = {0, 0, 0}, s = {1, 1, 1};
		// Parts that are absent keep identity values (zero translation and rotation, scale 1).
		// Rotations are stored negated and flipped back here.
		for (float[] v : new float[][] {t, r, s}) {
			if ((flags & (v == t ? 1 : v == r ? 2 : 4)) != 0)
				for (int i = 0; i < 3; i++)
					v[i] = Float.intBitsToFloat(data[at++]) * (v == r ? -1 : 1);
		}
		Matrix4f m = new Matrix4f(), rot = new Matrix4f();
		m.setIdentity();
		// m ends up as T * Rx * Ry * Rz * S, so a point is scaled first, then rotated about z, y
		// and x, then translated.
		m.setTranslation(new javax.vecmath.Vector3f(t));
		rot.rotX(r[0]);
		m.mul(rot);
		rot.rotY(r[1]);
		m.mul(rot);
		rot.rotZ(r[2]);
		m.mul(rot);
		rot.setIdentity();
		rot.m00 = s[0];
		rot.m11 = s[1];
		rot.m22 = s[2];
		m.mul(rot);
		return toBuffer(m);
	}

	/**
	 * The matrix handlePerspective gives for a type: its transform moved from the block corner to
	 * the block centre, as Forge does for a model state's transform.
	 */
	public static DoubleBuffer getTransformMatrix(int[] data, TransformType type, boolean unused, Object a, Object b, Object c) {
		DoubleBuffer buffer = buildTransform(data, type, unused, a, b, c);
		if (buffer == null)
			return null;
		Matrix4f m = toTransformation(buffer).getMatrix(), shift = new Matrix4f();
		shift.setIdentity();
		shift.m03 = shift.m13 = shift.m23 = -0.5F;
		// mul(shift, m) puts the -0.5 shift on the left and the next mul puts +0.5 on the right,
		// giving T(-0.5) * M * T(0.5).
		m.mul(shift, m);
		shift.m03 = shift.m13 = shift.m23 = 0.5F;
		m.mul(shift);
		return toBuffer(m);
	}

	private static DoubleBuffer toBuffer(Matrix4f m) {
		DoubleBuffer buffer = DoubleBuffer.allocate(16);
		// Column-major: element (row, column) goes to index column * 4 + row, which
		// toTransformation reads back as row i & 3, column i >> 2.
		for (int column = 0; column < 4; column++)
			for (int row = 0; row < 4; row++)
				buffer.put(m.getElement(row, column));
		buffer.flip();
		return buffer;
	}

	public static TRSRTransformation toTransformation(DoubleBuffer buffer) {
		Matrix4f m = new Matrix4f();
		for (int i = 0; i < 16; i++)
			m.setElement(i & 3, i >> 2, (float) buffer.get(i));
		return new TRSRTransformation(m);
	}

	// CompositeBakedModel: the part that answers everything but quads is the first, as in the
	// game's multipart model.
	public static IBakedModel resolve(CompositeBakedModel model) {
		// models must hold at least one part.
		return model.models[0];
	}

	/**
	 * The key a composite model's keyed slots are matched against: the quad seed's high half, as the
	 * game's weighted model picks by it.
	 */
	public static int hashKey(long rand) {
		// The low 32 bits are shifted right by 16 (keeping the sign) and made positive, giving 0
		// to 32768.
		return Math.abs((int) rand >> 16);
	}

	/**
	 * Picks a part from one key group: keys[from..from+count) each hold a part index in the high 32
	 * bits and a weight in the low ones; the key chooses by weight. -1 when the group weighs nothing.
	 */
	public static int findSlot(long[] keys, int from, int count, int key) {
		long total = 0;
		// (int) keeps the low 32 bits, the weight. The total is a long, so many large weights do
		// not overflow it.
		for (int i = from; i < from + count; i++)
			total += (int) keys[i];
		if (total <= 0)
			return -1;
		// key must not be negative: a negative pick returns the group's first part. For example,
		// weights 2 and 5 with key 4: 4 - 2 = 2, then 2 - 5 < 0, so the second part is chosen.
		long pick = key % total;
		for (int i = from; i < from + count; i++)
			if ((pick -= (int) keys[i]) < 0)
				return (int) (keys[i] >>> 32);
		return -1;
	}

	// BlockModelWrapper: a BufferHolder's buffer holds one record per variant: the variant's name,
	// then a var-int count and that many model locations it depends on, then a var-int count and
	// that many textures.
	private static ByteBuffer findVariant(BufferHolder holder, String variant) {
		// duplicate gives an independent position, so the holder's own buffer is not moved.
		ByteBuffer buffer = holder.buffer.duplicate();
		// A record that does not match is skipped by reading past its two lists. A match returns
		// with the buffer just past the name, at the dependency count.
		while (buffer.hasRemaining()) {
			boolean found = readString(buffer).equals(variant);
			if (found)
				return buffer;
			for (int list = 0; list < 2; list++)
				for (int n = readVarInt(buffer); n > 0; n--)
					readString(buffer);
		}
		return null;
	}

	public static void collectDependencies(BufferHolder holder, String variant, Set<String> dependencies) throws IOException {
		ByteBuffer buffer = findVariant(holder, variant);
		if (buffer == null)
			throw new IOException("no variant " + variant);
		for (int n = readVarInt(buffer); n > 0; n--)
			dependencies.add(readString(buffer));
	}

	public static void collectTextures(BufferHolder holder, String path, LocalState state, Set<String> textures) throws IOException {
		// Without a '#', indexOf gives -1 and the whole path is taken as the variant.
		ByteBuffer buffer = findVariant(holder, path.substring(path.indexOf('#') + 1));
		if (buffer == null)
			throw new IOException("no variant " + path);
		for (int n = readVarInt(buffer); n > 0; n--)
			readString(buffer);
		for (int n = readVarInt(buffer); n > 0; n--)
			textures.add(readString(buffer));
	}

	/**
	 * The baked model the store holds for a model path.
	 */
	public static IBakedModel loadBaked(String path) {
		IBakedModel model = getModel(new ModelResourceLocation(path));
		return model != null ? model : missingBakedModel();
	}

	public static IBakedModel missingBakedModel() {
		return ModelCache.missingModel;
	}


	// Chunk rendering: what RenderGlobal, ViewFrustum and ChunkRenderDispatcher do for the game, over
	// a ChunkCache. Its grid holds diameter x diameter chunk columns from the origin (originX,
	// originZ), column z * diameter + x, and height sections per column (section y in sectionY)
	// at column * height + y. Per section:
	// sectionKeys  the chunk's x in bits 0-21 and z in bits 22-43; bit 44 while the section holds
	//              entities (ChunkLoadTask.open/close)
	// builtLayers  0 until a build of the section is applied, then 0x100 | the layers it has vertices in
	// dirtySet     sections whose blocks changed since their build
	// building     a build of the section is scheduled and not yet applied; lastUpdate the stamp of
	//              that build, which its ChunkRenderData carries back (0 after a release)
	// The lists come in pairs: queueG the sections to draw (built, with vertices, in the frustum),
	// queueZ the sections to build (in the frustum, unbuilt or changed). With threaded builds
	// (Constants3.threadedBuilds) the pairs pendingB/queueS and queueR/pendingA take turns:
	// updateVisibility makes the pair a worker filled the current one and has a worker fill the other
	// for the next frame; syncWorkers waits for it and for the section builds. queueL takes the
	// finished builds' render data.
	public static final BlockRenderLayer[] LAYERS = BlockRenderLayer.values();
	public static final AtomicInteger buildsRunning = new AtomicInteger();
	private static final ThreadLocal builderSets = new ThreadLocalScratch();
	private static final ThreadLocal buildContexts = ThreadLocal.withInitial(ChunkBuildContext::new);
	private static final EnumFacing[] FACINGS = EnumFacing.values();
	private static final Field frustumPlanes = CodeUtil.findField(Frustum.class, "field_78552_a", true);
	private static final Field frustumX = CodeUtil.findField(Frustum.class, "field_78545_a", true);
	private static final Field frustumY = CodeUtil.findField(Frustum.class, "field_78543_b", true);
	private static final Field frustumZ = CodeUtil.findField(Frustum.class, "field_78544_c", true);
	// The level tables of ChunkCache's light mode, as wide as the widest asked for.
	public static short[] skyLevels = new short[0];
	public static short[] blockLevels = new short[0];
	public static short[] heightLevels = new short[0];

	public static ChunkCache getChunkCache(RenderGlobal renderGlobal) {
		return (ChunkCache) renderGlobal.FCr;
	}

	private static double get(Field field, Object owner) {
		try {
			return field.getDouble(owner);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static double getFrustumX(Frustum frustum) {
		return get(frustumX, frustum);
	}

	public static double getFrustumZ(Frustum frustum) {
		return get(frustumZ, frustum);
	}

	/**
	 * The light mode of a new ChunkCache: sky and block levels (2), as the game keeps both.
	 */
	public static byte lightMode() {
		return 2;
	}

	/**
	 * The frustum's six planes (a, b, c, d each) and then the camera position it was set to.
	 */
	public static double[] createFrustumBuffer() {
		// 6 planes of 4 values make 24, plus 3 for the camera position, giving 27.
		return new double[27];
	}

	/**
	 * Fixed depth (16-bit level tables and per-layer render lists) is not used: the tables follow the
	 * grid's size.
	 */
	public static boolean usesFixedDepth(ChunkCache cache) {
		return false;
	}

	public static void initSkyLevels(int bits) {
		// Tables only grow, e.g. bits 10 needs 1024 entries, and an existing 4096-entry table is
		// kept.
		if (skyLevels.length < 1 << bits)
			skyLevels = new short[1 << bits];
	}

	public static void initBlockLevels(int bits) {
		if (blockLevels.length < 1 << bits)
			blockLevels = new short[1 << bits];
	}

	public static void initHeights(int bits) {
		if (heightLevels.length < 1 << bits)
			heightLevels = new short[1 << bits];
	}

	public static int getChunkArrayIndex(int x, int z, int diameter) {
		return z * diameter + x;
	}

	public static int getChunkIndex(ChunkLoadTask task) {
		return ModelCache.sectionIndex(task);
	}

	/**
	 * Binds the section to the chunk; its key word.
	 */
	public static long attachChunk(ChunkLoadTask task, Chunk chunk) {
		task.chunk = chunk;
		// Each coordinate is masked to 22 bits, so negative values keep their low bits. For
		// example, x 1, z 2 gives 1 | 2 << 22 = 8388609.
		return chunk.field_76635_g & 0x3FFFFFL | (chunk.field_76647_h & 0x3FFFFFL) << 22;
	}

	public static long reloadChunk(ChunkLoadTask task, Chunk chunk) {
		// With no chunk the key is 0 and the section stays unbound.
		return chunk == null ? 0 : attachChunk(task, chunk);
	}

	/**
	 * Unbinds the section from its chunk and drops its build: a result still to come is stale.
	 */
	public static void releaseSection(ChunkLoadTask task) {
		ChunkCache cache = task.owner;
		task.chunk = null;
		task.renderData = null;
		task.building = false;
		// A stamp of 0 fails applyResults' test, so any result still on its way is dropped.
		task.lastUpdate = 0;
		cache.builtLayers[task.index] = 0;
		cache.dirtySet.remove(task);
		if (cache.loadedSet != null)
			cache.loadedSet.remove(task);
	}

	/**
	 * The world renderer's sky and star lists, which the game's loadRenderers makes anew
	 * (generateStars, generateSky, generateSky2).
	 */
	public static void resetRenderers(RenderGlobal renderGlobal) {
		try {
			ChunkRenderManager.generateStarsMethod.invoke(renderGlobal);
			ChunkRenderManager.generateSkyMethod.invoke(renderGlobal);
			ChunkRenderManager.generateSky2Method.invoke(renderGlobal);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Waits until no section build or visibility pass runs.
	 */
	public static void syncWorkers() {
		// Polls every 0.1 ms (100000 ns) rather than blocking.
		while (buildsRunning.get() != 0)
			LockSupport.parkNanos(100000L);
	}

	/**
	 * Waits for the workers, then drops the builds whose results are not applied yet; the sections
	 * they were for are marked changed again.
	 */
	public static void resetChunkCache(ChunkCache cache) {
		// The workers must be idle first, or a build finishing after the clear would put its
		// result back into queueL.
		syncWorkers();
		synchronized (cache.queueL) {
			cache.queueL.clear();
		}
		// All pending results are gone, so nothing counts as in flight.
		cache.buildsInFlight = 0;
		for (ChunkLoadTask task : cache.sections)
			if (task.building) {
				// Back in dirtySet, so the next visibility pass queues the section again.
				task.building = false;
				cache.dirtySet.add(task);
			}
	}

	public static void resetQueues(ChunkCache cache) {
		for (List list : new List[] {cache.pendingB, cache.queueR, cache.queueS, cache.pendingA, cache.chunkQueue, cache.chunkList})
			if (list != null)
				list.clear();
	}

	public static void disposeCache(ChunkCache cache) {
		// With threaded builds, running builds are waited for before the sections are released.
		if (Constants3.threadedBuilds)
			resetChunkCache(cache);
		for (ChunkLoadTask task : cache.sections)
			releaseSection(task);
	}

	/**
	 * Moves the chunk grid to the new origin: columns still inside keep their chunk, the others get
	 * the world's loaded chunk (or null).
	 */
	public static void shiftChunks(WorldClient world, ChunkCache cache, int originX, int originZ, int dx, int dz) {
		int d = cache.diameter;
		Chunk[] chunks = new Chunk[d * d];
		// Column (x, z) of the new grid was column (x + dx, z + dz) of the old one. For example,
		// dx 1 moves old column 1 to 0, and the last column is fetched from the world. The world
		// may give a null chunk.
		for (int z = 0; z < d; z++)
			for (int x = 0; x < d; x++)
				chunks[z * d + x] = x + dx >= 0 && x + dx < d && z + dz >= 0 && z + dz < d ? cache.chunks[(z + dz) * d + x + dx]
						: world.func_72863_F().func_186026_b(originX + x, originZ + z);
		cache.chunks = chunks;
	}

	/**
	 * Moves the sections with their columns; the sections of columns that left the grid are released
	 * and bound to the chunks of the columns that came in.
	 */
	public static void shiftSections(ChunkCache cache, int originX, int originZ, int dx, int dz) {
		int d = cache.diameter, h = cache.height;
		ChunkLoadTask[] old = cache.sections;
		ChunkLoadTask[] sections = new ChunkLoadTask[old.length];
		long[] keys = new long[old.length];
		short[] levels = new short[old.length];
		boolean[] moved = new boolean[old.length];
		for (int i = 0; i < old.length; i++) {
			// The section index is (z * d + x) * h + y. x and z here already name the old column.
			int x = i / h % d + dx, z = i / h / d + dz;
			if (x >= 0 && x < d && z >= 0 && z < d) {
				int from = (z * d + x) * h + i % h;
				sections[i] = old[from];
				sections[i].index = i;
				keys[i] = cache.sectionKeys[from];
				levels[i] = cache.builtLayers[from];
				moved[from] = true;
			}
		}
		// Each empty slot takes the next old section that was not moved. The counts match, since
		// every moved section filled exactly one new slot.
		for (int i = 0, spare = 0; i < old.length; i++) {
			if (sections[i] != null)
				continue;
			while (moved[spare])
				spare++;
			ChunkLoadTask task = sections[i] = old[spare++];
			releaseSection(task);
			task.index = i;
			task.sectionY = (byte) (i % h);
			// A section left without a chunk keeps key 0 from the new array.
			if (cache.chunks[i / h] != null)
				keys[i] = attachChunk(task, cache.chunks[i / h]);
		}
		cache.sections = sections;
		cache.sectionKeys = keys;
		cache.builtLayers = levels;
	}

	/**
	 * Changes the radius by delta around the same centre: a new grid of unbuilt sections bound to the
	 * world's loaded chunks.
	 */
	public static void resizeCache(ChunkCache cache, WorldClient world, int delta) {
		for (ChunkLoadTask task : cache.sections)
			releaseSection(task);
		cache.radius += delta;
		// The diameter is 2 * radius + 1, e.g. radius 8 gives 17. The origin moves by -delta so
		// the centre stays put.
		int d = cache.diameter = (cache.radius << 1) + 1, h = cache.height;
		cache.originX -= delta;
		cache.originZ -= delta;
		cache.chunks = new Chunk[d * d];
		cache.sections = new ChunkLoadTask[d * d * h];
		cache.sectionKeys = new long[d * d * h];
		cache.builtLayers = new short[d * d * h];
		for (int i = 0; i < cache.sections.length; i++) {
			// The chunk is fetched once per column, at its section 0.
			if (i % h == 0)
				cache.chunks[i / h] = world.func_72863_F().func_186026_b(cache.originX + i / h % d, cache.originZ + i / h / d);
			cache.sections[i] = new ChunkLoadTask(cache, i, i % h);
			cache.sections[i].chunk = cache.chunks[i / h];
		}
	}

	/**
	 * Marks the sections that hold blocks of the box as changed.
	 */
	public static void markBlocksForUpdate(RenderGlobal renderGlobal, int x0, int y0, int z0, int x1, int y1, int z1) {
		ChunkCache cache = getChunkCache(renderGlobal);
		int d = cache.diameter;
		// >> 4 floors block coordinates to chunk columns, negatives included (-1 gives -1).
		// Columns outside the grid and sections outside 0..height-1 are skipped.
		for (int z = (z0 >> 4) - cache.originZ; z <= (z1 >> 4) - cache.originZ; z++)
			for (int x = (x0 >> 4) - cache.originX; x <= (x1 >> 4) - cache.originX; x++)
				for (int y = Math.max(0, y0 >> 4); y <= Math.min(cache.height - 1, y1 >> 4); y++)
					if (x >= 0 && x < d && z >= 0 && z < d)
						cache.dirtySet.add(cache.sections[getChunkArrayIndex(x, z, d) * cache.height + y]);
	}

	/**
	 * Takes the frustum's planes and camera position into planes (see createFrustumBuffer).
	 */
	public static void readFrustum(Frustum frustum, double[] planes) {
		float[][] frustumPlanes;
		try {
			frustumPlanes = ((ClippingHelper) BlockUtil.frustumPlanes.get(frustum)).field_78557_a;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// Plane i >> 2, coefficient i & 3.
		for (int i = 0; i < 24; i++)
			planes[i] = frustumPlanes[i >> 2][i & 3];
		planes[24] = getFrustumX(frustum);
		planes[25] = get(frustumY, frustum);
		planes[26] = getFrustumZ(frustum);
	}

	/**
	 * Whether the section's box is in the frustum: as the game's ClippingHelper, on the inner side of
	 * every plane with at least one corner.
	 */
	private static boolean inFrustum(double[] planes, ChunkLoadTask task) {
		// The box corner is taken relative to the camera position in planes[24..26], and the box
		// spans 16 blocks on each axis.
		double x = (task.chunk.field_76635_g << 4) - planes[24], y = (task.sectionY << 4) - planes[25], z = (task.chunk.field_76647_h << 4) - planes[26];
		for (int p = 0; p < 24; p += 4) {
			// Corner bits 0, 1 and 2 add 16 on x, y and z. The box is outside only when all eight
			// corners fail one plane.
			boolean inside = false;
			for (int corner = 0; corner < 8 && !inside; corner++)
				inside = planes[p] * (x + (corner & 1) * 16) + planes[p + 1] * (y + (corner >> 1 & 1) * 16) + planes[p + 2] * (z + (corner >> 2) * 16) + planes[p + 3] > 0;
			if (!inside)
				return false;
		}
		return true;
	}

	private static void findVisible(ChunkCache cache, List visible, List build) {
		visible.clear();
		build.clear();
		for (int i = 0; i < cache.sections.length; i++) {
			ChunkLoadTask task = cache.sections[i];
			if (task.chunk == null || !inFrustum(cache.frustumBuffer, task))
				continue;
			// The low byte holds the layers with vertices, so a section that was built with none
			// is not drawn.
			if ((cache.builtLayers[i] & 0xFF) != 0)
				visible.add(task);
			// 0 means never built. 0x100 alone means built and empty, which is rebuilt only when
			// dirty.
			if (cache.builtLayers[i] == 0 || cache.dirtySet.contains(task))
				build.add(task);
		}
	}

	public static void updateVisibility(final ChunkCache cache) {
		if (!Constants3.threadedBuilds) {
			findVisible(cache, cache.queueG, cache.queueZ);
			return;
		}
		// The lists the worker fills are never the ones just given to queueG and queueZ, so the
		// frame reads a finished pass while the next one runs.
		boolean first = cache.queueG == cache.pendingB;
		cache.queueG = first ? cache.queueR : cache.pendingB;
		cache.queueZ = first ? cache.pendingA : cache.queueS;
		final List visible = first ? cache.pendingB : cache.queueR, build = first ? cache.queueS : cache.pendingA;
		// Counted before the task is queued so syncWorkers cannot miss it. The finally releases
		// the count even when the pass throws.
		buildsRunning.incrementAndGet();
		WorkerExecutor.INSTANCE.execute(new Runnable() {
			@Override
			public void run() {
				try {
					findVisible(cache, visible, build);
				} finally {
					buildsRunning.decrementAndGet();
				}
			}
		});
	}

	/**
	 * Whether the section still wants a build: the list was made by the last frame's pass, which may
	 * have run before a build of it was applied.
	 */
	public static boolean canUpdate(ChunkLoadTask task) {
		return task.chunk != null && (task.owner.builtLayers[task.index] == 0 || task.owner.dirtySet.contains(task));
	}

	/**
	 * Builds the section: on a worker with threaded builds, else here; its render data comes back
	 * through queueL and counts in buildsInFlight until applied.
	 */
	public static void scheduleUpdate(ChunkLoadTask task) {
		ChunkCache cache = task.owner;
		task.building = true;
		// The result is kept only if this stamp is still the section's when it is applied.
		task.lastUpdate = System.nanoTime();
		// Taken out of dirtySet now, so a change during the build marks the section again and
		// leads to a fresh build.
		cache.dirtySet.remove(task);
		cache.buildsInFlight++;
		buildsRunning.incrementAndGet();
		if (Constants3.threadedBuilds)
			WorkerExecutor.INSTANCE.execute(task);
		else
			task.run();
	}

	/**
	 * Keeps each finished build with its section, unless the section was released since.
	 */
	public static void applyResults(ChunkCache cache, List finished) {
		for (Object result : finished) {
			ChunkRenderData data = (ChunkRenderData) result;
			ChunkLoadTask task = data.owner;
			// A release (stamp 0) or a later schedule makes the stamps differ, and the result is
			// dropped.
			if (data.stamp != task.lastUpdate)
				continue;
			task.building = false;
			task.renderData = data;
			// 0x100 marks the section built even when flags is 0.
			cache.builtLayers[task.index] = (short) (0x100 | data.flags);
		}
	}

	/**
	 * The section's blocks into its render data, as the game's RenderChunk and flat block-model
	 * renderer write them: per render layer a BufferBuilder of the block format, positions relative to
	 * the section; per block the model's quads for its state and position seed, a side's quads only
	 * where the block beside lets that side show, lit by the light there (the block's own for quads
	 * without side), tinted by the block colours and shaded by face. flags gets a bit per layer with
	 * vertices, layerVertexData that layer's vertex data.
	 */
	public static void buildSection(ChunkLoadTask task, ChunkRenderData data) {
		Chunk chunk = task.chunk;
		World world = chunk.func_177412_p();
		// Builders come from a ThreadLocal, so two threads never share one.
		BufferBuilder[] builders = ((BufferBuilderSet) builderSets.get()).builders;
		BlockPos.MutableBlockPos pos = ((ChunkBuildContext) buildContexts.get()).mutablePos;
		int x0 = chunk.field_76635_g << 4, y0 = task.sectionY << 4, z0 = chunk.field_76647_h << 4;
		// i runs over the 16^3 = 4096 blocks, with x in bits 0-3, z in bits 4-7 and y in bits
		// 8-11. For example, i 273 is x 1, z 1, y 1.
		for (int i = 0; i < 4096; i++) {
			IBlockState state = chunk.func_186032_a(x0 + (i & 15), y0 + (i >> 8), z0 + (i >> 4 & 15));
			if (state.func_185901_i() != EnumBlockRenderType.MODEL)
				continue;
			pos.func_181079_c(x0 + (i & 15), y0 + (i >> 8), z0 + (i >> 4 & 15));
			int layer = state.func_177230_c().func_180664_k().ordinal();
			BufferBuilder buffer = builders[layer];
			// A layer's builder is started only at its first block, in draw mode 7 (GL_QUADS).
			if ((data.flags & 1 << layer) == 0) {
				data.flags |= 1 << layer;
				buffer.func_181668_a(7, DefaultVertexFormats.field_176600_a);
				// Offset by the section's corner, so the vertices are relative to it.
				buffer.func_178969_c(-x0, -y0, -z0);
			}
			IBakedModel model = BlockRenderConstants.blockModelShapes.func_178125_b(state);
			long rand = MathHelper.func_180186_a(pos);
			// side runs up to FACINGS.length inclusive; the last pass, with a null side, takes the
			// quads without a side.
			for (int side = 0; side <= FACINGS.length; side++) {
				EnumFacing facing = side < FACINGS.length ? FACINGS[side] : null;
				if (facing != null && !state.func_185894_c(world, pos, facing))
					continue;
				List<BakedQuad> quads = model.func_188616_a(state, facing, rand);
				// Sided quads take the light of the block beside them, and the light is read only
				// when there are quads.
				int light = quads.isEmpty() ? 0 : state.func_185889_a(world, facing == null ? pos : pos.func_177972_a(facing));
				for (BakedQuad quad : quads) {
					buffer.func_178981_a(quad.func_178209_a());
					buffer.func_178962_a(light, light, light, light);
					int color = quad.func_178211_c() == -1 ? -1 : BlockRenderConstants.blockColors.func_186724_a(state, world, pos, quad.func_178211_c());
					// Colour is written only for tinted or diffuse-lit quads; the others keep the
					// colour in their vertex data.
					if (quad.func_178211_c() != -1 || quad.shouldApplyDiffuseLighting()) {
						int face = quad.func_178210_d().ordinal();
						// UP is never darkened. DOWN uses factor 0, NORTH and SOUTH (2, 3) factor
						// 1, and WEST and EAST factor 2. All four vertices get the same value.
						float shade = !quad.shouldApplyDiffuseLighting() || face == BlockRenderConstants.upFacingOrdinal ? 1.0F
								: BlockRenderConstants.tintFactors[face == 0 ? 0 : face < 4 ? 1 : 2];
						for (int vertex = 4; vertex > 0; vertex--)
							buffer.func_178978_a((color >> 16 & 255) / 255.0F * shade, (color >> 8 & 255) / 255.0F * shade, (color & 255) / 255.0F * shade, vertex);
					}
					buffer.func_178987_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
				}
			}
		}
		// A layer that got no vertices loses its flag, so it is not drawn. The builder is reset
		// either way, ready for this thread's next section.
		for (int layer = 0; layer < LAYERS.length; layer++)
			if ((data.flags & 1 << layer) != 0) {
				if (builders[layer].func_178989_h() > 0)
					data.layerVertexData[layer] = builders[layer].func_181672_a().func_179013_a();
				else
					data.flags &= ~(1 << layer);
				builders[layer].func_178977_d();
			}
	}


	// ---- game: block states, entities, models, rendering, GL ----



	private BlockUtil() {
	}
}

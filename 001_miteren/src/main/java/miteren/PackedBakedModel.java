/*
 * Implements a baked model whose quads, item camera transforms and item overrides are stored as
 * packed int and byte arrays and unpacked on request. Quads are unpacked once into a per-face
 * array cached in a volatile field, unless overrides is set, in which case BlockUtil.getQuads
 * supplies them. Camera transforms and the override list are rebuilt from transformData and
 * overrideData on every call. handlePerspective turns BlockUtil's matrix for a transform type into
 * a Matrix4f.
 */
package miteren;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4f;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType;
import net.minecraft.client.renderer.block.model.ItemOverride;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.util.vector.Vector3f;

public final class PackedBakedModel implements IBakedModel {
  public PackedBakedModel(int[] quadData, boolean shaded, boolean builtin, boolean gui3d, boolean ambientOcclusion,
      TextureAtlasSprite particleSprite, int[] transformData, byte[] overrideData,
      PackedArrays overrides) {
    // transformData[0] is a flag mask followed by three ints per set bit. For example, mask 0x13
    // has bits 0, 1 and 4 set, so the length must be 10.
    assert !(transformData != null && transformData.length != 1 + Integer.bitCount(transformData[0]) * 3);

    this.quadData = quadData;
    this.shaded = shaded;
    this.builtin = builtin;
    this.gui3d = gui3d;
    this.ambientOcclusion = ambientOcclusion;
    this.particleSprite = particleSprite;
    this.transformData = transformData;
    this.overrideData = overrideData;
    this.overrides = overrides;
  }

  public final List func_188616_a(IBlockState state, EnumFacing side, long random) {
    // When overrides is set, the cache is bypassed entirely.
    if (overrides != null) {
      return BlockUtil.getQuads(overrides, this, side, random);
    }
    // The volatile field is read once. Racing threads may each unpack and overwrite one another's
    // result, but each stored array is complete.
    List[] array = cachedQuads;
    if (array == null) {
      array = BlockUtil.unpackQuads(quadData, shaded);
      cachedQuads = array;
    }
    // The list is picked by the slot that BlockUtil.faceIndex gives for the side.
    return array[BlockUtil.faceIndex(side)];
  }

  public final boolean func_177555_b() {
    return ambientOcclusion;
  }

  public final boolean func_177556_c() {
    return gui3d;
  }

  public final boolean func_188618_c() {
    return builtin;
  }

  public final TextureAtlasSprite func_177554_e() {
    return particleSprite;
  }

  public final ItemCameraTransforms func_177552_f() {
    if (transformData == null) {
      // Without packed data, the shared default transforms are returned.
      return ItemCameraTransforms.field_178357_a;
    }
    ItemTransformVec3f defaultTransform = ItemTransformVec3f.field_178366_a;
    ItemTransformVec3f ml3 = defaultTransform;
    ItemTransformVec3f ml2 = defaultTransform;
    ItemTransformVec3f ml1 = defaultTransform;
    ItemTransformVec3f ml0 = defaultTransform;
    ItemTransformVec3f mlV = defaultTransform;
    ItemTransformVec3f mlIV = defaultTransform;
    ItemTransformVec3f mlVI = defaultTransform;
    ItemTransformVec3f mlVII = defaultTransform;
    // 4 flag bits per transform type
    int mask = transformData[0];
    // j walks the eight nibbles of the mask, while i is the read cursor into transformData,
    // starting just after the mask.
    for (int i = 1, j = 0; j < 8; ++j) {
      // Nibble j holds flags for transform j. With mask 0x13, nibble 0 is 3, which reads rx then
      // ry (6 ints), and nibble 1 is 1, which reads rx (3 ints), so i ends at 10.
      int value = mask >>> (j << 2) & 0xF;
      if (value != 0) {
        // Vectors start as the default transform's, so unflagged parts keep default values.
        Vector3f rx = ItemTransformVec3f.field_178366_a.field_178365_c;
        Vector3f ry = ItemTransformVec3f.field_178366_a.field_178364_b;
        Vector3f rz = ItemTransformVec3f.field_178366_a.field_178363_d;
        // Flag 8 consumes no data, yet still replaces slot j with a transform built from the
        // defaults.
        if ((value & 8) == 0) {
          if ((value & 1) != 0) {
            rx = new Vector3f(Float.intBitsToFloat(transformData[i++]),
                Float.intBitsToFloat(transformData[i++]),
                Float.intBitsToFloat(transformData[i++]));
          }
          if ((value & 2) != 0) {
            // Each component is multiplied by -180/π, turning radians into degrees with the sign
            // flipped; a stored π/2 becomes -90.
            ry = new Vector3f(Float.intBitsToFloat(transformData[i++]) * (float)(-180 / Math.PI),
                Float.intBitsToFloat(transformData[i++]) * (float)(-180 / Math.PI),
                Float.intBitsToFloat(transformData[i++]) * (float)(-180 / Math.PI));
          }
          if ((value & 4) != 0) {
            rz = new Vector3f(Float.intBitsToFloat(transformData[i++]),
                Float.intBitsToFloat(transformData[i++]),
                Float.intBitsToFloat(transformData[i++]));
          }
        }
        // ry is passed first even though it is read second.
        ItemTransformVec3f vec = new ItemTransformVec3f(ry, rx, rz);
        // Slots 4 to 7 go to mlV, mlIV, mlVI and mlVII, which are passed in that order below. The
        // default branch cannot be reached, since j stays under 8.
        switch (j) {
        case 0:
          ml0 = vec;
          break;
        case 1:
          ml1 = vec;
          break;
        case 2:
          ml2 = vec;
          break;
        case 3:
          ml3 = vec;
          break;
        case 4:
          mlV = vec;
          break;
        case 5:
          mlIV = vec;
          break;
        case 6:
          mlVI = vec;
          break;
        case 7:
          mlVII = vec;
          break;
        default:
          throw new IllegalStateException();
        }
      }
    }
    return new ItemCameraTransforms(ml0, ml1, ml2, ml3, mlV, mlIV, mlVI, mlVII);
  }

  public final ItemOverrideList func_188617_f() {
    if (overrideData == null) {
      // Without packed data, the shared empty override list is returned.
      return ItemOverrideList.field_188022_a;
    }
    List dataList = new ArrayList();
    ByteBuffer buffer = ByteBuffer.wrap(overrideData);
    // Each record holds an end position, then pairs of a location string and a float up to that
    // position, then a model location string. The body runs at least once, so a non-null
    // overrideData must hold at least one record.
    while (true) {
      int limit = BlockUtil.readEndPosition(buffer);
      // A LinkedHashMap keeps the pairs in the order they were read.
      Map dataMap = new LinkedHashMap();
      while (buffer.position() < limit) {
        dataMap.put(new ResourceLocation(BlockUtil.readString(buffer)), Float.valueOf(buffer.getFloat()));
      }
      ResourceLocation location = new ResourceLocation(BlockUtil.readString(buffer));
      dataList.add(new ItemOverride(location, dataMap));
      if (!buffer.hasRemaining()) {
        break;
      }
    }
    return new ItemOverrideList(dataList);
  }

  public final Pair handlePerspective(TransformType type) {
    // Values are read below by absolute index, so the buffer's position does not matter.
    DoubleBuffer buffer = BlockUtil.getTransformMatrix(transformData, type, false, null, null, null);
    Matrix4f matrix4f = new Matrix4f();
    if (buffer == null) {
      // Without a matrix, the identity is returned.
      matrix4f.m00 = 1;
      matrix4f.m11 = 1;
      matrix4f.m22 = 1;
      matrix4f.m33 = 1;
    }
    else {
      // Elements are laid out column by column: index k goes to row k%4 and column k/4, so index 1
      // is m10 and index 4 is m01.
      matrix4f.m00 = (float)buffer.get(0);
      matrix4f.m10 = (float)buffer.get(1);
      matrix4f.m20 = (float)buffer.get(2);
      matrix4f.m30 = (float)buffer.get(3);
      matrix4f.m01 = (float)buffer.get(4);
      matrix4f.m11 = (float)buffer.get(5);
      matrix4f.m21 = (float)buffer.get(6);
      matrix4f.m31 = (float)buffer.get(7);
      matrix4f.m02 = (float)buffer.get(8);
      matrix4f.m12 = (float)buffer.get(9);
      matrix4f.m22 = (float)buffer.get(10);
      matrix4f.m32 = (float)buffer.get(11);
      matrix4f.m03 = (float)buffer.get(12);
      matrix4f.m13 = (float)buffer.get(13);
      matrix4f.m23 = (float)buffer.get(14);
      matrix4f.m33 = (float)buffer.get(15);
    }
    return Pair.of(this, matrix4f);
  }

  public final int[] quadData;

  public final boolean shaded;

  public final int[] transformData;

  public final byte[] overrideData;

  /**
   * Three zero ints, used as EMPTY's quad data.
   */
  public static final int[] defaultData = new int[3];

  public static final PackedBakedModel EMPTY;

  public static final VertexFormat vertexFormat;

  public static final Field textureDataField;
  static {
    // EMPTY has no transforms, overrides or particle sprite, with gui3d true and every other flag
    // false.
    EMPTY = new PackedBakedModel(defaultData, false, false, true, false, null, null, null, null);
    vertexFormat = BlockUtil.createVertexFormat();
    textureDataField = CodeUtil.findField(TextureMap.class, "field_110574_e", true);
  }

  public final PackedArrays overrides;

  private boolean builtin;

  private boolean gui3d;

  private boolean ambientOcclusion;

  private TextureAtlasSprite particleSprite;

  /**
   * Volatile, so a thread that sees the array also sees its filled contents.
   */
  private volatile List[] cachedQuads;
}

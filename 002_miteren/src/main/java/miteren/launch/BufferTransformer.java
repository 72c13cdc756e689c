/*
 * Declares a hook that rewrites class bytes given both class names and an origin, plus name
 * mapping both ways.
 */
package miteren.launch;

import java.nio.ByteBuffer;

public interface BufferTransformer {

  ByteBuffer transform(final String mappedName, final String unmappedName,
                       final ByteBuffer classBuffer, final ClassOrigin kind);

  String mapName(final String mappedBinaryName);

  String unmapName(final String unmappedBinaryName);

}

package miteren;

/**
 * An element of ChunkCache's per-layer render lists (fixed-depth mode only); no member of it is read.
 */
final class RenderList
{
}

package miteren;

/**
 * Marker interface with no members.
 */
interface Tag {
}

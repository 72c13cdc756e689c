/*
 * Seven enum constants with no fields or methods of their own.
 */
package miteren;

enum ModelFormat {
    UNKNOWN,
    PLAIN,
    FORGE,
    BLOCKSTATE,
    ALIAS,
    MISSING,
    ERROR;
}

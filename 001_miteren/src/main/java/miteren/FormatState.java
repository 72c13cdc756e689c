package miteren;

/**
 * The owner a CellInfo belongs to; no member of it is read.
 */
final class FormatState {
}

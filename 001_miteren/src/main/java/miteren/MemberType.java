package miteren;

/** The kind part of a MemberKey; no kind is named in the code. */
enum MemberType {
}

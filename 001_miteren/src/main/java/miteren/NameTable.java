/*
 * Builds defaultTable once, at class load, from NameTableData.build().
 */
package miteren;

public class NameTable {
    public static final String[][] defaultTable;

    static {
        defaultTable = NameTableData.build();
    }
}

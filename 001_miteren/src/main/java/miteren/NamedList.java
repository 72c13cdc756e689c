/*
 * Mutable holder pairing a name and an integer index with a raw List of items.
 */
package miteren;

import java.util.List;

// 命名的表
public final class NamedList {

    public String name;

    public int index;

    public List items;

    public NamedList(String name, int index, List items) {
        this.name = name;
        this.index = index;
        this.items = items;
    }
}

package miteren;

import java.util.Iterator;

// 表迭代器
public abstract class ArrayMapIterator implements Iterator {

    private static boolean assertionsOff = !FastHashMap.class.desiredAssertionStatus();

    public final FastHashMap table;

    public int nextIndex;

    public int lastIndex;


    // 私有构造器
    private ArrayMapIterator(FastHashMap table) {
        this.table = table;
        this.lastIndex = -1;
        this.nextIndex = -1;
    }

    @Override
    public void remove() {
        if (this.lastIndex == -1) {
            throw new IllegalStateException("value already removed, call next first");
        } else if (!assertionsOff && this.table.keyArray[this.lastIndex] == FastHashMap.NO_KEY) {
            throw new AssertionError();
        } else {
            // lastIndex steps back and seeks, so a key moved into the slot by the removal is not
            // skipped; it is then reset, so a second remove before next throws.
            Asm.removeAt(this.table, this.lastIndex);
            --this.lastIndex;
            Asm.seekNext(this);
            this.lastIndex = -1;
        }
    }

    // 是否下一个
    @Override
    public boolean hasNext() {
        // nextIndex -1 means not yet positioned; seeking happens lazily here.
        if (this.nextIndex == -1) {
            Asm.seekNext(this);
        }
        // 下一个点应该小于数组长度，否则就提示没有下一个
        return this.nextIndex < this.table.keyArray.length;
    }

    public ArrayMapIterator(FastHashMap table, byte unused) {
        this(table);
    }
}

package miteren;

public final class FastHashMapIterator extends ArrayMapIterator
{

    private FastHashMap map;

    @Override
    public final Object next()
    {
        // The entry is advanced first, so lastIndex then points at the key to return.
        CodeUtil.advanceEntry(this);
        return map.keyArray[lastIndex];
    }

    public FastHashMapIterator(FastHashMap map)
    {
        this(map, (byte) 0);
    }

    private FastHashMapIterator(FastHashMap map, byte unused)
    {
        super(map, (byte) 0);
        this.map = map;
    }
}

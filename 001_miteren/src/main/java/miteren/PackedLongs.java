package miteren;

/**
 * Mutable holder of ten longs. The full constructor assigns each parameter to the field of the
 * same name, not in letter order. The no-argument constructor leaves all ten at zero.
 */
final class PackedLongs {
    public long valueC;
    public long valueB;
    public long valueE;
    public long valueJ;
    public long valueF;
    public long valueA;
    public long valueH;
    public long valueI;
    public long valueD;
    public long valueG;

    public PackedLongs(long valueC, long valueB, long valueE, long valueJ, long valueF, 
                                long valueA, long valueH, long valueI, long valueD, long valueG) {
        this.valueC = valueC;
        this.valueB = valueB;
        this.valueE = valueE;
        this.valueJ = valueJ;
        this.valueF = valueF;
        this.valueA = valueA;
        this.valueH = valueH;
        this.valueI = valueI;
        this.valueD = valueD;
        this.valueG = valueG;
    }

    public PackedLongs() {
    }
}

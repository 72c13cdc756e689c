package miteren;

import java.util.List;

public final class SectionData implements SectionSource {
    public BranchState[] rows;
    public List[] lists;
    public Block2 palette;
    public int sizeX;
    public int sizeY;
    public boolean[] flags;
    public int[] indices;
    public HandleQueue[] blocks;
    public final World2 world;

    /**
     * Only world is set here. Every other field starts null or zero until filled in later.
     */
    public SectionData(final World2 world) {
        this.world = world;
    }
}

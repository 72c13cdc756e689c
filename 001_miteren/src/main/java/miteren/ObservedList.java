package miteren;

import java.util.ArrayList;

final class ObservedList extends ArrayList {
    private ClassMethodWriter owner;

    @Override
    public final boolean add(final Object u) {
        // Only this add records the value in the owner's frame; addAll and indexed add leave it unchanged.
        this.owner.annotationDefault = u;
        return super.add(u);
    }

    public ObservedList(final ClassMethodWriter owner) {
        super(0);
        this.owner = owner;
    }
}

package miteren;

import java.util.ArrayList;
import java.util.List;

final class BranchState {

    public final ValueTree owner;
    public final boolean[] visited;
    public final List pending;

    public BranchState(ValueTree _owner, int lim, ValueAttribute first) {
        owner = _owner;
        visited = new boolean[lim];
        pending = new ArrayList();
        pending.add(first);
    }

    /**
     * Copies visited and pending into new containers, so each branch marks and queues
     * independently; pending elements are shared.
     */
    public BranchState(BranchState from) {
        owner = from.owner;
        visited = new boolean[from.visited.length];
        pending = new ArrayList(from.pending);
        System.arraycopy(from.visited, 0, visited, 0, from.visited.length);
    }
}

package app.solver;

import java.util.HashSet;

/** A node of the direct layout resolution: knows the nodes whose position depends on it. */
public class ResolveNode {
    public HashSet<ResolveNode> dependents = new HashSet<>();

    public void addDependent(ResolveNode node) {
        dependents.add(node);
    }
}

package lib.sdk.common.util.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One node of a {@link TreeBase}: the node itself, its child entries (branches) and the items
 * filed directly under it (leaves).
 */
public class GroupDeviceEntry<N, I, K> {

    private final N node;
    private GroupDeviceEntry<N, I, K> parent;
    private final NodeAccessor<N, K> accessor;
    private final List<GroupDeviceEntry<N, I, K>> branches = new ArrayList<>();
    private final List<I> leaves = new ArrayList<>();

    GroupDeviceEntry(N node, GroupDeviceEntry<N, I, K> parent, NodeAccessor<N, K> accessor) {
        this.node = node;
        this.parent = parent;
        this.accessor = accessor;
    }

    void addBranch(GroupDeviceEntry<N, I, K> child) {
        child.parent = this;
        branches.add(child);
    }

    public N getNode() {
        return node;
    }

    /** The items filed directly under this node. */
    public List<I> getDevices() {
        return leaves;
    }

    /** The child entries. */
    public List<GroupDeviceEntry<N, I, K>> getChildren() {
        return branches;
    }

    /** The nodes of the child entries. */
    public List<N> getChildKeys() {
        List<N> nodes = new ArrayList<>();
        for (GroupDeviceEntry<N, I, K> branch : branches) {
            nodes.add(branch.node);
        }
        return nodes;
    }

    public GroupDeviceEntry<N, I, K> getBranch(int index) {
        return branches.get(index);
    }

    public int getBranchCount() {
        return branches.size();
    }

    public I getLeaf(int index) {
        return leaves.get(index);
    }

    public int getLeafCount() {
        return leaves.size();
    }

    public boolean isEmpty() {
        return branches.isEmpty() && leaves.isEmpty();
    }

    /** This entry or its nearest ancestor whose node has the key of the given node, else null. */
    public GroupDeviceEntry<N, I, K> getAncestorBranch(N target) {
        K id = accessor.getId(target);
        for (GroupDeviceEntry<N, I, K> entry = this; entry != null; entry = entry.parent) {
            if (entry.hasId(id)) {
                return entry;
            }
        }
        return null;
    }

    /** The child entry whose node has the key of the given node, else null. */
    public GroupDeviceEntry<N, I, K> getChildBranch(N target) {
        K id = accessor.getId(target);
        for (GroupDeviceEntry<N, I, K> branch : branches) {
            if (branch.hasId(id)) {
                return branch;
            }
        }
        return null;
    }

    /** This entry or the first entry below it (depth first) whose node has the key, else null. */
    public GroupDeviceEntry<N, I, K> findBranchById(K id) {
        if (hasId(id)) {
            return this;
        }
        for (GroupDeviceEntry<N, I, K> branch : branches) {
            GroupDeviceEntry<N, I, K> found = branch.findBranchById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The nodes from the root down to this entry's parent. */
    public List<N> getAncestors() {
        List<N> path = new ArrayList<>();
        for (GroupDeviceEntry<N, I, K> entry = parent; entry != null; entry = entry.parent) {
            path.add(0, entry.node);
        }
        return path;
    }

    public void add(I item) {
        leaves.add(item);
    }

    public void remove(I item) {
        leaves.remove(item);
    }

    /** Drops this entry from its parent once it holds nothing; the root always stays. */
    public void refresh() {
        if (parent != null && isEmpty()) {
            parent.branches.remove(this);
            parent.refresh();
        }
    }

    /** Sorts the leaves and the child entries of this entry (not deeper ones). */
    public void sort(Comparator<? super I> leafOrder, Comparator<? super GroupDeviceEntry<N, I, K>> branchOrder) {
        Collections.sort(leaves, leafOrder);
        Collections.sort(branches, branchOrder);
    }

    private boolean hasId(K id) {
        K own = node == null ? null : accessor.getId(node);
        return own == null ? id == null : own.equals(id);
    }
}

package lib.sdk.common.util.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tree of nodes (N) holding items (I), keyed by String. Nodes link to their parent through the
 * {@link NodeAccessor}, items to their node through the {@link ItemAccessor}.
 */
public class TreeBase<N, I> implements CollectState<N, I> {

    private final NodeAccessor<N, String> nodeAccessor;
    private final ItemAccessor<I, String> itemAccessor;
    private GroupDeviceEntry<N, I, String> root;
    private boolean adoptOrphans;

    public TreeBase(NodeAccessor<N, String> nodeAccessor, ItemAccessor<I, String> itemAccessor) {
        this.nodeAccessor = nodeAccessor;
        this.itemAccessor = itemAccessor;
        root = new GroupDeviceEntry<>(null, null, nodeAccessor);
    }

    /**
     * Builds the tree from the nodes alone: a node whose parent is not among them becomes a child
     * of an empty root.
     */
    public CollectState<N, I> build(Collection<N> nodes) {
        return build(nodes, null, true);
    }

    /**
     * Builds the tree under the given root node. With adoptOrphans, a node whose parent is not
     * among the nodes is re-parented to the root (and so is an item whose node is unknown, in
     * {@link #collect}); without it such nodes and items are left out.
     */
    protected CollectState<N, I> build(Collection<N> nodes, N rootNode, boolean adoptOrphans) {
        this.adoptOrphans = adoptOrphans;
        root = new GroupDeviceEntry<>(rootNode, null, nodeAccessor);
        if (nodes == null) {
            return this;
        }
        String rootId = rootNode == null ? null : nodeAccessor.getId(rootNode);
        Map<String, GroupDeviceEntry<N, I, String>> entries = new HashMap<>();
        for (N node : nodes) {
            entries.put(nodeAccessor.getId(node), new GroupDeviceEntry<N, I, String>(node, null, nodeAccessor));
        }
        for (N node : nodes) {
            GroupDeviceEntry<N, I, String> entry = entries.get(nodeAccessor.getId(node));
            String parentId = nodeAccessor.getParentId(node);
            GroupDeviceEntry<N, I, String> parent = parentId == null ? null : entries.get(parentId);
            if (parent == null || parent == entry) {
                if (parentId != null && parentId.equals(rootId)) {
                    parent = root;
                } else if (adoptOrphans) {
                    nodeAccessor.setParentId(node, rootId);
                    parent = root;
                } else {
                    continue;
                }
            }
            parent.addBranch(entry);
        }
        return this;
    }

    @Override
    public CollectState<N, I> collect(Collection<? extends I> items) {
        if (items == null) {
            return this;
        }
        for (I item : items) {
            GroupDeviceEntry<N, I, String> entry = root.findBranchById(itemAccessor.getGroupId(item));
            if (entry == null && adoptOrphans) {
                entry = root;
            }
            if (entry != null) {
                entry.add(item);
            }
        }
        return this;
    }

    @Override
    public GroupDeviceEntry<N, I, String> getRoot() {
        return root;
    }

    /**
     * Adds a node as a child of the given entry and returns its new entry.
     */
    public GroupDeviceEntry<N, I, String> addNode(GroupDeviceEntry<N, I, String> parent, N node) {
        GroupDeviceEntry<N, I, String> entry = new GroupDeviceEntry<>(node, null, nodeAccessor);
        parent.addBranch(entry);
        return entry;
    }

    /**
     * The entries at the given depth, the root being depth 0, in tree order.
     */
    public List<GroupDeviceEntry<N, I, String>> getEntries(int depth) {
        List<GroupDeviceEntry<N, I, String>> list = new ArrayList<>();
        collectEntries(root, 0, depth, list);
        return list;
    }

    /**
     * Every entry below the root, depth first.
     */
    public List<GroupDeviceEntry<N, I, String>> getAllEntries() {
        List<GroupDeviceEntry<N, I, String>> list = new ArrayList<>();
        collectEntries(root, 0, -1, list);
        return list;
    }

    private void collectEntries(GroupDeviceEntry<N, I, String> entry, int level, int depth,
                                List<GroupDeviceEntry<N, I, String>> out) {
        if (depth < 0 ? level > 0 : depth == level) {
            out.add(entry);
        }
        if (depth >= 0 && level >= depth) {
            return;
        }
        for (GroupDeviceEntry<N, I, String> child : entry.getChildren()) {
            collectEntries(child, level + 1, depth, out);
        }
    }
}

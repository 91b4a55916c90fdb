package lib.sdk.common.util.tree;

/**
 * Reads the key and the parent key of a node of a {@link TreeBase}, and re-parents it when the
 * tree adopts a node whose parent is not among the built nodes.
 */
public interface NodeAccessor<N, K> {

    K getId(N node);

    K getParentId(N node);

    void setParentId(N node, K parentId);
}

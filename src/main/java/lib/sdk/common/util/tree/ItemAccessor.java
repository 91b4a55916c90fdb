package lib.sdk.common.util.tree;

/**
 * Reads the key of the node an item of a {@link TreeBase} belongs to.
 */
public interface ItemAccessor<I, K> {

    K getGroupId(I item);
}

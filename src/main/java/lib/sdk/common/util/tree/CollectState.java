package lib.sdk.common.util.tree;

import java.util.Collection;

/**
 * A tree whose nodes are built and which now takes its items: {@link #collect} files each item
 * under the node its group key names.
 */
public interface CollectState<N, I> {

    GroupDeviceEntry<N, I, String> getRoot();

    CollectState<N, I> collect(Collection<? extends I> items);
}

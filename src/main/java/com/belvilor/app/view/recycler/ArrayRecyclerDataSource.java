/*
 * Keeps list items in memory for a paged recycler list. Subclasses fetch pages and pass each
 * response to applyResult, which replaces or extends the list and then reports to the
 * DataLoadListener given at construction. Lookups by id scan the list from the start with
 * StringUtils.isEqual, so the first item with a matching id is the one found.
 */
package com.belvilor.app.view.recycler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.belvilor.smartpark.manager.app.AppContextProvider;
import com.belvilor.smartpark.utils.ToastUtils;
import app.core.entity.Identifiable;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

/**
 * Description: 将响应的数据项，直接添加到{@code items}列表，用反馈机制，更新上层
 *
 */
public abstract class ArrayRecyclerDataSource<T extends Identifiable> implements LoadableDataSource<T> {

    private List<T> items;

    private DataLoadListener listener;

    public ArrayRecyclerDataSource(DataLoadListener listener) {
        this.items = new ArrayList<T>();
        this.listener = listener;
    }

    @Override
    public T getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public T findById(String id) {
        for (T item : items) {
            if (StringUtils.isEqual(item.getId(), id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    public String lastId() {
        if (items.isEmpty()) {
            return null;
        }
        // Returns the id of the last item, which can serve as the anchor for requesting the next
        // page; returns null when the list is empty.
        return items.get(items.size() - 1).getId();
    }

    @Override
    public int indexOfId(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (StringUtils.isEqual(items.get(i).getId(), id)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public T removeItem(int pos) {
        // Out-of-range positions, negatives included, return null instead of throwing.
        if (pos < 0 || pos >= items.size()) {
            return null;
        }
        T presenter = items.remove(pos);

        return presenter;
    }

    protected void applyResult(boolean success, String msg, Collection<T> array, boolean append) {
        if (success) {
            // A non-append result replaces the whole list, as on refresh; an append result adds to
            // its end, as on load more. On failure the list is left unchanged and msg is shown as
            // a toast.
            if (!append) {
                items.clear();
            }
            items.addAll(array);
        } else {
            AppContextProvider appContext = AppContextProvider.get();
            ToastUtils.show(appContext.getContext(), msg);
        }
        // The listener is told on success and on failure alike, and the count it gets is taken
        // from the response collection array, not from the total held in items.
        listener.onDataLoaded(this, success, CollectionUtils.sizeOf(array), append);
    }

}

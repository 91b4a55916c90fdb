package com.belvilor.app.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.app.view.loadmore.LoadMoreFooter;
import com.belvilor.app.view.loadmore.LoadMoreHandler;
import com.belvilor.app.view.loadmore.LoadMoreLayout;

/**
 * A RecyclerView whose {@link HeaderAdapter} shows an optional header row first, then the data rows,
 * then a load-more footer. When the footer comes into view after a load that reported more, the
 * {@link LoadMoreHandler} is asked for the next page.
 */
public class HeaderFooterRecyclerView extends RecyclerView implements LoadMoreLayout {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private HeaderHolder headerHolder;

    private LoadMoreFooter footer;

    private LoadMoreHandler loadMoreHandler;

    private boolean loading = false;

    private boolean hasMore = false;

    public HeaderFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the load-more footer; called once the layout manager is set. */
    public void setup() {
        footer = new LoadMoreFooter(getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMore();
            }
        });
        loading = false;
        hasMore = false;
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    /** Shows the holder's view as the first row. */
    public void setHeaderViewHolder(HeaderHolder holder) {
        headerHolder = holder;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setLoadMoreState(boolean empty, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        if (footer != null) {
            footer.onLoadFinish(empty, hasMore);
        }
    }

    /** Ends the current load as failed: nothing more is loaded until the footer is clicked. */
    public void setLoadMoreState(int errorCode, String message) {
        loading = false;
        hasMore = false;
        if (footer != null) {
            footer.onLoadError(errorCode, message);
        }
    }

    private void requestMore() {
        if (loading || loadMoreHandler == null) {
            return;
        }
        loading = true;
        footer.onLoading();
        loadMoreHandler.onLoadMore(this);
    }

    /** The header row; onShow is called each time it is bound. */
    public abstract static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }

        public void onShow() {
        }
    }

    /**
     * Adapter of a HeaderFooterRecyclerView: the subclass gives the data rows (positions counted
     * without the header), this class adds the header and footer rows.
     */
    public abstract static class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final HeaderFooterRecyclerView recyclerView;

        protected HeaderAdapter(HeaderFooterRecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /** Number of data rows. */
        public abstract int getDataCount();

        public abstract RecyclerView.ViewHolder onCreateDataHolder(ViewGroup parent, int viewType);

        public abstract void onBindDataHolder(RecyclerView.ViewHolder holder, int position);

        public int getDataViewType(int position) {
            return 0;
        }

        public void attachTo(HeaderFooterRecyclerView view) {
            view.setAdapter(this);
        }

        public int headerCount() {
            return recyclerView.headerHolder == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return headerCount() + getDataCount() + (recyclerView.footer == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            if (position >= headerCount() + getDataCount()) {
                return TYPE_FOOTER;
            }
            return getDataViewType(position - headerCount());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return recyclerView.headerHolder;
            }
            if (viewType == TYPE_FOOTER) {
                return new RecyclerView.ViewHolder(recyclerView.footer) {
                };
            }
            return onCreateDataHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER) {
                recyclerView.headerHolder.onShow();
            } else if (type == TYPE_FOOTER) {
                if (recyclerView.hasMore && getDataCount() > 0) {
                    // asked after this layout pass, as the handler may change the data
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.requestMore();
                        }
                    });
                }
            } else {
                onBindDataHolder(holder, position - headerCount());
            }
        }
    }
}

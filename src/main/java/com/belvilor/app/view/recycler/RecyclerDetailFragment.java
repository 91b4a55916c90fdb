/*
 * Detail screen built on the list fragment: a header row created by the subclass through
 * createHeaderHolder shows the presenter model, and the list below it holds related items. The
 * presenter is filled from the x_bean intent extra and updated by updatePresenter or by JSON
 * returned for REQUEST_CODE. Each update stamps lastUpdateTime so the header's onShow can skip
 * redrawing when nothing has changed since it was last shown. A toolbar more menu routes its
 * clicks to onPrimaryAction and onSecondaryAction, and the EXTRA_COMMENT intent flag makes the
 * next updateLoadMoreState call run onRefreshPending once.
 */
package com.belvilor.app.view.recycler;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.belvilor.app.core.base.ToolbarActions;
import com.belvilor.app.view.widget.HeaderFooterRecyclerView;
import com.belvilor.smartpark.R;
import common.lib.app.model.item.ListItemModel;
import sdk.cloud.common.log.Logger;
import common.lib.app.widget.menu.MoreMenu;
import app.core.entity.Identifiable;
import common.lib.core.model.MergeableItem;
import sdk.cloud.net.util.StringUtils;

/**
 * recycler详情界面，第一项为详情项目，由子类定义
 *
 */
public abstract class RecyclerDetailFragment<T extends ListItemModel, V extends Identifiable & MergeableItem>
    extends ListRecyclerFragment<V> {
    public static final String EXTRA_COMMENT = "x_comment";

    public static final int REQUEST_CODE = 0x10;

    /**
     * Must be non-null before handleIntent and onActivityResult run, since both parse into it in
     * place.
     */
    protected T presenter;

    protected DetailHeaderHolder<T> headerHolder;

    /**
     * Time of the last presenter change, compared with each header holder's lastShownTime in
     * onShow.
     */
    private long lastUpdateTime;

    private boolean fromComment = false;

    private MoreMenu moreMenu;

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // The header is created after super.initViews, so recyclerView is already assigned when it
        // is inflated and registered.
        headerHolder = createHeaderHolder(view, presenter);
        recyclerView.setHeaderViewHolder(headerHolder);
    }

    protected abstract DetailHeaderHolder<T> createHeaderHolder(View view, T presenter);

    public static abstract class DetailHeaderHolder<T extends ListItemModel>
        extends HeaderFooterRecyclerView.HeaderHolder {
        protected T content;

        private long lastShownTime;

        protected RecyclerDetailFragment parentFragment;

        public DetailHeaderHolder(RecyclerDetailFragment parent, int layoutId) {
            // The header layout is inflated with recyclerView as parent but not attached, so it
            // picks up the list's layout params.
            super(LayoutInflater.from(parent.getActivity()).inflate(layoutId, parent.recyclerView, false));
            this.parentFragment = parent;
        }

        public void bindContent(T content) {
            this.content = content;
            this.lastShownTime = System.currentTimeMillis();
            refreshView();
        }

        /**
         * 刷新视图结果显示
         */
        public abstract void refreshView();

        @Override
        public final void onShow() {
            Logger.trace();
            // Redraws only if the presenter changed after the header was last drawn; for example,
            // shown at 1000 and updated at 1500 redraws, but shown at 1500 after an update at 1000
            // returns early, and equal times redraw.
            if (lastShownTime > parentFragment.lastUpdateTime) {
                Logger.info("already shown last update contentInfo.");
                return;
            }
            lastShownTime = System.currentTimeMillis();
            refreshView();
        }
    }

    /**
     * 查看评论完之后处理
     *
     */
    protected void onRefreshPending() {
        Logger.warn("you should override this method");
    }

    protected class MoreMenuClickListener implements android.view.View.OnClickListener {
        boolean primary;

        public MoreMenuClickListener(boolean isPrimary) {
            this.primary = isPrimary;
        }

        @Override
        public void onClick(View view) {
            if (primary) {
                onPrimaryAction();
            } else {
                onSecondaryAction();
            }
        }
    }

    /**
     * 主要操作
     */
    protected void onPrimaryAction() {
        Logger.warn("you should override this method");
    }

    protected void reloadAll() {
        clearState();
        loadData();
    }

    protected void notifyHeaderChanged() {
        if (recyclerView != null) {
            // Adapter row 0 is the header, so only that row is redrawn.
            recyclerView.getAdapter().notifyItemChanged(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String json;
        switch (requestCode) {
            case REQUEST_CODE:
                if (data == null) {
                    return;
                }

                json = data.getStringExtra("data");
                if (!StringUtils.isEmpty(json)) {
                    // super.onActivityResult has already run the list's merge-or-remove handling
                    // for every request code, this one included; here only non-empty data
                    // re-parses the header model.
                    presenter.parse(json);
                    lastUpdateTime = System.currentTimeMillis();
                    notifyHeaderChanged();
                }

                break;
            default:
                break;
        }
    }

    /**
     * This public method is separate from the private footer update in ListRecyclerFragment and is
     * reached from updatePresenter; it only consumes the comment flag.
     */
    public void updateLoadMoreState() {
        if (fromComment) {
            // The flag is cleared before the hook runs, so onRefreshPending fires at most once for
            // each flag set.
            fromComment = false;
            onRefreshPending();
        }
    }

    protected void onSecondaryAction() {
        Logger.warn("you should override this method");
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        if (intent != null) {
            fromComment = intent.getBooleanExtra(EXTRA_COMMENT, false);
            // clear this flag
            intent.putExtra(EXTRA_COMMENT, false);

            // bindPresenter runs even when the intent is null, with the presenter as it already
            // stands.
            presenter.parse(intent.getStringExtra("x_bean"));
        }

        // 重新绑定数据
        bindPresenter(presenter);
    }

    /**
     * 获取更多菜单项
     */
    public MoreMenu getMoreMenu(boolean hasComment) {
        return createMoreMenu(hasComment, null);
    }

    public void updatePresenter(T presenter) {
        this.presenter.update(presenter);
        lastUpdateTime = System.currentTimeMillis();
        // The header holder is refreshed directly rather than through the adapter.
        headerHolder.refreshView();
        updateLoadMoreState();
    }

    public MoreMenu createMoreMenu(boolean hasComment, View.OnClickListener moreShareListener) {
        ToolbarActions toolbarActions = getToolbarActions();
        if (toolbarActions == null) {
            // Without toolbar actions, no menu is built and callers receive null.
            return null;
        }

        // The menu is built and added to the toolbar only once; later calls return that first menu
        // whatever hasComment or share listener they pass.
        if (moreMenu == null) {
            MoreMenuClickListener moreClickListener = new MoreMenuClickListener(false);
            // The primary listener exists only when hasComment is true and goes into the comment
            // slot; the more slot always routes to onSecondaryAction.
            MoreMenuClickListener commentClickListener = hasComment ? new MoreMenuClickListener(true) : null;

            moreMenu = new MoreMenu();
            moreMenu.setup(commentClickListener, moreClickListener, moreShareListener);
            toolbarActions.addAction(R.drawable.icon_more, moreMenu);
        }
        return moreMenu;
    }
}

package com.belvilor.app.view.recycler;

import app.core.entity.Identifiable;

/**
 * Description: 主要在{@link ListRecyclerFragment}中使用，Adapter项目上相关的来源定义
 *
 */
public interface LoadableDataSource<T extends Identifiable> extends RecyclerDataSource<T>, PagedLoader {

    /**
     * 数据源加载反馈
     */
    interface DataLoadListener {

        /**
         * 数据加载反馈
         * 
         * @param success true 调用成功
         * @param position 本次加载的项目数量
         * @param append true 是追加记录
         */
        void onDataLoaded(LoadableDataSource source, boolean success, int position, boolean append);
    }
}

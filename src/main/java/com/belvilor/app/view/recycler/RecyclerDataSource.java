package com.belvilor.app.view.recycler;

import app.core.entity.Identifiable;

/**
 * Recycler适配器数据来源
 */
public interface RecyclerDataSource<T extends Identifiable> {

    /**
     * 项目总数量
     */
    int size();

    /**
     * 根据id查询对应项目的位置
     */
    int indexOfId(String id);

    /**
     * 获取指定位置上的项目实体
     */
    T getItem(int pos);

    /**
     * 根据id查询对应实体项目
     */
    T findById(String id);

    /**
     * 移除指定位置上的项目实体
     * 
     * @return 返回被移除的项目
     */
    T removeItem(int pos);


}

package com.belvilor.smartpark.browse;

import app.camera.Camera;

/**
 * Detail screen logic; the onStart, onStop and onDestroy hooks follow the hosting Activity's
 * lifecycle.
 */
public interface DetailPresenter {

	/**
	 * 刷新详情
	 */
	void refresh();

	/**
	 * 加载详情
	 */
	void loadDetail();


	/**
	 * 设置设备
	 */
	void setCamera(Camera camera);

	/**
	 * Activity 停止调用的方法
	 */
	void onStop();

	/**
	 * Activity 启动调用的方法
	 */
	void onStart();

	/**
	 * 是否已收藏
	 */
	boolean isCollected();

	/**
	 * activity 销毁
	 */
	void onDestroy();
}

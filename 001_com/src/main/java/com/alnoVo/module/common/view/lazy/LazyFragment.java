package com.alnoVo.module.common.view.lazy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 基础 Fragment, 支持懒加载.
 */
public class LazyFragment extends Fragment {
    /**
     * Last value passed to setUserVisibleHint(); subclasses can read it at any time.
     */
    protected boolean isVisibleToUser;
    /**
     * 区别于 isVisibleToUser, 标示 View 是否已经创建完毕
     */
    protected  boolean isViewCreated = false;
    /**
     * View 未创建时变为可见, 则等到 onResume() 时再执行 onLazyLoad
     */
    protected boolean needsLazyLoad = false;

    /**
     * Once the view exists, each call runs onLazyLoad or onLazyUnload at once. Before that, only a
     * change to visible is recorded in needsLazyLoad. A change to hidden is dropped and does not
     * clear a pending flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (!isViewCreated) {
            //如果 View 还没创建, 就设置 needsLazyLoad 标记, 等 onResume() 时再执行
            if (isVisibleToUser) {
                needsLazyLoad = true;
            }
        } else {
            if (isVisibleToUser) {
                onLazyLoad();
            } else {
                onLazyUnload();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before the super call, so anything reached from it already sees the view as created.
        isViewCreated = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, visibility changes are deferred again until the view is recreated.
        isViewCreated = false;
    }

    @Override
    public void onResume() {
        if (needsLazyLoad) {
            // The flag is cleared first, so one pending load runs only once.
            needsLazyLoad = false;
            onLazyLoad();
        }
        super.onResume();
    }

    /**
     * 子类覆写该方法, 以实现懒加载业务逻辑
     */
    public void onLazyLoad() {

    }

    /**
     * 子类覆写该方法, 和{@link #onLazyLoad()} 相对应
     */
    public void onLazyUnload() {

    }
}

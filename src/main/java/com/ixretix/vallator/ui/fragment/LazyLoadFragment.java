/*
 * Base fragment that holds back a subclass's data loading until its view exists and its
 * user-visible hint is true. Both onCreateView and setUserVisibleHint call checkLazyLoad, so
 * whichever of the two happens last starts lazyLoad. onDestroyView resets both flags, so a rebuilt
 * view loads again.
 */
package com.ixretix.vallator.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class LazyLoadFragment extends Fragment {
    protected boolean isViewCreated = false;          // 界面是否已创建完成
    protected boolean isDataLoaded = false;              // 数据是否已请求
    private View rootView;
    protected final String tag = "LazyLoadFragment";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView, and findView searches it, so findView works only
        // after this call.
        rootView = inflater.inflate(getLayoutId(), container, false);
        isViewCreated = true;
        checkLazyLoad();
        return rootView;
    }

    /**
     * 是否需要懒加载
     */
    private void checkLazyLoad() {
        // setUserVisibleHint can arrive before onCreateView, so the check is dropped until the
        // view exists; onCreateView repeats it.
        if (!isViewCreated) {
            return;
        }
        if (getUserVisibleHint()) {
            // isDataLoaded gates only onInvisible, so lazyLoad runs again each time the hint turns
            // true while the view exists.
            lazyLoad();
            isDataLoaded = true;
        } else {
            // onInvisible fires only after a load has happened, so a page hidden before it was
            // ever shown gets no callback.
            if (isDataLoaded) {
                onInvisible();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isDataLoaded = false;
    }

    /**
     * Fragment 显示/隐藏
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkLazyLoad();
    }

    /**
     * Fragment 不可见时回调
     */
    protected void onInvisible() {
    }

    /**
     * 懒加载
     */
    protected abstract void lazyLoad();

    /**
     * 设置布局id
     */
    protected abstract int getLayoutId();

    /**
     * 查找控件
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        return (T) getRootView().findViewById(viewId);
    }

    /**
     * 获取根布局
     */
    protected View getRootView() {
        return rootView;
    }

}

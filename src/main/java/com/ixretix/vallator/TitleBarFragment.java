/*
 * Base fragment for screens with a title bar. bindViews looks up the left, title and right widgets
 * in a subclass's view, and the set and show helpers then change their text, background, click
 * listener and visibility. setUserVisibleHint calls lazyLoad only when the fragment is visible to
 * the user and the view-created flag is set. The fragment also adapts screen density through
 * AutoSize with a 750-unit design width, and offers toast and network-status helpers.
 */
package com.ixretix.vallator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixretix.vallator.ui.fragment.LazyLoadFragment;
import com.ixretix.vallator.utils.ToastUtils;

import dvr.oneed.com.ait_wifi_lib.utils.DebugLog;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class TitleBarFragment extends LazyLoadFragment implements CustomAdapt {

    public static final String ARG_PARAM1 = "param1";

    public static final String ARG_PARAM2 = "param2";

    /**
     * These view fields stay null until bindViews runs, so every title-bar setter below requires
     * bindViews to have been called on the current view first.
     */
    protected FrameLayout leftContainer;
    protected TextView tvLeft;
    private ImageView ivLeft;
    protected TextView tvTitle;
    private FrameLayout rightContainer;
    protected TextView tvRight;
    protected boolean isViewCreated = false;
    private ImageView ivRight;
    public TitleBarFragment() {
        // Required empty public constructor
    }


    @Override
    public void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    protected void bindViews(View  view) {
        leftContainer = view.findViewById(R.id.fr_tv_left);
        tvLeft = view.findViewById(R.id.tv_left);
        ivLeft = view.findViewById(R.id.iv_left);
        tvTitle = view.findViewById(R.id.tv_title);
        rightContainer = view.findViewById(R.id.fr_tv_right);
        tvRight = view.findViewById(R.id.tv_right);
        ivRight = view.findViewById(R.id.iv_right);
    }

    /**
     * Goes through setRightText to setRightView with no text, background or listener. Showing
     * therefore keeps whatever text tvRight already had, and hiding leaves it INVISIBLE, still
     * taking its space.
     */
    protected void setRightShown(boolean isShow) {
        setRightText(null, isShow, null);
    }


    /**
     * A zero or negative res keeps the current background, and empty text keeps the current text;
     * unlike setRightView, hiding uses GONE, so the view gives up its space.
     */
    protected void setRightButton(int res, String text, boolean shown, View.OnClickListener listener) {
        if (shown) {
            if (res > 0) {
                tvRight.setBackgroundResource(res);
            }
            if (!TextUtils.isEmpty(text)) {
                tvRight.setText(text);
            }
            if (listener != null) {
                tvRight.setOnClickListener(listener);
            }
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the right side from text to image; the listener goes on rightContainer, so the whole
     * container is clickable. With isShow false nothing changes at all.
     */
    protected void setRightImage(int res, boolean isShow, View.OnClickListener listener) {
        if (isShow) {
            tvRight.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
            if (res > 0) {
                ivRight.setBackgroundResource(res);
            }
            if (listener != null) {
                rightContainer.setOnClickListener(listener);
            }
            rightContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightView(int res, String strRes, boolean shown, View.OnClickListener listener) {
        if (shown) {
            if (res > 0) {
                tvRight.setBackgroundResource(res);
            }
            if (!TextUtils.isEmpty(strRes)) {
                tvRight.setText(strRes);
            }
            if (listener != null) {
                tvRight.setOnClickListener(listener);
            }
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.INVISIBLE);
        }
    }

    protected void setLeftShown(boolean isShow) {
        setLeftButton(0, null, isShow, null);
    }
    protected void setRightText(String strRes, boolean shown, View.OnClickListener listener) {
        setRightView(0, strRes, shown, listener);
    }

    protected void showRightButton(String text, boolean isEnable, View.OnClickListener listener) {
        setRightButton(0, text, isEnable, listener);
    }

    protected void showDefaultLeft() {
        setLeftButton(0, null, true, null);
    }

    /**
     * A res of 0 clears the background, a positive res sets it and a negative res leaves it alone.
     * The listener is attached to leftContainer rather than tvLeft. Showing makes only tvLeft
     * visible, while hiding makes both tvLeft and ivLeft INVISIBLE.
     */
    protected void setLeftButton(int res, String text, boolean shown, View.OnClickListener listener) {
        if (shown) {
            if (res == 0) {
                tvLeft.setBackgroundResource(0);
            } else {
                if (res > 0) {
                    tvLeft.setBackgroundResource(res);
                }
            }
            if (!TextUtils.isEmpty(text)) {
                tvLeft.setText(text);
            }
            if (listener != null) {
                leftContainer.setOnClickListener(listener);
            }
            tvLeft.setVisibility(View.VISIBLE);
        } else {
            tvLeft.setVisibility(View.INVISIBLE);
            ivLeft.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists, when the widgets are not bound
        // yet, so the isViewCreated check skips lazyLoad until a view is there.
        if (isVisibleToUser && isViewCreated) {
            lazyLoad();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is set once the view exists and cleared in onDestroyView, so a view recreated
        // from the back stack sets it again.
        isViewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops a later visible hint from calling lazyLoad against a destroyed
        // view.
        isViewCreated = false;
    }

    protected void setTitle(String text) {
        setTitleShown(text, true);
    }

    protected void setTitleShown(String text, boolean shown) {
        if (shown) {
            // A null text keeps the current title while still making it visible.
            if (text != null) {
                tvTitle.setText(text);
            }
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }
    }

    protected void showToast(String toastStr) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), toastStr, Toast.LENGTH_SHORT);
        }
    }

    protected void setTitleWithDrawables(String text,
                                         int left,
                                         int top,
                                         int right,
                                         int bottom,
                                         boolean shown, View.OnClickListener listener) {
        if (shown) {
            if (text != null) {
                tvTitle.setText(text);
            }
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }

        // Drawables are applied whether or not the title is shown; 0 for a side means no drawable
        // there.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        if (listener != null) {
            tvTitle.setOnClickListener(listener);
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    public void initData() {

    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public void onResume() {
        // Density is converted before super.onResume, so the resources already use the 750-unit
        // width when the base class resumes.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        AutoSizeCompat.autoConvertDensity(super.getResources(), 750, true);
        super.onResume();
    }
    //判断是否有网络连接
    public boolean isNetworkConnected(Context context) {
        // Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED, logging
        // the state and type name of each entry checked. A missing service, a null array or an
        // empty array all give false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null){
            return false;
        } else {
            NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            if (mNetworkInfo == null) return false;
            if (mNetworkInfo != null && mNetworkInfo.length>0) {
                for (int i = 0; i<mNetworkInfo.length; i++) {
                    DebugLog.d(i + "===状态===" +mNetworkInfo[i].getState());
                    DebugLog.d(i + "===类型===" +mNetworkInfo[i].getTypeName());
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

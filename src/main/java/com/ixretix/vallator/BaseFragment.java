/*
 * Gives fragments shared title bar helpers and AutoSize scaling to a fixed 750 dp design width.
 * initTitleBar must be called with the inflated fragment view before any helper, because each
 * helper dereferences the fields it fills and none of them checks for null. Density is converted
 * against the activity in onCreateView and against the resources again in onResume. Several
 * helpers differ in small ways from BaseActivity, such as where click listeners are attached and
 * whether hiding uses INVISIBLE or GONE.
 */
package com.ixretix.vallator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixretix.vallator.utils.ToastUtils;

import dvr.oneed.com.ait_wifi_lib.utils.DebugLog;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class BaseFragment extends Fragment implements CustomAdapt {
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    protected TextView titleText;

    protected TextView leftText;
    protected FrameLayout leftFrame;
    private ImageView leftImage;
    private FrameLayout rightFrame;
    protected TextView rightText;
    private ImageView rightImage;

    /**
     * Looks up every title bar view inside the given view. Ids that are missing from that view
     * leave the matching field null.
     */
    protected void initTitleBar(View view) {
        leftFrame = (FrameLayout) view.findViewById(R.id.fr_tv_left);
        leftText = (TextView) view.findViewById(R.id.tv_left);
        leftImage = (ImageView) view.findViewById(R.id.iv_left);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        rightFrame = (FrameLayout) view.findViewById(R.id.fr_tv_right);
        rightText = (TextView) view.findViewById(R.id.tv_right);
        rightImage = (ImageView) view.findViewById(R.id.iv_right);

    }

    /**
     * Goes through setRightText with null content. The text is therefore left as it is, and hiding
     * uses INVISIBLE.
     */
    protected void setRightTextVisible(boolean visible) {
        showRightText(null, visible, null);
    }

    /**
     * Same as setRightText except that hiding uses GONE, so the slot gives up its space. A resId
     * of 0 or less keeps the background, empty content keeps the text, and the listener is set on
     * rightText itself.
     */
    protected void setRightTextOrHide(int resId, String content, boolean visible, View.OnClickListener listener) {
        if (visible) {
            if (resId > 0)
                rightText.setBackgroundResource(resId);
            if (!TextUtils.isEmpty(content))
                rightText.setText(content);
            if (listener != null) {
                rightText.setOnClickListener(listener);
            }
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    /**
     * With a null listener, setLeftButton installs no click handler here, unlike the activity
     * version. It only clears leftText's background and makes leftText visible.
     */
    protected void showLeftBackButton() {
        setLeftButton(0, null, true, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Converts the activity's density to the 750 dp width design before any inflation. super
        // returns null unless a layout id was given to the Fragment constructor, so subclasses
        // normally override this to inflate their layout.
        AutoSize.autoConvertDensity(getActivity(), 750, true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so resources are rescaled before the fragment resumes. The
        // global AutoSize setting is applied first, then the 750 dp width design, and the second
        // call sets the final density.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        AutoSizeCompat.autoConvertDensity(super.getResources(), 750, true);
        super.onResume();
    }

    /**
     * A resId of 0 or less keeps the background, and empty content keeps the current text. The
     * listener goes on rightText, whereas setRightImage attaches it to rightFrame.
     */
    protected void setRightText(int resId, String content, boolean visible, View.OnClickListener listener) {
        if (visible) {
            if (resId > 0)
                rightText.setBackgroundResource(resId);
            if (!TextUtils.isEmpty(content))
                rightText.setText(content);
            if (listener != null) {
                rightText.setOnClickListener(listener);
            }
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.INVISIBLE);
        }
    }

    protected void showRightText(String content, boolean visible, View.OnClickListener listener) {
        setRightText(0, content, visible, listener);
    }

    protected void showRightTextSimple(String content, boolean visible, View.OnClickListener listener) {
        setRightTextOrHide(0, content, visible, listener);
    }


    protected void setLeftButtonVisible(boolean visible) {
        setLeftButton(0, null, visible, null);
    }

    /**
     * Does nothing when getActivity() returns null, for example once the fragment has been
     * detached.
     */
    protected void showToast(String tip) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), tip, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A resId of 0 clears leftText's background, a positive id sets it, and a negative one leaves
     * it alone. Hiding makes both leftText and leftImage invisible, but showing restores only
     * leftText, so an image hidden earlier stays hidden.
     */
    protected void setLeftButton(int resId, String content, boolean visible, View.OnClickListener listener) {
        if (visible) {
            if (resId == 0) {
                leftText.setBackgroundResource(0);
            } else {
                if (resId > 0)
                    leftText.setBackgroundResource(resId);
            }
            if (!TextUtils.isEmpty(content))
                leftText.setText(content);
            if (listener != null)
                leftFrame.setOnClickListener(listener);
            leftText.setVisibility(View.VISIBLE);
        } else {
            leftText.setVisibility(View.INVISIBLE);
            leftImage.setVisibility(View.INVISIBLE);
        }
    }

    protected void setTitle(String content) {
        setTitleVisible(content, true);
    }

    protected void setTitleVisible(String content, boolean visible) {
        if (visible) {
            if (content != null)
                titleText.setText(content);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The drawables are applied whether or not the title is visible. An id of 0 for a side removes
     * that side's drawable, and a null listener keeps any earlier one.
     */
    protected void setTitleWithDrawables(String content, int left, int top, int right, int bottom, boolean visible, View.OnClickListener listener) {
        if (visible) {
            if (content != null)
                titleText.setText(content);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
        titleText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        if (listener != null)
            titleText.setOnClickListener(listener);
    }

    /**
     * The resource is set as the image view's background rather than its image. visible false does
     * nothing, so a shown image stays shown.
     */
    protected void setRightImage(int res, boolean visible, View.OnClickListener listener) {
        if (visible) {
            rightText.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            if (res > 0)
                rightImage.setBackgroundResource(res);
            if (listener != null)
                rightFrame.setOnClickListener(listener);
            rightFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查是否有可用网络
     *
     * @return true代表网络可用 false为不可用
     */
    public boolean isNetworkConnected(Context context) {
        // Same check as the activity version, but it uses the given context and logs through
        // DebugLog. The first network in the CONNECTED state returns true.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] netWorkArray = cm.getAllNetworkInfo();
        if (netWorkArray != null && netWorkArray.length > 0) {
            for (int i = 0; i < netWorkArray.length; i++) {
                DebugLog.d(i + "===状态===" + netWorkArray[i].getState());
                DebugLog.d(i + "===类型===" + netWorkArray[i].getTypeName());
                if (netWorkArray[i].getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}

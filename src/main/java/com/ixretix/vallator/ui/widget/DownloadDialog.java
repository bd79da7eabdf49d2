/*
 * Builds a non-cancelable dialog with a title and one button, and clicking the button passes the
 * construction-time index to an OnConfirmListener. Both constructors run initView() before
 * bindListeners(), because the click handler is attached to a view that initView() looks up. The
 * button does not dismiss the dialog, and back presses and outside taps are ignored, so the
 * listener or caller must call dismiss().
 */
package com.ixretix.vallator.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretix.vallator.R;
import com.ixretix.vallator.utils.DisplayUtils;

/**
 * desc: 自定义样式
 */
public class DownloadDialog extends Dialog {



    private Context context;
    TextView titleView;
    TextView cancelView;

    public OnConfirmListener listener;
    /**
     * Handed back unchanged in onConfirm; stays 0 when the one-argument constructor is used.
     */
    private int position;



    public DownloadDialog(@NonNull Context context, int position) {
        super(context, R.style.CustomSelectDialog);
        this.context=context;
        this.position=position;
        initView();
        bindListeners();
    }

    private void initView() {
        setContentView(R.layout.layout_download);

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is 60% of the screen width truncated to int, e.g. 1080 px gives 648 px.
        p.width = (int) (DisplayUtils.getScreenWidth(context) * 0.6f); //宽度设置为屏幕的0.6
        getWindow().setAttributes(p); //设置生效
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelView = (TextView) findViewById(R.id.dialog_xhf_no);

    }

    @Override
    public void show() {
        super.show();
        // Dim behind the dialog is 0.35 on the 0 (none) to 1 (full) scale, reapplied on every
        // show().
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.35f;
        getWindow().setAttributes(params);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener. onConfirm(position);
                }

            }
        });

    }




    public void setTitleText(String content) {
        if (titleView != null) {
            // Concatenating with an empty string turns a null argument into the text null instead
            // of throwing.
            titleView.setText("" + content);
        }
    }



    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * When disabled, the button is drawn at 60% opacity and ignores clicks; when enabled, it
     * returns to full opacity.
     */
    public void setButtonEnabled(boolean enabled){
        if (enabled){
            cancelView.setAlpha(1f);
        }else {
            cancelView.setAlpha(0.6f);
        }
        cancelView.setClickable(enabled);
        cancelView.setEnabled(enabled);
    }
    public interface OnConfirmListener {
        void onConfirm(int position);
    }

    public DownloadDialog(@NonNull Context context) {
        super(context, R.style.CustomSelectDialog);
        this.context=context;
        initView();
        bindListeners();
    }




}

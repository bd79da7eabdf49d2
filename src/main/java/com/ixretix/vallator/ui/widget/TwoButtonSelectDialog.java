/*
 * Asks the user to confirm or cancel with a title and two buttons in a dialog 68% of the screen
 * wide, and each button reports the construction-time index to a ButtonClickListener and then
 * dismisses. Constructors run initView() before bindListeners() because the handlers attach to
 * views initView() looks up. Outside taps never close it, but setCancelable is not called, so the
 * back key still cancels it without a callback.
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

//两个按钮的弹框
public class TwoButtonSelectDialog extends Dialog {



    private Context context;
    TextView titleView;
    TextView cancelView;
    TextView confirmView;

    public ButtonClickListener listener;

    /**
     * Handed to both callbacks; 0 when built with the one-argument constructor.
     */
    private int position;



    public TwoButtonSelectDialog(@NonNull Context context,int position) {
        super(context, R.style.CustomSelectDialog);
        this.context=context;
        this.position=position;
        initView();
        bindListeners();
    }

    private void initView() {
        setContentView(R.layout.layout_papago_dialog);

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1080 px wide screen gives (int) 734.4 = 734 px.
        p.width = (int) (DisplayUtils.getScreenWidth(context) * 0.68f); //宽度设置为屏幕的0.68
        getWindow().setAttributes(p); //设置生效
        setCanceledOnTouchOutside(false);

        titleView = (TextView) findViewById(R.id.tv_title);
        cancelView = (TextView) findViewById(R.id.dialog_xhf_no);
        confirmView = (TextView) findViewById(R.id.dialog_xhf_ok);

    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dim of 0.35 on the 0 (none) to 1 (full) scale, applied again on every show().
        params.dimAmount = 0.35f;
        getWindow().setAttributes(params);
    }

    private void bindListeners() {

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onPositive(position);
                }
                // Dismisses even with no listener set, after the callback returns.
                dismiss();
            }
        });


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener. onNegative(position);
                }
                dismiss();
            }
        });

    }




    public void setTitleText(String content) {
        if (titleView != null) {
            // A null argument is shown as the text null.
            titleView.setText("" + content);
        }
    }



    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public interface ButtonClickListener {
        void onPositive(int position);
        void onNegative(int position);
    }

    public TwoButtonSelectDialog(@NonNull Context context) {
        super(context, R.style.CustomSelectDialog);
        this.context=context;

        initView();
        bindListeners();
    }




}

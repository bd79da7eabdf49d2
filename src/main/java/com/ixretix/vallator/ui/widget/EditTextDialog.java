/*
 * Shows a title, a text field and two buttons in a dialog sized to 68% of the screen width, and
 * each button reports the construction-time index to a ButtonClickListener and then dismisses.
 * Constructors call initView() before bindListeners() because the handlers attach to views that
 * initView() looks up. Taps outside are ignored until the first show(), which turns outside-touch
 * cancelling on. setCancelable is not called, so the back key still cancels it.
 */
package com.ixretix.vallator.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretix.vallator.R;
import com.ixretix.vallator.utils.DisplayUtils;

/**
 * desc: 自定义样式的弹框
 */
public class EditTextDialog extends Dialog {



    private Context context;
    TextView titleView;
    TextView negativeView;
    TextView positiveView;
    EditText inputView;

    public ButtonClickListener listener;

    /**
     * Passed unchanged to onPositive and onNegative; 0 with the one-argument constructor.
     */
    private int position;



    public EditTextDialog(@NonNull Context context, int position) {
        super(context, R.style.CustomSelectDialog);
        this.context=context;
        this.position=position;
        initView();
        bindListeners();
    }

    private void initView() {
        setContentView(R.layout.layout_papago_edit);

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1080 px wide screen gives (int) 734.4 = 734 px.
        p.width = (int) (DisplayUtils.getScreenWidth(context) * 0.68f); //宽度设置为屏幕的0.68
        getWindow().setAttributes(p); //设置生效

        setCanceledOnTouchOutside(false);

        titleView = (TextView) findViewById(R.id.tv_title);
        negativeView = (TextView) findViewById(R.id.dialog_xhf_no);
        positiveView = (TextView) findViewById(R.id.dialog_xhf_ok);
        inputView = (EditText) findViewById(R.id.mEditText);

    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.35f;
        getWindow().setAttributes(params);
        // Overrides the false set in initView, so from the first show() on, an outside tap cancels
        // the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);
    }

    private void bindListeners() {

        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener. onPositive(position);
                }
                // Dismisses whether or not a listener is set, and only after the callback returns.
                dismiss();
            }
        });


        negativeView.setOnClickListener(new View.OnClickListener() {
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
            // A null argument is shown as the text null, since it is concatenated with an empty
            // string.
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

    public EditTextDialog(@NonNull Context context) {
        super(context, R.style.CustomSelectDialog);
        this.context=context;
        initView();
        bindListeners();
    }




}

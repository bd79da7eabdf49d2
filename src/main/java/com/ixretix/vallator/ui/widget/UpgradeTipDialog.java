/*
 * Shows a message with agree and disagree buttons. The dialog itself handles clicks for both
 * buttons, and agree dismisses before calling UpgradeTipListener.onConfirm(). Back and outside
 * taps are ignored, so only the two buttons or code close it.
 */
package com.ixretix.vallator.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretix.vallator.R;
import com.ixretix.vallator.utils.DisplayUtils;

public class UpgradeTipDialog extends Dialog implements View.OnClickListener {
    TextView messageView;
    TextView disagreeButton;
    TextView agreeButton;
    private Context context;
    private UpgradeTipListener listener;

    public UpgradeTipDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dvr_layout_upgrade_tip, null);
        // Content is set first because the findViewById calls below search the dialog's content.
        setContentView(view);

        messageView = (TextView) findViewById(R.id.supperTextView);
        disagreeButton = (TextView) findViewById(R.id.tv_disagree);
        agreeButton = (TextView) findViewById(R.id.tv_agree);

        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is 75% of the screen width, e.g. 1080 px gives 810 px.
        p.width = (int) (DisplayUtils.getScreenWidth(context) * 0.75); //宽度设置为屏幕的0.75
        getWindow().setAttributes(p); //设置生效

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disagree: {
                dismiss();
            }
            break;
            case R.id.tv_agree: {
                dismiss();
                // listener is used without a null check, so setListener() must run before agree
                // can be tapped.
                listener.onConfirm();
            }
            break;
        }
    }

    /**
     * Uses the given theme instead of the default dialog theme, with the same setup.
     */
    public UpgradeTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setListener(UpgradeTipListener listener) {
        this.listener = listener;
    }

    public interface UpgradeTipListener {
        void onConfirm();
    }
}

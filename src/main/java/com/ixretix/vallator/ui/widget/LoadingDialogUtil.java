/*
 * Creates loading dialogs whose icon animates while the dialog is showing, with an optional
 * message line. Each showLoading() call builds a new Dialog and overwrites both static fields, so
 * setTip() always changes the message of the most recently built dialog. The dialog is returned
 * unshown; the caller shows and dismisses it.
 */
package com.ixretix.vallator.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.vallator.R;

public class LoadingDialogUtil {
    private static Dialog loadingDialog;
    private static TextView tipView;

    public static Dialog showLoading(Context context, String message) {
        // Not cancelable by the back key.
        return showLoading(context, message, false);
    }

    public static Dialog showLoading(Context context, String message, boolean cancelable) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        final ImageView imageView = (ImageView) v.findViewById(R.id.iv_progress);
        tipView = (TextView) v.findViewById(R.id.tv_tip);
        final Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);

        // A null or empty message hides the text view, so only the icon is shown.
        if (!TextUtils.isEmpty(message)) {
            tipView.setText(message);
        } else {
            tipView.setVisibility(View.GONE);
        }
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Outside taps never close it; the back key closes it only when cancelable is true.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The animation starts only when the dialog is shown and is cleared on dismiss, so a built
        // but unshown dialog does not animate.
        loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                imageView.startAnimation(hyperspaceJumpAnimation);
            }
        });
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                imageView.clearAnimation();
            }
        });
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.2f;
        return loadingDialog;
    }

    /**
     * Requires an earlier showLoading() call, since tipView is null until then.
     */
    public static void setTip(String tip) {
        tipView.setText(tip);
    }
}

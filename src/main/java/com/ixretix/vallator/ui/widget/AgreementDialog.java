/*
 * Builds text from an intro, a tappable user-agreement title, a joining text and a tappable
 * privacy-policy title. Each title opens LocalDateWebViewActivity with its title and a type. In
 * agreement mode the dialog cannot be cancelled and both buttons finish the host activity,
 * agreeing only after storing the choice and starting ConnectActivity. In view-only mode the agree
 * button is hidden and the other button only dismisses. The constructor already runs init, so
 * setShowAgree takes effect only after another init.
 */
package com.ixretix.vallator.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretix.vallator.R;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.ui.activity.ConnectActivity;
import com.ixretix.vallator.ui.activity.LocalDateWebViewActivity;
import com.ixretix.vallator.utils.SharedPrefs;

/**
 * The user agreement and privacy policy. On a first start it asks the user to agree: agreeing is
 * kept in preferences and opens ConnectActivity, disagreeing closes the app. With setShowAgree(false)
 * it only shows the texts.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    /**
     * Defaults to true, so a dialog shown without setShowAgree asks for agreement.
     */
    private boolean showAgree = true;
    private TextView tvCancel;

    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
        // Requested before init calls setContentView, because window features can only be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public void setShowAgree(boolean showAgree) {
        this.showAgree = showAgree;
    }

    /**
     * Builds the content for the current mode; called again after setShowAgree.
     */
    public void init() {
        setContentView(R.layout.dialog_agreement);
        // On a first start only a button closes it.
        setCancelable(!showAgree);
        TextView content = findViewById(R.id.tv_agreement_content);
        content.setText(context.getString(R.string.agreement_intro));
        content.append(link(R.string.dvr_agreement_detail2, 0));
        content.append(context.getString(R.string.dvr_agreement_detail3));
        content.append(link(R.string.dvr_agreement_detail4, 1));
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvAgree = findViewById(R.id.tv_agree);
        tvAgree.setVisibility(showAgree ? View.VISIBLE : View.GONE);
        tvAgree.setOnClickListener(this);
        // Kept in a field for setCancelText. Since the constructor always runs init, it is set
        // before any call.
        tvCancel = findViewById(R.id.tv_disagree);
        tvCancel.setOnClickListener(this);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    /**
     * A link opening the page: type 0 the user agreement, 1 the privacy policy.
     */
    private SpannableString link(int textId, final int type) {
        // The 《 and 》 brackets are removed, so both the link and the opened page show the bare
        // title.
        final String title = context.getString(textId).replace("《", "").replace("》", "");
        SpannableString text = new SpannableString(title);
        // The span covers the whole title; EXCLUSIVE_EXCLUSIVE keeps text appended right after it
        // out of the link.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, LocalDateWebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        }, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first in every case, before any activity is started or finished.
        dismiss();
        if (v.getId() == R.id.tv_agree) {
            SharedPrefs.putPreference(context, AppConstants.PreferenceKeys.SHOW_AGREEMENT_KEY, 1);
            context.startActivity(new Intent(context, ConnectActivity.class));
            // Only an Activity context can be finished; with any other context the dialog just
            // closes.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (showAgree && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}

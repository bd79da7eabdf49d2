/*
 * Wraps the dialog_explain layout in a titleless dialog styled with explain_dialog; only the
 * one-argument constructor inflates content and keeps the context.
 */
package com.ixretix.vallator.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.ixretix.vallator.R;

public class ExplainDialog extends Dialog {

    private Context context;

    public ExplainDialog(Context context,int themeResId) {
        super(context,themeResId);
    }

    public ExplainDialog(Context context) {
        this(context, R.style.explain_dialog);
        this.context=context;
        // The layout is inflated by hand so ButterKnife can bind this dialog's members to it, and
        // requestWindowFeature runs before setContentView because Android rejects window features
        // once content is set.
        View view = getLayoutInflater().inflate(R.layout.dialog_explain, null);
        ButterKnife.bind(this,view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}

/*
 * Lets the user pick one of four languages from a radio group, where any change of the checked
 * button reports an index (0 simplified, 1 traditional, 2 English, 3 Japanese) to a
 * LanguageSelectListener and then dismisses. selectLanguage() maps a language code to a button and
 * goes through the same change listener. Both constructors run initView() then init(), and the
 * views exist before any setter runs. The dialog is 68% of the screen wide.
 */
package com.ixretix.vallator.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretix.vallator.R;
import com.ixretix.vallator.utils.DisplayUtils;

//语言切换按钮弹框
public class LanguageDialog extends Dialog {



    private Context context;
    TextView titleView;


    private RadioGroup languageGroup;
    private LanguageSelectListener listener;

    private int position;



    public LanguageDialog(@NonNull Context context, int position) {
        super(context, R.style.CustomProgressDialog);
        this.context=context;
        this.position=position;
        initView();
        init();
    }

    private void initView() {
        setContentView(R.layout.layout_papago_list_dialog);

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (DisplayUtils.getScreenWidth(context) * 0.68f); //宽度设置为屏幕的0.68
        getWindow().setAttributes(p); //设置生效
        // An outside tap cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);

        titleView = (TextView) findViewById(R.id.tv_title);
        languageGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        // Fires on every change of the checked button, including changes made by selectLanguage().
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null) {
                    // Ids other than the four buttons, such as -1 when the group is cleared, send
                    // no index but still reach dismiss().
                    switch (checkedId) {
                        case R.id.rb_simplified:
                            listener.onLanguageSelected(0);
                            break;
                        case R.id.rb_traditional:
                            listener.onLanguageSelected(1);
                            break;
                        case R.id.rb_english:
                            listener.onLanguageSelected(2);
                            break;
                        case R.id.rb_japanese:
                            listener.onLanguageSelected(3);
                            break;
                    }
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });


    }


    public void setListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Maps zh-ch, zh-tw, en and ja to their buttons, and null or any other code selects simplified
     * Chinese. RadioGroup.check() runs the change listener only when the checked id actually
     * changes. So if a listener is already set, this reports the index and dismisses the dialog,
     * while re-checking the current button fires nothing.
     */
    public void selectLanguage(String type) {
        if (languageGroup != null) {
            if ("zh-ch".equals(type)) {
                languageGroup.check(R.id.rb_simplified);
            } else if ("zh-tw".equals(type)) {
                languageGroup.check(R.id.rb_traditional);
            } else if ("en".equals(type)) {
                languageGroup.check(R.id.rb_english);
            } else if ("ja".equals(type)) {
                languageGroup.check(R.id.rb_japanese);
            } else {

                languageGroup.check(R.id.rb_simplified);
            }
        }
    }

    private void init() {

    }

    public void setTitleText(String content) {
        // A null argument is shown as the text null.
        if (titleView != null) {
            titleView.setText("" + content);
        }
    }



    public interface LanguageSelectListener {
        void onLanguageSelected(int type);
    }

    public LanguageDialog(@NonNull Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context=context;
        initView();
        init();
    }


}

/*
 * Builds many Android dialogs from one class. Each constructor picks a theme, then either inflates
 * a fixed layout or switches on a TYPE_ value to a show method that inflates and wires its layout.
 * Setting pickers preselect a radio button from an integer and report each new choice through an
 * IntValueListener. Their OK taps go to the okListener field, which is read at click time, so
 * setOkListener can follow construction. Other layouts check passcode entries for a
 * ConnectListener, edit a two-character mirror code, or show message and loading boxes. Helpers
 * such as setMessage or setWifiSsid need a layout that holds their views.
 */
package com.ixretix.vallator.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.ui.widget.warkiz.widget.IndicatorSeekBar;
import com.ixretix.vallator.ui.widget.warkiz.widget.OnSeekChangeListener;
import com.ixretix.vallator.ui.widget.warkiz.widget.SeekParams;
import com.ixretix.vallator.utils.DisplayUtils;
import com.ixretix.vallator.utils.ToastUtils;

/**
 * 自定义弹框
 */
public class SettingDialog extends Dialog {
    /**
     * Tag used by every Log.i call in the class, from the ratio and speed-limit pickers to the
     * passcode click handlers, so filtering on it collects all of their output.
     */
    private static final String LOG_TAG = "CustomProgressDialog";
    /**
     * Layout selectors. The ActionListener constructor handles TYPE_1, 4, 5, 6, 11 and 12. The
     * four-argument picker constructor handles TYPE_8 to TYPE_10 and TYPE_13 to TYPE_30. The
     * five-argument one handles TYPE_8 to TYPE_10 and TYPE_13 to TYPE_27. The MirrorListener
     * constructor handles only TYPE_31.
     */
    public static final int TYPE_1 = 1;//弹框
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;//Loading进度框
    public static final int TYPE_5 = 5;//不可点击的Loading进度框
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;
    public static final int TYPE_19 = 19;
    public static final int TYPE_26 = 26;
    public static final int TYPE_27 = 27;
    public static final int TYPE_20 = 20;
    public static final int TYPE_21 = 21;
    public static final int TYPE_22 = 22;
    public static final int TYPE_23 = 23;
    public static final int TYPE_24 = 24;
    public static final int TYPE_25 = 25;
    public static final int TYPE_28 = 28;//频率
    public static final int TYPE_29 = 29;//speedCameraAlertRadioGroupDialog
    public static final int TYPE_30 = 30;//音量
    public static final int TYPE_31 = 31;//镜像


    /**
     * Read only when the buttons built by SettingDialog(Context) are tapped, so setConnectListener
     * may be called after that constructor. While it is null those taps do nothing. The
     * passcode-change and passcode-reset constructors do not read this field; they call the
     * listener passed to them.
     */
    public ConnectListener connectListener;
    public ActionListener actionListener;
    public IntValueListener valueListener;
    /**
     * OK target for every settings picker, the volume slider included. Each handler reads the
     * field at tap time and skips a null value, so OK does nothing until setOkListener is called.
     * None of those handlers dismiss the dialog, so the OkListener has to close it if that is
     * wanted.
     */
    public OkListener okListener;
    /**
     * Holds the SSID most recently passed to setWifiSsid, which also copies it into the
     * wifi_ssid_tv label.
     */
    private String wifiSsid = null;
    /**
     * Static, so one value covers every instance. showTimeLapseDialog reads it while building its
     * layout to show or hide time_lapse_03. It must therefore be set before that dialog is
     * constructed; a later change does not alter a dialog already built.
     */
    public static boolean timeLapseEnabled;

    /**
     * Every constructor except SettingDialog(Context) sets this field. The show methods pass it to
     * DisplayUtils when sizing the window.
     */
    private Context context = null;

    /**
     * Base constructor used by most others through this(...). It applies the theme and records
     * context for the width calculations, but inflates nothing. Content comes only from a later
     * show method or setContentView call.
     */
    public SettingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Seek-bar picker reached through TYPE_30. Unlike the radio pickers it reports a value only
     * when a drag ends, but its OK button goes to okListener just as theirs do. Like them, it is
     * sized to 65% of the screen width.
     */
    private void showVolumeDialog(int volume, IntValueListener listener) {
        setContentView(R.layout.layout_volume);
        IndicatorSeekBar indicatorSeekBar = findViewById(R.id.mSeekBar);
        // Only 0 to 9 are applied as the starting progress. A value of 10, a negative value or
        // anything larger leaves the seek bar at the progress its layout or widget defaults
        // provide.
        if (volume >= 0 && volume < 10) {
            indicatorSeekBar.setProgress(volume);
        }
        indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            // Only onStopTrackingTouch forwards the progress to the listener; onSeeking and
            // onStartTrackingTouch are empty. The value is not reported while onSeeking is being called.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (listener != null) {
                    listener.onValueChanged(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        // Sets gravity on the window's attributes object directly. The setAttributes call at the
        // end writes that same object back, so the centring and the width are applied together.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // OK goes through the shared okListener field. The listener parameter only receives slider
        // values.
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });


        // Sizes the dialog to 65% of the width DisplayUtils.getScreenWidth reports, truncated by
        // the int cast; a 1080-pixel width gives 702. setAttributes applies the edited attributes,
        // including the centred gravity set earlier on the same object. Every picker in the class
        // ends with this same sizing.
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }


    /**
     * Two-button prompt reached through TYPE_12. Cancel and OK call the ActionListener directly,
     * with no null check and no dismiss. The listener must therefore be non-null, and it decides
     * when the dialog closes.
     */
    public void showBluetoothDialog(String message, String title, ActionListener listener) {
        setContentView(R.layout.custom_dialog_bluetooth);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button cancelButton = (Button) findViewById(R.id.cancel_bt);
        // The title replaces the text of message_title only when it is non-empty. For null or
        // empty titles the layout's own text stays.
        if (!TextUtils.isEmpty(title)) {
            TextView msgTitleTV = (TextView) findViewById(R.id.message_title);
            msgTitleTV.setText(title);
        }
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOkClick();
            }
        });
    }

    /**
     * Same wiring as showBluetoothDialog, applied to the custom_dialog_finish layout and reached
     * through TYPE_1 in the ActionListener constructor. Both buttons call the listener and leave
     * closing the dialog to it, so the listener must be non-null.
     */
    public void showFinishDialog(String message, String title, ActionListener listener) {
        setContentView(R.layout.custom_dialog_finish);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button cancelButton = (Button) findViewById(R.id.cancel_bt);
        if (!TextUtils.isEmpty(title)) {
            TextView msgTitleTV = (TextView) findViewById(R.id.message_title);
            msgTitleTV.setText(title);
        }
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOkClick();
            }
        });
    }

    /**
     * Single-button notice reached through TYPE_6. The title follows the same non-empty rule as
     * the other message dialogs.
     */
    public void showOneClickMsgDialog(String message, String title) {
        setContentView(R.layout.custom_dialog_one_click_msg);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        if (!TextUtils.isEmpty(title)) {
            TextView msgTitleTV = (TextView) findViewById(R.id.message_title);
            msgTitleTV.setText(title);
        }
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        // OK dismisses directly and calls no listener. Code that must react to the close has to
        // register through Dialog's own setOnDismissListener.
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    /**
     * Relabels an already inflated two-button layout, for example after showFinishDialog or
     * showBluetoothDialog. leftText goes on ok_bt and rightText on cancel_bt. Both views must
     * exist in the current layout, since neither lookup is null-checked.
     */
    public void setButtonTexts(String leftText, String rightText) {
        Button cancelButton = (Button) findViewById(R.id.cancel_bt);
        cancelButton.setText(rightText);
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setText(leftText);
    }

    /**
     * Four-way picker reached through TYPE_9. checked 0 to 3 preselects protect_00 to protect_03,
     * and any other value falls back to protect_00. Each later change reports the index of the new
     * button, so choosing protect_02 reports 2.
     */
    public void showProtectDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_protect);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup protectRadioButtonGroup = (RadioGroup) findViewById(R.id.protect_rg);
        switch (checked) {
            case 0:
                protectRadioButtonGroup.check(R.id.protect_00);
                break;
            case 1:
                protectRadioButtonGroup.check(R.id.protect_01);
                break;
            case 2:
                protectRadioButtonGroup.check(R.id.protect_02);
                break;
            case 3:
                protectRadioButtonGroup.check(R.id.protect_03);
                break;
            default:
                protectRadioButtonGroup.check(R.id.protect_00);
                break;

        }

        // The change listener is attached only after check() has run, so the preselection is never
        // reported as a change; the listener fires only for the user's later picks. Every radio
        // picker in the class keeps this order, and reordering it would send the initial value to
        // the listener.
        protectRadioButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside the four cases keeps the default 0, the same value protect_00
                // reports.
                int progress = 0;
                switch (checkedId) {
                    case R.id.protect_00:
                        progress = 0;
                        break;
                    case R.id.protect_01:
                        progress = 1;
                        break;
                    case R.id.protect_02:
                        progress = 2;
                        break;
                    case R.id.protect_03:
                        progress = 3;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }

    /**
     * Picker reached through TYPE_10 over 26 buttons, ratio_00 to ratio_25. All are hidden first,
     * and DvrApp.mode then decides which ones return, so the visible set depends on that static
     * value when the dialog is built. Modes without a branch, such as 6, 10 or 11, leave every
     * button hidden. checkId picks the preselected button by number, and the listener reports the
     * number of the new choice.
     */
    public void showRatioDialog(int checkId, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_ratio);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Log.i(LOG_TAG, "ratioRadioGroupDialog: checjid=" + checkId);
        // Hiding every button first lets each mode branch below list only the buttons it restores.
        // A button not named by the branch stays GONE and takes no space in the group.
        findViewById(R.id.ratio_00).setVisibility(View.GONE);
        findViewById(R.id.ratio_01).setVisibility(View.GONE);
        findViewById(R.id.ratio_02).setVisibility(View.GONE);
        findViewById(R.id.ratio_03).setVisibility(View.GONE);
        findViewById(R.id.ratio_04).setVisibility(View.GONE);
        findViewById(R.id.ratio_05).setVisibility(View.GONE);
        findViewById(R.id.ratio_06).setVisibility(View.GONE);
        findViewById(R.id.ratio_07).setVisibility(View.GONE);
        findViewById(R.id.ratio_08).setVisibility(View.GONE);
        findViewById(R.id.ratio_09).setVisibility(View.GONE);
        findViewById(R.id.ratio_10).setVisibility(View.GONE);
        findViewById(R.id.ratio_11).setVisibility(View.GONE);
        findViewById(R.id.ratio_12).setVisibility(View.GONE);
        findViewById(R.id.ratio_13).setVisibility(View.GONE);
        findViewById(R.id.ratio_14).setVisibility(View.GONE);
        findViewById(R.id.ratio_15).setVisibility(View.GONE);
        findViewById(R.id.ratio_16).setVisibility(View.GONE);
        findViewById(R.id.ratio_17).setVisibility(View.GONE);
        findViewById(R.id.ratio_18).setVisibility(View.GONE);
        findViewById(R.id.ratio_19).setVisibility(View.GONE);
        findViewById(R.id.ratio_20).setVisibility(View.GONE);
        findViewById(R.id.ratio_21).setVisibility(View.GONE);
        findViewById(R.id.ratio_22).setVisibility(View.GONE);
        findViewById(R.id.ratio_23).setVisibility(View.GONE);
        findViewById(R.id.ratio_24).setVisibility(View.GONE);
        findViewById(R.id.ratio_25).setVisibility(View.GONE);
        // mode is read once while building, so changing DvrApp.mode afterwards does not alter the
        // visible buttons. For example, mode 2 restores ratio_04, ratio_00 and ratio_02, while
        // modes 1 and 3 both restore ratio_00 to ratio_03.
        int mode = DvrApp.mode;
        if (mode == 0) {
            findViewById(R.id.ratio_00).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_02).setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            findViewById(R.id.ratio_00).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_01).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_02).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_03).setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            findViewById(R.id.ratio_04).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_00).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_02).setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            findViewById(R.id.ratio_00).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_01).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_02).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_03).setVisibility(View.VISIBLE);
        } else if (mode == 4) {
            findViewById(R.id.ratio_07).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_08).setVisibility(View.VISIBLE);
        } else if (mode == 5) {
            findViewById(R.id.ratio_15).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_16).setVisibility(View.VISIBLE);
        } else if (mode == 7) {
            findViewById(R.id.ratio_09).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_10).setVisibility(View.VISIBLE);
        } else if (mode == 8) {
            findViewById(R.id.ratio_11).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_12).setVisibility(View.VISIBLE);
        } else if (mode == 9) {
            findViewById(R.id.ratio_00).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_13).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_14).setVisibility(View.VISIBLE);
        } else if (mode == 12) {
            findViewById(R.id.ratio_17).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_18).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_19).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_20).setVisibility(View.VISIBLE);
        } else if (mode == 13) {
            findViewById(R.id.ratio_21).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_22).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_23).setVisibility(View.VISIBLE);
        } else if (mode == 14) {
            findViewById(R.id.ratio_23).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_24).setVisibility(View.VISIBLE);
            findViewById(R.id.ratio_25).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup ratioRadioGroup = (RadioGroup) findViewById(R.id.ratio_rg);
        // checkId maps straight to ratio_NN by its number, so 7 checks ratio_07. Values outside 0
        // to 25 fall back to ratio_00.
        switch (checkId) {
            case 0:
                ratioRadioGroup.check(R.id.ratio_00);
                break;
            case 1:
                ratioRadioGroup.check(R.id.ratio_01);
                break;
            case 2:
                ratioRadioGroup.check(R.id.ratio_02);
                break;
            case 3:
                ratioRadioGroup.check(R.id.ratio_03);
                break;
            case 4:
                ratioRadioGroup.check(R.id.ratio_04);
                break;
            case 5:
                ratioRadioGroup.check(R.id.ratio_05);
                break;
            case 6:
                ratioRadioGroup.check(R.id.ratio_06);
                break;
            case 7:
                ratioRadioGroup.check(R.id.ratio_07);
                break;
            case 8:
                ratioRadioGroup.check(R.id.ratio_08);
                break;
            case 9:
                ratioRadioGroup.check(R.id.ratio_09);
                break;
            case 10:
                ratioRadioGroup.check(R.id.ratio_10);
                break;
            case 11:
                ratioRadioGroup.check(R.id.ratio_11);
                break;
            case 12:
                ratioRadioGroup.check(R.id.ratio_12);
                break;
            case 13:
                ratioRadioGroup.check(R.id.ratio_13);
                break;
            case 14:
                ratioRadioGroup.check(R.id.ratio_14);
                break;
            case 15:
                ratioRadioGroup.check(R.id.ratio_15);
                break;
            case 16:
                ratioRadioGroup.check(R.id.ratio_16);
                break;
            case 17:
                ratioRadioGroup.check(R.id.ratio_17);
                break;
            case 18:
                ratioRadioGroup.check(R.id.ratio_18);
                break;
            case 19:
                ratioRadioGroup.check(R.id.ratio_19);
                break;
            case 20:
                ratioRadioGroup.check(R.id.ratio_20);
                break;
            case 21:
                ratioRadioGroup.check(R.id.ratio_21);
                break;
            case 22:
                ratioRadioGroup.check(R.id.ratio_22);
                break;
            case 23:
                ratioRadioGroup.check(R.id.ratio_23);
                break;
            case 24:
                ratioRadioGroup.check(R.id.ratio_24);
                break;
            case 25:
                ratioRadioGroup.check(R.id.ratio_25);
                break;
            default:
                ratioRadioGroup.check(R.id.ratio_00);
                break;

        }

        ratioRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reverses the switch above: the checked ratio_NN reports NN, so picking ratio_13
                // sends 13. An id outside the list sends the default 0.
                int progress = 0;
                switch (checkedId) {
                    case R.id.ratio_00:
                        progress = 0;
                        break;
                    case R.id.ratio_01:
                        progress = 1;
                        break;
                    case R.id.ratio_02:
                        progress = 2;
                        break;
                    case R.id.ratio_03:
                        progress = 3;
                        break;
                    case R.id.ratio_04:
                        progress = 4;
                        break;
                    case R.id.ratio_05:
                        progress = 5;
                        break;
                    case R.id.ratio_06:
                        progress = 6;
                        break;
                    case R.id.ratio_07:
                        progress = 7;
                        break;
                    case R.id.ratio_08:
                        progress = 8;
                        break;
                    case R.id.ratio_09:
                        progress = 9;
                        break;
                    case R.id.ratio_10:
                        progress = 10;
                        break;
                    case R.id.ratio_11:
                        progress = 11;
                        break;
                    case R.id.ratio_12:
                        progress = 12;
                        break;
                    case R.id.ratio_13:
                        progress = 13;
                        break;
                    case R.id.ratio_14:
                        progress = 14;
                        break;
                    case R.id.ratio_15:
                        progress = 15;
                        break;
                    case R.id.ratio_16:
                        progress = 16;
                        break;
                    case R.id.ratio_17:
                        progress = 17;
                        break;
                    case R.id.ratio_18:
                        progress = 18;
                        break;
                    case R.id.ratio_19:
                        progress = 19;
                        break;
                    case R.id.ratio_20:
                        progress = 20;
                        break;
                    case R.id.ratio_21:
                        progress = 21;
                        break;
                    case R.id.ratio_22:
                        progress = 22;
                        break;
                    case R.id.ratio_23:
                        progress = 23;
                        break;
                    case R.id.ratio_24:
                        progress = 24;
                        break;
                    case R.id.ratio_25:
                        progress = 25;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }

    /**
     * Two-way picker reached through TYPE_28. It reuses the protect_rg and protect_ ids inside
     * layout_set_frequency, with the mapping shifted by one: checkId 0 checks protect_01 and 1
     * checks protect_02. There is no default case, so any other checkId leaves the group as the
     * layout defines it.
     */
    public void showFrequencyDialog(int checkId, IntValueListener listener) {
        setContentView(R.layout.layout_set_frequency);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup protectRadioButtonGroup = (RadioGroup) findViewById(R.id.protect_rg);
        switch (checkId) {
            case 0:
                protectRadioButtonGroup.check(R.id.protect_01);
                break;
            case 1:
                protectRadioButtonGroup.check(R.id.protect_02);
                break;
        }

        protectRadioButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // protect_01 reports 0 and protect_02 reports 1, the inverse of the preselection
                // above. Any other id also reports 0.
                int progress = 0;
                switch (checkedId) {
                    case R.id.protect_01:
                        progress = 0;
                        break;
                    case R.id.protect_02:
                        progress = 1;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }

    /**
     * Two-way picker reached through TYPE_29. Values 0 and 1 select speed_camera_alert_00 and _01
     * and are reported back the same way. It has no default case, so other values leave the group
     * as the layout defines it. showSpeedCameraAlertDialogAlt uses the same layout for TYPE_21 and
     * does have a default.
     */
    public void showSpeedCameraAlertDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_speed_camera_alert);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup speedCameraAlertRadioGroup = (RadioGroup) findViewById(R.id.speed_camera_alert_rg);
        switch (checked) {
            case 0:
                speedCameraAlertRadioGroup.check(R.id.speed_camera_alert_00);
                break;
            case 1:
                speedCameraAlertRadioGroup.check(R.id.speed_camera_alert_01);
                break;
        }

        speedCameraAlertRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.speed_camera_alert_00:
                        progress = 0;
                        break;
                    case R.id.speed_camera_alert_01:
                        progress = 1;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }

    /**
     * Two-way picker reached through TYPE_16 on shutter_sound_00 and _01. Values other than 0 and
     * 1 preselect _00, and each change reports 0 or 1.
     */
    public void showShutterSoundDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_shutter_sound);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup shutterSoundRadioGroup = (RadioGroup) findViewById(R.id.shutter_sound_rg);
        switch (checked) {
            case 0:
                shutterSoundRadioGroup.check(R.id.shutter_sound_00);
                break;
            case 1:
                shutterSoundRadioGroup.check(R.id.shutter_sound_01);
                break;
            default:
                shutterSoundRadioGroup.check(R.id.shutter_sound_00);
                break;

        }

        shutterSoundRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.shutter_sound_00:
                        progress = 0;
                        break;
                    case R.id.shutter_sound_01:
                        progress = 1;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);
    }

    /**
     * Two-way picker reached through TYPE_14 on sound_record_00 and _01, with the same rules as
     * the shutter-sound picker. Values other than 0 and 1 preselect _00, and each change reports 0
     * or 1.
     */
    public void showSoundRecordDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_sound_record);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup soundRecordRadioGroup = (RadioGroup) findViewById(R.id.sound_record_rg);
        switch (checked) {
            case 0:
                soundRecordRadioGroup.check(R.id.sound_record_00);
                break;
            case 1:
                soundRecordRadioGroup.check(R.id.sound_record_01);
                break;
            default:
                soundRecordRadioGroup.check(R.id.sound_record_00);
                break;

        }

        soundRecordRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.sound_record_00:
                        progress = 0;
                        break;
                    case R.id.sound_record_01:
                        progress = 1;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);
    }

    /**
     * Variant used by TYPE_21 on the same layout as showSpeedCameraAlertDialog. The only
     * difference is the default case, which checks speed_camera_alert_00 for any value other than
     * 0 or 1.
     */
    public void showSpeedCameraAlertDialogAlt(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_speed_camera_alert);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup speedCameraAlertRadioGroup = (RadioGroup) findViewById(R.id.speed_camera_alert_rg);
        switch (checked) {
            case 0:
                speedCameraAlertRadioGroup.check(R.id.speed_camera_alert_00);
                break;
            case 1:
                speedCameraAlertRadioGroup.check(R.id.speed_camera_alert_01);
                break;
            default:
                speedCameraAlertRadioGroup.check(R.id.speed_camera_alert_00);
                break;

        }

        speedCameraAlertRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.speed_camera_alert_00:
                        progress = 0;
                        break;
                    case R.id.speed_camera_alert_01:
                        progress = 1;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);
    }

    /**
     * Speed-limit picker reached through TYPE_22, where the value range chooses between two
     * layouts. Values up to 16 use the km/h layout and 17 to 33 use the mph layout. A value of 34
     * or more sets no layout at all, though the width is still applied at the end.
     */
    public void showSpeedLimitAlertDialog(int checkId, IntValueListener listener) {

        Log.i(LOG_TAG, "speedLimitAlertRadioGroupDialog: checkId ==" + checkId);

        // Negative values also take this branch and land in the default, checking kmh_00.
        if (checkId <= 16) {

            setContentView(R.layout.custom_dialog_set_speed_limit_alert_kmh);

            getWindow().getAttributes().gravity = Gravity.CENTER;
            Button ok_bt = (Button) findViewById(R.id.ok_bt);
            ok_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (okListener != null) {
                        okListener.onOkClick();
                    }
                }
            });
            RadioGroup speedLimitAlertRadioGroup = (RadioGroup) findViewById(R.id.speed_limit_alert_kmh_rg);
            switch (checkId) {
                case 0:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_00);
                    break;
                case 1:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_01);
                    break;
                case 2:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_02);
                    break;
                case 3:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_03);
                    break;
                case 4:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_04);
                    break;
                case 5:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_05);
                    break;
                case 6:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_06);
                    break;
                case 7:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_07);
                    break;
                case 8:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_08);
                    break;
                case 9:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_09);
                    break;
                case 10:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_10);
                    break;
                case 11:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_11);
                    break;
                case 12:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_12);
                    break;
                case 13:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_13);
                    break;
                case 14:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_14);
                    break;
                case 15:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_15);
                    break;
                case 16:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_16);
                    break;
                default:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_kmh_00);
                    break;

            }

            speedLimitAlertRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // In the km/h layout, button kmh_n reports n, matching the preselection, so
                    // reported values run from 0 to 16 and never overlap the mph codes.
                    int progress = 0;
                    switch (checkedId) {
                        case R.id.speed_limit_alert_kmh_00:
                            progress = 0;
                            break;
                        case R.id.speed_limit_alert_kmh_01:
                            progress = 1;
                            break;
                        case R.id.speed_limit_alert_kmh_02:
                            progress = 2;
                            break;
                        case R.id.speed_limit_alert_kmh_03:
                            progress = 3;
                            break;
                        case R.id.speed_limit_alert_kmh_04:
                            progress = 4;
                            break;
                        case R.id.speed_limit_alert_kmh_05:
                            progress = 5;
                            break;
                        case R.id.speed_limit_alert_kmh_06:
                            progress = 6;
                            break;
                        case R.id.speed_limit_alert_kmh_07:
                            progress = 7;
                            break;
                        case R.id.speed_limit_alert_kmh_08:
                            progress = 8;
                            break;
                        case R.id.speed_limit_alert_kmh_09:
                            progress = 9;
                            break;
                        case R.id.speed_limit_alert_kmh_10:
                            progress = 10;
                            break;
                        case R.id.speed_limit_alert_kmh_11:
                            progress = 11;
                            break;
                        case R.id.speed_limit_alert_kmh_12:
                            progress = 12;
                            break;
                        case R.id.speed_limit_alert_kmh_13:
                            progress = 13;
                            break;
                        case R.id.speed_limit_alert_kmh_14:
                            progress = 14;
                            break;
                        case R.id.speed_limit_alert_kmh_15:
                            progress = 15;
                            break;
                        case R.id.speed_limit_alert_kmh_16:
                            progress = 16;
                            break;
                    }

                    if (listener != null) {
                        listener.onValueChanged(progress);
                    }
                }
            });

        } else if (checkId < 34) {
            // Values 17 to 33 land here. The mph layout has its own radio group id,
            // speed_limit_alert_mph_rg.
            setContentView(R.layout.custom_dialog_set_speed_limit_alert_mph);

            getWindow().getAttributes().gravity = Gravity.CENTER;
            Button ok_bt = (Button) findViewById(R.id.ok_bt);
            ok_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (okListener != null) {
                        okListener.onOkClick();
                    }
                }
            });
            RadioGroup speedLimitAlertRadioGroup = (RadioGroup) findViewById(R.id.speed_limit_alert_mph_rg);
            // The mph codes are offset from the button numbers: 17 to 32 select mph_01 to mph_16,
            // and 33 selects mph_00. For example, checkId 20 checks mph_04.
            switch (checkId) {
                case 33:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_00);
                    break;
                case 17:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_01);
                    break;
                case 18:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_02);
                    break;
                case 19:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_03);
                    break;
                case 20:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_04);
                    break;
                case 21:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_05);
                    break;
                case 22:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_06);
                    break;
                case 23:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_07);
                    break;
                case 24:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_08);
                    break;
                case 25:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_09);
                    break;
                case 26:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_10);
                    break;
                case 27:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_11);
                    break;
                case 28:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_12);
                    break;
                case 29:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_13);
                    break;
                case 30:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_14);
                    break;
                case 31:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_15);
                    break;
                case 32:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_16);
                    break;
                default:
                    speedLimitAlertRadioGroup.check(R.id.speed_limit_alert_mph_00);
                    break;
            }

            speedLimitAlertRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Starts at 33, the code of mph_00, so the reported value stays within 17 to
                    // 33 even for an id outside the list. Choosing mph_04 reports 20, the same
                    // code that preselects it.
                    int progress = 33;
                    switch (checkedId) {
                        case R.id.speed_limit_alert_mph_00:
                            progress = 33;
                            break;
                        case R.id.speed_limit_alert_mph_01:
                            progress = 17;
                            break;
                        case R.id.speed_limit_alert_mph_02:
                            progress = 18;
                            break;
                        case R.id.speed_limit_alert_mph_03:
                            progress = 19;
                            break;
                        case R.id.speed_limit_alert_mph_04:
                            progress = 20;
                            break;
                        case R.id.speed_limit_alert_mph_05:
                            progress = 21;
                            break;
                        case R.id.speed_limit_alert_mph_06:
                            progress = 22;
                            break;
                        case R.id.speed_limit_alert_mph_07:
                            progress = 23;
                            break;
                        case R.id.speed_limit_alert_mph_08:
                            progress = 24;
                            break;
                        case R.id.speed_limit_alert_mph_09:
                            progress = 25;
                            break;
                        case R.id.speed_limit_alert_mph_10:
                            progress = 26;
                            break;
                        case R.id.speed_limit_alert_mph_11:
                            progress = 27;
                            break;
                        case R.id.speed_limit_alert_mph_12:
                            progress = 28;
                            break;
                        case R.id.speed_limit_alert_mph_13:
                            progress = 29;
                            break;
                        case R.id.speed_limit_alert_mph_14:
                            progress = 30;
                            break;
                        case R.id.speed_limit_alert_mph_15:
                            progress = 31;
                            break;
                        case R.id.speed_limit_alert_mph_16:
                            progress = 32;
                            break;
                    }

                    if (listener != null) {
                        listener.onValueChanged(progress);
                    }
                }
            });

        }

        // Applied whichever branch ran, including a checkId of 34 or more that inflated nothing.
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);
    }

    /**
     * Two-way picker reached through TYPE_20. Values other than 0 and 1 preselect speed_unit_00.
     * Each change reports 0 or 1 and also logs that value under LOG_TAG.
     */
    public void showSpeedUnitDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_speed_unit);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup speedUnitRadioGroup = (RadioGroup) findViewById(R.id.speed_unit_rg);
        switch (checked) {
            case 0:
                speedUnitRadioGroup.check(R.id.speed_unit_00);
                break;
            case 1:
                speedUnitRadioGroup.check(R.id.speed_unit_01);
                break;
            default:
                speedUnitRadioGroup.check(R.id.speed_unit_00);
                break;

        }

        speedUnitRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.speed_unit_00:
                        progress = 0;
                        break;
                    case R.id.speed_unit_01:
                        progress = 1;
                        break;
                }

                Log.i(LOG_TAG, "onCheckedChanged: 速度单位点击---" + progress);

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }

    /**
     * Two-way picker reached through TYPE_24, with the same 0/1 mapping and the same fallback to
     * the _00 button as the other two-way pickers.
     */
    public void showSyncTimeDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_sync_time);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup syncTimeRadioGroup = (RadioGroup) findViewById(R.id.sync_time_rg);
        switch (checked) {
            case 0:
                syncTimeRadioGroup.check(R.id.sync_time_00);
                break;
            case 1:
                syncTimeRadioGroup.check(R.id.sync_time_01);
                break;
            default:
                syncTimeRadioGroup.check(R.id.sync_time_00);
                break;
        }
        syncTimeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.sync_time_00:
                        progress = 0;
                        break;
                    case R.id.sync_time_01:
                        progress = 1;
                        break;
                }
                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }

    /**
     * Picker reached through TYPE_26 over time_lapse_00 to time_lapse_03. checked 0 to 3 selects
     * the button with that number, and anything else falls back to _00. Each change reports the
     * number of the chosen button.
     */
    public void showTimeLapseDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_time_lapse);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        // Shown only while the static timeLapseEnabled is true. GONE removes the button from the
        // group's layout entirely rather than leaving a gap.
        if (timeLapseEnabled) {
            findViewById(R.id.time_lapse_03).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.time_lapse_03).setVisibility(View.GONE);
        }
        RadioGroup timeLapseRadioGroup = (RadioGroup) findViewById(R.id.time_lapse_rg);
        switch (checked) {
            case 0:
                timeLapseRadioGroup.check(R.id.time_lapse_00);
                break;
            case 1:
                timeLapseRadioGroup.check(R.id.time_lapse_01);
                break;
            case 2:
                timeLapseRadioGroup.check(R.id.time_lapse_02);
                break;
            case 3:
                timeLapseRadioGroup.check(R.id.time_lapse_03);
                break;
            default:
                timeLapseRadioGroup.check(R.id.time_lapse_00);
                break;

        }

        timeLapseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.time_lapse_00:
                        progress = 0;
                        break;
                    case R.id.time_lapse_01:
                        progress = 1;
                        break;
                    case R.id.time_lapse_02:
                        progress = 2;
                        break;
                    case R.id.time_lapse_03:
                        progress = 3;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });

        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }

    /**
     * Delegates to the theme-and-message constructor with the CustomProgressDialog theme, which
     * already stores context. No layout is inflated here, so one of the public show methods has to
     * be called before the dialog is shown.
     */
    public SettingDialog(Context context, String message) {

        this(context, R.style.CustomProgressDialog, message);
        this.context = context;
    }


    /**
     * Losing focus closes the dialog; this override has no other behavior.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Any loss of window focus dismisses the dialog, whatever layout it holds. This includes
        // the loading box that showNoClickLoadDialog makes non-cancelable, which can therefore
        // close before its timer runs.
        if (!hasFocus) {
            dismiss();
        }
    }

    /**
     * Three-way picker reached through TYPE_17 from the four-argument constructor. Values 0 to 2
     * select time_stamp_00 to _02, and anything else selects _00. Every button keeps the
     * visibility the layout gives it. The five-argument constructor uses
     * showTimeStampWithCountDialog instead, which filters the buttons.
     */
    public void showTimeStampDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_time_stamp);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup timeStampRadioGroup = (RadioGroup) findViewById(R.id.time_stamp_rg);
        RadioButton stamp01RadioButton = (RadioButton) findViewById(R.id.time_stamp_01);
        RadioButton stamp02RadioButton = (RadioButton) findViewById(R.id.time_stamp_02);

        switch (checked) {
            case 0:
                timeStampRadioGroup.check(R.id.time_stamp_00);
                break;
            case 1:
                timeStampRadioGroup.check(R.id.time_stamp_01);
                break;
            case 2:
                timeStampRadioGroup.check(R.id.time_stamp_02);
                break;
            default:
                timeStampRadioGroup.check(R.id.time_stamp_00);
                break;

        }

        // Each time_stamp_0N reports N, so picking time_stamp_01 sends 1. An id outside the three
        // sends 0.
        timeStampRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.time_stamp_00:
                        progress = 0;
                        break;
                    case R.id.time_stamp_01:
                        progress = 1;
                        break;
                    case R.id.time_stamp_02:
                        progress = 2;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }

    /**
     * Picker reached through TYPE_23 over time_zone_00 to time_zone_26. checked 0 to 26 selects
     * the button with that number. There is no default case, so any other value leaves the group
     * as the layout defines it.
     */
    public void showTimeZoneDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_time_zone);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup timeZoneRadioGroup = (RadioGroup) findViewById(R.id.time_zone_rg);
        switch (checked) {
            case 0:
                timeZoneRadioGroup.check(R.id.time_zone_00);
                break;
            case 1:
                timeZoneRadioGroup.check(R.id.time_zone_01);
                break;
            case 2:
                timeZoneRadioGroup.check(R.id.time_zone_02);
                break;
            case 3:
                timeZoneRadioGroup.check(R.id.time_zone_03);
                break;
            case 4:
                timeZoneRadioGroup.check(R.id.time_zone_04);
                break;
            case 5:
                timeZoneRadioGroup.check(R.id.time_zone_05);
                break;
            case 6:
                timeZoneRadioGroup.check(R.id.time_zone_06);
                break;
            case 7:
                timeZoneRadioGroup.check(R.id.time_zone_07);
                break;
            case 8:
                timeZoneRadioGroup.check(R.id.time_zone_08);
                break;
            case 9:
                timeZoneRadioGroup.check(R.id.time_zone_09);
                break;
            case 10:
                timeZoneRadioGroup.check(R.id.time_zone_10);
                break;
            case 11:
                timeZoneRadioGroup.check(R.id.time_zone_11);
                break;
            case 12:
                timeZoneRadioGroup.check(R.id.time_zone_12);
                break;
            case 13:
                timeZoneRadioGroup.check(R.id.time_zone_13);
                break;
            case 14:
                timeZoneRadioGroup.check(R.id.time_zone_14);
                break;
            case 15:
                timeZoneRadioGroup.check(R.id.time_zone_15);
                break;
            case 16:
                timeZoneRadioGroup.check(R.id.time_zone_16);
                break;
            case 17:
                timeZoneRadioGroup.check(R.id.time_zone_17);
                break;
            case 18:
                timeZoneRadioGroup.check(R.id.time_zone_18);
                break;
            case 19:
                timeZoneRadioGroup.check(R.id.time_zone_19);
                break;
            case 20:
                timeZoneRadioGroup.check(R.id.time_zone_20);
                break;
            case 21:
                timeZoneRadioGroup.check(R.id.time_zone_21);
                break;
            case 22:
                timeZoneRadioGroup.check(R.id.time_zone_22);
                break;
            case 23:
                timeZoneRadioGroup.check(R.id.time_zone_23);
                break;
            case 24:
                timeZoneRadioGroup.check(R.id.time_zone_24);
                break;
            case 25:
                timeZoneRadioGroup.check(R.id.time_zone_25);
                break;
            case 26:
                timeZoneRadioGroup.check(R.id.time_zone_26);
                break;

        }
        timeZoneRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each time_zone_NN reports NN, so picking time_zone_15 sends 15. An id outside
                // the list sends 0.
                int progress = 0;
                switch (checkedId) {
                    case R.id.time_zone_00:
                        progress = 0;
                        break;
                    case R.id.time_zone_01:
                        progress = 1;
                        break;
                    case R.id.time_zone_02:
                        progress = 2;
                        break;
                    case R.id.time_zone_03:
                        progress = 3;
                        break;
                    case R.id.time_zone_04:
                        progress = 4;
                        break;
                    case R.id.time_zone_05:
                        progress = 5;
                        break;
                    case R.id.time_zone_06:
                        progress = 6;
                        break;
                    case R.id.time_zone_07:
                        progress = 7;
                        break;
                    case R.id.time_zone_08:
                        progress = 8;
                        break;
                    case R.id.time_zone_09:
                        progress = 9;
                        break;
                    case R.id.time_zone_10:
                        progress = 10;
                        break;
                    case R.id.time_zone_11:
                        progress = 11;
                        break;
                    case R.id.time_zone_12:
                        progress = 12;
                        break;
                    case R.id.time_zone_13:
                        progress = 13;
                        break;
                    case R.id.time_zone_14:
                        progress = 14;
                        break;
                    case R.id.time_zone_15:
                        progress = 15;
                        break;
                    case R.id.time_zone_16:
                        progress = 16;
                        break;
                    case R.id.time_zone_17:
                        progress = 17;
                        break;
                    case R.id.time_zone_18:
                        progress = 18;
                        break;
                    case R.id.time_zone_19:
                        progress = 19;
                        break;
                    case R.id.time_zone_20:
                        progress = 20;
                        break;
                    case R.id.time_zone_21:
                        progress = 21;
                        break;
                    case R.id.time_zone_22:
                        progress = 22;
                        break;
                    case R.id.time_zone_23:
                        progress = 23;
                        break;
                    case R.id.time_zone_24:
                        progress = 24;
                        break;
                    case R.id.time_zone_25:
                        progress = 25;
                        break;
                    case R.id.time_zone_26:
                        progress = 26;
                        break;

                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }

    /**
     * Two-way picker reached through TYPE_19 on warn_sound_00 and _01. Values other than 0 and 1
     * preselect _00, and each change reports 0 or 1.
     */
    public void showWarnSoundDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_warn_sound);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup warnSoundRadioGroup = (RadioGroup) findViewById(R.id.warn_sound_rg);
        switch (checked) {
            case 0:
                warnSoundRadioGroup.check(R.id.warn_sound_00);
                break;
            case 1:
                warnSoundRadioGroup.check(R.id.warn_sound_01);
                break;
            default:
                warnSoundRadioGroup.check(R.id.warn_sound_00);
                break;

        }

        warnSoundRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.warn_sound_00:
                        progress = 0;
                        break;
                    case R.id.warn_sound_01:
                        progress = 1;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);
    }

    /**
     * Two-way picker reached through TYPE_8 on park_00 and _01. Values other than 0 and 1
     * preselect _00, and each change reports 0 or 1.
     */
    public void showParkGuardDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_parkguard);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup parkRadioGroup = (RadioGroup) findViewById(R.id.park_rg);
        switch (checked) {
            case 0:
                parkRadioGroup.check(R.id.park_00);
                break;
            case 1:
                parkRadioGroup.check(R.id.park_01);
                break;
            default:
                parkRadioGroup.check(R.id.park_00);
                break;

        }

        parkRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.park_00:
                        progress = 0;
                        break;
                    case R.id.park_01:
                        progress = 1;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);
    }

    /**
     * Builds a message, prompt or loading dialog chosen by layout. title goes to the base
     * constructor as its message argument. The text-taking show methods put title into
     * message_title only when it is non-empty. The finish, Bluetooth and add-device help layouts
     * receive listener; the loading and one-button layouts take none.
     */
    public SettingDialog(Context context, String message, String title, int layout, ActionListener listener) {
        this(context, R.style.CustomProgressDialog, title);
        // TYPE_1 is the finish prompt, TYPE_4 the cancelable loading box, TYPE_5 the self-closing
        // loading box, TYPE_6 the one-button notice, TYPE_11 the add-device help and TYPE_12 the
        // Bluetooth prompt. Any other value inflates nothing.
        switch (layout) {
            case TYPE_1:
                showFinishDialog(message, title, listener);
                break;
            case TYPE_4:
                showOneClickLoadDialog(message, title);
                break;
            case TYPE_6:
                showOneClickMsgDialog(message, title);
                break;
            case TYPE_5:

                showNoClickLoadDialog(message, title);
                break;
            case TYPE_11:
                showAddDeviceHelpDialog(listener);
                break;
            case TYPE_12:
                showBluetoothDialog(message, title, listener);
                break;
        }
        // Runs after the switch for every layout value, so an unhandled value still gets the 65%
        // width.
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);


    }

    /**
     * Writes into message_title with no null check, so the current layout must contain that view.
     */
    public void setMessageTitle(String message) {
        TextView msgTV = (TextView) findViewById(R.id.message_title);
        msgTV.setText(message);
    }

    /**
     * Same target view as setMessageTitle, but a layout without message_title is tolerated and the
     * call does nothing.
     */
    public void setMessage(String message) {
        TextView msgTV = (TextView) findViewById(R.id.message_title);
        if (msgTV != null) {
            msgTV.setText(message);
        }
    }

    /**
     * Builds the mirror-settings dialog for TYPE_31; any other layout value leaves the dialog
     * without content. message carries the current state as a two-character code, and listener
     * receives the edited code when OK is tapped.
     */
    public SettingDialog(Context context, String message, int layout, MirrorListener listener) {
        this(context, R.style.CustomProgressDialog);
        switch (layout) {
            case TYPE_31:
                setContentView(R.layout.dvr_layout_mirror);
                Switch mUpsideDown = findViewById(R.id.mUpsideDown);
                Switch mFlipLeftRight = findViewById(R.id.mFlipLeftRight);
                // Only a message of exactly two characters is parsed: the first character drives
                // mFlipLeftRight and the second drives mUpsideDown. "0" turns a switch on and any
                // other character turns it off. For example, "10" leaves the left-right switch off
                // and turns the upside-down switch on.
                if (message != null && message.length() == 2) {
                    String flipping = String.valueOf(message.charAt(0));
                    String upsideDown = String.valueOf(message.charAt(1));

                    if ("0".equals(flipping)) {
                        mFlipLeftRight.setChecked(true);
                    } else {
                        mFlipLeftRight.setChecked(false);
                    }

                    if ("0".equals(upsideDown)) {
                        mUpsideDown.setChecked(true);
                    } else {
                        mUpsideDown.setChecked(false);
                    }
                    // Gravity, the OK handler and the width are set only for a well-formed code.
                    // For a null or wrong-length message the layout is inflated, but OK has no
                    // handler and the width is not adjusted.
                    getWindow().getAttributes().gravity = Gravity.CENTER;
                    findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Encodes the switches back in the same order and sense as the parse
                            // above. Turning both on sends "00", and leaving "10" untouched sends
                            // "10" again. OK does not dismiss the dialog.
                            String flipping = mFlipLeftRight.isChecked() ? "0" : "1";
                            String upsideDown = mUpsideDown.isChecked() ? "0" : "1";
                            if (listener != null) {
                                listener.onMirrorChanged(flipping + upsideDown);
                            }
                        }
                    });

                    WindowManager.LayoutParams ll = getWindow().getAttributes();
                    ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
                    getWindow().setAttributes(ll);
                }

                break;
        }
    }

    /**
     * Receives the two-character mirror code built on OK. The first character is for the
     * left-right flip and the second for upside-down; each is "0" when its switch is on and "1"
     * when it is off.
     */
    public interface MirrorListener {
        void onMirrorChanged(String mirror);
    }

    /**
     * Called with a picker's value each time its selection changes, not on OK. The meaning of the
     * value is set by each picker: most report the button number, while showImageSizeDialog
     * reports 5, 4 or 3.
     */
    public interface IntValueListener {
        void onValueChanged(int value);
    }

    /**
     * Target of every settings picker's OK button, reached through the okListener field set by
     * setOkListener.
     */
    public interface OkListener {
        void onOkClick();
    }

    /**
     * checked is the current setting value, passed to the chosen dialog as its preselection, and
     * layout is a TYPE_ constant. A value with no case leaves the dialog empty.
     */
    public SettingDialog(Context context, int checked, int layout, IntValueListener listener) {
        this(context, R.style.CustomProgressDialog);
        this.context = context;
        // Dispatches to one picker. Each picker receives checked as its preselection and listener
        // for changes, and inflates its own layout and width.
        switch (layout) {
            case TYPE_8:
                showParkGuardDialog(checked, listener);
                break;
            case TYPE_9:
                showProtectDialog(checked, listener);
                break;
            case TYPE_10:
                showRatioDialog(checked, listener);
                break;
            case TYPE_13:
                showImageSizeDialog(checked, listener);
                break;
            case TYPE_14:
                showSoundRecordDialog(checked, listener);
                break;
            case TYPE_15:
                // TYPE_15 always passes count 0 here, so the video-length picker shows
                // video_length_00, _01 and _03.
                showVideoLengthDialog(checked, 0, listener);
                break;
            case TYPE_16:
                showShutterSoundDialog(checked, listener);
                break;
            case TYPE_17:
                showTimeStampDialog(checked, listener);
                break;
            case TYPE_18:
                showGesturePhotoDialog(checked, listener);
                break;
            case TYPE_19:
                showWarnSoundDialog(checked, listener);
                break;
            case TYPE_26:
                showTimeLapseDialog(checked, listener);
                break;
            case TYPE_27:
                // TYPE_27 passes layout itself, which is 27, as the type. That is not 2, so the
                // power-off picker shows buttons 00, 01 and 02 and hides 03.
                showTimeLapsePowerOffDialog(checked, layout, listener);
                break;
            case TYPE_20:
                showSpeedUnitDialog(checked, listener);
                break;
            case TYPE_21:
                showSpeedCameraAlertDialogAlt(checked, listener);
                break;
            case TYPE_22:
                showSpeedLimitAlertDialog(checked, listener);
                break;
            case TYPE_23:
                showTimeZoneDialog(checked, listener);
                break;
            case TYPE_24:
                showSyncTimeDialog(checked, listener);
                break;
            case TYPE_25:
                showAddDeletePointDialog(checked, listener);
                break;
            case TYPE_28:
                showFrequencyDialog(checked, listener);
                break;
            case TYPE_29:
                showSpeedCameraAlertDialog(checked, listener);
                break;
            case TYPE_30:
                // checked becomes the starting slider value here and is applied only when it lies
                // between 0 and 9.
                showVolumeDialog(checked, listener);
        }


    }

    /**
     * Help screen reached through TYPE_11. Only help_ok_bt is wired: it calls listener.onOkClick
     * without a null check and does not dismiss. onCancelClick is never called from this layout.
     */
    private void showAddDeviceHelpDialog(ActionListener listener) {
        setContentView(R.layout.custom_dialog_add_device_help);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.help_ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOkClick();
            }
        });

    }

    /**
     * Picker reached through TYPE_27 over four buttons, time_lapse_power_off_00 to _03, with type
     * deciding which three are visible. checked 0 to 3 selects the button with that number, and
     * other values fall back to _00. Each change reports the number of the chosen button.
     */
    public void showTimeLapsePowerOffDialog(int checked, int type, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_time_lapse_power_off);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioButton radioButton00 = (RadioButton) findViewById(R.id.time_lapse_power_off_00);
        RadioButton radioButton03 = (RadioButton) findViewById(R.id.time_lapse_power_off_03);
        RadioButton radioButton01 = (RadioButton) findViewById(R.id.time_lapse_power_off_01);
        RadioButton radioButton02 = (RadioButton) findViewById(R.id.time_lapse_power_off_02);
        // Only the exact type 2 shows 00, 01 and 03 and hides 02. Every other type shows 00, 01
        // and 02 and hides 03.
        if (type == 2) {
            radioButton00.setVisibility(View.VISIBLE);
            radioButton03.setVisibility(View.VISIBLE);
            radioButton01.setVisibility(View.VISIBLE);
            radioButton02.setVisibility(View.GONE);
        } else {
            radioButton00.setVisibility(View.VISIBLE);
            radioButton03.setVisibility(View.GONE);
            radioButton01.setVisibility(View.VISIBLE);
            radioButton02.setVisibility(View.VISIBLE);
        }
        RadioGroup timeLapsePowerOffRadioGroup = (RadioGroup) findViewById(R.id.time_lapse_power_off_rg);
        // Preselection is independent of type, so checked 3 checks time_lapse_power_off_03 even
        // when the branch above made it GONE.
        switch (checked) {
            case 0:
                timeLapsePowerOffRadioGroup.check(R.id.time_lapse_power_off_00);
                break;
            case 1:
                timeLapsePowerOffRadioGroup.check(R.id.time_lapse_power_off_01);
                break;
            case 2:
                timeLapsePowerOffRadioGroup.check(R.id.time_lapse_power_off_02);
                break;
            case 3:
                timeLapsePowerOffRadioGroup.check(R.id.time_lapse_power_off_03);
                break;
            default:
                timeLapsePowerOffRadioGroup.check(R.id.time_lapse_power_off_00);
                break;

        }

        timeLapsePowerOffRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.time_lapse_power_off_00:
                        progress = 0;
                        break;
                    case R.id.time_lapse_power_off_01:
                        progress = 1;
                        break;
                    case R.id.time_lapse_power_off_02:
                        progress = 2;
                        break;
                    case R.id.time_lapse_power_off_03:
                        progress = 3;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }

    /**
     * Time-stamp picker used by TYPE_17 in the five-argument constructor. It inflates the same
     * layout as showTimeStampDialog, but hides all four buttons, time_stamp_00 to _03. It then
     * restores a subset chosen by DvrApp.previewState, read at build time.
     */
    public void showTimeStampWithCountDialog(int checked, int type, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_time_stamp);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup timeStampRadioGroup = (RadioGroup) findViewById(R.id.time_stamp_rg);
        RadioButton stamp00RadioButton = (RadioButton) findViewById(R.id.time_stamp_00);
        RadioButton stamp01RadioButton = (RadioButton) findViewById(R.id.time_stamp_01);
        RadioButton stamp02RadioButton = (RadioButton) findViewById(R.id.time_stamp_02);
        RadioButton stamp03RadioButton = (RadioButton) findViewById(R.id.time_stamp_03);
        stamp00RadioButton.setVisibility(View.GONE);
        stamp01RadioButton.setVisibility(View.GONE);
        stamp02RadioButton.setVisibility(View.GONE);
        stamp03RadioButton.setVisibility(View.GONE);
        // previewState 0 restores 00, 01 and 02; 1 restores 00 and 03; 2 restores 00 and 01. Any
        // other value leaves all four hidden.
        int previewState = DvrApp.previewState;
        if (previewState == 0) {
            stamp00RadioButton.setVisibility(View.VISIBLE);
            stamp01RadioButton.setVisibility(View.VISIBLE);
            stamp02RadioButton.setVisibility(View.VISIBLE);
        } else if (previewState == 1) {
            stamp00RadioButton.setVisibility(View.VISIBLE);
            stamp03RadioButton.setVisibility(View.VISIBLE);
        } else if (previewState == 2) {
            stamp00RadioButton.setVisibility(View.VISIBLE);
            stamp01RadioButton.setVisibility(View.VISIBLE);
        }

        // Preselection covers 00 to 03 by number, with _00 as the fallback, and does not consult
        // previewState.
        switch (checked) {
            case 0:
                timeStampRadioGroup.check(R.id.time_stamp_00);
                break;
            case 1:
                timeStampRadioGroup.check(R.id.time_stamp_01);
                break;
            case 2:
                timeStampRadioGroup.check(R.id.time_stamp_02);
                break;
            case 3:
                timeStampRadioGroup.check(R.id.time_stamp_03);
                break;
            default:
                timeStampRadioGroup.check(R.id.time_stamp_00);
                break;

        }

        timeStampRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.time_stamp_00:
                        progress = 0;
                        break;
                    case R.id.time_stamp_01:
                        progress = 1;
                        break;
                    case R.id.time_stamp_02:
                        progress = 2;
                        break;
                    case R.id.time_stamp_03:
                        progress = 3;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);
    }


    /**
     * Three-way picker reached through TYPE_13. Preselection takes an index: 0 to 2 select
     * image_size_00 to _02, with _00 as the fallback. The listener reports different codes: 5 for
     * _00, 4 for _01 and 3 for _02. A reported 4 therefore corresponds to the preselection index
     * 1.
     */
    public void showImageSizeDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_image_size);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup imageSizeRadioGroup = (RadioGroup) findViewById(R.id.image_size_rg);
        switch (checked) {
            case 0:
                imageSizeRadioGroup.check(R.id.image_size_00);
                break;
            case 1:
                imageSizeRadioGroup.check(R.id.image_size_01);
                break;
            case 2:
                imageSizeRadioGroup.check(R.id.image_size_02);
                break;
            default:
                imageSizeRadioGroup.check(R.id.image_size_00);
                break;

        }

        imageSizeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts at 5, the code of image_size_00, so an id outside the three reports the
                // same value as the first option.
                int progress = 5;
                switch (checkedId) {
                    case R.id.image_size_00:
                        progress = 5;
                        break;
                    case R.id.image_size_01:
                        progress = 4;
                        break;
                    case R.id.image_size_02:
                        progress = 3;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);
    }

    /**
     * Picker reached through TYPE_15 over five buttons: video_length_00, _01, _02, _03 and _05.
     * count chooses which three are visible. The reported value is the button's number, so _05
     * reports 5.
     */
    public void showVideoLengthDialog(int checked, int count, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_video_length);

        RadioButton radioButton00 = (RadioButton) findViewById(R.id.video_length_00);
        RadioButton radioButton01 = (RadioButton) findViewById(R.id.video_length_01);
        RadioButton radioButton02 = (RadioButton) findViewById(R.id.video_length_02);
        RadioButton radioButton03 = (RadioButton) findViewById(R.id.video_length_03);
        RadioButton radioButton05 = (RadioButton) findViewById(R.id.video_length_05);
        radioButton00.setVisibility(View.GONE);
        radioButton01.setVisibility(View.GONE);
        radioButton02.setVisibility(View.GONE);
        radioButton03.setVisibility(View.GONE);
        radioButton05.setVisibility(View.GONE);

        // count 0 shows 00, 01 and 03; 1 shows 01, 02 and 03; 2 shows 01, 03 and 05. Any other
        // count leaves every button hidden.
        if (count == 0) {
            radioButton00.setVisibility(View.VISIBLE);
            radioButton01.setVisibility(View.VISIBLE);
            radioButton03.setVisibility(View.VISIBLE);
        } else if (count == 1) {
            radioButton01.setVisibility(View.VISIBLE);
            radioButton02.setVisibility(View.VISIBLE);
            radioButton03.setVisibility(View.VISIBLE);
        } else if (count == 2) {
            radioButton01.setVisibility(View.VISIBLE);
            radioButton03.setVisibility(View.VISIBLE);
            radioButton05.setVisibility(View.VISIBLE);
        }
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup videoLengthRadioGroup = (RadioGroup) findViewById(R.id.video_length_rg);
        // Preselection uses the same numbers. A value of 4, or anything else outside the set,
        // falls back to _01 rather than _00.
        switch (checked) {
            case 0:
                videoLengthRadioGroup.check(R.id.video_length_00);
                break;
            case 1:

                videoLengthRadioGroup.check(R.id.video_length_01);
                break;
            case 2:
                videoLengthRadioGroup.check(R.id.video_length_02);
                break;
            case 3:
                videoLengthRadioGroup.check(R.id.video_length_03);
                break;
            case 5:
                videoLengthRadioGroup.check(R.id.video_length_05);
                break;
            default:
                videoLengthRadioGroup.check(R.id.video_length_01);
                break;


        }


        videoLengthRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts at 1, the number of _01, so an id outside the list reports the same value
                // as the preselection fallback.
                int progress = 1;
                switch (checkedId) {
                    case R.id.video_length_00:
                        progress = 0;
                        break;
                    case R.id.video_length_01:
                        progress = 1;
                        break;
                    case R.id.video_length_02:
                        progress = 2;
                        break;
                    case R.id.video_length_03:
                        progress = 3;
                        break;
                    case R.id.video_length_05:
                        progress = 5;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);

    }

    /**
     * Three-way picker reached through TYPE_25. Values 0 to 2 select add_delete_point_00 to _02
     * and are reported back the same way. There is no default case, so other values leave the
     * group as the layout defines it.
     */
    public void showAddDeletePointDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_add_delete_point);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup addDeletePointRadioGroup = (RadioGroup) findViewById(R.id.add_delete_point_rg);
        switch (checked) {
            case 0:
                addDeletePointRadioGroup.check(R.id.add_delete_point_00);
                break;
            case 1:
                addDeletePointRadioGroup.check(R.id.add_delete_point_01);
                break;
            case 2:
                addDeletePointRadioGroup.check(R.id.add_delete_point_02);
                break;

        }

        addDeletePointRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.add_delete_point_00:
                        progress = 0;
                        break;
                    case R.id.add_delete_point_01:
                        progress = 1;
                        break;
                    case R.id.add_delete_point_02:
                        progress = 2;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);
    }

    /**
     * Two-way picker reached through TYPE_18 on gesture_photo_00 and _01. Values other than 0 and
     * 1 preselect _00, and each change reports 0 or 1.
     */
    public void showGesturePhotoDialog(int checked, IntValueListener listener) {
        setContentView(R.layout.custom_dialog_set_gesture_photo);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup gesturePhotoRadioGroup = (RadioGroup) findViewById(R.id.gesture_photo_rg);
        switch (checked) {
            case 0:
                gesturePhotoRadioGroup.check(R.id.gesture_photo_00);
                break;
            case 1:
                gesturePhotoRadioGroup.check(R.id.gesture_photo_01);
                break;
            default:
                gesturePhotoRadioGroup.check(R.id.gesture_photo_00);
                break;

        }

        gesturePhotoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = 0;
                switch (checkedId) {
                    case R.id.gesture_photo_00:
                        progress = 0;
                        break;
                    case R.id.gesture_photo_01:
                        progress = 1;
                        break;
                }

                if (listener != null) {
                    listener.onValueChanged(progress);
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65F);
        getWindow().setAttributes(ll);
    }

    /**
     * Same dispatch as the four-argument constructor for TYPE_8 to TYPE_10 and TYPE_13 to TYPE_27,
     * plus an option value that three pickers use to choose their visible buttons. TYPE_28 to
     * TYPE_30 have no case here, so those values leave the dialog empty.
     */
    public SettingDialog(Context context, int checked, int layout, int option, IntValueListener listener) {
        this(context, R.style.CustomProgressDialog);
        this.context = context;
        switch (layout) {
            case TYPE_8:
                showParkGuardDialog(checked, listener);
                break;
            case TYPE_9:
                showProtectDialog(checked, listener);
                break;
            case TYPE_10:
                showRatioDialog(checked, listener);
                break;
            case TYPE_13:
                showImageSizeDialog(checked, listener);
                break;
            case TYPE_14:
                showSoundRecordDialog(checked, listener);
                break;
            case TYPE_15:
                // option becomes the video-length count, so 0, 1 and 2 each show a different set
                // of three buttons.
                showVideoLengthDialog(checked, option, listener);
                break;
            case TYPE_16:
                showShutterSoundDialog(checked, listener);
                break;
            case TYPE_17:
                // Here TYPE_17 uses the time-stamp picker filtered by DvrApp.previewState, and
                // option is passed along as its type.
                showTimeStampWithCountDialog(checked, option, listener);
                break;
            case TYPE_18:
                showGesturePhotoDialog(checked, listener);
                break;
            case TYPE_19:
                showWarnSoundDialog(checked, listener);
                break;
            case TYPE_26:
                showTimeLapseDialog(checked, listener);
                break;
            case TYPE_27:
                // option becomes the power-off type, so passing 2 shows buttons 00, 01 and 03.
                showTimeLapsePowerOffDialog(checked, option, listener);
                break;
            case TYPE_20:
                showSpeedUnitDialog(checked, listener);
                break;
            case TYPE_21:
                showSpeedCameraAlertDialogAlt(checked, listener);
                break;
            case TYPE_22:
                showSpeedLimitAlertDialog(checked, listener);
                break;
            case TYPE_23:
                showTimeZoneDialog(checked, listener);
                break;
            case TYPE_24:
                showSyncTimeDialog(checked, listener);
                break;
            case TYPE_25:
                showAddDeletePointDialog(checked, listener);
                break;
        }
    }


    /**
     * Fills the SSID label and shows or hides the password-error notice. The current layout must
     * already hold wifi_ssid_tv and pwd_error_tv, since neither lookup is null-checked.
     */
    public void setWifiSsid(String wifiSsid, boolean showPwdError) {
        this.wifiSsid = wifiSsid;
        TextView ssidTv = (TextView) findViewById(R.id.wifi_ssid_tv);
        ssidTv.setText(this.wifiSsid);
        // INVISIBLE rather than GONE keeps the error line's space, so the rest of the layout does
        // not shift when the notice appears or disappears.
        if (showPwdError) {
            findViewById(R.id.pwd_error_tv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pwd_error_tv).setVisibility(View.INVISIBLE);
        }
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setValueListener(IntValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public void setOkListener(OkListener okListener) {
        this.okListener = okListener;
    }

    /**
     * onConnect carries an SSID and a passcode. The connect dialog sends both of its fields, the
     * change dialog sends its ssid argument with the new passcode, and the reset dialog sends an
     * empty SSID. onCancelClick comes from the cancel buttons of the connect and change dialogs.
     */
    public interface ConnectListener {
        void onCancelClick();

        void onConnect(String ssid, String passcode);
    }

    /**
     * Callbacks for the two-button prompts; the add-device help screen calls only onOkClick. None
     * of the code that calls them dismisses the dialog afterwards.
     */
    public interface ActionListener {
        void onCancelClick();

        void onOkClick();
    }

    /**
     * Base constructor for the message, ActionListener and passcode-change constructors. It
     * applies the theme and stores context, which the sizing and toast code later read; no layout
     * is inflated here.
     */
    public SettingDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.context = context;
    }


    /**
     * Passcode-change dialog on the CustomSelectDialog theme. The user types the current passcode,
     * a new one and a confirmation; the current entry is compared with pwd. When every rule
     * passes, listener.onConnect receives ssid and the new passcode. The dialog is sized to 65% of
     * the screen width.
     */
    public SettingDialog(Context context, String ssid, String pwd, boolean cancelable, ConnectListener listener) {
        this(context, R.style.CustomSelectDialog, ssid);

        setContentView(R.layout.add_dvr_dialog);

        EditText wifiPwdEt = (EditText) findViewById(R.id.wifi_pwd_et);
        EditText passcode = (EditText) findViewById(R.id.wifi_new_passcode_et);
        EditText surePasscode = (EditText) findViewById(R.id.wifi_new_passcode_again_et);
        Button cancelDvrBt = (Button) findViewById(R.id.cancle_bt);
        Button connectBt = (Button) findViewById(R.id.connect_device_bt);
        // Cancel calls the listener without a null check and then dismisses, so listener must be
        // non-null for this button to work.
        cancelDvrBt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
                dismiss();
            }
        });
        connectBt.setOnClickListener(null);
        connectBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three entries are trimmed, and the trimmed text is what gets length-checked,
                // compared with pwd and passed on. Leading or trailing spaces therefore never
                // count toward the 8-character minimum.
                String dvrExitPwd = wifiPwdEt.getText().toString().trim();
                String newPwd = passcode.getText().toString().trim();
                String newAgainPwd = surePasscode.getText().toString().trim();
                Log.i(LOG_TAG, "onClick: passcode change requested");
                // Checks run in a fixed order and only the first failure shows a toast. The order
                // is: current entry empty; current entry shorter than 8 or different from pwd; new
                // entry empty; new entry shorter than 8; new equal to current; confirmation empty;
                // confirmation shorter than 8; new different from confirmation. For example, a
                // correct current entry with a 6-character new entry stops at the new-length
                // check.
                if (TextUtils.isEmpty(dvrExitPwd)) {
                    ToastUtils.show(context, context.getString(R.string.xhf_original_passcode), Toast.LENGTH_SHORT);
                } else if (dvrExitPwd.length() < 8 || !dvrExitPwd.equals(pwd)) {
                    Log.i(LOG_TAG, "onClick: 826");
                    ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.show(context, context.getString(R.string.dvr_pwd_is_one), Toast.LENGTH_SHORT);
                } else if (newPwd.length() < 8) {
                    Log.i(LOG_TAG, "onClick: 834");
                    ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                } else if (newPwd.equals(dvrExitPwd)) {
                    Log.i(LOG_TAG, "onClick: 838");
                    ToastUtils.show(context, context.getString(R.string.dvr_pwd_is_one), Toast.LENGTH_SHORT);
                } else if (newAgainPwd.isEmpty()) {
                    ToastUtils.show(context, context.getString(R.string.xhf_new_passcode), Toast.LENGTH_SHORT);
                } else if (newAgainPwd.length() < 8) {
                    Log.i(LOG_TAG, "onClick: 846");
                    ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                } else if (!newPwd.equals(newAgainPwd)) {
                    Log.i(LOG_TAG, "onClick: 851");
                    ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                } else if (dvrExitPwd.equals(pwd) && newPwd.equals(newAgainPwd)) {
                    Log.i(LOG_TAG, "onClick: 855");
                    if (listener != null) {
                        listener.onConnect(ssid, newAgainPwd);
                        dismiss();
                    }
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(this.context) * 0.65F);
        getWindow().setAttributes(ll);
        // cancelable controls whether the back key can close the dialog. The cancel button closes
        // it either way.
        setCancelable(cancelable);
    }


    /**
     * Passcode-reset dialog on the CustomSelectDialog theme. It has no current-passcode field:
     * only the new entry and its confirmation are checked, and a valid pair reaches
     * listener.onConnect. The dialog is sized to 65% of the screen width.
     */
    public SettingDialog(Context context, ConnectListener listener) {
        this(context, R.style.CustomSelectDialog);
        setContentView(R.layout.layout_d1_reset_pwd);
        EditText passcode = (EditText) findViewById(R.id.wifi_new_passcode_et);
        EditText surePasscode = (EditText) findViewById(R.id.wifi_new_passcode_again_et);
        Button connectBt = (Button) findViewById(R.id.connect_device_bt);
        ImageView iv_eyes = (ImageView) findViewById(R.id.iv_eyes);
        iv_eyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The eye icon's tag records the mode. With tag "open" the text is visible, so a
                // tap masks both fields with PasswordTransformationMethod and sets "off". Any
                // other tag, including none, makes the tap reveal both fields and set "open". Both
                // fields always switch together.
                if ("open".equals(iv_eyes.getTag())) {
                    iv_eyes.setTag("off");
                    iv_eyes.setImageResource(R.mipmap.icon_eyes_off);
                    passcode.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    surePasscode.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    iv_eyes.setTag("open");
                    iv_eyes.setImageResource(R.mipmap.icon_eyes_open);
                    passcode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    surePasscode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        connectBt.setOnClickListener(null);
        connectBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPwd = passcode.getText().toString().trim();
                String newAgainPwd = surePasscode.getText().toString().trim();
                // Accepts 8 to 32 characters inclusive after trimming, so 7 or 33 characters fail
                // with the passcode-error toast. An empty new entry also fails this test and gets
                // that same toast.
                if (newPwd.length() < 8 || newPwd.length() > 32) {
                    Log.i(LOG_TAG, "onClick: 834");
                    ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                } else if (newAgainPwd.isEmpty()) {
                    ToastUtils.show(context, context.getString(R.string.xhf_new_passcode), Toast.LENGTH_SHORT);
                } else if (newAgainPwd.length() < 8 || newAgainPwd.length() > 32) {
                    Log.i(LOG_TAG, "onClick: 846");
                    ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                } else if (!newPwd.equals(newAgainPwd)) {
                    Log.i(LOG_TAG, "onClick: 851");
                    ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                } else if (newPwd.equals(newAgainPwd)) {
                    Log.i(LOG_TAG, "onClick: 855");
                    if (listener != null) {
                        // The SSID argument is an empty string, since this layout has no SSID
                        // field. The dialog dismisses only when a listener was supplied.
                        listener.onConnect("", newAgainPwd);
                        dismiss();
                    }
                }
            }
        });
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.width = (int) (DisplayUtils.getScreenWidth(this.context) * 0.65F);
        getWindow().setAttributes(ll);
        // Unlike the passcode-change constructor, this one always lets the back key close the
        // dialog.
        setCancelable(true);
    }

    /**
     * Builds the connect dialog on the CustomSelectDialog theme by calling Dialog's constructor
     * directly. Its buttons report to the connectListener field, not to a parameter, so taps have
     * no effect until setConnectListener is called. Neither button dismisses the dialog, and no
     * width adjustment is made here.
     */
    public SettingDialog(Context context) {
        super(context, R.style.CustomSelectDialog);
        setContentView(R.layout.change_dvr_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView loadingMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        EditText wifiPwdEt = (EditText) findViewById(R.id.wifi_pwd_et);
        EditText wifiSsidEt = (EditText) findViewById(R.id.wifi_ssid_et);
        findViewById(R.id.cancle_bt).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectListener != null) {
                    connectListener.onCancelClick();
                }

            }
        });
        findViewById(R.id.connect_device_bt).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectListener != null) {
                    // Passes the trimmed SSID field first and the trimmed passcode field second.
                    // No length or empty checks are made, so any validation is left to the
                    // ConnectListener.
                    connectListener.onConnect(wifiSsidEt.getText().toString().trim(), wifiPwdEt.getText().toString().trim());
                }
            }
        });
    }


    /*
    显示Loading框
     */

    public void showOneClickLoadDialog(String message, String title) {
        // Cancelable loading box reached through TYPE_4. The title follows the same non-empty rule
        // as the other message dialogs. Unlike showNoClickLoadDialog, it sets no timer and leaves
        // the dialog cancelable.
        setContentView(R.layout.custom_dialog_one_click_load);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        if (!TextUtils.isEmpty(title)) {
            TextView msgTitleTV = (TextView) findViewById(R.id.message_title);
            msgTitleTV.setText(title);
        }
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        // ok_bt dismisses directly without calling any listener.
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Loading box reached through TYPE_5 that the user cannot close with the back key. It wires no
     * button and closes itself about six seconds after it appears.
     */
    public void showNoClickLoadDialog(String message, String title) {
        setContentView(R.layout.custom_dialog_no_click_load);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        if (!TextUtils.isEmpty(title)) {
            TextView msgTitleTV = (TextView) findViewById(R.id.message_title);
            msgTitleTV.setText(title);
        }
        // Stops the back key from cancelling the dialog. It can still close through the timer
        // below, a dismiss() call from the caller, or the focus-loss rule in onWindowFocusChanged.
        setCancelable(false);
        // The timer starts in onShow rather than at construction, so the six seconds count from
        // when the dialog appears. Every show() call schedules its own timer.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The no-argument Handler binds to the looper of the thread running onShow, which
                // is the thread that shows the dialog, so the delayed dismiss runs there too.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // Checking isShowing lets the timer do nothing if the dialog has already
                        // closed before the six seconds pass, for example through focus loss.
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }, 6000L);//6s后执行
            }
        });
    }


}

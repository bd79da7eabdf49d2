/*
 * Shows one saved Wi-Fi device as a card with its picture, an editable display name, and whether
 * the phone is joined to that device's network. The UserWifi record comes from saved state or from
 * the fragment arguments, and refreshView paints every widget from it after ButterKnife binding.
 * Name edits are written to the room database as they are typed. The delete button asks for
 * confirmation and then hands the name to a WifiDeleteListener, and a tap on the picture opens
 * DeviceActivity while that device is connected. EventBus delivers updated records and connection
 * changes on the main thread from onCreateView until onDestroy.
 */
package com.ixretix.vallator.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixretix.vallator.R;
import com.ixretix.vallator.TitleBarFragment;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.event.WifiConnectEvent;
import com.ixretix.vallator.room.UserWifi;
import com.ixretix.vallator.ui.activity.ConnectActivity;
import com.ixretix.vallator.ui.device.DeviceActivity;
import com.ixretix.vallator.ui.widget.RoundPhotoView;
import com.ixretix.vallator.ui.widget.TwoButtonSelectDialog;

import dvr.oneed.com.ait_wifi_lib.utils.DvrUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserWifiFragment extends TitleBarFragment {

    /**
     * The dialog is created on the first delete tap and reused afterwards, so its listener is set
     * only once.
     */
    private TwoButtonSelectDialog deleteDialog;
    /**
     * The record the card shows; every view method dereferences it, so it must be set before
     * refreshView runs.
     */
    private UserWifi userWifi;
    private WifiDeleteListener deleteListener;
    /**
     * Kept so that refreshView can detach the previous watcher before it adds a new one.
     */
    private TextWatcher nameWatcher;


    @Bind(R.id.edt_wifi_edit_name)
    EditText edt_wifi_edit_name;
    @Bind(R.id.iv_edit_wifi)
    ImageView iv_edit_wifi;
    @Bind(R.id.tv_connect_state)
    TextView tv_connect_state;
    @Bind(R.id.iv_delete_wifi)
    ImageView iv_delete_wifi;
    @Bind(R.id.iv_wifi_state)
    ImageView iv_wifi_state;
    @Bind(R.id.rl_wifi_edit)
    RelativeLayout rl_wifi_edit;
    @Bind(R.id.mPhotoView)
    RoundPhotoView mPhotoView;
    @Bind(R.id.iv_image)
    ImageView iv_image;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the XML root are not turned into layout
        // params.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_wifi, null);

        // The guard stops a second onCreateView on the same instance from registering twice, since
        // this fragment unregisters only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Saved state wins over the arguments, because it holds the current record, which may
        // carry a newer name or picture than the one first passed under "mUserWifi".
        if (savedInstanceState != null) {
            userWifi = savedInstanceState.getParcelable("userWifi");
        }

        if (userWifi == null) {
            userWifi = getArguments().getParcelable("mUserWifi");
        }

        // Binding must come before refreshView, which writes into the bound widgets.
        ButterKnife.bind(this, view);
        refreshView();
        return view;
    }

    /**
     * The subscriber stays registered across view destruction until the fragment itself is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under "userWifi", the key that onCreateView reads back first.
        outState.putParcelable("userWifi", userWifi);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.edt_wifi_edit_name, R.id.iv_edit_wifi, R.id.iv_delete_wifi, R.id.mPhotoView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mPhotoView:
                WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                String connectedDvrSsid = DvrUtils.getConnectedDvrSsid(wifiManager, getActivity());
                // The device screen opens only when the connected device SSID exactly equals this
                // record's wifiName; an empty or different SSID makes the tap do nothing.
                if (!TextUtils.isEmpty(connectedDvrSsid) && connectedDvrSsid.equals(userWifi.wifiName)) {
                    Intent intent = new Intent(getActivity(), DeviceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("mUserWifi", userWifi);
                    // The record travels inside a nested bundle stored under "bd", where it is
                    // keyed "mUserWifi".
                    intent.putExtra("bd", bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anima_in_from_bottom_to_top, R.anim.anima_out_keep_no_translate);
                }
                break;
            case R.id.iv_delete_wifi:

                if (deleteDialog == null) {
                    deleteDialog = new TwoButtonSelectDialog(getActivity());
                    deleteDialog.setTitleText(getActivity().getResources().getString(R.string.are_you_sure_delete_devices));
                    deleteDialog.setListener(new TwoButtonSelectDialog.ButtonClickListener() {
                        @Override
                        public void onPositive(int type) {
                            // The listener receives only the name; removing the record itself is
                            // left to that listener.
                            String tempName = userWifi.getWifiName();

                            //删除图片缓存
                            File file = new File(AppConstants.WIFI_THUMB_DIR + "/" + userWifi.wifiName + ".png");
                            if (file.exists()) {
                                file.delete();
                            }

                            if (deleteListener != null) {
                                deleteListener.onWifiDeleted(tempName);
                            }
                        }

                        @Override
                        public void onNegative(int type) {

                        }
                    });
                }
                // Show is skipped while the dialog is already up, so a second tap does not open it
                // again.
                if (!deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
                break;
            case R.id.iv_edit_wifi:
                // Both focus flags are set first so that requestFocus can succeed even if the
                // field was made non-focusable; the keyboard is then shown for it.
                edt_wifi_edit_name.setFocusable(true);
                edt_wifi_edit_name.setFocusableInTouchMode(true);
                edt_wifi_edit_name.requestFocus();

                InputMethodManager imm = (InputMethodManager) edt_wifi_edit_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_wifi_edit_name, 0);
                break;
        }
    }

    /**
     * Clears the name field's focus but keeps it focusable, and it does nothing when the field is
     * not bound.
     */
    public void clearEditFocus() {
        if (edt_wifi_edit_name != null) {
            edt_wifi_edit_name.setFocusable(true);
            edt_wifi_edit_name.setFocusableInTouchMode(true);
            edt_wifi_edit_name.clearFocus();
        }
    }

    /**
     * Focuses the name field and puts the cursor after its last character, so text "Car" gives
     * selection 3.
     */
    public void focusEditAndSelectEnd() {
        if (edt_wifi_edit_name != null) {
            edt_wifi_edit_name.setFocusable(true);
            edt_wifi_edit_name.setFocusableInTouchMode(true);
            edt_wifi_edit_name.requestFocus();
            edt_wifi_edit_name.setSelection(edt_wifi_edit_name.getText().toString().length());
        }
    }

    public void refreshView() {
        // An empty picUrl hides the round photo and shows the placeholder image; otherwise the
        // photo is loaded and the placeholder is hidden.
        String cover = userWifi.getPicUrl();
        if (TextUtils.isEmpty(cover)) {
            mPhotoView.setVisibility(View.GONE);
            iv_image.setVisibility(View.VISIBLE);
        } else {
            mPhotoView.setVisibility(View.VISIBLE);
            iv_image.setVisibility(View.GONE);
            // Memory and disk caching are both off, so each refresh reloads the picture from
            // picUrl instead of a cached copy.
            Glide.with(getActivity()).load(userWifi.getPicUrl())
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mPhotoView);
        }

        // The local name wins, and an empty one falls back to the network name.
        if (!TextUtils.isEmpty(userWifi.getLocalName())) {
            edt_wifi_edit_name.setText(userWifi.getLocalName());
        } else {
            edt_wifi_edit_name.setText(userWifi.getWifiName());
        }

        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String connectedDvrSsid = DvrUtils.getConnectedDvrSsid(wifiManager, getActivity());
        // Calling equals on the record's wifiName makes a null SSID count as not connected, but
        // wifiName itself must not be null.
        if (userWifi.getWifiName().equals(connectedDvrSsid)) {
            tv_connect_state.setText(getResources().getString(R.string.xhf_connectioned));
            tv_connect_state.setTextColor(getResources().getColor(R.color.Green));
            iv_wifi_state.setImageResource(R.mipmap.icon_connected);
        } else {
            tv_connect_state.setText(getResources().getString(R.string.xhf_not_connection));
            tv_connect_state.setTextColor(getResources().getColor(R.color.red));
            iv_wifi_state.setImageResource(R.mipmap.icon_disconnect);
        }

        // One watcher per field: the one an earlier refresh added is replaced, not joined.
        edt_wifi_edit_name.removeTextChangedListener(nameWatcher);
        // The setText above runs before this swap, so on a later refresh the previous watcher sees
        // that text and writes it back; on the first refresh no watcher exists yet.
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field shows the network name as its hint and also stores the network
                // name as the local name; whitespace-only text counts as empty after trim, while "
                // Car " stores "Car".
                if (s.toString().length() == 0) {
                    edt_wifi_edit_name.setHint(userWifi.wifiName);
                }
                String name = s.toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    // Each keystroke writes through to the database, keyed by wifiName, and copies
                    // the value into the in-memory record so that saved state carries it.
                    ConnectActivity.room.getUserWifiDao().updateLocalName(userWifi.wifiName, name);
                    userWifi.setLocalName(name);
                } else {
                    ConnectActivity.room.getUserWifiDao().updateLocalName(userWifi.wifiName, userWifi.wifiName);
                    userWifi.setLocalName(userWifi.wifiName);                }
            }
        };
        edt_wifi_edit_name.addTextChangedListener(nameWatcher);
    }

    /**
     * Only one listener is held: a later call replaces it, and null turns the callback off.
     */
    public void setDeleteListener(WifiDeleteListener listener) {
        deleteListener = listener;
    }

    public interface WifiDeleteListener {
        public void onWifiDeleted(String deletedName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiUpdated(UserWifi userWifi) {
        // Only a record with the same wifiName replaces the shown one and has its picUrl saved,
        // but refreshView runs for any posted record.
        if (userWifi.getWifiName().equals(this.userWifi.getWifiName())) {
            this.userWifi = userWifi;
            ConnectActivity.room.getUserWifiDao().updatePicUrl( this.userWifi.wifiName, this.userWifi.picUrl);
        }
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiConnectEvent(WifiConnectEvent event) {

        // The null checks let an event arrive with no record or no name and simply show not
        // connected; only an exact SSID match shows connected.
        if (userWifi != null && userWifi.getWifiName() != null &&
                userWifi.getWifiName().equals(event.getSsid())) {

            tv_connect_state.setText(getResources().getString(R.string.xhf_connectioned));
            tv_connect_state.setTextColor(getResources().getColor(R.color.Green));
            iv_wifi_state.setImageResource(R.mipmap.icon_connected);
        } else {
            tv_connect_state.setText(getResources().getString(R.string.xhf_not_connection));
            tv_connect_state.setTextColor(getResources().getColor(R.color.red));
            iv_wifi_state.setImageResource(R.mipmap.icon_disconnect);
        }
    }
}

/*
 * Shows the saved Wi-Fi networks from a Room database as pages of a ViewPager, with a circle
 * indicator below it. When the phone joins a network that DvrUtils reports as a client device, it
 * adds a page for that network if none exists and may open DeviceActivity for it. userWifis and
 * wifiFragments are parallel lists: page i shows entry i, and the circle count follows their size.
 * initListener, onWifiDeleted and the WifiState receiver keep the two lists in step. onResume,
 * onPause and onDestroy use objects that initListener creates, so initListener must have run
 * before them.
 */
package com.ixretix.vallator.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.adapter.UserWifiPagerAdapter;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.event.WifiConnectEvent;
import com.ixretix.vallator.room.BaseRoom;
import com.ixretix.vallator.room.UserWifi;
import com.ixretix.vallator.ui.device.DeviceActivity;
import com.ixretix.vallator.ui.device.LocalFileBrowserActivity;
import com.ixretix.vallator.ui.fragment.UserWifiFragment;
import com.ixretix.vallator.ui.widget.LocationPermissionDialog;
import com.ixretix.vallator.utils.FileUtils;
import com.ixretix.vallator.utils.ScaleCircleNavigator;
import com.ixretix.vallator.utils.ToastUtils;
import com.unistrong.yang.zb_permission.ZbPermission;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;
import dvr.oneed.com.ait_wifi_lib.utils.DvrUtils;
import dvr.oneed.com.ait_wifi_lib.wifi.WifiStatus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;

public class ConnectActivity extends BaseActivity implements UserWifiFragment.WifiDeleteListener {
    /**
     * These fields are package-private so that ConnectActivity$$ViewBinder can assign them when
     * ButterKnife.bind runs.
     */
    @Bind(R.id.ll_connection)
    LinearLayout llConnection;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    /**
     * initListener creates these three objects, and only the WifiState receiver reads them after
     * that.
     */
    private WifiManager mWifiManager;
    private WifiState mWifiState;
    private LocationPermissionDialog mLocationPermissionDialog;

    /**
     * ZbPermission returns this code to the success or failure callback of the request in
     * initData.
     */
    private final int REQUESTCODE = 100;

    private UserWifiPagerAdapter pagerAdapter;
    /**
     * Kept index-aligned with wifiFragments, so any add or remove must be applied to both lists at
     * the same position.
     */
    private List<UserWifi> userWifis;
    private List<UserWifiFragment> wifiFragments;
    private ScaleCircleNavigator circleNavigator;
    /**
     * Holds the entry matched by the latest connect broadcast; the runnable posted 600 ms later
     * reads it from here.
     */
    private UserWifi mUserWifi;

    /**
     * Held statically. The onDestroy of the instance that opened it sets it to null, so any read
     * after that activity is destroyed sees null.
     */
    public static BaseRoom room;
    /**
     * Holds the database this instance built, so onDestroy closes its own database even if a newer
     * instance has reassigned the static room.
     */
    private BaseRoom ownRoom;

    private View rootView;
    /**
     * Set in initView from the intent extra, with a default of true. The receiver sets it to false
     * after it schedules a jump to DeviceActivity, and onPause sets it back to true.
     */
    public static boolean mJump2Preview = true;
    /**
     * Written by the global layout listener in initListener from the visible-frame height check.
     */
    public static boolean isSoftInputShow = false;
    /**
     * Name of the network last handled while mJump2Preview was true; a repeat connection to that
     * same name does not open DeviceActivity again.
     */
    private String lastWifi = "";

    @Override
    protected void initData() {
        // On API 28 and above, both location permissions are requested along with storage; below
        // that, only storage is requested. The success path is the same in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ZbPermission.with(this).addRequestCode(REQUESTCODE).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION).request(new ZbPermission.ZbPermissionCallback() {
                @Override
                public void permissionFail(int requestCode) {
                    ToastUtils.show(ConnectActivity.this,
                            getResources().getString(R.string.xhf_check_location_storage),
                            Toast.LENGTH_LONG);
                }

                @Override
                public void permissionSuccess(int requestCode) {

                    // Directory setup runs only inside permissionSuccess, because creating folders
                    // on external storage needs the storage permission granted first.
                    FileUtils.prepareDirectory(AppConstants.mainDirectory, true);
                    FileUtils.createDirectory(AppConstants.dataDirectory);
                    FileUtils.createDirectory(AppConstants.mainDirectory);
                    FileUtils.createDirectory(AppEnvironment.papagoDaDirectory2);
                    FileUtils.createDirectory(AppEnvironment.papagoDaDirectory);
                    FileUtils.createDirectory(AppEnvironment.papagoDaDirectory3);
                    FileUtils.createDirectory(AppEnvironment.nmeaDirectory);
                    FileUtils.initDirectories();
                }
            });
        } else {
            // Same request as above without the location permissions; a denial shows the same
            // toast.
            ZbPermission.with(this).addRequestCode(REQUESTCODE).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request(new ZbPermission.ZbPermissionCallback() {
                @Override
                public void permissionFail(int requestCode) {
                    ToastUtils.show(ConnectActivity.this, getResources().getString(R.string.xhf_check_location_storage), Toast.LENGTH_LONG);
                }

                @Override
                public void permissionSuccess(int requestCode) {
                    FileUtils.prepareDirectory(AppConstants.mainDirectory, true);
                    FileUtils.createDirectory(AppConstants.dataDirectory);
                    FileUtils.createDirectory(AppConstants.mainDirectory);
                    FileUtils.createDirectory(AppEnvironment.papagoDaDirectory2);
                    FileUtils.createDirectory(AppEnvironment.papagoDaDirectory);
                    FileUtils.createDirectory(AppEnvironment.papagoDaDirectory3);
                    FileUtils.createDirectory(AppEnvironment.nmeaDirectory);
                    FileUtils.initDirectories();
                }
            });
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_connect);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        // An intent without this extra leaves auto-jumping enabled.
        mJump2Preview = getIntent().getBooleanExtra("mJump2Preview", true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down event is checked. A tap outside the focused EditText clears focus and
        // hides the keyboard, and false is returned without calling super. The down event then
        // never reaches the views, so that tap does not also press whatever lies beneath it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (shouldHideKeyboard(view, event)) {
                // view is non-null here, because shouldHideKeyboard returns false for a null view.
                view.clearFocus();
                hideKeyboard(view.getWindowToken());
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 点击空白区域，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // Does nothing for a null token, such as a view that is not attached to a window.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断触摸点是否落在获得焦点的输入框之外
     */
    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Example: an EditText at screen position (100, 200) with size 300x50 covers x 100..400
        // and y 200..250. A touch at (50, 220) is outside, so the result is true. The comparisons
        // are strict, so a touch exactly on an edge also counts as outside. A null or non-EditText
        // focus always gives false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Tears down what initListener built, and drops the static room reference unless a newer
        // instance has replaced it with its own.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        userWifis = null;
        circleNavigator.notifyDataSetChanged();
        circleNavigator = null;
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter = null;
        // Closing ownRoom, not the static room, stops this instance from closing a database that a
        // newer instance now uses.
        ownRoom.close();
        if (room == ownRoom) {
            room = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registerReceiver in onResume, so Wi-Fi broadcasts are received only while
        // this activity is in the foreground.
        unregisterReceiver(mWifiState);
        // Re-arms auto-jumping, so after the user comes back, the next qualifying connection can
        // open DeviceActivity again.
        mJump2Preview = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // Three actions are registered, but onReceive only acts on NETWORK_STATE_CHANGED_ACTION;
        // the other two pass through with no effect.
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mWifiState, filter);
    }

    @OnClick({R.id.ll_connection, R.id.iv_setting, R.id.iv_pic})
    public void onViewClicked(View view) {
        // Each of the three bound ids opens its own screen; any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.ll_connection:
                startActivity(new Intent(ConnectActivity.this, GuideAddDeviceActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(ConnectActivity.this, AboutActivity.class));
                break;
            case R.id.iv_pic:
                startActivity(new Intent(ConnectActivity.this, LocalFileBrowserActivity.class));
                break;
        }
    }

    @Override
    protected void initListener() {
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        llConnection.setVisibility(View.VISIBLE);
        mWifiState = new WifiState();
        mLocationPermissionDialog = new LocationPermissionDialog(this);
        // allowMainThreadQueries is needed because getAll here, and the DAO calls in onWifiDeleted
        // and the receiver, run on the main thread.
        room = Room.databaseBuilder(getApplicationContext(), BaseRoom.class, "papago_db").allowMainThreadQueries().build();
        ownRoom = room;
        userWifis = room.getUserWifiDao().getAll();
        wifiFragments = new ArrayList<>();
        // Builds one fragment per saved entry in list order. Each gets its entry under "mUserWifi"
        // and this activity as delete listener, so wifiFragments lines up with userWifis.
        for (UserWifi wifi :
                userWifis) {
            UserWifiFragment fragment = new UserWifiFragment();
            Bundle bd = new Bundle();
            bd.putParcelable("mUserWifi", wifi);
            fragment.setArguments(bd);
            fragment.setDeleteListener(this);
            wifiFragments.add(fragment);
        }
        pagerAdapter = new UserWifiPagerAdapter(this, wifiFragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        circleNavigator = new ScaleCircleNavigator(this);
        circleNavigator.setCircleCount(userWifis.size());
        circleNavigator.setNormalCircleColor(Color.LTGRAY);
        circleNavigator.setSelectedCircleColor(Color.RED);
        // Tapping a circle moves the pager to that page; ViewPagerHelper below keeps the indicator
        // following pager swipes.
        circleNavigator.setCircleClickListener(position -> viewPager.setCurrentItem(position));
        magicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The card with the pager is shown when at least one entry exists, and the logo otherwise;
        // onWifiDeleted and the receiver repeat this toggle after the list changes.
        if (userWifis.size() > 0) {
            findViewById(R.id.m_cardview).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_logo).setVisibility(View.GONE);
        } else {
            findViewById(R.id.m_cardview).setVisibility(View.GONE);
            findViewById(R.id.iv_logo).setVisibility(View.VISIBLE);
        }
        rootView = findViewById(R.id.root_view);
        // 根据可见区域高度判断软键盘是否弹出
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // With no fragments, get(getCurrentItem()) would fail, so the check is skipped.
            if (wifiFragments.size() == 0) {
                return;
            }
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getWindow().getDecorView().getRootView().getHeight();
            // Example: screen height 2000 and visible-frame bottom 1200 give a difference of 800,
            // which is more than 666 (2000 / 3). The keyboard counts as shown and the current
            // page's edit field gets focus. A bottom of 1900 gives 100, so the keyboard counts as
            // hidden and focus is cleared.
            int heightDiff = screenHeight - r.bottom;
            isSoftInputShow = heightDiff > screenHeight / 3;
            if (!isSoftInputShow) {
                wifiFragments.get(viewPager.getCurrentItem()).clearEditFocus();
            } else {
                wifiFragments.get(viewPager.getCurrentItem()).focusEditAndSelectEnd();
            }
        });
    }

    @Override
    public void onWifiDeleted(String wifiName) {
        // The row is deleted from the database by name first, then the first entry in userWifis
        // with that name is located.
        room.getUserWifiDao().deleteByWifiName(wifiName);
        int index = -1;
        for (int i = 0; i < userWifis.size(); i++) {
            if (wifiName.equals(userWifis.get(i).wifiName)) {
                index = i;
                break;
            }
        }
        // The same index is removed from both lists, so the remaining pages stay aligned with
        // their entries.
        userWifis.remove(index);
        wifiFragments.remove(index);
        // The circle count is reset to the new size before the redraw; otherwise the indicator
        // would keep a circle for the removed page.
        circleNavigator.setCircleCount(userWifis.size());
        circleNavigator.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        if (userWifis.size() > 0) {
            findViewById(R.id.m_cardview).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_logo).setVisibility(View.GONE);
        } else {
            findViewById(R.id.m_cardview).setVisibility(View.GONE);
            findViewById(R.id.iv_logo).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered only between onResume and onPause. It reacts to Wi-Fi connect and disconnect by
     * posting a WifiConnectEvent, adding unknown device networks to the database and pager, and
     * possibly opening DeviceActivity.
     */
    public class WifiState extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // On disconnect, an open location dialog is dismissed and an event with an empty
                // name is posted.
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    if (mLocationPermissionDialog.isShowing()) {
                        mLocationPermissionDialog.dismiss();
                    }
                    EventBus.getDefault().post(new WifiConnectEvent(""));
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    // The network is handled as a device only when detectDeviceType returns TYPE_CLIENT. Any
                    // other result posts an empty name, the same as a disconnect.
                    if (DvrUtils.detectDeviceType(mWifiManager, ConnectActivity.this) == WifiStatus.TYPE_CLIENT) {
                        if (mLocationPermissionDialog.isShowing()) {
                            mLocationPermissionDialog.dismiss();
                        }
                        // The database is searched by this SSID; only a name with no saved row
                        // gets a new entry.
                        String wifiName = DvrUtils.getConnectedDvrSsid(mWifiManager, context);
                        List<UserWifi> saved = room.getUserWifiDao().findByWifiName(wifiName);
                        if (saved.size() == 0) {
                            // A new entry is inserted into the database and appended to both lists
                            // at the end, which keeps index alignment, and then the pager and
                            // indicator are refreshed.
                            UserWifi wifi = new UserWifi(wifiName, "", "");
                            room.getUserWifiDao().insert(wifi);
                            userWifis.add(wifi);
                            UserWifiFragment fragment = new UserWifiFragment();
                            Bundle bd = new Bundle();
                            bd.putParcelable("mUserWifi", wifi);
                            fragment.setArguments(bd);
                            fragment.setDeleteListener(ConnectActivity.this);
                            wifiFragments.add(fragment);
                            pagerAdapter.notifyDataSetChanged();
                            circleNavigator.setCircleCount(userWifis.size());
                            circleNavigator.notifyDataSetChanged();
                            if (userWifis.size() > 0) {
                                findViewById(R.id.m_cardview).setVisibility(View.VISIBLE);
                                findViewById(R.id.iv_logo).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.m_cardview).setVisibility(View.GONE);
                                findViewById(R.id.iv_logo).setVisibility(View.VISIBLE);
                            }
                        }
                        // Posted on every client connection, whether the network was new or
                        // already saved.
                        EventBus.getDefault().post(new WifiConnectEvent(wifiName));
                        if (mJump2Preview) {
                            mUserWifi = null;
                            // Finds the entry for this name and switches to its page without
                            // animation; mUserWifi keeps the match for the delayed launch.
                            for (int i = 0; i < userWifis.size(); i++) {
                                UserWifi wifi = userWifis.get(i);
                                if (wifi.getWifiName().equals(wifiName)) {
                                    mUserWifi = wifi;
                                    viewPager.setCurrentItem(i, false);
                                    break;
                                }
                            }
                            // DeviceActivity opens only when this name differs from lastWifi. The
                            // launch is delayed 600 ms through llConnection's message queue and
                            // passes the entry inside a Bundle stored under "bd".
                            if (!mUserWifi.getWifiName().equals(lastWifi)) {
                                llConnection.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(ConnectActivity.this, DeviceActivity.class);
                                        Bundle bd = new Bundle();
                                        bd.putParcelable("mUserWifi", mUserWifi);
                                        intent.putExtra("bd", bd);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.anima_in_from_bottom_to_top, R.anim.anima_out_keep_no_translate);
                                    }
                                }, 600);
                                // Stops later connect broadcasts from scheduling another launch
                                // until onPause sets the flag back to true.
                                mJump2Preview = false;
                            }
                            // lastWifi is updated whether or not a launch was scheduled.
                            lastWifi = mUserWifi.getWifiName();
                        }
                    } else {
                        EventBus.getDefault().post(new WifiConnectEvent(""));
                    }
                }
            }
        }
    }
}

/*
 * Pages through a list of local video files passed in the intent, with one video player per page
 * and share and delete buttons. initListener reads the list and the start index, and initData
 * builds the ViewPager over that same list, so initData depends on initListener having run first.
 * onPageScrolled keeps the current position and file in step for the delete button, while
 * onPageSelected updates the "n/total" title and stops all playback. Deleting removes the file
 * from storage and from the list, posts a DeleteFileEvent and rebuilds the pages, and the screen
 * closes when the list is empty. The share button calls switchToPreview, which asks the camera to
 * leave playback mode when needed and stops UdpService. The screen stays on while this activity is
 * shown.
 */
package com.ixretix.vallator.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.google.gson.Gson;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.event.DeleteFileEvent;
import com.ixretix.vallator.ui.device.UdpService;
import com.ixretix.vallator.utils.FileUtils;
import com.ixretix.vallator.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;

public class VideoDetailsActivity extends BaseActivity  implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * The adapter reads this same list, so removing an entry changes the page count on the next
	 * notifyDataSetChanged.
	 */
	private List<FileBrowser> fileList;
	private int startPosition;
	/**
	 * This field and currentFile are updated only in onPageScrolled, and the delete button acts on
	 * currentFile.
	 */
	private int currentPosition;
	private ViewPager viewPager;
	private String directory;
	private ImageButton shareButton, deleteButton;
	private String fromActivity;
	private VideoPagerAdapter pagerAdapter;
	private FileBrowser currentFile;
	WifiManager wifiManager;




	/**
	 * For example, deleting the third of five pages (index 2) keeps index 2, which now shows the
	 * former fourth file, and the title becomes "3/4".
	 */
	private void refreshAfterDelete() {
		showShortToast(getString(R.string.rem_video_deleted));
		postDeleteEvent();
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(currentPosition);
		setTitle((currentPosition + 1) + "/" + fileList.size());
		// When the last file is deleted the screen closes.
		if (fileList.size() == 0) {
			finish();
		}

	}

	/**
	 * Subscribers receive the deleted FileBrowser object, and its JSON form is logged.
	 */
	private void postDeleteEvent() {

		DeleteFileEvent event = new DeleteFileEvent();
		event.file = currentFile;
		EventBus.getDefault().post(event);
		LogUtils.log("notiEventDelete:" + new Gson().toJson(currentFile));

	}

	private void switchToPreview() {
		// The camera mode is kept in the "c_model" preference, and a missing value is treated as
		// preview.
		String mode = DvrPreferences.getString(this, "c_model", "m_preview");
		if (mode.equals("m_playback")){

			CameraApi.getInstance().exitPlayback(this, new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {

				}

				@Override
				public void onResponse(String response) {
					// The stored mode changes to preview only when the camera's reply contains the
					// OK marker. An error leaves it unchanged.
					if (response.contains(AppState.RESPONSE_OK)) {
						DvrPreferences.putString(VideoDetailsActivity.this, "c_model", "m_preview");
					}
				}

				@Override
				public void onAfter() {
					super.onAfter();
					stopService(new Intent(VideoDetailsActivity.this, UdpService.class));
				}
			});
		} else {
			// If the camera is already in preview mode, no request is sent and only the service is
			// stopped.
			stopService(new Intent(VideoDetailsActivity.this, UdpService.class));
		}
	}

	@Override
	protected void initData() {
		setupTitleBar(true, "");
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// ViewPager raises any limit below 1 to 1, so neighbouring pages are still built, each
		// with its own player and thumbnail.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setPageMargin(5);
		pagerAdapter = new VideoPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startPosition);
		viewPager.addOnPageChangeListener(this);
		viewPager.setEnabled(false);
		// Titles are 1-based, so a start index of 0 shows "1/N".
		setTitle((startPosition + 1) + "/" + fileList.size());
		shareButton = (ImageButton) findViewById(R.id.ib_share);
		deleteButton = (ImageButton) findViewById(R.id.ib_delete);
		shareButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.video_details);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.ib_share:

				switchToPreview();

				break;

			case R.id.ib_delete:
				// The shown file is removed from the phone and from the pages.
				FileUtils.deleteFile(currentFile.filePath);
				fileList.remove(currentFile);
				refreshAfterDelete();
				break;



		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_KEEP_SCREEN_ON stops the display from sleeping while this window is visible.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The current item is read from the pager rather than from the position argument, so
		// during a drag it still names the settled page.
		currentPosition = viewPager.getCurrentItem();
		currentFile = fileList.get(currentPosition);
	}

	@Override
	public void onPageSelected(int currentPage) {

		LogUtils.log("currentPage=" + currentPage);
		setTitle((currentPage + 1) + "/" + fileList.size());
		// All players are released so that a video on the page just left stops playing.
		JZVideoPlayer.releaseAllVideos();
	}

	class VideoPagerAdapter extends PagerAdapter {

		/**
		 * A null list gives zero pages.
		 */
		@Override
		public int getCount() {
			if (VideoDetailsActivity.this.fileList == null) {
				return 0;
			}
			return VideoDetailsActivity.this.fileList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FileBrowser file = fileList.get(position);
			View view = LayoutInflater.from(VideoDetailsActivity.this).inflate(
					R.layout.video_page_view, null);
			JZVideoPlayerStandard videoView = (JZVideoPlayerStandard) view
					.findViewById(R.id.video_view);
			videoView.setUp(file.filePath, 0,
					getString(R.string.app_name));

			// The thumbnail is taken from the video file itself, and any exception leaves the
			// player without one.
			try {
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(file.filePath,
						MediaStore.Images.Thumbnails.MINI_KIND);
				videoView.thumbImageView.setImageBitmap(thumb);
			} catch (Exception ex) {
			}

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page,
			// so after a delete the pages match the shifted list.
			return POSITION_NONE;
		}

	}

	@Override
	protected void initListener() {
		Intent intent = getIntent();
		// The list arrives as a Serializable extra and is cast unchecked, and the start index
		// defaults to 0.
		fileList = (List<FileBrowser>) (intent.getSerializableExtra("localMediaFileList"));
		startPosition = intent.getIntExtra("video_position", 0);
		directory = intent.getStringExtra("dir");
		fromActivity = intent.getStringExtra("fromActivity");
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);


	}

}

/*
 * Shows one picture whose path arrives in the "pic_url" extra and lets the user share it as a
 * file. initView inflates the layout and binds the title and PhotoView fields. initListener reads
 * the extra, sets the title from the file name and loads the picture into the zoomable view with
 * Glide. Leaving by the back button or the back key always reports RESULT_OK to the caller.
 */
package com.ixretix.vallator.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.utils.ShareUtils;

import dvr.oneed.com.ait_wifi_lib.utils.FileNameUtils;

import java.io.File;

public class SharePicActivity extends BaseActivity {


    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.mPhotoView)
    PhotoView mPhotoView;
    /**
     * The same string is used as a Glide load source for display and as a File path for sharing.
     */
    private String picUrl;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share_pic);
        // initListener writes to tvTitle and mPhotoView, so these bindings must already exist when
        // it runs.
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        // The result is OK on every exit, whether or not anything was shared.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @OnClick({R.id.iv_left, R.id.mShareBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // The title-bar back icon goes through onBackPressed, so it sets the same result
                // as the back key.
                onBackPressed();
                break;

            case R.id.mShareBtn:
                ShareUtils.share(this, new File(picUrl), "");
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        picUrl = getIntent().getStringExtra("pic_url");

        // The title is the part after the last slash, e.g. "/DCIM/a.jpg" gives "a.jpg" before
        // getDisplayName; a value without any slash falls back to the generic share title.
        if (picUrl.indexOf("/") != -1) {
            tvTitle.setText(FileNameUtils.getDisplayName(picUrl.substring(picUrl.lastIndexOf("/") + 1)));
        } else {
            tvTitle.setText(getResources().getString(R.string.share_to));
        }
        // crossFade fades the picture in once Glide has loaded it.
        Glide.with(this).load(picUrl).crossFade().into(mPhotoView);
    }
}

package com.ixretix.vallator.ui.device;

import android.view.View;
import android.widget.Button;

import com.ixretix.vallator.R;

/**
 * Cancel button of the download dialog. It stops the running download, shows the cancel text and,
 * 3 seconds later, lets CancelDownloadTask close the dialog.
 */
class CancelDownloadListener implements View.OnClickListener {

    final ExigencyVideoFragment fragment;
    final Button button;

    CancelDownloadListener(ExigencyVideoFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        fragment.downloadCancelled = true;
        fragment.cancelRequested = true;
        if (fragment.downloader != null && fragment.downloader.isDownloading()) {
            fragment.downloader.cancel();
        }
        fragment.mainHandler.removeCallbacks(fragment.loadRunnable);
        fragment.downloadTipView.setText(fragment.getString(R.string.xhf_cancel_down));
        button.setEnabled(false);
        button.setTextColor(fragment.context.getResources().getColor(R.color.gray));
        fragment.mainHandler.postDelayed(new CancelDownloadTask(this), 3000);
    }
}

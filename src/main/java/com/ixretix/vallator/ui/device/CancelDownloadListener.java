/*
 * Click handlers for the cancel button of a download dialog. Each one marks the owning fragment's
 * download as cancelled, stops its running downloader and removes the pending loadRunnable. It
 * then shows the cancel text, greys and disables the button, and posts a reset task on the
 * fragment's mainHandler 3 seconds later. The outer listener serves CycleVideoFragment and also
 * cancels OkHttpUtils requests while that fragment reports a download in progress.
 */
package com.ixretix.vallator.ui.device;

import android.view.View;
import android.widget.Button;

import com.ixretix.vallator.R;
import com.zhy.http.okhttp.OkHttpUtils;

class CancelDownloadListener  implements View.OnClickListener{
    final CycleVideoFragment fragment;
    final Button button;
    CancelDownloadListener(CycleVideoFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // cancelAll drops every OkHttpUtils request, not only the download's, and it runs only
        // while the fragment's downloading flag is set.
        if (fragment.downloading) {//进行下载取消
            OkHttpUtils.getInstance().cancelAll();
        }
        button.setEnabled(false);
        fragment.cancelled = true;
        if (fragment.downloader != null && fragment.downloader.isRunning()) {
            fragment.downloader.cancel();
        }
        fragment.tipsText.setText(fragment.getString(R.string.xhf_cancel_down));
        button.setTextColor(fragment.context.getResources().getColor(R.color.gray));
        // The button stays disabled until CancelResetRunnable re-enables it 3000 ms later;
        // cancelled stays true meanwhile, which keeps MSG_DOWNLOAD_PROGRESS from overwriting the
        // cancel text.
        fragment.mainHandler.postDelayed(new CancelResetRunnable(this), 3000);
        fragment.mainHandler.removeCallbacks(fragment.loadRunnable);
    }

    /**
     * Cancel button of ExigencyVideoFragment's download dialog. It stops the running download,
     * shows the cancel text and, 3 seconds later, lets CancelDownloadTask close the dialog.
     */
    static class Exigency implements View.OnClickListener {

        final ExigencyVideoFragment fragment;
        final Button button;

        Exigency(ExigencyVideoFragment fragment, Button button) {
            this.fragment = fragment;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            fragment.downloadCancelled = true;
            fragment.cancelRequested = true;
            if (fragment.downloader != null && fragment.downloader.isRunning()) {
                fragment.downloader.cancel();
            }
            fragment.mainHandler.removeCallbacks(fragment.loadRunnable);
            fragment.downloadTipView.setText(fragment.getString(R.string.xhf_cancel_down));
            button.setEnabled(false);
            button.setTextColor(fragment.context.getResources().getColor(R.color.gray));
            fragment.mainHandler.postDelayed(new CancelDownloadTask(this), 3000);
        }
    }
}

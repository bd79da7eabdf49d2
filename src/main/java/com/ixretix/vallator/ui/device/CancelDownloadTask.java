/*
 * Resets the fragment once a download is cancelled. cancelRequested makes the next stop message
 * clear the item instead of marking it waiting. The selection and the dialog are closed, and the
 * cancel button is re-enabled in black.
 */
package com.ixretix.vallator.ui.device;

import com.ixretix.vallator.R;

class CancelDownloadTask implements Runnable {
    final CancelDownloadListener.Exigency listener;

    CancelDownloadTask(CancelDownloadListener.Exigency listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.downloadCancelled = false;
        listener.fragment.cancelRequested = true;
        listener.fragment.downloading = false;
        listener.fragment.exitSelectMode();
        listener.fragment.downloadDialog.dismiss();
        listener.fragment.downloadTipView.setText("");
        listener.button.setTextColor(listener.fragment.context.getResources().getColor(R.color.black));
        listener.button.setEnabled(true);
    }
}

/*
 * Delayed step after a cancel: it clears the fragment's cancelled and downloading flags, resets
 * the list selection, closes the download dialog, empties its text, and restores the button to
 * black and enabled.
 */
package com.ixretix.vallator.ui.device;

import com.ixretix.vallator.R;

class CancelResetRunnable implements Runnable{
    final CancelDownloadListener listener;

    CancelResetRunnable(CancelDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.cancelled = false;
        listener.fragment.downloading = false;

        listener.fragment.resetSelection();

        listener.fragment.downloadDialog.dismiss();
        listener.fragment.tipsText.setText("");
        listener.button.setTextColor(listener.fragment.context.getResources().getColor(R.color.black));

        listener.button.setEnabled(true);

        listener.fragment.downloadDialog.dismiss();
    }
}

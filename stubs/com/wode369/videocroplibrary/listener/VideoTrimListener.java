// Stand-in for the video-crop library's VideoTrimListener (not served): the trimmer's answers.
package com.wode369.videocroplibrary.listener;

public interface VideoTrimListener {
    void onStartTrim();

    void onTrimProgress(int percentage);

    void onTrimRange(int startPosition, int endPosition);

    void onTrimError(String errorMessage);

    void onCancel();
}

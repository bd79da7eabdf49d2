// Stand-in for JiaoZiVideoPlayer 6.2's JZUtils: finds the AppCompatActivity behind a context.
package cn.jzvd;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.app.AppCompatActivity;

public class JZUtils {
    public static AppCompatActivity getAppCompActivity(Context context) {
        while (context != null) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}

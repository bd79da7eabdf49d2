/*
 * Maps a level string to one of twelve star icon resources in R.mipmap.
 */
package com.ixretix.vallator.utils;

import android.content.Context;

import com.ixretix.vallator.R;

/**
 * icon资源匹配
 */
public class StarIconResolver {
    /**
     * 根据等级判断icon显示
     */
    public static int getStarIconRes(Context context, String level) {
        // Compares exact strings: "1" to "11" each pick their own icon, and anything else, such as
        // null, "12", "03" or " 3", falls to the twelfth icon. The context parameter is not read.
        if ("1".equals(level)) {
            return R.mipmap.star_zono1;
        } else if ("2".equals(level)) {
            return R.mipmap.star_zono2;
        } else if ("3".equals(level)) {
            return R.mipmap.star_zono3;
        } else if ("4".equals(level)) {
            return R.mipmap.star_zono4;
        } else if ("5".equals(level)) {
            return R.mipmap.star_zono5;
        } else if ("6".equals(level)) {
            return R.mipmap.star_zono6;
        } else if ("7".equals(level)) {
            return R.mipmap.star_zono7;
        } else if ("8".equals(level)) {
            return R.mipmap.star_zono8;
        } else if ("9".equals(level)) {
            return R.mipmap.star_zono9;
        } else if ("10".equals(level)) {
            return R.mipmap.star_zono10;
        } else if ("11".equals(level)) {
            return R.mipmap.star_zono11;
        } else {
            return R.mipmap.star_zono12;
        }
    }
}

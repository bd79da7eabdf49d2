/*
 * Sets Glide's memory use: it takes the sizes Glide's MemorySizeCalculator picks for this device
 * and installs a memory cache and a bitmap pool twice those sizes. registerComponents adds
 * nothing.
 */
package com.ixretix.vallator.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

/**
 * 内存大小配置
 */
public class SimpleGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 计算默认缓存大小
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);

        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // Logged in megabytes; integer division drops the remainder, so 26843545 bytes logs as 25.
        LogUtils.log("defaultMemoryCacheSize="+defaultMemoryCacheSize/1024/1024);
        LogUtils.log("defaultBitmapPoolSize="+defaultBitmapPoolSize/1024/1024);

        // 系统最大内存的 1/8，仅输出日志
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory()/8;
        // Unlike the two lines above, this is logged in bytes; the int cast binds before the
        // division, so a 256 MB heap logs 33554432.
        LogUtils.log("memoryCacheSize="+memoryCacheSize);
        // 设置内存缓存
        builder.setMemoryCache(new LruResourceCache( defaultMemoryCacheSize*2));
        // 设置Bitmap池
        builder.setBitmapPool(new LruBitmapPool( defaultBitmapPoolSize*2));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}

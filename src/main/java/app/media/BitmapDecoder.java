/*
 * Decodes image bytes into bitmaps, shrinking large images and, on weak devices, using a
 * 2-byte-per-pixel format. One shared instance is built from the application context; its
 * constructor first classifies the device by heap limit and core count, then uses that result to
 * set Glide's memory category, so lowMemory must be assigned before configureGlide runs. decode
 * reads the image bounds, derives a power-of-two sample size from them and then decodes the
 * pixels, and an OutOfMemoryError there triggers releaseMemory and a null result.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.H6997a9be;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;

/**
 * 位图解码器
 * 负责将字节数据解码为Bitmap
 * 低内存模式下使用小分辨率和RGB_565格式
 *
 * 单例模式，使用方式：
 *   BitmapDecoder decoder = BitmapDecoder.getInstance(context);
 */
public class BitmapDecoder {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile BitmapDecoder instance;

    public final boolean lowMemory;
    public final Context appContext;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取单例实例
     * @param context 上下文
     * @return BitmapDecoder 实例
     */
    public static BitmapDecoder getInstance(Context context) {
        if (instance == null) {
            synchronized (BitmapDecoder.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and taking its application context
                    // keeps the singleton from holding an Activity.
                    instance = new BitmapDecoder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     * @param context 上下文
     */
    public BitmapDecoder(Context context) {
        // Must come before configureGlide, which reads lowMemory to pick the memory category.
        this.lowMemory = isLowMemoryDevice();
        this.appContext = context;
        configureGlide(context);
    }

    /**
     * 判断是否为低内存设备
     * 基于最大堆内存和CPU核心数判断
     * @return true表示低内存设备
     */
    public final boolean isLowMemoryDevice() {
        String TAG = H6997a9be._se_v1("").intern();
        try {
            Runtime runtime = Runtime.getRuntime();
            long maxMemory = runtime.maxMemory();
            int processors = runtime.availableProcessors();

            // 内存小于128MB或CPU核心数小于等于2核，判定为低内存设备
            boolean isLow = maxMemory < 128 * 1024 * 1024 || processors <= 2;
            Log.i(TAG, H6997a9be._se_v1("").intern() + isLow
                    + H6997a9be._se_v1("").intern() + (maxMemory / (1024 * 1024))
                    + H6997a9be._se_v1("").intern() + processors);
            return isLow;
        } catch (Exception e) {
            Log.e(TAG, H6997a9be._se_v1("").intern(), e);
            // If detection fails, the device is treated as low memory.
            return true;
        }
    }

    /**
     * 配置Glide内存分类
     * @param context 上下文
     */
    public final void configureGlide(Context context) {
        try {
            Glide.get(context).setMemoryCategory(
                    lowMemory ? MemoryCategory.LOW : MemoryCategory.NORMAL
            );
        } catch (Exception e) {
            Log.e(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern(), e);
        }
    }

    /**
     * 解码字节数据为Bitmap
     * @param data 图片字节数据
     * @return 解码后的Bitmap，失败返回null
     */
    public Bitmap decode(byte[] data) {
        String TAG = H6997a9be._se_v1("").intern();
        if (data == null || data.length == 0) {
            return null;
        }

        try {
            // 先获取图片尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds this pass allocates no pixels and only fills outWidth and
            // outHeight; for unparseable bytes these are -1, which gives a sample size of 1 and a
            // null result from the second pass.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            options.inSampleSize = calculateSampleSize(options);
            options.inJustDecodeBounds = false;

            // 低内存模式使用RGB_565格式（每像素2字节）
            if (lowMemory) {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }

            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError oom) {
            Log.e(TAG, H6997a9be._se_v1("").intern(), oom);
            releaseMemory(appContext);
            return null;
        } catch (Exception e) {
            Log.e(TAG, H6997a9be._se_v1("").intern(), e);
            return null;
        }
    }

    /**
     * 计算采样大小
     * @param options 图片选项
     * @return 采样大小
     */
    public final int calculateSampleSize(BitmapFactory.Options options) {
        int width = options.outWidth;
        int height = options.outHeight;
        // For a 4000x3000 image with limit 1024, the halves are 2000 and 1500, one doubling gives
        // 2 (1000 and 750 are both below 1024), and the decode is 2000x1500; with limit 512 it
        // doubles to 4 and decodes at 1000x750. Because halves are compared, the decoded size can
        // stay above the limit.
        int maxDimension = lowMemory ? 512 : 1024;

        int sampleSize = 1;
        if (height > maxDimension || width > maxDimension) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / sampleSize) >= maxDimension
                    || (halfWidth / sampleSize) >= maxDimension) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    /**
     * 释放内存
     * @param context 上下文
     */
    public final void releaseMemory(Context context) {
        try {
            if (context != null) {
                Glide.get(context).clearMemory();
            }
            // Glide's memory cache is cleared first so its bitmaps can be reclaimed by the
            // collection requests that follow.
            System.gc();
            System.runFinalization();
            System.gc();
        } catch (Exception e) {
            Log.e(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern(), e);
        }
    }

}

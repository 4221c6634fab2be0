package photo.collagemaker.shape.gpufilters.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.AsyncGpuFliterUtil;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterFactory;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.listener.OnPostFilteredListener;

/**
 * Filters bitmaps off the main thread and hands each result to its listener on the main thread.
 * Jobs run one at a time, in the order given, each in its own off-screen GL context. When a
 * bitmap cannot be rendered (no GL, a failing filter), the listener gets a copy of the input, so
 * every result is a new bitmap that the listener owns.
 */
public class GPUFilter {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void asyncFilterForType(final Context context, final Bitmap src, final GPUFilterType type,
                                          final OnPostFilteredListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap result = src;
                try {
                    result = AsyncGpuFliterUtil.filter(src, GPUFilterFactory.createFilterForType(context, type), true);
                } catch (Exception e) {
                    result = src;
                } finally {
                    post(src, result, listener);
                }
            }
        });
    }

    public static void asyncFilterForFilter(final Bitmap src, final GPUImageFilter filter,
                                            final OnPostFilteredListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap result = src;
                try {
                    result = AsyncGpuFliterUtil.filter(src, filter, true);
                } finally {
                    post(src, result, listener);
                }
            }
        });
    }

    private static void post(final Bitmap src, Bitmap filtered, final OnPostFilteredListener listener) {
        if (listener == null) {
            return;
        }
        final Bitmap result = filtered == src && src != null && !src.isRecycled() ? src.copy(src.getConfig(), true) : filtered;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.postFiltered(result);
            }
        });
    }
}

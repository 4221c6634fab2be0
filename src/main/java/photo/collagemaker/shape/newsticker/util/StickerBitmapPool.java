/*
 * Process-wide cache of sticker icon bitmaps decoded from assets. On a cache hit that is not
 * recycled, getIconBitmap answers from an LruCache. On a miss, it decodes on a two-thread pool and
 * posts the result back to the listener through a Handler. The cache is capped at one eighth of
 * the heap, measured in bytes, and recycles the bitmaps it evicts. clear shuts the pool down and
 * empties the cache; the next miss creates a new pool.
 */
package photo.collagemaker.shape.newsticker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;

public class StickerBitmapPool {
    private static StickerBitmapPool pool;
    private static boolean isUpdate = false;
    private final LruCache<String, Bitmap> cache;

    private ExecutorService mImageThreadPool = null;

    private StickerBitmapPool() {
        // maxMemory and sizeOf both count bytes; for example, a 256 MB heap gives a 32 MB cap.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(final String key, final Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

            @Override
            protected void entryRemoved(final boolean evicted, final String key, final Bitmap oldBitmap, final Bitmap newBitmap) {
                // Only evictions recycle, and evictAll counts as eviction. An explicit remove or a
                // replacing put leaves the old bitmap usable.
                if (evicted && oldBitmap != null && !oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                }
            }
        };
    }

    public static StickerBitmapPool getInstance() {
        if (pool == null) {
            pool = new StickerBitmapPool();
        }
        isUpdate = true;
        return pool;
    }

    public synchronized void getIconBitmap(final Context context, final String path, final OnBitmapOperationListener operationListener) {
        // The no-argument Handler binds to the calling thread's Looper, so getIconBitmap must be
        // called on a thread that has one, normally the main thread, and the listener runs there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (operationListener != null) {
                    operationListener.operation((Bitmap) msg.obj);
                }
            }
        };
        Bitmap bitmap = cache.get(path);
        // A cached bitmap that has been recycled counts as a miss and is decoded again.
        if (bitmap == null || bitmap.isRecycled()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    Bitmap tmp = BitmapUtil.getImageFromAssetsFile(context.getResources(), path, 2);
                    // If decoding fails, nothing is cached, but the listener is still called with
                    // null.
                    if (tmp != null && !tmp.isRecycled()) {
                        synchronized (cache) {
                            cache.put(path, tmp);
                        }
                    }
                    Message msg = handler.obtainMessage();
                    msg.obj = tmp;
                    handler.sendMessage(msg);
                }
            };
            getThreadPool().execute(run);
        } else if (operationListener != null) {
            // On a cache hit the listener runs synchronously, on the caller's thread, before
            // getIconBitmap returns.
            operationListener.operation(bitmap);
        }
    }

    private ExecutorService getThreadPool() {
        // 只创建一个线程池
        if (mImageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    // With two worker threads, at most two decodes run at once and the rest wait
                    // in the queue.
                    mImageThreadPool = Executors.newFixedThreadPool(2);
                }
            }
        }
        return mImageThreadPool;
    }

    public void clear() {
        if (mImageThreadPool != null) {
            // shutdown lets queued decodes finish; their results can still be put into the cache
            // after it is emptied below.
            mImageThreadPool.shutdown();
            mImageThreadPool = null;
        }
        synchronized (cache) {
            cache.evictAll();
        }
    }

    public boolean removeCache(String path) {
        // Returns false when the path is not cached. Removing does not recycle the bitmap, so a
        // view still drawing it keeps working.
        Bitmap tmp = cache.get(path);
        if (tmp == null) {
            return false;
        }
        synchronized (cache) {
            cache.remove(path);
        }
        return true;
    }

    public interface OnBitmapOperationListener {
        void operation(Bitmap bitmap);
    }
}

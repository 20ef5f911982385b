package com.beltarix.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片加载：线程池解码（缩略图或原图）、内存缓存；ImageView 的 tag 为路径，防止复用错位
 */
public class ImageLoader {

	public enum QueueType {
		FIFO, LIFO
	}

	private static final int THUMBNAIL_SIZE = 200;
	private static ImageLoader instance;

	private final ThreadPoolExecutor pool;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private ImageLoader(int threads, QueueType type) {
		BlockingQueue<Runnable> queue = type == QueueType.LIFO ? new LinkedBlockingDeque<Runnable>() {
			@Override
			public boolean offer(Runnable task) {
				return offerFirst(task);
			}
		} : new LinkedBlockingQueue<Runnable>();
		pool = new ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS, queue);
	}

	public static synchronized ImageLoader getInstance(int threads, QueueType type) {
		if (instance == null) {
			instance = new ImageLoader(threads, type);
		}
		return instance;
	}

	/** fullSize 为 false 时解码为缩略图 */
	public void displayImage(final String path, final ImageView view, final boolean fullSize) {
		final String key = path + (fullSize ? "#full" : "#thumb");
		Bitmap cached = cache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageBitmap(null);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, fullSize ? 0 : THUMBNAIL_SIZE);
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path, int targetSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (targetSize > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= targetSize && options.outHeight / (sample * 2) >= targetSize) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(path, options);
	}
}

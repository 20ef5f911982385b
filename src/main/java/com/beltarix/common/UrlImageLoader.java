package com.beltarix.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络图片加载：后台线程下载，内存缓存 + 磁盘缓存（init 之后），只把最后一次请求的图片显示到 ImageView
 */
public final class UrlImageLoader {

	/**
	 * Three fixed threads with an unbounded queue; queued jobs are what cancelLoading clears.
	 */
	private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	/**
	 * Each view maps to the last URL asked for it; weak keys let discarded views be collected.
	 */
	private static final Map<ImageView, String> TARGETS = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Capped at an eighth of the maximum heap, counted in bitmap bytes.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	private static volatile File cacheDir;

	private UrlImageLoader() {
	}

	/** 打开磁盘缓存目录，可重复调用 */
	public static void init(Context context) {
		if (cacheDir == null) {
			File dir = new File(context.getApplicationContext().getCacheDir(), "images");
			dir.mkdirs();
			cacheDir = dir;
		}
	}

	public static void displayImage(final String url, final ImageView view) {
		Bitmap cached = CACHE.get(url);
		// Recorded before the cache check, so an older pending load for this view cannot overwrite
		// the cached image.
		TARGETS.put(view, url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				// Skips the download if the view has been given another URL meanwhile.
				if (!url.equals(TARGETS.get(view))) {
					return;
				}
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				CACHE.put(url, bitmap);
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the main thread, since the view may have been reused
						// during the download.
						if (url.equals(TARGETS.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 放弃尚未开始或尚未显示的加载 */
	public static void cancelLoading(Context context) {
		POOL.getQueue().clear();
		TARGETS.clear();
	}

	private static Bitmap load(String url) {
		File dir = cacheDir;
		File file = dir == null ? null : new File(dir, PasswordEncryptor.encrypt(url));
		// each thread writes its own part file and moves it in whole, so no reader sees a half-written image
		File part = file == null ? null : new File(dir, file.getName() + "." + Thread.currentThread().getId());
		try {
			if (file != null && file.isFile()) {
				return BitmapFactory.decodeFile(file.getPath());
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream()) {
				if (file == null) {
					// Before init there is no disk cache, so the stream is decoded directly.
					return BitmapFactory.decodeStream(in);
				}
				try (OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				}
				Bitmap bitmap = BitmapFactory.decodeFile(part.getPath());
				// The bitmap is returned even if the rename fails; only the disk copy is dropped.
				if (bitmap == null || !part.renameTo(file)) {
					part.delete();
				}
				return bitmap;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			if (part != null) {
				part.delete();
			}
			return null;
		}
	}
}

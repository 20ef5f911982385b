/*
 * Started service that downloads an update APK and hands it to the system installer.
 * onStartCommand reads the AppVersion extra, optionally posts a progress notification, and starts
 * a background thread that streams the URL into download/<apk name> on external storage. The
 * thread reports success or failure to UpdateHandler on the main thread, which calls installApk
 * and stops the service. installApk verifies the file through AppUpdater first and deletes it if
 * verification fails. appVersion must be set before getApkFile is used.
 */
package com.beltarix.bolend.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.beltarix.bolend.R;
import com.beltarix.bolend.bean.AppVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    /**
     * Percentage points between notification refreshes, so the displayed value climbs 3%, 6%, 9%
     * and so on.
     */
    private static final int progressStep = 3;
    /**
     * Used for both the connect timeout and the read timeout: 10 seconds each.
     */
    private static final int timeoutMillis = 10000;

    /**
     * Message.what codes that UpdateHandler switches on to choose its success or failure branch.
     */
    static final int successWhat = 1;
    static final int failureWhat = 0;

    private AppVersion appVersion;

    String appLabel = "示例应用";
    NotificationManager notificationManager;
    Notification notification;
    PendingIntent pendingIntent;
    private RemoteViews notificationView;
    /**
     * While this is false, showNotification is never called, so notification, notificationView and
     * notificationManager stay null; every use of them is guarded by this flag.
     */
    boolean notifyEnabled = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final Handler handler = new UpdateHandler(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appVersion = (AppVersion) intent.getSerializableExtra("appVersion");
        if (notifyEnabled) {
            showNotification();
        }
        startDownload();
        // If the system kills the service, it restarts it with the same intent, so the AppVersion
        // extra is available again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Resolves the path to <external storage>/download/<apk name>. A name such as "../x.apk"
     * canonicalises outside that folder and makes this method throw IllegalArgumentException.
     */
    final File getApkFile() {
        String sdCard = Environment.getExternalStorageDirectory() + "/";
        String folder = sdCard + "download";
        File apkFile = new File(folder, appVersion.getApkName());
        if (!isInsideFolder(new File(folder), apkFile)) {
            throw new IllegalArgumentException("Invalid apk name: " + appVersion.getApkName());
        }
        return apkFile;
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Adding a trailing separator before the prefix check stops a sibling path such as
            // .../downloads/x.apk from matching the folder .../download.
            return filePath.startsWith(folderPath.endsWith(File.separator)
                    ? folderPath : folderPath + File.separator);
        } catch (IOException e) {
            // If canonical paths cannot be resolved, the file is treated as outside the folder, so
            // getApkFile throws.
            return false;
        }
    }

    final void installApk() {
        File apkFile = getApkFile();
        Uri uri = Uri.fromFile(apkFile);
        // A file that fails verification is removed, so a later run does not try to install it.
        if (!AppUpdater.verifyApk(this, appVersion, apkFile.getAbsolutePath())) {
            if (apkFile.exists()) {
                apkFile.delete();
            }
            Toast.makeText(this, "更新包已损坏，请稍后重试", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

	/*
     *开始下载文件
	 */

    public void startDownload() {
        new DownloadThread().start();
    }

    /**
     * 创建下载的notification
     */
    public void showNotification() {
        notification = new Notification(R.drawable.ic_launcher, appLabel + "正在下载",
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_item);
        notificationView.setTextViewText(R.id.notificationTitle, appLabel + "更新包下载");
        notificationView.setTextViewText(R.id.notificationPercent, "0%");
        notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = notificationView;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.notification_item, notification);
    }

    private class DownloadThread extends Thread {

        @Override
        public void run() {
            Message msg = new Message();
            try {
                // A positive byte count counts as success. An empty body, or any exception
                // (including the unsafe-name check in getApkFile), is sent to the handler as
                // failure.
                msg.what = downloadFile(appVersion.getUrl(), getApkFile()) > 0 ? successWhat : failureWhat;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = failureWhat;
                handler.sendMessage(msg);
            }
        }
    }

    public long downloadFile(String httpUrl, File file) throws Exception {
        URL url = new URL(httpUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(timeoutMillis);
        conn.setReadTimeout(timeoutMillis);
        // When the server sends no length this is -1, which makes total*100/len negative; after
        // the first chunk, progress then never advances.
        int len = conn.getContentLength();
        // Only a 404 is rejected explicitly here; for other error codes of 400 and above,
        // getInputStream throws, and the caller also treats that as failure.
        if (conn.getResponseCode() == 404) {
            throw new Exception("fail!");
        }
        InputStream is = conn.getInputStream();
        file.getParentFile().mkdirs();
        // Passing false truncates any earlier file with the same name.
        OutputStream os = new FileOutputStream(file, false);
        byte buffer[] = new byte[1024];
        int readsize = 0;
        int percent = 0;
        int total = 0;
        // Example with len 1000: the first chunk moves percent from 0 to 3. When total reaches 60
        // bytes, 60*100/1000-3 = 3, which is not below 3, so percent moves to 6.
        while ((readsize = is.read(buffer)) != -1) {
            os.write(buffer, 0, readsize);
            total += readsize;
            // only refresh the notification once progress has advanced by another step
            if (percent != 0 && (total * 100 / len - progressStep) < percent) {
                continue;
            }
            percent += progressStep;
            if (notifyEnabled) {
                notificationView.setTextViewText(R.id.notificationPercent, percent + "%");
                notificationView.setProgressBar(R.id.notificationProgress, 100, percent, false);
                notification.contentView = notificationView;
                notificationManager.notify(R.layout.notification_item, notification);
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
        is.close();
        os.close();
        // Returns the number of bytes written, which DownloadThread compares against zero.
        return total;
    }
}

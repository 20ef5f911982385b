/*
 * Main-thread handler that receives the download result from UpdateService's background thread and
 * finishes the service. On failure it sets a failure text on the notification when notifications
 * are enabled, shows a toast and stops the service. On success it builds a pending intent that
 * opens the downloaded APK with the package installer, re-posts the notification as complete,
 * starts installation and stops the service.
 */
package com.beltarix.bolend.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.beltarix.bolend.R;

class UpdateHandler extends Handler {
    final UpdateService service;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper. The service
     * builds this handler in a field initializer, so messages are handled on the main thread,
     * where toasts and notification updates are allowed.
     */
    UpdateHandler(UpdateService service) {
        super();
        this.service = service;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UpdateService.failureWhat:
                if (service.notifyEnabled) {
                    service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                    service.notification.setLatestEventInfo(service, service.appLabel, "下载失败", null);
                }
                Toast.makeText(service, "更新包下载失败", Toast.LENGTH_LONG).show();
                service.stopSelf();
                break;
            case UpdateService.successWhat:
                Uri uri = Uri.fromFile(service.getApkFile());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
                if (service.notifyEnabled) {
                    service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                    service.notification.setLatestEventInfo(service, service.appLabel, "下载完成", service.pendingIntent);
                    service.notificationManager.notify(R.layout.notification_item, service.notification);
                }
                service.installApk();
                service.stopSelf();
                break;
        }
    }
}

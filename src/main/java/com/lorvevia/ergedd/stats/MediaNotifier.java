/*
 * Posts one ongoing media notification, with id 12, for either audio or video, and cancels it. A
 * lazily created singleton holds the application context and the NotificationManager, and every
 * public method is synchronized. Both show methods build the same custom layout: the title from
 * the item, play/pause and next buttons that send actions to AudioPlayerService, and a title,
 * image and touch area that open EMainActivity. Because both use id 12, a later call replaces the
 * notification posted earlier. showAudioInService can also move a given service to the foreground
 * with the notification.
 */
package com.lorvevia.ergedd.stats;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.audio.AudioModel;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.phone.activity.EMainActivity;

public class MediaNotifier {
    private Context context;
    /**
     * The instance is created on the first getInstance call with the application context, so it
     * never holds an Activity.
     */
    private static MediaNotifier instance = null;
    private NotificationManager manager = null;
    /**
     * shown becomes true after a notify call that did not throw and false after dismiss.
     * Cancelling id 12 elsewhere does not change it.
     */
    private boolean shown = false;

    private MediaNotifier(Context ctx) {
        context = ctx;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The method is static and synchronized, so two threads cannot each create an instance.
     */
    public static synchronized MediaNotifier getInstance() {
        if (instance == null) {
            instance = new MediaNotifier(AppInfo.getApplication());
        }
        return instance;
    }

    public synchronized void showAudio(AudioModel item) {
        // No service is passed, so the notification is posted but no service is moved to the
        // foreground.
        showAudioInService(null, item);
    }

    public synchronized void showVideo(VideoModel item) {
        if (manager != null) {
            String ticker = context.getResources().getString(R.string.application_name);
            long when = System.currentTimeMillis();
            String title = null;
            // A null item leaves the title null.
            if (item != null) {
                title = item.getName();
            }

            Notification notification = new Notification(R.drawable.icon_launcher, ticker, when);

            RemoteViews content = new RemoteViews(context.getPackageName(), R.layout.media_notification_content);

            content.setTextViewText(R.id.media_notification_title, title);

            Intent intent = new Intent(context, EMainActivity.class);
            // With SINGLE_TOP, an EMainActivity already on top of its task is reused rather than
            // started again.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request codes 1, 2 and 3 keep the three PendingIntents apart, and
            // FLAG_UPDATE_CURRENT gives a matching existing one this intent's extras. The video
            // and audio buttons share codes 1 and 2 but use different actions, so they remain
            // separate PendingIntents.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            notification.contentView = content;
            notification.contentIntent = pendingIntent;
            // FLAG_NO_CLEAR keeps a clear-all from removing the notification, so dismiss is the
            // way to remove it.
            notification.flags = Notification.FLAG_NO_CLEAR;

            //点击播放暂停按钮
            Intent playPauseIntent = new Intent(context, AudioPlayerService.class);
            playPauseIntent.setAction("ACTION_VIDEO_STOP");
            PendingIntent pendingIntentPlayPause = PendingIntent.getService(context, 1, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            content.setOnClickPendingIntent(R.id.media_notification_playpause, pendingIntentPlayPause);

            //点击下一首按钮
            Intent nextIntent = new Intent(context, AudioPlayerService.class);
            nextIntent.setAction("ACTION_VIDEO_NEXT");
            PendingIntent pendingIntentNext = PendingIntent.getService(context, 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            content.setOnClickPendingIntent(R.id.media_notification_next, pendingIntentNext);

            // The title, the image and the touch area all open EMainActivity.
            content.setOnClickPendingIntent(R.id.media_notification_title, pendingIntent);
            content.setOnClickPendingIntent(R.id.media_notification_image, pendingIntent);
            content.setOnClickPendingIntent(R.id.exomedia_notification_touch_area, pendingIntent);

            try {
                // If notify throws, shown keeps its earlier value and the error is only printed.
                manager.notify(12, notification);
                shown = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void showAudioInService(Service service, AudioModel item) {
        if (manager != null) {
            String ticker = context.getResources().getString(R.string.application_name);
            long when = System.currentTimeMillis();
            String title = null;
            if (item != null) {
                title = item.getName();
            }

            final Notification notification = new Notification(R.drawable.icon_launcher, ticker, when);

            RemoteViews content = new RemoteViews(context.getPackageName(), R.layout.media_notification_content);
            content.setTextViewText(R.id.media_notification_title, title);

            Intent intent = new Intent(context, EMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.contentView = content;
            notification.contentIntent = pendingIntent;
            notification.flags = Notification.FLAG_NO_CLEAR;

            // 点击播放/暂停按钮.
            Intent playPauseIntent = new Intent(context, AudioPlayerService.class);
            playPauseIntent.setAction(AudioPlayerService.ACTION_STOP);
            PendingIntent pendingIntentPlayPause = PendingIntent.getService(context, 1, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            content.setOnClickPendingIntent(R.id.media_notification_playpause, pendingIntentPlayPause);

            // 点击下一首按钮.
            Intent nextIntent = new Intent(context, AudioPlayerService.class);
            nextIntent.setAction(AudioPlayerService.ACTION_NEXT);
            PendingIntent pendingIntentNext = PendingIntent.getService(context, 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            content.setOnClickPendingIntent(R.id.media_notification_next, pendingIntentNext);

            content.setOnClickPendingIntent(R.id.media_notification_title, pendingIntent);
            content.setOnClickPendingIntent(R.id.media_notification_image, pendingIntent);
            content.setOnClickPendingIntent(R.id.exomedia_notification_touch_area, pendingIntent);
            try {
                manager.notify(12, notification);
                shown = true;
                if (service != null) {
                    // startForeground with the same id 12 attaches this notification to the
                    // service instead of posting a second one.
                    service.startForeground(12, notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public synchronized void dismiss() {
        // The cancel happens only after this object posted the notification. It removes id 12,
        // which holds whichever of audio or video was shown last.
        if (shown) {
            cancelNotification();
            shown = false;
        }
    }

    public synchronized boolean isShown() {
        return shown;
    }

    private synchronized void cancelNotification() {
        if (manager != null) {
            manager.cancel(12);
        }
    }
}

/*
 * Audio row holder that registers itself on the default EventBus when built and updates its own
 * views from download and playback events. It acts only on events that name its audioId, and for
 * downloads also its audioKey, so the binding code must set both fields for each row. It is
 * unregistered through BusRegistration when the parent detaches, or in finalize.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.events.AudioDownloadEvent;
import com.lorvevia.ergedd.events.AudioProgressEvent;
import com.lorvevia.ergedd.ui.phone.adapter.listener.BusRegistration;
import com.lorvevia.ergedd.view.CircleProgressBar;

import de.greenrobot.event.EventBus;

public class AudioViewHolder extends RecyclerView.ViewHolder {
    public TextView sortView;
    public TextView nameView;
    public ImageView downloadIcon;
    public ImageView playIcon;
    public View dividerView;
    public CircleProgressBar downloadProgress;
    public ImageView chooseView;
    /**
     * These stay 0 and null until the row is bound; a null audioKey makes every download event
     * miss this row.
     */
    public int audioId;
    public String audioKey;

    public AudioViewHolder(View itemView) {
        super(itemView);

        sortView = (TextView) itemView.findViewById(R.id.tv_item_audio_sort);
        nameView = (TextView) itemView.findViewById(R.id.tv_item_audio_name);
        downloadIcon = (ImageView) itemView.findViewById(R.id.img_item_audio_download);
        playIcon = (ImageView) itemView.findViewById(R.id.img_item_audio_play);
        dividerView = itemView.findViewById(R.id.view_item_audio_divier);
        downloadProgress = (CircleProgressBar) itemView.findViewById(R.id.cpbar_item_audio_download);
        chooseView = (ImageView) itemView.findViewById(R.id.item_tablet_video_choose);

        // Registered from the constructor, so every holder receives every event and filters by its
        // own ids.
        EventBus.getDefault().register(this);
    }

    public AudioViewHolder(Context context, ViewGroup parent) {

        this(LayoutInflater.from(context).inflate(R.layout.item_audio_list, parent, false));
        // parent is the list: off the bus when its screen closes; finalize never runs while registered.
        parent.addOnAttachStateChangeListener(new BusRegistration(this));
    }

    /**
     * Ignored unless url equals audioKey and id equals audioId. downloadedBytes >= totalSize means
     * finished, 0 <= downloadedBytes < totalSize means downloading, and downloadedBytes < 0 or
     * status -1 (failed) means not downloaded.
     */
    public void onEventMainThread(AudioDownloadEvent download) {
        // TextUtils.isEmpty checks the url before equals, so an event without a url is skipped.
        if (!TextUtils.isEmpty(download.url) && download.url.equals(audioKey) && download.id == audioId) {
            if (download.status != -1 && download.downloadedBytes >= download.totalSize) {
                //完成
                downloadIcon.setImageResource(R.drawable.phone_downloaded);
            } else if (download.status != -1 && download.downloadedBytes >= 0) {
                //下载中
                downloadIcon.setImageResource(R.drawable.phone_downloading);
            } else {
                //未下载
                downloadIcon.setImageResource(R.drawable.phone_download);
            }

            downloadProgress.setMaxProgress(100);
            // Multiplying as a double avoids int overflow for large values. totalSize is above 0
            // whenever 0 <= downloadedBytes < totalSize, so there is no division by zero. For
            // example, downloadedBytes 30 and totalSize 120 give 25.
            downloadProgress.setProgress(download.downloadedBytes < download.totalSize
                    && download.downloadedBytes >= 0
                    ? (int) ((double) download.downloadedBytes * 100 / download.totalSize) : 0);
            // The progress bar shows only while 0 <= downloadedBytes < totalSize, and the icon
            // below shows in exactly the other cases, so one of the two is always visible.
            downloadProgress.setVisibility(download.downloadedBytes >= 0
                    && download.downloadedBytes < download.totalSize ? View.VISIBLE : View.GONE);
            downloadIcon.setVisibility(download.downloadedBytes >= download.totalSize
                    || download.downloadedBytes < 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void onEventMainThread(AudioProgressEvent item) {
        // Every holder gets each progress event: the matching row swaps its sort number for the
        // play icon and takes the main color, and the others switch back. With distinct audioIds,
        // at most one row stays highlighted.
        playIcon.setVisibility(item.id == audioId ? View.VISIBLE : View.GONE);
        sortView.setVisibility(item.id != audioId ? View.VISIBLE : View.GONE);

        Resources resources = AppInfo.getApplication().getResources();
        nameView.setTextColor(item.id == audioId ? resources.getColor(R.color.main_color) : resources.getColor(R.color.gray_7d));
    }

    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);

        super.finalize();
    }
}

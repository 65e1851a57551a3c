/*
 * Holds a video list row: image, name, play count, download icon with a circular progress bar,
 * divider and a choose icon. Each holder joins the default EventBus when built and redraws its
 * download state from VideoDownloadEvent for videoId. videoId is a public field that this class
 * never sets. The context/parent constructor also hangs a BusRegistration on the parent list.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.events.VideoDownloadEvent;
import com.lorvevia.ergedd.ui.phone.adapter.listener.BusRegistration;
import com.lorvevia.ergedd.view.CircleProgressBar;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

import de.greenrobot.event.EventBus;

public class VideoListViewHolder extends RecyclerView.ViewHolder {
    public RoundCornerNetworkImageView videoImage;
    public TextView nameText;
    public TextView playCountText;
    /**
     * Starts at 0 until assigned, so before then an event with id 0 would update this row.
     */
    public int videoId;
    public String videoTag;
    public ImageView downloadIcon;
    public CircleProgressBar downloadProgress;
    public View divider;
    public ImageView chooseIcon;

    public VideoListViewHolder(View itemView) {
        super(itemView);
        // Both constructors reach this registration, since the context/parent one calls this
        // first.
        EventBus.getDefault().register(this);
        videoImage = (RoundCornerNetworkImageView) itemView.findViewById(R.id.img_item_video_image);
        nameText = (TextView) itemView.findViewById(R.id.tv_item_video_name);
        playCountText = (TextView) itemView.findViewById(R.id.tv_item_video_play_count);
        downloadIcon = (ImageView) itemView.findViewById(R.id.img_item_video_download);
        downloadProgress = (CircleProgressBar) itemView.findViewById(R.id.cpbar_item_video_download);
        divider = itemView.findViewById(R.id.view_item_video_divier);
        chooseIcon =  (ImageView) itemView.findViewById(R.id.item_tablet_video_choose);
    }

    public VideoListViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_video_list_video, parent, false));
        // parent is the list: off the bus when its screen closes; finalize never runs while registered.
        parent.addOnAttachStateChangeListener(new BusRegistration(this));
    }

    /**
     * A finished download shows the downloaded icon. Zero or more bytes shows the progress circle.
     * Negative bytes or a failure (status -1) shows the download icon.
     */
    public void onEventMainThread(VideoDownloadEvent event) {
        if (event.id == videoId) {
            downloadIcon.setImageResource(event.status == -1 ? R.drawable.phone_download : event.downloadedBytes >= event.totalSize ? R.drawable.phone_downloaded
                    : event.downloadedBytes >= 0 ? R.drawable.phone_downloading : R.drawable.phone_download);
            // A max of 100 makes the progress a percentage: 300 of 1200 bytes gives 25. Finished
            // or negative counts give 0.
            downloadProgress.setMaxProgress(100);
            downloadProgress.setProgress(event.downloadedBytes < event.totalSize && event.downloadedBytes >= 0 ?
                    (int) (event.downloadedBytes * 100.0 / event.totalSize) : 0);
            // The circle and the icon never show together: the circle shows while 0 <= bytes <
            // totalSize, and the icon shows otherwise. Visibility follows the byte counts only, so
            // a status -1 event with bytes in that range still hides the icon.
            downloadProgress.setVisibility(event.downloadedBytes < event.totalSize && event.downloadedBytes >= 0 ? View.VISIBLE : View.GONE);
            downloadIcon.setVisibility(event.downloadedBytes >= event.totalSize || event.downloadedBytes < 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
        super.finalize();
    }
}

/*
 * Plain holder, not a RecyclerView one, for a row of two audio playlist cells; the caller adds the
 * row through getRootView. The constructor sizes both cover images to a 16:9 box half the screen
 * wide. bind fills each cell from its model, or leaves the cell invisible when the model is null,
 * and attaches the given click listener.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.ImageLoader;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

public class AudioCollectionHolder {
    private Activity activity;
    public View rootView;
    public View itemOneView;
    public TextView itemOneName;
    public TextView itemOneCount;
    public RoundCornerNetworkImageView itemOneImage;
    public View itemTwoView;
    public TextView itemTwoName;
    public TextView itemTwoCount;
    public RoundCornerNetworkImageView itemTwoImage;


    private AudioCollectionHolder(View view) {
        this.rootView = view;

        itemOneView = view.findViewById(R.id.list_item_one);
        itemOneName = (TextView) view.findViewById(R.id.list_item_one_name);
        itemOneCount = (TextView) view.findViewById(R.id.list_item_one_count);
        itemOneImage = (RoundCornerNetworkImageView) view.findViewById(R.id.list_item_one_image);

        itemTwoView = view.findViewById(R.id.list_item_two);
        itemTwoName = (TextView) view.findViewById(R.id.list_item_two_name);
        itemTwoCount = (TextView) view.findViewById(R.id.list_item_two_count);
        itemTwoImage = (RoundCornerNetworkImageView) view.findViewById(R.id.list_item_two_image);

        itemOneImage.setCornerRadius(3);
        itemTwoImage.setCornerRadius(3);

        if (itemOneImage.getLayoutParams() != null) {
            // Example: a 1080 px wide screen gives 540, and 540 * 9 / 16 = 303 after integer
            // division.
            itemOneImage.getLayoutParams().height = AppHelper.getScreenWidth() / 2 * 9 / 16;
        }

        if (itemTwoImage.getLayoutParams() != null) {
            itemTwoImage.getLayoutParams().height = AppHelper.getScreenWidth() / 2 * 9 / 16;
        }
    }

    public AudioCollectionHolder(Activity activity) {
        // Inflated without a parent, so the caller attaches rootView itself.
        this(LayoutInflater.from(activity).inflate(R.layout.fragment_audio_collection_list_litem, null, false));
        this.activity = activity;
    }

    public View getRootView() {
        return rootView;
    }

    public void bind(AudioPlaylistModel first, View.OnClickListener itemOneClickListener,
                     AudioPlaylistModel second, View.OnClickListener itemTwoClickListener) {
        // Both cells start INVISIBLE, so a null model leaves an empty slot that keeps its width. A
        // lone trailing playlist passed as first, with second null, stays in the left cell at half
        // width.
        itemOneView.setVisibility(View.INVISIBLE);
        itemTwoView.setVisibility(View.INVISIBLE);

        // The load size matches the height set in the constructor: half the screen width at 9:16.
        int width = AppHelper.getScreenWidth() / 2;
        int height = width * 9 / 16;

        if (first != null) {
            itemOneView.setVisibility(View.VISIBLE);
            itemOneName.setText(first.getName());
            itemOneCount.setText("共 " + first.getCount() + " 首");
            ImageLoader.loadResizedImage(first.getImage(), width, height, itemOneImage);
            // The listener is set only for a non-null model.
            itemOneView.setOnClickListener(itemOneClickListener);
        }

        if (second != null) {
            itemTwoView.setVisibility(View.VISIBLE);
            itemTwoName.setText(second.getName());
            itemTwoCount.setText("共 " + second.getCount() + " 首");
            ImageLoader.loadResizedImage(second.getImage(), width, height, itemTwoImage);
            itemTwoView.setOnClickListener(itemTwoClickListener);
        }
    }
}

/*
 * Shows recommended albums as one RecyclerView row holding a grid of eight slots, each with a
 * name, an icon and a click handler. The list given to setAlbums drives everything: getItemCount
 * reports one row when it has albums and none when it is empty, and bindAlbumGrid maps group g to
 * albums 8g through 8g+7. Names are cut to six characters, and icons load once per URL through the
 * view tag. A click opens VideoAlbumActivity and records statistics. HomeRecyclerAdapter calls
 * createHeaderHolder and bindAlbumGrid directly to place this grid inside its own list.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.stats.CountStatistics;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.RecommendHeaderViewHolder;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.ImageLoader;
import com.lorvevia.ergedd.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class AlbumRecommendAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Album> albums;
    private ContentType contentType = ContentType.PLAYLIST;

    private enum ContentType {PLAYLIST, ALBUM}

    public AlbumRecommendAdapter(Activity activity) {
        // Starting with an empty list makes getItemCount 0, so no grid row appears before
        // setAlbums is called.
        this.albums = new ArrayList<>();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because this adapter has only one kind of row.
        return createHeaderHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter position is used as the group. getItemCount is at most 1, so the group is
        // always 0 here.
        bindAlbumGrid((RecommendHeaderViewHolder) holder, position);
    }

    public RecommendHeaderViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout params are not taken from any parent.
        View header = LayoutInflater.from(activity).inflate(R.layout.item_remmend_header, null);
        return new RecommendHeaderViewHolder(header);
    }


    /**
     * For every slot it fills, 8 * group + slot must be inside albums, or List.get throws
     * IndexOutOfBoundsException.
     */
    public void bindAlbumGrid(RecommendHeaderViewHolder headerHolder, int group) {
        // offset counts complete rows of eight: 12 albums give 1 and 7 albums give 0. Only a group
        // below offset has all eight slots filled by the block below.
        int offset = albums.size() / 8;
        // Hides the second line when albums.size() minus group is at most 4, and shows it again
        // otherwise. For group 0 this means four or fewer albums.
        headerHolder.albumLine1.setVisibility(albums.size() - group <= 4 ? View.GONE : View.VISIBLE);
        // For group 0 this happens only with an empty list, which getItemCount already turns into
        // zero rows.
        if (albums.size() - group == 0) {
            headerHolder.itemView.setVisibility(View.GONE);
        }
        if (group < offset) {
            headerHolder.headerTextFirst.setVisibility(View.VISIBLE);
            headerHolder.headerTextSecond.setVisibility(View.VISIBLE);
            headerHolder.headerTextThird.setVisibility(View.VISIBLE);
            headerHolder.headerTextFourth.setVisibility(View.VISIBLE);
            headerHolder.headerTextFifth.setVisibility(View.VISIBLE);
            headerHolder.headerTextSixth.setVisibility(View.VISIBLE);
            headerHolder.headerTextSeventh.setVisibility(View.VISIBLE);
            headerHolder.headerTextEighth.setVisibility(View.VISIBLE);
            setAlbumName(headerHolder.headerTextFirst, 8 * group);
            setAlbumName(headerHolder.headerTextSecond, 8 * group + 1);
            setAlbumName(headerHolder.headerTextThird, 8 * group + 2);
            setAlbumName(headerHolder.headerTextFourth, 8 * group + 3);
            setAlbumName(headerHolder.headerTextFifth, 8 * group + 4);
            setAlbumName(headerHolder.headerTextSixth, 8 * group + 5);
            setAlbumName(headerHolder.headerTextSeventh, 8 * group + 6);
            setAlbumName(headerHolder.headerTextEighth, 8 * group + 7);
            loadAlbumIcon(headerHolder.headerImageFirst, 8 * group);
            loadAlbumIcon(headerHolder.headerImageSecond, 8 * group + 1);
            loadAlbumIcon(headerHolder.headerImageThird, 8 * group + 2);
            loadAlbumIcon(headerHolder.headerImageFourth, 8 * group + 3);
            loadAlbumIcon(headerHolder.headerImageFifth, 8 * group + 4);
            loadAlbumIcon(headerHolder.headerImageSixth, 8 * group + 5);
            loadAlbumIcon(headerHolder.headerImageSeventh, 8 * group + 6);
            loadAlbumIcon(headerHolder.headerImageEighth, 8 * group + 7);
            setClickListener(headerHolder.headerLayoutFirst, albums.get(8 * group));
            setClickListener(headerHolder.headerLayoutSecond, albums.get(8 * group + 1));
            setClickListener(headerHolder.headerLayoutThird, albums.get(8 * group + 2));
            setClickListener(headerHolder.headerLayoutFourth, albums.get(8 * group + 3));
            setClickListener(headerHolder.headerLayoutFifth, albums.get(8 * group + 4));
            setClickListener(headerHolder.headerLayoutSixth, albums.get(8 * group + 5));
            setClickListener(headerHolder.headerLayoutSeventh, albums.get(8 * group + 6));
            setClickListener(headerHolder.headerLayoutEighth, albums.get(8 * group + 7));
        }
        // Slots past the albums filled below are hidden, so a shorter list leaves no old album.
        View[] slots = {headerHolder.headerLayoutFirst, headerHolder.headerLayoutSecond, headerHolder.headerLayoutThird,
                headerHolder.headerLayoutFourth, headerHolder.headerLayoutFifth, headerHolder.headerLayoutSixth,
                headerHolder.headerLayoutSeventh, headerHolder.headerLayoutEighth};
        // A full group keeps all eight slots visible; otherwise only the first albums.size() % 8
        // slots stay visible. INVISIBLE keeps the hidden slots' space, so the grid keeps its
        // shape. With 5 albums, slots 0 to 4 show and 5 to 7 are hidden.
        for (int k = 0; k < slots.length; k++) {
            slots[k].setVisibility(k < (group < offset ? 8 : albums.size() % 8) ? View.VISIBLE : View.INVISIBLE);
        }
        // fill the slots of an incomplete row of eight; the cases fall through on purpose
        switch (albums.size() % 8) {
            // Trace for 5 albums and group 0: the switch enters at case 5 and falls through to
            // case 1, filling slots five down to one with albums 4 down to 0. With 12 albums, case
            // 4 sets slots one to four again with albums 0 to 3, the same values the full-row
            // block has just set. A multiple of eight matches no case.
            case 7:
                headerHolder.headerTextSeventh.setVisibility(View.VISIBLE);
                setAlbumName(headerHolder.headerTextSeventh, 8 * group + 6);
                loadAlbumIcon(headerHolder.headerImageSeventh, 8 * group + 6);
                setClickListener(headerHolder.headerLayoutSeventh, albums.get(8 * group + 6));
            case 6:
                headerHolder.headerTextSixth.setVisibility(View.VISIBLE);
                setAlbumName(headerHolder.headerTextSixth, 8 * group + 5);
                loadAlbumIcon(headerHolder.headerImageSixth, 8 * group + 5);
                setClickListener(headerHolder.headerLayoutSixth, albums.get(8 * group + 5));
            case 5:
                headerHolder.headerTextFifth.setVisibility(View.VISIBLE);
                setAlbumName(headerHolder.headerTextFifth, 8 * group + 4);
                loadAlbumIcon(headerHolder.headerImageFifth, 8 * group + 4);
                setClickListener(headerHolder.headerLayoutFifth, albums.get(8 * group + 4));
            case 4:
                headerHolder.headerTextFourth.setVisibility(View.VISIBLE);
                setAlbumName(headerHolder.headerTextFourth, 8 * group + 3);
                loadAlbumIcon(headerHolder.headerImageFourth, 8 * group + 3);
                setClickListener(headerHolder.headerLayoutFourth, albums.get(8 * group + 3));
            case 3:
                headerHolder.headerTextThird.setVisibility(View.VISIBLE);
                setAlbumName(headerHolder.headerTextThird, 8 * group + 2);
                loadAlbumIcon(headerHolder.headerImageThird, 8 * group + 2);
                setClickListener(headerHolder.headerLayoutThird, albums.get(8 * group + 2));
            case 2:
                headerHolder.headerTextSecond.setVisibility(View.VISIBLE);
                setAlbumName(headerHolder.headerTextSecond, 8 * group + 1);
                loadAlbumIcon(headerHolder.headerImageSecond, 8 * group + 1);
                setClickListener(headerHolder.headerLayoutSecond, albums.get(8 * group + 1));
            case 1:
                headerHolder.headerTextFirst.setVisibility(View.VISIBLE);
                setAlbumName(headerHolder.headerTextFirst, 8 * group);
                loadAlbumIcon(headerHolder.headerImageFirst, 8 * group);
                setClickListener(headerHolder.headerLayoutFirst, albums.get(8 * group));
        }
    }

    @Override
    public int getItemCount() {
        // One row for the whole grid, or none with no albums; this also keeps bindAlbumGrid from
        // running on an empty list.
        return albums.size() == 0 ? 0 : 1;
    }

    private void setAlbumName(TextView view, int position) {
        String name = albums.get(position).getName();
        // Keeps at most the first six chars, so ABCDEFGH is shown as ABCDEF. Shorter names are
        // shown whole.
        if (name.length() > 6) {
            name = name.substring(0, 6);
        }
        view.setText(name);
    }

    private void loadAlbumIcon(ImageView view, int position) {
        String iconUrl = albums.get(position).getIcon_url();
        // The tag holds the URL last requested for this view, so rebinding the same album starts
        // no new load. A different URL replaces the tag first and then loads a 65 dp square scaled
        // with CENTER_INSIDE.
        if (view.getTag() == null || (!view.getTag().equals(iconUrl))) {
            view.setTag(iconUrl);
            ImageLoader.loadResizedImageWithScale(iconUrl, AppHelper.dpToPx(65), AppHelper.dpToPx(65), view, ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    public void setClickListener(View view, final Album album) {
        // This replaces the view's previous listener, and the listener keeps the album passed in
        // at bind time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.play(R.raw.action);
                String title = album.getName();
                int videoCounts = album.getVideo_count();
                VideoAlbumActivity.start(activity, album, title, videoCounts, "home_recommend", String.valueOf(album.getId()));
                CountStatistics.countWithAttribute(activity, "PHONE_COLLECTION_RECOMMEND_PLAYLIST_CLICK_COUNTS", "RECOMMEND_PLAYLIST_NAME", title);
                // The tracked value is the album's index in the list held at click time;
                // List.indexOf gives -1 if setAlbums has since swapped in a list without it.
                AnalyticsTracker.trackEventWithValue("video.home.selected", "album.click", title, albums.indexOf(album));
            }
        });
    }

    public void setAlbums(List<Album> albums) {
        this.contentType = ContentType.ALBUM;
        // The caller's list is kept itself rather than a copy, so later changes to it appear on
        // the next bind.
        this.albums = albums;
        notifyDataSetChanged();
    }
}

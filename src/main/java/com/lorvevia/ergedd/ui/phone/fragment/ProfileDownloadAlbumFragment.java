package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.AlbumAdapter;
import com.lorvevia.ergedd.util.SoundPlayer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The "视频专辑" tab of ProfileFragment: the albums of downloaded videos (saved by VideoDownloader),
 * newest first, in AlbumAdapter, whose tap opens the album's downloaded videos. A tap on the empty
 * text reloads the list; a tap on the empty image only plays the tap sound.
 */
public class ProfileDownloadAlbumFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private TextView emptyText;
    private AlbumAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_profile_download, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_profile_download_list);
        emptyImage = (ImageView) view.findViewById(R.id.img_profile_list_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_list_empty_reminder);
        emptyImage.setImageResource(R.drawable.video_list_empty_default_image);
        emptyText.setText(R.string.album_list_empty_reminder);
        emptyImage.setOnClickListener(ProfileAlbumClickListener.getInstance());
        emptyText.setOnClickListener(ProfileAlbumBoundClickListener.create(this));

        adapter = new AlbumAdapter(activity);
        adapter.setSource("mine");
        // Offline mode: only then does the adapter follow the edit bar.
        adapter.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        loadData();
        return view;
    }

    private void loadData() {
        List<Album> albums = new ArrayList<>();
        try {
            albums = LocalDatabaseHelper.getHelper().getAlbumDAO().queryBuilder().orderBy("updateTime", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        adapter.setItems(albums);
        recyclerView.setVisibility(albums.isEmpty() ? View.GONE : View.VISIBLE);
        emptyImage.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageReady() {
        // Pages may be told before their view exists.
        if (adapter != null) {
            loadData();
        }
        super.onPageReady();
    }

    static void onEmptyImageClick(View view) {
        SoundPlayer.play(R.raw.action);
    }

    static void onEmptyTextClick(ProfileDownloadAlbumFragment fragment, View view) {
        SoundPlayer.play(R.raw.action);
        fragment.loadData();
    }
}

/*
 * Starts a playlist screen from one list entry's id, name and image, titles it with the name, and
 * hands the same extras to an AudioListFragment placed in the container.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.phone.fragment.AudioListFragment;

import java.util.List;

/**
 * One audio playlist: a top bar with its name over AudioListFragment.
 */
public class AudioPlayListActivity extends BaseActivity {

    /**
     * Opens the playlist at index of the given list.
     */
    public static void start(Context context, List<AudioPlaylistModel> playlists, int index) {
        // index must lie within the list, or get throws before any intent is built.
        AudioPlaylistModel playlist = playlists.get(index);
        Intent intent = new Intent(context, AudioPlayListActivity.class);
        intent.putExtra("PARMS_PLAYLIST_ID", playlist.getId());
        intent.putExtra("PARMS_PLAYLIST_NAME", playlist.getName());
        intent.putExtra("PARMS_PLAYLIST_IMAGE", playlist.getImage());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_playlist);
        showBackButton(true);
        setTitle(getIntent().getStringExtra("PARMS_PLAYLIST_NAME"));
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only on a fresh start keeps a single list in the container.
        if (savedInstanceState == null) {
            AudioListFragment fragment = new AudioListFragment();
            // The whole extras bundle becomes the fragment's arguments, so it sees the PARMS_ keys
            // that start wrote.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.audio_playlist_container, fragment).commit();
        }
    }
}

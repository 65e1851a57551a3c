package com.lorvevia.ergedd.service;

import com.lorvevia.ergedd.util.MediaListLoader;

import java.util.List;

/**
 * Holds the service strongly for as long as this callback is referenced.
 */
final class PlaylistUpdateListener
	implements MediaListLoader.AudioListCallback
{

	@Override
	public void onAudiosLoaded(List list)
	{
		// The loaded list is handed on unchanged, as a raw List, to appendPage.
		AudioPlayerService.appendPage(service, list);
	}

	private final AudioPlayerService service;

	private PlaylistUpdateListener(AudioPlayerService service)
	{
		this.service = service;
	}

	public static MediaListLoader.AudioListCallback create(AudioPlayerService service)
	{
		return new PlaylistUpdateListener(service);
	}
}

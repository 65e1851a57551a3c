/*
 * Receives PlayUrlResolver's outcome: the resolved URL with the response body, an error result, or
 * notices of cancel and reset.
 */
package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.model.video.VideoModel;

public interface PlayerCallback {
    void onDeleted(VideoModel model);
    void onResolved(VideoModel model,String iqiyiSongUrl,String responseBody);
    void onReset();
    void onResolveError(VideoModel model,PlayUrlResolver.ResolveResult resolveResult);
}

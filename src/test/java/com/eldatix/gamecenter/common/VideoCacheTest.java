/*
 * One Robolectric test follows a home feed video from streaming to cached playback.
 * VideoCacheManager queues the video with DownloadManager and tracks its status; the test stands
 * in for the download service by copying the server's file to the requested destination, marking
 * the request successful and broadcasting download completion. After that the manager holds the
 * file path, and setting the same URL on the feed plays the local file with repeat mode ALL
 * instead of the remote URL with repeat off.
 */
package com.eldatix.gamecenter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;

import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.VideoCacheInfo;
import com.eldatix.gamecenter.business.home.view.homeV3.HomeFeedTest;
import com.eldatix.gamecenter.business.home.view.homeV3.ImmediatelyHomeFragment;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.uicomponent.widget.YbVideoView;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {

    /** The home feed's video plays from the server while DownloadManager caches it; once cached it plays (looping) from the file. */
    @Test
    public void feedVideoIsCachedThenPlayedFromTheFile() throws Exception {
        // Both storage permissions are granted before the main screen starts, so the feed's
        // caching runs with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivityV2 main = TestBackend.startToMain();
        ImmediatelyHomeFragment feed = HomeFeedTest.feed(main);
        YbVideoView video = feed.littleGameVideo;
        // The first play streams the server URL with repeat off, while the cache download is only
        // queued.
        TestBackend.runUntil(() -> video.getVideoUrl() != null);
        String remote = video.getVideoUrl();
        assertTrue(remote.startsWith(TestBackend.server().url() + "/video/"));
        assertTrue(video.mSimpleExoPlayer.getPlayWhenReady());
        assertEquals(remote, video.mSimpleExoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(Player.REPEAT_MODE_OFF, video.mSimpleExoPlayer.getRepeatMode());

        // the system download service: the request asks for the server's video; it fetches it and broadcasts
        DownloadManager dm = VideoCacheManager.get().obtainDownloadManager();
        VideoCacheInfo info = VideoCacheManager.get().getCacheInfo(remote);
        // Right after queueing, the cache entry is pending, and its download id finds the shadow
        // request whose URI is the remote video.
        assertEquals(DownloadManager.STATUS_PENDING, info.getStatus());
        DownloadManager.Request request = ((ShadowDownloadManager) shadowOf(dm)).getRequest(info.getDownloadId());
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        assertEquals(remote, shadowRequest.getUri().toString());
        // The shadow download manager fetches nothing, so the test copies the server's bytes to
        // the request's destination itself, creating the parent folders first.
        File file = new File(shadowRequest.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(remote).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The request is marked successful before the broadcast, so when the manager handles
        // ACTION_DOWNLOAD_COMPLETE for this id it finds a finished download and records the file
        // path.
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, info.getDownloadId()));
        ShadowLooper.idleMainLooper();
        info = VideoCacheManager.get().getCacheInfo(remote);
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, info.getStatus());
        assertEquals(file.getPath(), info.getFilePath());
        assertTrue(file.length() > 0);

        // the next time the feed sets its video, it plays the cached file, looping
        feed.setVideoUrl(remote);
        assertEquals(file.getPath(), video.getVideoUrl());
        assertEquals(file.getPath(), video.mSimpleExoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(Player.REPEAT_MODE_ALL, video.mSimpleExoPlayer.getRepeatMode());
        assertTrue(video.mSimpleExoPlayer.getPlayWhenReady());
        // The cache entry and file are removed at the end so later tests do not start with this
        // video already cached.
        VideoCacheManager.get().removeCacheInfo(remote);
        file.delete();
    }
}

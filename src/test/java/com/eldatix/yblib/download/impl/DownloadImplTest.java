/*
 * Exercises DownloadImpl against the test backend's file routes. One test pauses a download part
 * way and resumes it, and the other asks for a path the server lacks. A recorder callback appends
 * one string per event to the shared events list, and both the waits and the asserts read that
 * list. Both tests also check the task's state as DownloadDataBaseManager stores it, and delete
 * the download file at the end.
 */
package com.eldatix.yblib.download.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldatix.gamecenter.TestBackend;
import com.eldatix.yblib.download.callback.DownloadCallback;
import com.eldatix.yblib.download.room.DownloadDataBaseManager;
import com.eldatix.yblib.download.room.DownloadTaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.GameRoutes;

@RunWith(RobolectricTestRunner.class)
public class DownloadImplTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each event is recorded by name, and error also records its code, so a test can compare
     * "error 404" as one string.
     */
    private DownloadCallback recorder() {
        return new DownloadCallback("test") {
            @Override
            public void loading(int percent, long downloadedLen, long totalSize, long speed) {
                events.add("loading");
            }

            @Override
            public void complete(String filePath) {
                events.add("complete");
            }

            @Override
            public void pause() {
                events.add("pause");
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                events.add("error " + errorCode);
            }
        };
    }

    /** A paused download keeps its bytes and state; started again it asks for the rest and ends with the whole file. */
    @Test
    public void pausedDownloadResumesFromItsPartialFile() throws Exception {
        // Called only for its side effect, so that the Robolectric application exists before any
        // download code runs.
        RuntimeEnvironment.getApplication();
        String url = TestBackend.server().url() + "/apk/engine.test.apk";
        // Removes any file left from an earlier run, so the first start begins at zero bytes.
        DownloadFileUtils.deleteDownloadFile(url);
        File file = DownloadFileUtils.getDownloadFile(url);
        DownloadImpl.getInstance().startDownload(url, 0, recorder());
        TestBackend.runUntil(() -> file.length() > 0);
        DownloadImpl.getInstance().pauseDownload(url);
        TestBackend.runUntil(() -> events.contains("pause"));
        long partial = file.length();
        // If the whole file had arrived before the pause, the resume path would go untested, so
        // the partial length must be below the full size.
        assertTrue(partial < GameRoutes.DEFAULT_FILE_SIZE);
        DownloadTaskInfo stored = DownloadDataBaseManager.getInstance().query(url);
        assertEquals(DownloadTaskInfo.STATUS_PAUSE, stored.status);
        // The stored downloadedLen must equal the bytes on disk, because that is the offset a
        // resumed request continues from.
        assertEquals(partial, stored.downloadedLen);

        DownloadImpl.getInstance().startDownload(url, 0, recorder());
        TestBackend.runUntil(() -> events.contains("complete"));
        byte[] expected = new byte[GameRoutes.DEFAULT_FILE_SIZE];
        // Byte i is (i*31) mod 251, for example i = 10 gives 310 mod 251 = 59. The long 31L keeps
        // the product from overflowing int. Comparing every byte catches a resume that repeats or
        // skips bytes at the joint.
        for (int i = 0; i < expected.length; i++) expected[i] = (byte) (i * 31L % 251);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        assertEquals(DownloadTaskInfo.STATUS_COMPLETE, DownloadDataBaseManager.getInstance().query(url).status);
        DownloadFileUtils.deleteDownloadFile(url);
    }

    /** A url the server doesn't have ends in error(), kept as the task's state. */
    @Test
    public void missingFileReportsError() {
        RuntimeEnvironment.getApplication();
        String url = TestBackend.server().url() + "/none/engine.apk";
        DownloadImpl.getInstance().startDownload(url, 0, recorder());
        // The isEmpty check keeps get(size - 1) from asking for index -1 before any event has
        // arrived.
        TestBackend.runUntil(() -> !events.isEmpty() && events.get(events.size() - 1).startsWith("error"));
        assertEquals("error 404", events.get(events.size() - 1));
        assertEquals(DownloadTaskInfo.STATUS_ERROR, DownloadDataBaseManager.getInstance().query(url).status);
        DownloadFileUtils.deleteDownloadFile(url);
    }
}

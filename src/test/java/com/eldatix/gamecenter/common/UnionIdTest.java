/*
 * One Robolectric test checks that on first start the app gets a union id from the test server,
 * that the server keeps a device record under it which the later system report fills with
 * deviceModel, and that a second start to the main screen keeps the same id.
 */
package com.eldatix.gamecenter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.yblib.utils.ConfigUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionIdTest {

    @Test
    public void deviceGetsUnionIdFromServerAndKeepsIt() {
        MainActivityV2 main = TestBackend.startToMain();
        // The id is empty until the server's reply has been stored, so the test polls for it.
        TestBackend.runUntil(() -> !ConfigUtils.getUnionId().isEmpty());
        String unionId = ConfigUtils.getUnionId();
        JsonObject device = TestBackend.server().store().device(unionId);
        assertNotNull(device);
        // the one-time system report reached the same device record
        TestBackend.runUntil(() -> device.has("deviceModel"));

        main.finish();
        TestBackend.startToMain();
        assertEquals(unionId, ConfigUtils.getUnionId());
    }
}

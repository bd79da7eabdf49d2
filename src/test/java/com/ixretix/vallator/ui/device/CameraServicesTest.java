package com.ixretix.vallator.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CameraServicesTest {
    @Rule
    public StandIns standIns = new StandIns();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void heartServiceBeatsUntilDestroyed() throws Exception {
        ServiceController<HeartService> heart = Robolectric.buildService(HeartService.class).create().startCommand(0, 1);
        StandIns.await(() -> standIns.camera.getLastHeartbeat() > 0);
        heart.destroy();
    }

    @Test
    public void dvrInitServiceSetsTheCameraClock() throws Exception {
        String today = new SimpleDateFormat("yyyy$MM$dd", Locale.US).format(new Date());
        Robolectric.buildIntentService(DvrInitService.class, new Intent()).create().handleIntent();
        StandIns.await(() -> standIns.camera.getCameraTime() != null);
        assertTrue(standIns.camera.getCameraTime().startsWith(today));
    }

    @Test
    public void udpServiceHandsCameraPushesToTheListener() throws Exception {
        List<String> pushes = new ArrayList<>();
        ServiceController<UdpService> udp = Robolectric.buildService(UdpService.class).create().startCommand(0, 1);
        UdpService.setStatusListener(pushes::add);
        StandIns.Reply stop = new StandIns.Reply();
        CameraApi.getInstance().stopRecord(context, stop);
        stop.get();
        CameraApi.getInstance().formatSdCard(context, new StandIns.Reply());
        StandIns.await(() -> pushes.size() == 2);
        assertEquals("action=record\nstatus=0\n", pushes.get(0));
        assertEquals("sd_format,status=0", pushes.get(1));
        UdpService.setStatusListener(null);
        udp.destroy();
    }
}

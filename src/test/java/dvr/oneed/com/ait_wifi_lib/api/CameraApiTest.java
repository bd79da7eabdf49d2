package dvr.oneed.com.ait_wifi_lib.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zhy.http.okhttp.callback.FileCallBack;

import dvr.oneed.com.ait_wifi_lib.bean.DateItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.MediaItem;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.Call;
import standin.StandIns;
import standin.StandIns.Reply;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraApiTest {
    @Rule
    public StandIns standIns = new StandIns();
    private final Context context = RuntimeEnvironment.getApplication();
    private final CameraApi api = CameraApi.getInstance();

    private ArrayList<FileBrowser> loopFiles() throws Exception {
        Reply list = new Reply();
        api.getFileList(context, 1, 0, 15, list, "load_data", 0);
        return new DvrFileParser(context).parse(new ByteArrayInputStream(list.get().getBytes("UTF-8")));
    }

    @Test
    public void settingIsReadBackFromTheMenu() throws Exception {
        Reply set = new Reply();
        api.setVideoDuration(context, "3MIN", set);
        assertTrue(set.get().contains(AppState.SUCCESS_FLAG));
        Reply menu = new Reply();
        api.getRecorderMenu(context, menu);
        assertEquals("3MIN", menu.get().split("VideoClipTime=")[1].split("\n")[0]);
    }

    @Test
    public void recordStopsAndStarts() throws Exception {
        Reply stop = new Reply();
        api.stopRecord(context, stop);
        assertTrue(stop.get().contains(AppState.RESPONSE_OK));
        Reply status = new Reply();
        api.getRecordStatus(context, status);
        assertTrue(status.get().contains(AppState.recordStatusKey + "=Standby\n"));
        Reply start = new Reply();
        api.startRecord(context, start);
        assertTrue(start.get().contains(AppState.RESPONSE_OK));
        status = new Reply();
        api.getRecordStatus(context, status);
        assertTrue(status.get().contains(AppState.recordStatusKey + "=Recording\n"));
    }

    @Test
    public void fileListIsParsedAndGroupedByDay() throws Exception {
        ArrayList<FileBrowser> files = loopFiles();
        assertEquals(3, files.size());
        FileBrowser newest = files.get(0);
        assertTrue(newest.filePath.startsWith("http://127.0.0.1:" + standIns.camera.getPort() + "/SD/Normal/F/FILE"));
        assertTrue(newest.fileName.endsWith("F.MP4"));
        ArrayList<MediaItem> items = new ArrayList<>();
        CameraFileManager.getInstance().groupFiles(files, items);
        assertEquals(5, items.size());
        assertTrue(items.get(0) instanceof DateItem && items.get(3) instanceof DateItem);
        assertEquals(newest.createTime.substring(0, 10), ((DateItem) items.get(0)).date);
        assertEquals(2, items.get(2).itemType);
    }

    @Test
    public void deletedFileLeavesTheList() throws Exception {
        FileBrowser victim = loopFiles().get(1);
        Reply del = new Reply();
        api.deleteFile(context, victim.filePath.substring(victim.filePath.indexOf("/", 15)), "del_tag", del);
        assertTrue(del.get().contains(AppState.RESPONSE_OK));
        ArrayList<FileBrowser> left = loopFiles();
        assertEquals(2, left.size());
        for (FileBrowser f : left) assertTrue(!f.fileName.equals(victim.fileName));
    }

    @Test
    public void downloadSavesTheFileBytes() throws Exception {
        FileBrowser file = loopFiles().get(0);
        File dir = new File(standIns.folder, "phone");
        final File[] saved = new File[1];
        final float[] progress = new float[1];
        CameraFileManager.getInstance().downloadFile(file.filePath, new FileCallBack(dir.getPath(), file.fileName) {
            @Override
            public void inProgress(float p, long total) {
                progress[0] = p;
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(File response) {
                saved[0] = response;
            }
        });
        StandIns.await(() -> saved[0] != null);
        byte[] original = Files.readAllBytes(new File(standIns.camera.getSdFolder(), "Normal/F/" + file.fileName).toPath());
        assertArrayEquals(original, Files.readAllBytes(saved[0].toPath()));
        assertEquals(1f, progress[0], 0f);
    }

    @Test
    public void failureCodeIsNoSuccess() throws Exception {
        Reply del = new Reply();
        api.deleteSingleFile(context, "NOFILE.MP4", del);
        assertTrue(del.get().startsWith("709") && !del.body.contains(AppState.RESPONSE_OK));
        // the middle camera of a front+rear camera is no route: the switch is refused
        assertEquals("709", AppState.fetchContent(new AppState(context).getStreamUrlA()).substring(0, 3));
    }

    @Test
    public void cameraThatDoesNotAnswerGivesAnError() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        AppState.setCameraAddress(context, "127.0.0.1:" + closed);
        Reply menu = new Reply();
        api.getRecorderMenu(context, menu);
        assertNull(menu.get());
        assertNotNull(menu.error);
        assertEquals("", AppState.fetchContent(new AppState(context).getStreamUrlB()));
    }
}

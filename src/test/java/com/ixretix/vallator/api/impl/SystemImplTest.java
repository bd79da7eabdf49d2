/*
 * Calls each ISystem method against the cloud served by the StandIns rule and checks both the
 * parsed answer the callback receives and, for posts, the record the cloud wrote under the rule's
 * folder. Answer keeps every callback in fields, and await blocks until onAfter, so the assertions
 * read a finished call. The second test sends an unknown product to show that an error reply
 * reaches the coded failure path rather than success.
 */
package com.ixretix.vallator.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixretix.vallator.api.ISystem;
import com.ixretix.vallator.net.HttpCallback;
import com.ixretix.vallator.net.response.CheckDvrFirmwareRsp;
import com.ixretix.vallator.net.response.CheckVersionsRsp;
import com.vallator.tdraccount.sdk.ReqCategory;
import com.vallator.tdraccount.sdk.entity.PhoneData;
import com.vallator.tdraccount.sdk.net.TdrNetClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import standin.StandIns;

/** J42: SystemImpl and TdrNetClient against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemImplTest {
    /**
     * The version given to the rule is what checkVersions reports back in the first test.
     */
    @Rule
    public StandIns standIns = new StandIns("V1.0.15");
    private final Context context = RuntimeEnvironment.getApplication();
    private final ISystem system = SystemImpl.getInstance();

    /**
     * The two onFailure overloads keep an error answer (code:message) apart from a transport error
     * (transport:exception), so an assertion can tell which path ran.
     */
    static class Answer implements HttpCallback {
        boolean before, after, success;
        Object result;
        String failure;

        public void onBefore() { before = true; }
        public void onAfter() { after = true; }
        public void onSuccess(Object result) { success = true; this.result = result; }
        public void onFailure(String msg, String code) { failure = code + ":" + msg; }
        public void onFailure(Call call, Exception e) { failure = "transport:" + e; }

        /**
         * Waits on after rather than on success or failure, since a call may end with neither of
         * those set.
         */
        Answer await() throws Exception {
            StandIns.await(() -> after);
            return this;
        }
    }

    @Test
    public void eachCallReachesTheCloudAndParsesItsAnswer() throws Exception {
        Answer versions = new Answer();
        system.checkVersions(context, "com.ixretix.vallator", 2, versions);
        assertEquals("V1.0.15", ((CheckVersionsRsp) versions.await().result).getVersionsDesc());

        // Putting imageSIM_V1.0.2.tar into the product's folder is what makes the check from
        // SIM_V1.0.1 answer SIM_V1.0.2 with a URL under /fw/.
        File tar = new File(standIns.folder, "cloud/SIM-DVR/imageSIM_V1.0.2.tar");
        tar.getParentFile().mkdirs();
        Files.write(tar.toPath(), new byte[64]);
        Answer firmware = new Answer();
        system.checkDvrFirmware(context, "SIM-DVR", "SIM_V1.0.1", "id", "mac", "en", "EU", "sn", firmware);
        CheckDvrFirmwareRsp rsp = (CheckDvrFirmwareRsp) firmware.await().result;
        assertEquals("SIM_V1.0.2", rsp.getVersionsNo());
        assertTrue(rsp.getUrl().endsWith("/fw/SIM-DVR/imageSIM_V1.0.2.tar"));

        // Both posts are sent before either is awaited, so the two may be in flight at once.
        Answer dvr = new Answer();
        system.uploadDvrMessage(context, "sn", "mac", "1", "ch", "CAM_DVR_1", "12345678", "info", "", dvr);
        Answer opinion = new Answer();
        system.uploadOpinion(context, "user", "123", "a@b.c", "", 1, "works", opinion);
        assertTrue(dvr.await().success && opinion.await().success);
        assertNull(opinion.failure);

        // loadLocalInfo has no parse branch: the caller sees only the request's start and end.
        Answer local = new Answer();
        system.loadLocalInfo(context, "user", "id", "en", new PhoneData(), local);
        assertTrue(local.await().before && !local.success && local.failure == null);

        // the cloud kept each posted record
        JsonObject kept = record("upload_dvr");
        // uploadDvrMessage's first argument is stored as userId and its CAM_DVR_1 argument as
        // brandId.
        assertEquals("sn", kept.get("userId").getAsString());
        assertEquals("CAM_DVR_1", kept.get("brandId").getAsString());
        kept = record("upload_opinion");
        assertEquals("user", kept.get("account").getAsString());
        assertEquals("works", kept.get("info").getAsString());
        assertEquals(1, kept.get("type").getAsInt());
        // loadLocalInfo still posted a record even though its caller got no parsed result.
        assertEquals("user", record("loadLocalInfo").get("account").getAsString());

        StandIns.Reply login = new StandIns.Reply();
        Map<String, String> params = new HashMap<>();
        params.put("account", "user");
        // The check code is derived from the account, so the login carries the code that matches
        // user.
        params.put("checkCode", TdrNetClient.getCheckCode("user"));
        TdrNetClient.post(ReqCategory.LOGIN, params, login);
        // The raw reply is searched for errcode 0 as text rather than parsed.
        assertTrue(login.get().contains("\"errcode\":\"0\""));
    }

    /**
     * Each posted method appends one JSON line to cloud/<method>.jsonl; requiring exactly one line
     * also catches a repeated post.
     */
    private JsonObject record(String method) throws Exception {
        List<String> lines = Files.readAllLines(new File(standIns.folder, "cloud/" + method + ".jsonl").toPath());
        assertEquals(1, lines.size());
        return JsonParser.parseString(lines.get(0)).getAsJsonObject();
    }

    @Test
    public void anErrorAnswerReachesTheFailurePath() throws Exception {
        Answer firmware = new Answer();
        system.checkDvrFirmware(context, "NO-SUCH-CAM", "V1", "id", "mac", "en", "EU", "sn", firmware);
        // The cloud answers errcode 1 for the unknown product, which Answer records through
        // onFailure(msg, code) as 1:unknown product.
        assertEquals("1:unknown product", firmware.await().failure);
        assertFalse(firmware.success);
    }
}

/*
 * Checks how HspSupportPlatform.hspSupportPlatformCall routes a key, a handle and a JSON array of
 * values to the channel adapters, and how it answers through the engine's message call. The
 * adapters log each call and keep their callbacks in static fields, so a test fires a callback
 * directly and then reads the log. Adapter tags show the values passed on, and the "Unity" tag
 * shows the JSON answer, which carries the handle and a result.
 */
package com.milevo.hsp.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.toastgame.hsp.baidu.HSPBaidu;
import com.toastgame.hsp.bilibili.HSPBiliBili;
import com.toastgame.hsp.otakuchannel.HSPOtakuChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HspSupportPlatformTest {

    /** What reached Unity's receiver, as the Unity stand-in logs it. */
    private static List<String> unity() {
        // Messages come back in logging order, each as object.method followed by the JSON.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Throws if nothing was logged under the tag, since get(-1) is out of range.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void valuesReachTheAdapterAndCallbacksAnswerTheHandle() {
        HspSupportPlatform.hspSupportPlatformCall(6, 1, "[\"zone-3\",\"Knight\"]");
        assertEquals("notifyZone zone-3 Knight", lastLog("HSPBiliBili"));

        HspSupportPlatform.hspSupportPlatformCall(0, 7, "[]");
        // Key 0 stored this callback on HSPBaidu; success yields code 0 and the failure below
        // yields code 1, both under handle 7.
        HSPBaidu.changeAccountCB.onChangeAccountSuccess();
        assertEquals(List.of("HspSupportPlatform.OnEventCall {\"handle\":7,\"result\":{\"category\":\"ETC\",\"code\":0}}"), unity());
        HSPBaidu.changeAccountCB.onChangeAccountFailed();
        assertEquals("HspSupportPlatform.OnEventCall {\"handle\":7,\"result\":{\"category\":\"ETC\",\"code\":1}}", unity().get(1));
    }

    @Test
    public void quitPopupAnswersOnCompletedWithNullResult() {
        HspSupportPlatform.hspSupportPlatformCall(4, 3, "[]");
        // One message only: the quit popup answers at once, and onCompleted carries the handle
        // with a null result.
        assertEquals(List.of("HspSupportPlatform.onCompleted {\"handle\":3,\"result\":null}"), unity());
    }

    @Test
    public void otakuQuitGivesCodeZeroOnlyForTrue() {
        HspSupportPlatform.hspSupportPlatformCall(13, 5, "[]");
        // showQuitPopup already answered with true, giving code 0; firing false by hand must give
        // code 1.
        HSPOtakuChannel.quitCB.onQuit(false);
        assertEquals(List.of("HspSupportPlatform.OnEventCall {\"handle\":5,\"result\":{\"category\":\"ETC\",\"code\":0}}",
                "HspSupportPlatform.OnEventCall {\"handle\":5,\"result\":{\"category\":\"ETC\",\"code\":1}}"), unity());
    }

    @Test
    public void otakuRoleInfoTakesSevenStringsThenTheInt() {
        // Seven strings, then the number 1500, which must reach the adapter as its int argument.
        HspSupportPlatform.hspSupportPlatformCall(12, 2, "[\"u1\",\"r9\",\"Knight\",\"40\",\"z3\",\"East\",\"vip2\",1500]");
        assertEquals("sendRoleInfo u1 r9 Knight 40 z3 East vip2 1500", lastLog("HSPOtakuChannel"));
    }

    @Test
    public void unknownKeySendsNothing() {
        // For key 99, nothing may reach the engine log.
        HspSupportPlatform.hspSupportPlatformCall(99, 4, "[\"x\"]");
        assertTrue(unity().isEmpty());
    }
}

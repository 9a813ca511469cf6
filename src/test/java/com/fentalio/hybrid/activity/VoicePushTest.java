/*
 * Checks MainActivity's spoken messages. Text from the page bridge or from a push started through
 * PushService is added to the static mediaBufferQueue, a chime plays, and TextToSpeech speaks the
 * text. Before launch, setUp swaps that queue for one that records every add into queued. The
 * tests can then assert what was accepted, and also what was dropped when logged out or when a
 * push is stale.
 */
package com.fentalio.hybrid.activity;

import static com.fentalio.hybrid.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import cn.jpush.android.api.JPushInterface;

import com.fentalio.hybrid.service.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VoicePushTest {
    /**
     * Copy-on-write, because adds may come from a thread other than the test's.
     */
    private final List<String> queued = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> c;
    private MainActivity a;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Set before launch, so the activity uses this queue from the start. Only add is
        // overridden, so anything put in through offer would not be recorded.
        MainActivity.mediaBufferQueue = new ConcurrentLinkedQueue<String>() {
            @Override
            public boolean add(String s) {
                queued.add(s);
                return super.add(s);
            }
        };
        noServer();
        c = launch();
        a = c.get();
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    private void push(String msg, long date) {
        Intent i = new Intent(app, PushService.class).putExtra(JPushInterface.EXTRA_MESSAGE, msg)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"r_code\":\"1123\",\"date\":" + date + "}");
        // Runs onCreate and one start command with the intent; idle(0) then delivers whatever the
        // service posts or broadcasts.
        Robolectric.buildService(PushService.class, i).create().startCommand(0, 1);
        idle(0);
    }

    // a logged-in speakMsg is queued, drained every 3 s, chimes and is spoken through TextToSpeech
    @Test
    public void speakMsgIsSpoken() throws Exception {
        // Registers the chime URL with the shadow player, with a duration of 500 ms and no
        // preparation delay, so that playback can complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://resource.example/foot-bath-room/dingdong.mp3"),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        js(a).setLogin(true);
        js(a).speakMsg("8号房呼叫");
        assertTrue(queued.contains("8号房呼叫"));
        idleUntil(8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowTextToSpeech.getLastTextToSpeechInstance() != null;
            }
        });
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow does not call onInit itself, so success is signalled here before the spoken
        // text is read.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().contains("8号房呼叫"));
    }

    // a recent custom push message reaches MainActivity through MyReceiver and is queued for speech
    @Test
    public void pushMessageIsQueued() {
        js(a).setLogin(true);
        push("3号房结账", System.currentTimeMillis());
        assertTrue(queued.contains("3号房结账"));
    }

    // handleMsg: logged out stops push and queues nothing; a push older than 10 minutes is not queued
    @Test
    public void loggedOutOrStaleNotQueued() {
        js(a).setLogin(false);
        assertTrue(JPushInterface.isPushStopped(app));
        js(a).speakMsg("logged out");
        js(a).setLogin(true);
        assertFalse(JPushInterface.isPushStopped(app));
        // 11 × 60 × 1000 = 660000 ms old, beyond the 10-minute (600000 ms) limit. An empty queue
        // afterwards shows that both this push and the logged-out speakMsg were dropped.
        push("stale", System.currentTimeMillis() - 11 * 60 * 1000);
        assertTrue(queued.toString(), queued.isEmpty());
    }
}

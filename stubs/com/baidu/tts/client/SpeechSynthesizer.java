package com.baidu.tts.client;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer (no registry serves the real SDK): speaks
 * through Android's TextToSpeech. The app id and keys are kept but not needed by the local engine.
 * Texts given before the engine is ready are queued and spoken once it is; if it fails to start,
 * they get onError and the next initTts starts a new engine.
 */
public class SpeechSynthesizer {

    private static final String TAG = "SpeechSynthesizer";

    /** Engine failed to start (reported with onError). */
    public static final int ERROR_INIT = -1;

    private static SpeechSynthesizer instance;

    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;

    private TextToSpeech tts;
    private boolean ready;
    private int nextId = 0;
    /** Texts waiting for the engine, by utterance id. */
    private final List<String[]> pending = new ArrayList<String[]>();
    /** The listener in force when each utterance was asked for. */
    private final Map<String, SpeechSynthesizerListener> listeners = new HashMap<String, SpeechSynthesizerListener>();

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /**
     * A different application context (a new application instance) drops the running engine, so
     * the next initTts starts one for the new context.
     */
    public synchronized void setContext(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (tts != null && appContext != this.context) {
            tts.shutdown();
            tts = null;
            pending.clear();
        }
        this.context = appContext;
    }

    public synchronized void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public synchronized int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public synchronized int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    /**
     * Starts the engine once; returns 0 at once while it is starting or running.
     */
    public synchronized int initTts(TtsMode mode) {
        if (tts != null) {
            return 0;
        }
        if (context == null) {
            Log.e(TAG, "initTts without a context");
            return ERROR_INIT;
        }
        Log.d(TAG, "initTts " + mode + " appId=" + appId);
        ready = false;
        // created[0] is still null when the engine reports failure from inside its constructor;
        // that status is kept in early[0] and handled once the constructor returns.
        final TextToSpeech[] created = new TextToSpeech[1];
        final int[] early = new int[1];
        final boolean[] hasEarly = new boolean[1];
        created[0] = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                TextToSpeech engine;
                synchronized (SpeechSynthesizer.this) {
                    engine = created[0];
                    if (engine == null) {
                        early[0] = status;
                        hasEarly[0] = true;
                        return;
                    }
                }
                onEngineInit(engine, status);
            }
        });
        tts = created[0];
        if (hasEarly[0]) {
            onEngineInit(tts, early[0]);
            return tts == null ? ERROR_INIT : 0;
        }
        return 0;
    }

    private void onEngineInit(TextToSpeech engine, int status) {
        List<String[]> toSpeak;
        synchronized (this) {
            if (engine != tts) {
                return;
            }
            toSpeak = new ArrayList<String[]>(pending);
            pending.clear();
            if (status == TextToSpeech.SUCCESS) {
                ready = true;
                engine.setLanguage(Locale.CHINA);
                engine.setOnUtteranceProgressListener(progressListener);
            } else {
                Log.e(TAG, "TextToSpeech init failed: " + status);
                engine.shutdown();
                tts = null;
            }
        }
        for (String[] item : toSpeak) {
            if (status == TextToSpeech.SUCCESS) {
                engineSpeak(engine, item[0], item[1]);
            } else {
                reportError(item[0], new SpeechError(ERROR_INIT, "TextToSpeech init failed: " + status));
            }
        }
    }

    /**
     * Speaks text after what is already queued; the outcome goes to the listener set now.
     *
     * @return 0, or ERROR_INIT when initTts has not been called or could not start
     */
    public int speak(String text) {
        String id;
        TextToSpeech engine;
        synchronized (this) {
            id = String.valueOf(nextId++);
            listeners.put(id, listener);
            engine = tts;
            if (engine != null && !ready) {
                pending.add(new String[]{id, text});
                return 0;
            }
        }
        if (engine == null) {
            reportError(id, new SpeechError(ERROR_INIT, "TextToSpeech not initialized"));
            return ERROR_INIT;
        }
        engineSpeak(engine, id, text);
        return 0;
    }

    private void engineSpeak(TextToSpeech engine, String id, String text) {
        int result = engine.speak(text, TextToSpeech.QUEUE_ADD, null, id);
        if (result != TextToSpeech.SUCCESS) {
            reportError(id, new SpeechError(result, "TextToSpeech speak failed"));
        }
    }

    private synchronized SpeechSynthesizerListener listenerOf(String id, boolean done) {
        return done ? listeners.remove(id) : listeners.get(id);
    }

    private void reportError(String id, SpeechError error) {
        Log.e(TAG, "utterance " + id + ": " + error);
        SpeechSynthesizerListener l = listenerOf(id, true);
        if (l != null) {
            l.onError(id, error);
        }
    }

    private final UtteranceProgressListener progressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            SpeechSynthesizerListener l = listenerOf(utteranceId, false);
            if (l != null) {
                l.onSpeechStart(utteranceId);
            }
        }

        @Override
        public void onDone(String utteranceId) {
            SpeechSynthesizerListener l = listenerOf(utteranceId, true);
            if (l != null) {
                l.onSpeechFinish(utteranceId);
            }
        }

        @Override
        public void onError(String utteranceId) {
            reportError(utteranceId, new SpeechError(TextToSpeech.ERROR, "TextToSpeech error"));
        }

        @Override
        public void onError(String utteranceId, int errorCode) {
            reportError(utteranceId, new SpeechError(errorCode, "TextToSpeech error"));
        }
    };
}

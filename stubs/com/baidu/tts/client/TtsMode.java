package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's TtsMode (no registry serves the real SDK). The stand-in speaks
 * through Android's TextToSpeech whatever the mode.
 */
public enum TtsMode {
    /**
     * Only ONLINE exists in this stub; the SDK's TtsMode also has MIX and offline modes.
     */
    ONLINE
}

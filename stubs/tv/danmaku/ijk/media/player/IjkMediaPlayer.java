package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (no registry serves the real library): hands on to
 * android.media.MediaPlayer, whose callbacks are forwarded to the Ijk listeners.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    /**
     * Playback goes through the platform MediaPlayer, so only formats and protocols the device's
     * MediaPlayer supports will play, unlike ijkplayer, which decodes with its own FFmpeg-based
     * native player.
     */
    private final MediaPlayer player = new MediaPlayer();
    private OnCompletionListener onCompletionListener;
    private OnPreparedListener onPreparedListener;

    public IjkMediaPlayer() {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void reset() {
        player.reset();
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }
}

/*
 * Captures the shared MediaPlayer when built; run stops it if the bar reports it prepared, then
 * always releases it.
 */
package com.player;

import android.media.MediaPlayer;

/**
 * Stops and releases a player's media player off the main thread.
 */
public final class PlayerStopTask implements Runnable {
    /**
     * Its prepared flag is read when run executes, not when the task is built.
     */
    final PlayerView player;
    /** Taken on the main thread, before PlayerView.release drops the static reference. */
    final MediaPlayer mediaPlayer;

    public PlayerStopTask(PlayerView player) {
        this.player = player;
        mediaPlayer = PlayerView.mediaPlayer;
    }

    @Override
    public final void run() {
        // stop is valid only once the track is prepared
        if (player.prepared) mediaPlayer.stop();
        mediaPlayer.release();
    }
}

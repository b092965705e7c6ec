/*
 * Single no-argument callback interface for a playback-related trigger event.
 */
package com.draravex.o2o.VideoPlayer.listener;

public interface PlaybackListener {
    void onTrigger();
}

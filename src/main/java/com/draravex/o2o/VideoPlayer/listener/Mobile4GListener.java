/*
 * Callback that VideoController calls instead of starting playback on certain network types.
 */
package com.draravex.o2o.VideoPlayer.listener;

public interface Mobile4GListener {
    void onContinue();
}

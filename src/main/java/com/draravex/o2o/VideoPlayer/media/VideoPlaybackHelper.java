package com.draravex.o2o.VideoPlayer.media;

/**
 * Playback help for a video screen. The course screen only declares a field of this type; the
 * work (network check, progress, controls) is done by VideoController, so nothing is here.
 */
public class VideoPlaybackHelper {
}

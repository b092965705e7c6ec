package com.draravex.o2o.VideoPlayer.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** All the player's callbacks in one type, for a screen that listens to every one of them. */
public interface MediaPlayerListener extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
}

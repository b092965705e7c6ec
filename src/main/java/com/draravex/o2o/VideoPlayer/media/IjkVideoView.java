/*
 * Plays one path at a time through an IjkMediaPlayer that draws on a SurfaceView child.
 * setVideoPath builds a fresh player and prepares it asynchronously. Both the surface callback and
 * setVideoPath attach the display, so whichever of surface and player comes second connects them.
 * Until onPrepared sets prepared, start() and seekTo() are only recorded, and onPrepared replays
 * them with the seek first. Each state change is written to the HUD row once setHudView has been
 * called.
 */
package com.draravex.o2o.VideoPlayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A view that plays a video path with the ijk player on a SurfaceView. start() and seekTo() given
 * before the player is prepared are kept and done once it is. An optional table (the HUD) shows
 * the source and the player's state.
 */
public class IjkVideoView extends FrameLayout {
    private IMediaPlayer player;
    private String path;
    private SurfaceHolder surfaceHolder;
    private SurfaceView renderView;
    /**
     * prepared turns true only in onPrepared and false on release, and it guards every call into
     * the player. startWhenPrepared holds whether the caller last asked to play (start) or not
     * (pause, completion, error).
     */
    private boolean prepared, startWhenPrepared;
    /**
     * seekWhenPrepared 0 means no pending seek. bufferPercentage is 0 while preparing and 100 once
     * prepared.
     */
    private int seekWhenPrepared, bufferPercentage;
    private TextView hudText;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    /**
     * Keeps surfaceHolder in step with the live surface and points an existing player at it; size
     * changes are not handled.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            if (player != null) player.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            // Detaching on destroy keeps the player from drawing into a surface that is gone; the
            // next surfaceCreated attaches it again.
            if (player != null) player.setDisplay(null);
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Creates the surface at construction, so a surface callback is in place before any path
        // is set.
        setRender(1);
    }

    /** Puts a new render surface in place; the surface render is the one there is here, whatever the id. */
    public void setRender(int render) {
        if (renderView != null) removeView(renderView);
        // The new surface has no holder until its surfaceCreated fires, so the old holder is
        // dropped at once.
        surfaceHolder = null;
        renderView = new SurfaceView(getContext());
        renderView.getHolder().addCallback(surfaceCallback);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setHudView(TableLayout hudView) {
        TableRow row = new TableRow(getContext());
        hudText = new TextView(getContext());
        row.addView(hudText);
        hudView.addView(row);
        showState("idle");
    }

    private void showState(String state) {
        // With path "/a.mp4" and state "playing" the row reads "playing: /a.mp4"; before any path
        // is set it shows just the state.
        if (hudText != null) hudText.setText(state + (path != null ? ": " + path : ""));
    }

    public void setVideoPath(String path) {
        this.path = path;
        // release(false) frees any earlier player but keeps startWhenPrepared, so a start() given
        // before or during the switch still plays the new path once it is prepared.
        release(false);
        prepared = false;
        bufferPercentage = 0;
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                bufferPercentage = 100;
                showState("prepared");
                if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
                // The seek runs before start, so a position kept while preparing is where playback
                // begins. For example, seekTo(5000) then start() before preparation gives a seek
                // to 5000 and then play. Since prepared is now true, this seekTo also clears
                // seekWhenPrepared.
                if (seekWhenPrepared != 0) seekTo(seekWhenPrepared);
                if (startWhenPrepared) start();
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                startWhenPrepared = false;
                showState("completed");
                if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                startWhenPrepared = false;
                showState("error " + what);
                // Returns false when no listener is set, and otherwise passes on the caller's
                // answer.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        player.setDataSource(path);
        // Covers a surface that already exists; if it comes later, surfaceCreated attaches it.
        if (surfaceHolder != null) player.setDisplay(surfaceHolder);
        player.prepareAsync();
        showState("preparing");
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
            showState("playing");
        }
        // Set even when playback started just now, so the wish to play survives a later
        // setVideoPath, which releases with clearTargetState false.
        startWhenPrepared = true;
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            showState("paused");
        }
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Kept for onPrepared. seekTo(0) here leaves no pending seek, since 0 means none.
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return player != null && prepared ? (int) player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // -1, not 0, marks an unknown duration while nothing is prepared.
        return player != null && prepared ? (int) player.getDuration() : -1;
    }

    /** 0 until the player is prepared; a prepared player has its start buffered (100). */
    public int getBufferPercentage() {
        return player != null ? bufferPercentage : 0;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void stopPlayback() {
        if (player != null) player.stop();
        // release(true) also drops a pending start, so a later setVideoPath does not start playing
        // by itself.
        release(true);
        showState("stopped");
    }

    /** Frees the player; clearTargetState also drops a start() still waiting for preparation. */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
        if (clearTargetState) startWhenPrepared = false;
    }

    /** Playback belongs to this view only (no background player is kept), so there is nothing to hand back. */
    public void stopBackgroundPlay() {
    }
}

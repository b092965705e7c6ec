/*
 * Drives an IjkVideoView and its on-screen controls. The constructor loads the native library,
 * binds the views and registers info, completion, error and touch listeners; setVideoUrl must then
 * run before startPlayback. Player info codes flow into onPlayerStatus, which updates playState
 * and switches the loading, replay and control layers. One main-looper handler carries both a
 * progress tick and delayed retries, and HideTask uses the same handler to hide the bottom bar
 * after three seconds. pausePlayback and savePosition record savedPosition, so a later reload in
 * startPlayback resumes where playback stopped, and release tears the player down.
 */
package com.draravex.o2o.VideoPlayer.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.draravex.o2o.VideoPlayer.listener.Mobile4GListener;
import com.draravex.o2o.VideoPlayer.media.IjkVideoView;
import com.draravex.o2o.VideoPlayer.media.NetworkTypeUtil;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoController {

    /**
     * Last value read by getDuration, in the same milliseconds that formatTime and seekTo use.
     */
    private long duration;

    /**
     * True while the user drags the seek bar; it keeps updateProgress and the progress tick from
     * moving the thumb.
     */
    private boolean seeking;
    private static final int MSG_PROGRESS = 1;
    /**
     * Handler message that reloads and restarts playback after an error-group status.
     */
    private static final int MSG_RETRY = 5;

    Context context;
    Mobile4GListener mobileListener;
    private View videoBox;
    /**
     * Set only when the native libraries load in the constructor; it gates videoView.start in
     * startPlayback and native_profileEnd in release.
     */
    private boolean libraryLoaded;
    /**
     * 视频状态
     */
    private int playState = 330;
    private boolean isCheckNetwork = true;
    Activity activity;
    private IjkVideoView videoView;
    /**
     * Playback offset written by savePosition and cleared on completion; startPlayback seeks here
     * whenever it reloads the path.
     */
    private int savedPosition;

    private TableLayout tabLayout;
    private TextView currentTimeText;
    private TextView endTimeText;
    private SeekBar seekBar;
    private ImageView playButton;
    private ImageView centerPlayIcon;
    private LinearLayout replayLayout;
    private LinearLayout bottomBar;
    private TextView statusText;
    private LinearLayout loadingLayout;
    /**
     * Delay before an automatic retry message is sent from onPlayerStatus.
     */
    private int hideDelay = 3000;
    private boolean controlsHidden;


    /**
     * An automatic retry is queued only when retryPending is false and retryEnabled is true.
     */
    private boolean retryPending = true;
    private boolean retryEnabled = true;
    /**
     * Set by allowMobileData; while true, startPlayback skips the network-type check and the
     * mobileListener prompt.
     */
    private boolean mobileAllowed = false;


    /**
     * Must run before startPlayback, which reuses videoUrl whenever it reloads the source.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        videoView.setVideoPath(videoUrl);
    }

    /**
     * When true, the next startPlayback reloads the path, seeks to savedPosition and clears the
     * flag.
     */
    private boolean needsReset;


    public void allowMobileData() {
        mobileAllowed = true;
    }


    /**
     * Reloads the source first when a reset is pending or the last status left playState at 331,
     * using render mode 2 and seeking to savedPosition. On network types 4, 5 or 6, with no
     * allowMobileData call, checking enabled and a listener set, it calls the listener and pauses
     * instead of starting. Otherwise it starts only if the native library loaded.
     */
    public void startPlayback() {
        if (needsReset || playState == 331) {
            videoView.setRender(2);
            videoView.setVideoPath(videoUrl);
            videoView.seekTo(savedPosition);
            needsReset = false;
        }
        //如果允许提示用户并且收集到移动网络并且不是wifi网络
        if (!mobileAllowed && isCheckNetwork && (NetworkTypeUtil.getNetworkType(context)==4||NetworkTypeUtil.getNetworkType(context)==5
                ||NetworkTypeUtil.getNetworkType(context)==6)&&mobileListener!=null) {
            mobileListener.onContinue();
            //暂停
            pausePlayback();
        } else {
            if (libraryLoaded) {
                Log.i("TEST", " videoView.start()");
                videoView.start();

            }
        }
    }

    public void selectTrack(int i) {
    }

    /**
     * Passes each info code to onPlayerStatus and returns true to mark the event handled.
     */
    private IMediaPlayer.OnInfoListener onInfoListener

            = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            onPlayerStatus(i);
            return true;
        }
    };
    /**
     * Feeds the local code 336 into the same status path that info events use.
     */
    private IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            onPlayerStatus(336);
        }
    };

    /**
     * Maps player codes to playState and overlays in four groups; a code outside every group
     * leaves state and views unchanged.
     */
    private void onPlayerStatus(final int status) {
        Log.i("TEST", "newStatus-=-=->" + status);
        if (status == 336) {
            playState = 336;
            // Resetting savedPosition means a later reload starts from the beginning; showStatus
            // must follow showCompletion, because hideOverlays hides the replay layout that
            // showStatus makes visible.
            savedPosition = 0;
            showCompletion();
            showStatus("播放结束");
        } else if (status == 332 || status == 701) {
            playState = 332;
            hideOverlays();
            loadingLayout.setVisibility(View.VISIBLE);
        } else if (status == 3 || status == 334 || status == 333 || status == 702 || status == 335) {
            // If pausePlayback set 335, that state is kept and the loading layer is left as it is;
            // otherwise the state becomes 334 and loading is hidden. In both cases the controls
            // return after 500 ms.
            if (playState == 335) {
                playState = 335;
            } else {
                playState = 334;
                loadingLayout.setVisibility(View.GONE);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideOverlays();
                    showControls();
                }
            }, 500);
        } else if (status == 331 || status == 1 || status == -1004 || status == -1007 || status == -1010
                || status == -110 || status == 100) {
            // 331 makes the next startPlayback reload the source. On network types 4, 5 or 6 the
            // code only logs; otherwise it shows the message and may queue MSG_RETRY after
            // hideDelay.
            playState = 331;
            if (isCheckNetwork && (NetworkTypeUtil.getNetworkType(context) == 4 || NetworkTypeUtil.getNetworkType(context) ==
                    5||NetworkTypeUtil.getNetworkType(context)==6)) {
                Log.i("TEST", "目前正在用4g");
            } else {
                Log.i("TEST", "出现了点小问题,稍后重试");
                showStatus("出现了点小问题,稍后重试");
                if (!retryPending && retryEnabled) {
                    handler.sendEmptyMessageDelayed(MSG_RETRY, hideDelay);
                }
            }
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_PROGRESS:
                    // updateProgress returns the playback position. Example: at 12340 ms the next
                    // tick is sent after 660 ms, landing near 13000, so the clock text changes on
                    // whole seconds. While seeking the loop stops, and onStopTrackingTouch
                    // restarts it.
                    long pos = updateProgress();
                    if (!seeking) {
                        // 获取position后，不满1000的时间则补到1s后。
                        sendMessageDelayed(obtainMessage(MSG_PROGRESS), 1000 - (pos % 1000));
                        updatePlayIcon();
                    }
                    break;
                case MSG_RETRY:
                    // Forcing 331 makes startPlayback reload the path and seek to savedPosition
                    // even when no reset is pending.
                    playState = 331;
                    startPlayback();
                    updatePlayIcon();
                    break;
                default:
                    break;
            }
        }
    };
    private String videoUrl;
    /**
     * 点播
     */
    View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (v.getId() == R.id.app_video_play || v.getId()==R.id.play_icon) {
                if (videoView.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                    // startPlayback may pause for the network prompt or skip start, so overlays
                    // are hidden only when isPlaying reports true right afterwards.
                    if (videoView.isPlaying()){
                        playState = 332;
                        hideOverlays();
                    }
                }
                updatePlayIcon();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Icons follow videoView.isPlaying, not playState.
     */
    private void updatePlayIcon() {
        if (videoView.isPlaying()) {
            playButton.setImageResource(R.drawable.simple_player_icon_media_pause);
            centerPlayIcon.setImageResource(R.drawable.simple_player_center_pause);
        } else {
            playButton.setImageResource(R.drawable.simple_player_arrow_white_24dp);
            centerPlayIcon.setImageResource(R.drawable.simple_player_center_play);
        }
    }

    /**
     * 展示状态
     */
    private void showStatus(String text) {
        replayLayout.setVisibility(View.VISIBLE);
        statusText.setText(text);
    }

    public int savePosition() {
        // Also called by pausePlayback, so the position is saved before every pause that goes
        // through it.
        savedPosition = videoView.getCurrentPosition();
        return savedPosition;
    }

    /**
     * Maps the 0–1000 seek bar to milliseconds: with a duration of 200000, progress 250 gives
     * 50000 and shows "00:50".
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // 根据拖动的进度改变时间progress为进度(0-1000)
                long duration = getDuration();
                // 计算拖动后的当前播放时间
                int currentPosition = (int) ((progress * duration * 1.0) / 1000);
                // 将当前播放时间转换成00:00:00的格式
                String currentTime = formatTime(currentPosition);
                // 把当前播放时间显示在控件上
                currentTimeText.setText(currentTime);

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            // Removing pending ticks stops updateProgress from moving the thumb under the finger.
            handler.removeMessages(MSG_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            long duration = getDuration();
            // Seeks only when the drag ends, not while it moves; the progress tick restarts one
            // second later.
            videoView.seekTo((int) ((seekBar.getProgress() * duration * 1.0) / 1000));
            handler.removeMessages(MSG_PROGRESS);
            seeking = false;
            handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
        }
    };


    public VideoController(Activity activity, View view) {
        this.activity = activity;
        context = activity;
        try {
            // A failure is caught and only logged, leaving libraryLoaded false rather than
            // throwing.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            libraryLoaded = true;
        } catch (Throwable e) {
            Log.e("CatchHandler", "loadLibraries error", e);
        }
        videoBox = view.findViewById(R.id.app_video_box);
        videoView = (IjkVideoView) view.findViewById(R.id.video_view);
        tabLayout = (TableLayout) view.findViewById(R.id.tab_layout);
        currentTimeText = (TextView) view.findViewById(R.id.app_video_currentTime);
        endTimeText = (TextView) view.findViewById(R.id.app_video_endTime);
        seekBar = (SeekBar) view.findViewById(R.id.app_video_seekBar);
        // A max of 1000 matches the per-mille scale used by updateProgress and the seek listener.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        playButton = (ImageView) view.findViewById(R.id.app_video_play);
        playButton.setOnClickListener(playClickListener);

        centerPlayIcon = (ImageView) view.findViewById(R.id.play_icon);
        centerPlayIcon.setOnClickListener(playClickListener);
        replayLayout = (LinearLayout) view.findViewById(R.id.app_video_replay);
        bottomBar = (LinearLayout) view.findViewById(R.id.ll_bottom_bar);
        statusText = (TextView) view.findViewById(R.id.app_video_status_text);
        loadingLayout = (LinearLayout) view.findViewById(R.id.app_video_loading);


        // Loading stays visible until a status code hides it.
        loadingLayout.setVisibility(View.VISIBLE);

        videoView.setHudView(tabLayout);

        videoView.setOnInfoListener(onInfoListener);

        videoView.setOnCompletionListener(onCompletionListener);
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int i1) {
                hideOverlays();
                // Hides the overlays and shows a message; returning true reports the error as
                // handled.
                ToastUtils2.showToast(activity,"当前播放的视频有误，请重新点播");
                Log.i("TEST","播放出错-=->" + what +"=-=--=-"+i1);
                return true;
            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Log.i("TEST","setOnPreparedListener-=->");
            }
        });

        // 手势相关
        GestureDetector gestureDetector = new GestureDetector(context, new GestureListener());

        // Being clickable lets the box consume ACTION_DOWN when the detector returns false, so the
        // rest of the gesture still reaches the touch listener.
        videoBox.setClickable(true);
        videoBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // A new touch cancels the pending auto-hide; a single tap then shows the
                        // controls and schedules a fresh hide.
                        if (hideTask != null) {
                            hideTask.cancel();
                        }
                        break;

                    default:
                }

                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * Starts the progress loop at once and schedules the three-second hide.
     */
    public void showControls() {
        bottomBar.setVisibility(View.VISIBLE);
        updatePlayIcon();
        handler.sendEmptyMessage(MSG_PROGRESS);
        hideTask.schedule();
    }

    /**
     * Also cancels the hide task so that a later showControls can schedule it again.
     */
    public void hideControls() {
        bottomBar.setVisibility(View.GONE);
        handler.removeMessages(MSG_PROGRESS);
        hideTask.cancel();
    }


    /**
     * onSingleTapUp is the only handler here that changes the player UI; double taps are consumed
     * without any action.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean touchActive;
        private boolean scrollActive;
        private boolean longPressActive;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            touchActive = true;
            return super.onDown(e);
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float mOldX = e1.getX(), mOldY = e1.getY();
            float y = mOldY - e2.getY();
            float x = mOldX - e2.getX();

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.i("TEST", "单击视频=--=-=>");

            showControls();

            return true;
        }


    }


    //默认3s延时去自动隐藏控制view。
    private class HideTask implements Runnable {

        private int hideDelayMs = 3000;
        /**
         * While scheduled is set, schedule does nothing, so repeated showControls calls do not
         * push the hide time back.
         */
        private boolean scheduled;

        public HideTask() {
            scheduled = false;
        }

        public void schedule() {
            if (!scheduled) {
                scheduled = true;
                handler.removeCallbacks(this);
                handler.postDelayed(this, hideDelayMs);
            }
        }

        public void cancel() {
            if (scheduled) {
                handler.removeCallbacks(this);
                scheduled = false;
                controlsHidden = false;
            }
        }

        @Override
        public void run() {
            // run leaves scheduled set; hideControls then calls cancel, which clears it and
            // controlsHidden so that the next schedule posts again.
            if (scheduled) {
                handler.removeCallbacks(this);
                hideControls();
            }
        }
    }

    /**
     * A single instance shared by showControls, hideControls and the touch listener.
     */
    private HideTask hideTask = new HideTask();

    /**
     * 更新进度
     */
    private long updateProgress() {
        // Returning 0 while seeking keeps the thumb where the user is holding it.
        if (seeking) return 0;

        long position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // Example: position 30000 and duration 120000 give 250. A duration of zero or less
                // skips the thumb update but still refreshes buffering and the time texts.
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = videoView.getBufferPercentage();
            // Multiplying the buffer percent by 10 fits the 0–1000 scale, so 40 percent gives 400.
            seekBar.setSecondaryProgress(percent * 10);
        }
        currentTimeText.setText(formatTime(position));
        endTimeText.setText(formatTime(duration));
        return position;
    }

    /**
     * 隐藏其他浮层
     */
    private void hideOverlays() {
        centerPlayIcon.setVisibility(View.GONE);
        replayLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void setControlsHidden(boolean c) {
        // Sets the flag and the bar visibility directly, without touching the progress loop or the
        // hide task.
        controlsHidden = c;
        bottomBar.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
    }

    public void showCompletion() {
        // Hides the bar and the overlays; onPlayerStatus then shows the replay layout with its
        // text.
        bottomBar.setVisibility(View.GONE);
        hideOverlays();
    }

    public long getDuration() {
        duration = videoView.getDuration();
        return duration;
    }

    /**
     * 转换成00:00:00的格式
     */
    private String formatTime(long time) {
        // Example: 3725000 gives 1 h 2 min 5 s, shown as "01:02:05"; 65000 gives "01:05", because
        // hours are dropped when they are zero.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    public void pausePlayback() {
        // 335 makes a later resume-group status keep the paused state in onPlayerStatus; the
        // position is saved before pausing so startPlayback can seek back after a reload.
        playState = 335;
        savePosition();
        videoView.pause();
    }

    public void release() {
        videoView.stopPlayback();
        videoView.release(true);
        videoView.stopBackgroundPlay();
        // Ends the profile begun in the constructor only when the library loaded.
        if (libraryLoaded) {
            IjkMediaPlayer.native_profileEnd();
        }
    }

    public void setMobileListener(Mobile4GListener mobileConfirmListener) {
        // The listener receives onContinue when startPlayback stops on network types 4, 5 or 6.
        this.mobileListener = mobileConfirmListener;
    }

}

// Stand-in for ijkplayer's IjkMediaPlayer: there is no native decoder or renderer here, so it
// plays nothing: preparing a source reports an error (later, on the main looper).
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {
    private String path;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    /** Nothing native to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override public void setDataSource(String path) { this.path = path; }
    @Override public void setDisplay(SurfaceHolder holder) { }

    @Override
    public void prepareAsync() {
        // onPrepared never fires, unlike ijkplayer, which calls it once the source is ready. The
        // error listener is read only when the post runs, so release before then silences it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onError != null) onError.onError(this, MEDIA_ERROR_UNKNOWN, 0);
        });
    }

    @Override public void start() { }
    @Override public void pause() { }
    @Override public void stop() { }
    @Override public void release() { onPrepared = null; onCompletion = null; onError = null; onInfo = null; }
    @Override public void seekTo(long msec) { }
    @Override public boolean isPlaying() { return false; }
    @Override public long getCurrentPosition() { return 0; }
    @Override public long getDuration() { return 0; }

    @Override public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { onError = l; }
    @Override public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
}

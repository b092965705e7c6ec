// Stand-in for the Umeng share SDK's ShareAction: open() offers the display list in a plain list
// dialog; share() sends nothing anywhere and reports the result to the callback later on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.umeng.socialize.utils.ContextUtil;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener[] listenerList = new UMShareListener[0];
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    public SHARE_MEDIA platform;
    public String title, text, targetUrl;
    public UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
        ContextUtil.setContext(activity);
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) { displayList = list; return this; }
    public ShareAction setListenerList(UMShareListener... listeners) { listenerList = listeners; return this; }
    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) { boardListener = listener; return this; }
    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }
    public ShareAction withTitle(String title) { this.title = title; return this; }
    public ShareAction withText(String text) { this.text = text; return this; }
    public ShareAction withTargetUrl(String url) { targetUrl = url; return this; }
    public ShareAction withMedia(UMImage media) { this.media = media; return this; }
    public ShareAction setCallback(UMShareListener listener) { callback = listener; return this; }

    /** Shows the display list; the picked platform goes to the board listener, else it is shared with its listener. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) names[i] = displayList[i].name();
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            SHARE_MEDIA picked = displayList[which];
            if (boardListener != null) {
                boardListener.onclick(new SnsPlatform(picked), picked);
            } else {
                setPlatform(picked);
                if (listenerList.length > 0) setCallback(listenerList[Math.min(which, listenerList.length - 1)]);
                share();
            }
        }).show();
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        // Always reports onResult, never onError or onCancel, unlike the SDK, where the outcome
        // depends on the user and the share client.
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onResult(target));
    }
}

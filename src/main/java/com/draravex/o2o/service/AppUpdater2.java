/*
 * Prompts for a new app version, downloads the APK with xUtils while showing progress in a
 * notification, then launches the system installer. The steps must run in order: showUpdateDialog
 * stores the URL in static downloadUrl, and the update button calls downloadApk. downloadApk needs
 * prepareDownload to succeed first, because it sets up the directory, notification and pending
 * intent that the download callbacks use. An APK is installed only if isNewerApk accepts it: same
 * package and signatures, and a versionCode above the static minVersionCode.
 */
package com.draravex.o2o.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.draravex.o2o.utils.PrefUtils;
import com.draravex.o2o.utils.ToastUtils;
import com.common.log.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tongmenghui.o2o.R;

import java.io.File;
import java.util.Arrays;

/**
 * 应用程序自动更新
 * 调用showUpdateDialog方法提示新版本，确定后执行下载和安装
 */
public class AppUpdater2 {

    //消息通知id 和通知的内容视图
    public static final int NOTIFICATION_ID = 100;
    public static int defaultCode = 0;
    /**
     * Static, so every instance shares it; isNewerApk accepts only archives whose versionCode is
     * strictly greater than this value.
     */
    public static int minVersionCode = 1;
    /**
     * Set by showUpdateDialog and read by downloadApk, so a download started before any dialog is
     * shown uses null.
     */
    public static String downloadUrl = null;
    //与通知相关的两个类以及 通知显示内容
    private NotificationManager notificationManager = null;
    /**
     * The notification and pending intent are created in prepareDownload and then reused by the
     * download callbacks.
     */
    private Notification notification = null;
    private PendingIntent pendingIntent = null;
    private File downloadDir = null;//下载的目标保存路径
    /**
     * Assigned in onStart, once the download has begun; onSuccess reads it.
     */
    private File apkFile = null;//下载的版本

    private Context context;
    String forceUpdate;

    private AppUpdater2() {
    }

    /**
     * c must be an Activity, because prepareDownload and the exit button cast it. force_update
     * must be non-null, and only "1" gives the forced dialog.
     */
    public AppUpdater2(Context c, String force_update) {
        context = c;
        forceUpdate = force_update;
    }


    /**
     * Changes the threshold for all instances through the static field. With a stored token it
     * sets the threshold to 30; otherwise it returns early and the threshold keeps its earlier
     * value, which is 1 unless something changed it.
     */
    public void loadVersionLimit() {
        String token = (String) PrefUtils.get(context, "token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        String CHANNEL_NAME = "brightleaf_pro";

        if (CHANNEL_NAME.contains("sunpetal") || CHANNEL_NAME.contains("brightleaf") || !CHANNEL_NAME.contains("qita")) {
        }

        //已登录时最低版本号为30
        minVersionCode = 30;
    }

    /**
     * 显示更新提示框
     */
    public void showUpdateDialog(String url, String versionName) {
        //将下载地址赋值给downloadUrl变量
        downloadUrl = url;
        // The forced dialog cannot be cancelled, so its only choices are finishing the Activity or
        // downloading. The optional branch instead has a button with a null listener that just
        // closes the dialog.
        if (forceUpdate.equals("1")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("发现新版本" + versionName);
            dialog.setMessage(context.getString(R.string.app_name) + "有新版本了，请立即更新！");
            dialog.setCancelable(false);
            dialog.setNeutralButton("退出程序", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ((Activity) context).finish();
                }
            });
            dialog.setNegativeButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadApk();
                }
            });
            dialog.show();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("发现新版本" + versionName);
            dialog.setMessage(context.getString(R.string.app_name) + "有新版本了，请您及时更新！");
            dialog.setNeutralButton("暂不更新", null);
            dialog.setNegativeButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadApk();
                }
            });
            dialog.show();
        }
    }

    /**
     * 开始下载apk新版本
     */
    public void downloadApk() {
        //检查下载条件，是否满足下载 ，具体参考prepareDownload方法
        if (prepareDownload()) {
            //使用xutils 框架实现下载功能，详细使用和解释参考xutils官方文档.
            HttpUtils httpUtils = new HttpUtils();
            // The connection timeout is 3000 ms, and cached responses expire after 5000 ms.
            httpUtils.configTimeout(3000);
            httpUtils.configCurrentHttpCacheExpiry(5000);
            httpUtils.getHttpClient().getParams().setIntParameter("socket time out", 3000);
            // The target path matches the one prepareDownload checks for a cached APK, so a later
            // run can reuse a completed file.
            httpUtils.download(downloadUrl, downloadDir.getPath() + "/brightleaf_pro.apk", true, false, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    // 在onStart中进行apkFile的赋值，保证下载期间调用该对象不为空
                    apkFile = new File(downloadDir.getPath() + "/brightleaf_pro.apk");
                    super.onStart();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Percentages use integer division: for example, 500000 of 2000000 bytes gives
                    // 25.
                    notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, (int) (current * 100 / total), false);
                    notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, current * 100 / total + "%");
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    super.onLoading(total, current, isUploading);

                }

                @Override
                public void onSuccess(ResponseInfo<File> file) {
                    notification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.contentIntent = pendingIntent;
                    notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载完成。");
                    // isNewerApk deletes a file that fails its checks, so a rejected download is
                    // neither installed nor kept; the notification is cancelled afterwards either
                    // way.
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    //开始自动安装
                    if (apkFile.exists() && apkFile.isFile() && isNewerApk(apkFile.getPath())) {
                        Toast.makeText(context, R.string.app_upgrade_download_sucess,Toast.LENGTH_LONG).show();
                        installApk(apkFile);
                    }
                    //删除样式视图
                    notificationManager.cancel(NOTIFICATION_ID);
                }

                @Override
                public void onFailure(HttpException exception, String err) {
                    Logger.error("errer=" + err);
                    // A failed download only shows a short toast and removes the progress
                    // notification; nothing retries it.
                    ToastUtils.showShortRes(context, R.string.server_connection);
                    notificationManager.cancel(NOTIFICATION_ID);
                }
            });
        }
    }

    /**
     * 检查下载条件，是否满足下载
     *
     * @return 如果为true,则说明判断通过，继续执行下载，否则不继续执行下载。
     */
    private boolean prepareDownload() {
        // Without mounted external storage the method returns false and downloadApk does nothing,
        // with no message to the user.
        Context context = this.context;
        //验证sd卡是否可用，安装是一定要在sd卡存在的情况下。
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //验证下载目标路径是否可用
            downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/app/download");
            // A previously downloaded APK that still passes isNewerApk is installed directly, and
            // returning false skips the new download. A stale file is deleted by isNewerApk and
            // the download goes ahead.
            if (downloadDir.exists()) {
                File filename = new File(downloadDir.getPath() + "/brightleaf_pro.apk");
                Log.i("TEST", "filename-=-=->" + filename.getPath());
                if (filename.exists() && filename.isFile()) {
                    if (isNewerApk(filename.getPath())) {
                        installApk(filename);
                        return false;
                    }
                }
            }

            //新建样式布局xml文件，在通知栏中显示下载进度
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            // This layout provides the progress bar, percentage text and progress block that the
            // download callbacks update by id.
            notification.contentView = new RemoteViews(((Activity) context).getApplication().getPackageName(), R.layout.app_upgrade_notification);
            //交互设置
            final Intent completingIntent = new Intent();
            completingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            completingIntent.setClass(((Activity) context).getApplication().getApplicationContext(), AppUpdater2.class);
            pendingIntent = PendingIntent.getActivity(context, R.string.app_name, completingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //设置进度通知具体显示视图图片，基本和原生相同
            notification.icon = R.mipmap.app_icon;
            notification.tickerText = "开始下载";
            notification.contentIntent = pendingIntent;
            notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
            notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");
            // Cancelling first clears any notification left under the same id before the fresh 0%
            // one is shown.
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager.notify(NOTIFICATION_ID, notification);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断之前是否下载过更新软件包,并根据apkfile判断这个安装包是否为最新版本
     */
    private boolean isNewerApk(String fileName) {
        // Returns true only for a readable archive with the same package and signatures whose
        // versionCode exceeds minVersionCode. For example, with minVersionCode 30, versionCode 30
        // is deleted and rejected while 31 is accepted. Exceptions return false without deleting
        // the file.
        boolean isNewVersion = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(fileName,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (info == null || !isSignedAsInstalledApp(info)) {
                File fNew = new File(fileName);

                if (fNew != null && fNew.exists() && fNew.isFile()) {
                    fNew.delete();
                }
                return false;
            }

            int verCode = info.versionCode;

            if (verCode > minVersionCode) {
                isNewVersion = true;
            } else {
                File fNew = new File(fileName);

                if (fNew != null && fNew.exists() && fNew.isFile()) {
                    fNew.delete();
                }
            }

        } catch (Exception e) {
            // 任何异常都不要用户看到，只是用于判断是否有新版本而已
            isNewVersion = false;
            e.printStackTrace();
        }

        return isNewVersion;
    }

    /**
     * 安装包的包名和签名须与当前已安装的应用一致
     */
    private boolean isSignedAsInstalledApp(PackageInfo archiveInfo) throws PackageManager.NameNotFoundException {
        // The package name must match before signatures are compared. The archive needs at least
        // one signature, and Arrays.equals requires the same signatures in the same order. A
        // missing installed package throws, and isNewerApk treats that as false.
        String packageName = context.getPackageName();
        if (!packageName.equals(archiveInfo.packageName)) {
            return false;
        }
        PackageInfo installed = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                && Arrays.equals(installed.signatures, archiveInfo.signatures);
    }

    /**
     * 调用手机自带安装程序安装apk文件
     */
    private void installApk(File apk) {
        // Opens the file through a file URI with the package-archive MIME type; NEW_TASK lets this
        // start even from a non-Activity context.
        Uri uri = Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

/*
 * Asks the server whether a newer build exists, shows the user a dialog, downloads the package
 * with a progress notification and hands it to the system installer. Control runs from
 * checkUpdate, a GET whose callback parses VersionInfo and calls showUpdateDialog, to downloadApk,
 * which first runs prepareDownload to set up the directory and notification. The static fields
 * currentVersionCode and apkDownloadUrl carry state between these steps, so downloadApk relies on
 * checkUpdate having stored the URL. Before installing, isNewerApk rejects and deletes any archive
 * that is unreadable, not newer, or not signed like the running app.
 */
package com.draravex.o2o.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.model.VersionInfo;
import com.draravex.o2o.net.api.Callback;
import com.draravex.o2o.net.api.GetTask;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.ToastUtils;
import com.common.log.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 升级管理
 *
 */
@NBSInstrumented
public class AppUpdater {
    /**
     * The same id is used for every notify and cancel, so each progress update replaces one
     * notification entry.
     */
    public static final int NOTIFICATION_ID = 100;
    public static int statusNone = 0;

    /**
     * checkUpdate overwrites this with 30. It is then compared with both the server's version id
     * and the downloaded archive's versionCode.
     */
    public static int currentVersionCode = 1;
    /**
     * Set only when the server reports a newer version; downloadApk reads it.
     */
    public static String apkDownloadUrl = null;
    private VersionInfo versionInfo;
    private Activity activity;
    private NotificationManager notificationManager = null;

    private Notification notification = null;
    private PendingIntent pendingIntent = null;

    private File downloadDir = null;
    private File apkFile = null;

    private AppUpdater() {
    }

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查更新
     * !!app接口获取version 进行apk版本检测
     */
    public void checkUpdate() {
        String url = "";
        String appId = "";
        // The tested literal contains "brandtwo" but not "brandone", so the second branch runs:
        // path app/2/version with appId 2.
        if ("brandtwo_pro".contains("brandone")) {
            url = "app/1/version";
            appId = "1";
        } else if ("brandtwo_pro".contains("brandtwo")) {
            url = "app/2/version";
            appId = "2";
        } else if ("brandtwo_pro".contains("qita")) {
            url = "app/3/version";
            appId = "3";
        }

        // Example: a server version id of 31 is greater than 30 and brings up the dialog; an id of
        // 30 or lower shows nothing.
        currentVersionCode = 30;
        HashMap<String, String> map = ParamsBuilder.create()
                .put("appId", appId)
                .put("appType", "0")
                .getParams();
        Log.i("TEST", "访问apk url-=-=>" + ApiEndpoints.baseUrl + url);
        // The full URL is baseUrl plus the version path, so baseUrl must already be set and must
        // end with a slash.
        GetTask taskGet = new GetTask(activity, ApiEndpoints.baseUrl + url, new Callback<Result>() {
            @Override
            public void onResult(Result result) {
                try {
                    versionInfo = FastJsonUtils.parseObject(result.getData(), VersionInfo.class);
                    if (versionInfo != null) {
                        // A non-numeric id makes parseInt throw. The catch below prints the error
                        // and the user sees no dialog.
                        int versionId = Integer.parseInt(versionInfo.getAppVersionId());

                        if (versionId > currentVersionCode) {
                            apkDownloadUrl = versionInfo.getAppUrl();
                            showUpdateDialog(versionInfo.getUpgradeType());
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });

        taskGet.setShowProgress(true);
        // The task takes its parameters as an array, so the single map is wrapped in one.
        HashMap[] params = {map};
        // An AsyncTask goes through the instrumentation execute wrapper. Otherwise execute is
        // called directly with the same array.
        if (!(taskGet instanceof AsyncTask)) {
            taskGet.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) taskGet, params);
        }
    }

    /**
     * 展现版本更新提示内容
     *
     * @param upgradeType
     */
    private void showUpdateDialog(String upgradeType) {
        // Type 0 offers an optional update with a dismiss button. Any value other than 0, 1 or 2
        // shows no dialog.
        if (upgradeType.equals("0")) {//0为非强制更新
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("发现新版本" + versionInfo.getVersionName());
            dialog.setMessage(activity.getString(R.string.app_name) + "有新版本了，请您及时更新！");
            dialog.setNeutralButton("暂不更新", null);
            dialog.setNegativeButton("更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadApk();
                }
            });
            dialog.show();
        } else if (upgradeType.equals("1")) {//1为强制更新
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("发现新版本" + versionInfo.getVersionName());
            dialog.setMessage(activity.getString(R.string.app_name) + "有新版本了，您必须更新才能正常使用！");
            // The dialog cannot be cancelled and has no dismiss button, so the only way out is to
            // start the download.
            dialog.setCancelable(false);
            dialog.setNegativeButton("更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadApk();
                }
            });
            dialog.show();
        } else if (upgradeType.equals("2")) {//2为维护中
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("维护中ing");
            dialog.setMessage(activity.getString(R.string.app_name) + "当前处于维护状态，暂时不能正常使用，谢谢！");
            dialog.setNegativeButton("维护中ing", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // In maintenance mode the button closes the current activity instead of
                    // downloading.
                    activity.finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * 下载apk文件
     */
    public void downloadApk() {
        // prepareDownload returns false when external storage is not mounted. It also returns
        // false when a valid newer package is already on disk and has been sent to the installer,
        // so no second download starts.
        if (prepareDownload()) {
            HttpUtils httpUtils = new HttpUtils();
            //网络请求超时时间
            httpUtils.configTimeout(3000);
            httpUtils.configCurrentHttpCacheExpiry(5000L);
            httpUtils.getHttpClient().getParams().setIntParameter("socket time out", 3000);
            // Saves under the download directory with the fixed file name that prepareDownload
            // looks for on the next run.
            httpUtils.download(apkDownloadUrl, downloadDir.getPath() + "/brandtwo_pro.apk", true, false, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    // apkFile is set at start so that onSuccess checks the same path.
                    apkFile = new File(downloadDir.getPath() + "/brandtwo_pro.apk");
                    super.onStart();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // The percentage is current*100/total in integer math; for example, 512 of
                    // 2048 bytes gives 25.
                    notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, (int) (current * 100 / total), false);
                    notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, (current * 100) / total + "%");
                    notificationManager.notify(NOTIFICATION_ID, notification);

                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<File> file) {
                    notification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
                    // On completion the notification plays the default sound, and tapping it fires
                    // pendingIntent.
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.contentIntent = pendingIntent;
                    notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载完成。");

                    notificationManager.notify(NOTIFICATION_ID, notification);
                    // The installer opens only if the file is a newer build with a matching
                    // package and signature. Otherwise isNewerApk has already deleted the file.
                    if (apkFile.exists() && apkFile.isFile() && isNewerApk(apkFile.getPath())) {
                        Toast.makeText(activity, R.string.app_upgrade_download_sucess, Toast.LENGTH_LONG).show();
                        installApk(apkFile);
                    }

                    // The notification is cancelled right after the completion update, whether or
                    // not installation started.
                    notificationManager.cancel(NOTIFICATION_ID);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Logger.error("errer=" + s);
                    ToastUtils.showShortRes(activity, R.string.server_connection);
                    notificationManager.cancel(NOTIFICATION_ID);
                }
            });
        }
    }

    /**
     * 准备下载创建目录等
     *
     * @return
     */
    private boolean prepareDownload() {
        boolean success = false;
        String sdcardstate = Environment.getExternalStorageState();
        if (sdcardstate.equals(Environment.MEDIA_MOUNTED)) {
            //获取手机外部存储目录
            downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/app/download");
            // If an earlier download is still there and qualifies, it is installed at once and the
            // method returns false to skip the network. A stale or foreign file is deleted by
            // isNewerApk, and a fresh download follows.
            if (downloadDir.exists()) {
                //如果文件夹存在，则查找该文件
                File filename = new File(downloadDir.getPath() + "/brandtwo_pro.apk");
                Log.i("TEST", "filename-=-=->" + filename.getPath());
                if (filename.exists() && filename.isFile()) {
                    if (isNewerApk(filename.getPath())) {
                        installApk(filename);
                        return false;
                    }
                }
            }
            //初始化通知栏
            notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
            notification = new Notification();
            notification.contentView = new RemoteViews(activity.getApplication().getPackageName(), R.layout.app_upgrade_notification);

            Intent completingIntent = new Intent();
            completingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            completingIntent.setClass(activity.getApplication().getApplicationContext(), AppUpdater.class);
            pendingIntent = PendingIntent.getActivity(activity, R.string.app_name, completingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.icon = R.mipmap.app_icon;//通知图标
            notification.tickerText = "开始下载";//通知的来到消息
            notification.contentIntent = pendingIntent;//pendingIntent

            notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);//百分比显示
            notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");

            // Cancelling first removes any entry left from an earlier run before a fresh one is
            // posted at 0%.
            notificationManager.cancel(NOTIFICATION_ID);//全部清除
            notificationManager.notify(NOTIFICATION_ID, notification);

            success = true;
        }
        return success;
    }

    /**
     * 判定下载的文件是否比当前的版本更新，且与当前应用的包名和签名一致
     *
     * @param filename
     */
    private boolean isNewerApk(String filename) {
        boolean isValide = false;

        try {
            // Signatures are requested so isSignedAsCurrentApp can compare them. A null result
            // means the file could not be read as a package.
            PackageInfo packInfo = activity.getPackageManager().getPackageArchiveInfo(filename, 1 | PackageManager.GET_SIGNATURES);
            if (packInfo == null) {
                //如果返回的信息为null，则为文件下载出错了
                File apkFile = new File(filename);
                if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
                    //删除文件
                    apkFile.delete();
                }
                return false;
            }
            // Example: with currentVersionCode at 30, an archive with versionCode 30 fails this
            // check and is deleted, while one with 31 and matching signatures passes.
            if (packInfo.versionCode <= currentVersionCode || !isSignedAsCurrentApp(packInfo)) {
                File apkFile = new File(filename);
                if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
                    //删除文件
                    apkFile.delete();
                }
            } else {
                isValide = true;
            }
        } catch (Exception e) {
            // Any exception while reading the archive counts as invalid, and in that case the file
            // is left in place.
            isValide = false;
            e.printStackTrace();
        }

        return isValide;
    }

    /**
     * 判定apk的包名和签名是否与当前应用一致
     *
     * @param archiveInfo
     */
    private boolean isSignedAsCurrentApp(PackageInfo archiveInfo) {
        try {
            String packageName = activity.getPackageName();
            PackageInfo installed = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Requires the same package name, a non-empty signature list in the archive, and
            // signature arrays equal in content and order to the installed app's.
            return packageName.equals(archiveInfo.packageName)
                    && archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the running package is treated as a mismatch.
            return false;
        }
    }

    /**
     * 安装Apk文件
     *
     * @param apkfile
     */
    private void installApk(File apkfile) {
        Uri uri = Uri.fromFile(apkfile);
        // ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
        // NEW_TASK is set so the installer opens as its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}

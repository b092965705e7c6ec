// Stand-in for xUtils 2's HttpUtils: download(url, path, autoResume, autoRename, callback) fetches the URL into the
// file with the real Apache HttpClient 4 (getHttpClient()) on a worker thread; callbacks arrive on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());

    public HttpUtils() {
        configTimeout(15000);
    }

    /** Connect and read timeout in ms. */
    public HttpUtils configTimeout(int timeout) {
        HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
        return this;
    }

    /** Accepted; downloads are never served from a cache here. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpClient getHttpClient() {
        return client;
    }

    /**
     * autoResume: a partly written file is continued with a Range request. autoRename: the file takes the name from
     * the reply's Content-Disposition, when there is one.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callback) {
        // Returns nothing, unlike xUtils 2, whose download returns an HttpHandler that can cancel
        // the transfer; here a started download always runs until it finishes or fails.
        MAIN.post(callback::onStart);
        new Thread(() -> {
            try {
                File file = new File(target);
                HttpGet get = new HttpGet(url);
                long done = autoResume && file.isFile() ? file.length() : 0;
                if (done > 0) get.addHeader("Range", "bytes=" + done + "-");
                HttpResponse resp = client.execute(get);
                int code = resp.getStatusLine().getStatusCode();
                HttpEntity entity = resp.getEntity();
                if (code == 416 && done > 0) {
                    if (entity != null) entity.consumeContent();
                } else {
                    if (code >= 300) {
                        if (entity != null) entity.consumeContent();
                        throw new HttpException("HTTP " + code, null);
                    }
                    if (code != 206) done = 0;
                    final long total = done + (entity == null ? 0 : entity.getContentLength());
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(file, done > 0)) {
                        byte[] buf = new byte[8192];
                        long last = 0;
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final long current = done;
                            long now = System.currentTimeMillis();
                            // Progress is paced at a fixed 300 ms here, whereas in xUtils 2 the
                            // callback's own rate setting decides how often onLoading fires.
                            if (now - last >= 300 || (total > 0 && current >= total)) {
                                last = now;
                                MAIN.post(() -> callback.onLoading(total > 0 ? total : current, current, false));
                            }
                        }
                    }
                    Header cd = resp.getFirstHeader("Content-Disposition");
                    int at = cd == null ? -1 : cd.getValue().indexOf("filename=");
                    if (autoRename && at >= 0) {
                        String name = new File(cd.getValue().substring(at + 9).replace("\"", "").split(";")[0].trim()).getName();
                        File renamed = new File(file.getParentFile(), name);
                        if (!name.isEmpty() && file.renameTo(renamed)) file = renamed;
                    }
                }
                final File result = file;
                MAIN.post(() -> callback.onSuccess(new ResponseInfo<>(result)));
            } catch (final Exception e) {
                final HttpException he = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e);
                MAIN.post(() -> callback.onFailure(he, he.getMessage()));
            }
        }, "download").start();
    }
}

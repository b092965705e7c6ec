// Stand-in for OkHttp 3's Call (c.e_2): enqueue runs the okhttp3 call and reports to the c.f callback on OkHttp's thread.
package c;

import java.io.IOException;

public class e_2 {
    final okhttp3.Call call;

    e_2(okhttp3.Call call) {
        this.call = call;
    }

    /** enqueue */
    public void a(final f callback) {
        final e_2 self = this;
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.a(self, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response r) throws IOException {
                try {
                    callback.a(self, new ad(r));
                } finally {
                    r.close();
                }
            }
        });
    }
}

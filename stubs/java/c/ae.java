// Stand-in for OkHttp 3's ResponseBody (c.ae, the type of c.ad.h()): g() is string().
package c;

import java.io.IOException;

public class ae {
    final okhttp3.ResponseBody body;

    ae(okhttp3.ResponseBody body) {
        this.body = body;
    }

    /** string */
    public String g() throws IOException {
        return body.string();
    }
}

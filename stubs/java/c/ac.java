// Stand-in for OkHttp 3's RequestBody (c.ac): holds the real okhttp3.RequestBody.
package c;

import java.io.File;

public class ac {
    final okhttp3.RequestBody body;

    ac(okhttp3.RequestBody body) {
        this.body = body;
    }

    /** create(MediaType, File) */
    public static ac a(w type, File file) {
        return new ac(okhttp3.RequestBody.create(file, type == null ? null : type.type));
    }
}

// Stand-in for OkHttp 3's MediaType (c.w): w.a(String) is parse.
package c;

public class w {
    final okhttp3.MediaType type;

    w(okhttp3.MediaType type) {
        this.type = type;
    }

    /** parse */
    public static w a(String s) {
        okhttp3.MediaType t = okhttp3.MediaType.parse(s);
        return t == null ? null : new w(t);
    }
}

// Stand-in for OkHttp 3's Headers (c.t): t.a(String...) is Headers.of(namesAndValues).
package c;

public class t {
    final okhttp3.Headers headers;

    t(okhttp3.Headers headers) {
        this.headers = headers;
    }

    /** of */
    public static t a(String... namesAndValues) {
        return new t(okhttp3.Headers.of(namesAndValues));
    }
}

// Stand-in for OkHttp 3's OkHttpClient under its shortened name (c.y): hands each call to the real okhttp3 client.
package c;

public class y {
    static final okhttp3.OkHttpClient CLIENT = new okhttp3.OkHttpClient();

    /** newCall */
    public e_2 a(ab request) {
        return new e_2(CLIENT.newCall(request.request));
    }
}

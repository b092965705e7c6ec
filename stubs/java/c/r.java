// Stand-in for OkHttp 3's FormBody and FormBody.Builder (c.r, c.r.a_2): builds a real okhttp3.FormBody.
package c;

public class r extends ac {
    r(okhttp3.RequestBody body) {
        super(body);
    }

    public static class a_2 {
        private final okhttp3.FormBody.Builder b = new okhttp3.FormBody.Builder();

        /** add */
        public a_2 a(String name, String value) {
            b.add(name, value);
            return this;
        }

        /** build */
        public r a() {
            return new r(b.build());
        }
    }
}

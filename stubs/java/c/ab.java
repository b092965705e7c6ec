// Stand-in for OkHttp 3's Request and Request.Builder (c.ab, c.ab.a_2): builds a real okhttp3.Request.
package c;

public class ab {
    final okhttp3.Request request;

    ab(okhttp3.Request request) {
        this.request = request;
    }

    public static class a_2 {
        private final okhttp3.Request.Builder b = new okhttp3.Request.Builder();

        /** url */
        public a_2 a(String url) {
            b.url(url);
            return this;
        }

        /** method */
        public a_2 a(String method, ac body) {
            b.method(method, body == null ? null : body.body);
            return this;
        }

        /** post */
        public a_2 a(ac body) {
            b.post(body.body);
            return this;
        }

        /** header (replaces) */
        public a_2 a(String name, String value) {
            b.header(name, value);
            return this;
        }

        /** addHeader */
        public a_2 b(String name, String value) {
            b.addHeader(name, value);
            return this;
        }

        /** build */
        public ab d() {
            return new ab(b.build());
        }
    }
}

// Stand-in for OkHttp 3's MultipartBody and MultipartBody.Builder (c.x, c.x.a_2): builds a real okhttp3.MultipartBody.
package c;

public class x extends ac {
    /** FORM (multipart/form-data) */
    public static final w e = new w(okhttp3.MultipartBody.FORM);

    x(okhttp3.RequestBody body) {
        super(body);
    }

    public static class a_2 {
        private final okhttp3.MultipartBody.Builder b;

        public a_2() {
            b = new okhttp3.MultipartBody.Builder();
        }

        public a_2(String boundary) {
            b = new okhttp3.MultipartBody.Builder(boundary);
        }

        /** setType */
        public a_2 a(w type) {
            b.setType(type.type);
            return this;
        }

        /** addFormDataPart(name, value) */
        public a_2 a(String name, String value) {
            b.addFormDataPart(name, value);
            return this;
        }

        /** addFormDataPart(name, filename, body) */
        public a_2 a(String name, String filename, ac body) {
            b.addFormDataPart(name, filename, body.body);
            return this;
        }

        /** addPart(headers, body) */
        public a_2 a(t headers, ac body) {
            b.addPart(headers == null ? null : headers.headers, body.body);
            return this;
        }

        /** build */
        public x a() {
            return new x(b.build());
        }
    }
}

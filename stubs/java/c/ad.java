// Stand-in for OkHttp 3's Response (c.ad): h() is body().
package c;

public class ad {
    final okhttp3.Response response;

    ad(okhttp3.Response response) {
        this.response = response;
    }

    /** body */
    public ae h() {
        return response.body() == null ? null : new ae(response.body());
    }
}

// Stand-in for OkHttp 3's Callback (c.f): a(call, IOException) is onFailure, a(call, response) is onResponse.
package c;

import java.io.IOException;

public interface f {
    void a(e_2 call, IOException e);

    void a(e_2 call, ad response) throws IOException;
}

// Stand-in for MultiType's Items (b.a.a.h): the list of mixed items handed to the adapter.
package b.a.a;

import java.util.ArrayList;

public class h extends ArrayList<Object> {
}

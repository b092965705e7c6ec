// Stand-in for MultiType's Items: the list of mixed items handed to the adapter.
package me.drakeet.multitype;

import java.util.ArrayList;

public class Items extends ArrayList<Object> {
}

// Stand-in for MultiType's ItemViewProvider (b.a.a.g): b(inflater, parent) creates the holder, a(holder, item) binds one item.
package b.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class g {
    protected abstract RecyclerView.ViewHolder b(LayoutInflater inflater, ViewGroup parent);

    protected abstract void a(RecyclerView.ViewHolder holder, Object item);
}

// Stand-in for MultiType's MultiTypeAdapter (b.a.a.i): a RecyclerView adapter that shows each item with the provider
// registered for its class (a(Class, g) is register, a(List) is setItems, f() is notifyDataSetChanged).
package b.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class i extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<g> providers = new ArrayList<>();
    private List<?> items = Collections.emptyList();

    public void a(Class<?> type, g provider) {
        int at = classes.indexOf(type);
        if (at >= 0) {
            providers.set(at, provider);
        } else {
            classes.add(type);
            providers.add(provider);
        }
    }

    public void a(List<?> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> c = items.get(position).getClass();
        int at = classes.indexOf(c);
        for (int k = 0; at < 0 && k < classes.size(); k++) {
            if (classes.get(k).isAssignableFrom(c)) at = k;
        }
        if (at < 0) throw new IllegalStateException("no provider registered for " + c.getName());
        return at;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return providers.get(viewType).b(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        providers.get(getItemViewType(position)).a(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

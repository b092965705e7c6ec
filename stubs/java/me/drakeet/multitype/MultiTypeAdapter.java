// Stand-in for MultiType's MultiTypeAdapter: a RecyclerView adapter that shows each item with the provider
// registered for its class.
package me.drakeet.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewProvider> providers = new ArrayList<>();
    private List<?> items = Collections.emptyList();

    public void register(Class<?> type, ItemViewProvider provider) {
        int at = classes.indexOf(type);
        if (at >= 0) {
            providers.set(at, provider);
        } else {
            classes.add(type);
            providers.add(provider);
        }
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> c = items.get(position).getClass();
        int at = classes.indexOf(c);
        for (int k = 0; at < 0 && k < classes.size(); k++) {
            if (classes.get(k).isAssignableFrom(c)) at = k;
        }
        // This stub throws IllegalStateException, while MultiType throws its own
        // ProviderNotFoundException for an unregistered class.
        if (at < 0) throw new IllegalStateException("no provider registered for " + c.getName());
        return at;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return providers.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        providers.get(getItemViewType(position)).onBindViewHolder(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

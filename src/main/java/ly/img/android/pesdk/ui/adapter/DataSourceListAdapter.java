package ly.img.android.pesdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

/**
 * Shows the entries of an editor list, each with its own layout (a label and an image), marks the
 * selected one and reports taps.
 */
public class DataSourceListAdapter extends RecyclerView.Adapter<DataSourceListAdapter.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The holder of one list entry of type T: binds the entry at once ([bindData(T)]), then the data made for
     * it off the main thread ([createAsyncData], [bindData(T, D)]), shows whether it is selected and reports
     * taps to its adapter.
     */
    public abstract static class DataSourceViewHolder<T, D> extends ViewHolder {
        protected final float uiDensity;
        private final StateHandler stateHandler;
        /** Whether the entry takes touches at all (a filler does not). */
        protected boolean receiveTouches = true;
        protected boolean isInVerticalLayout = false;
        private DataSourceListAdapter adapter;
        private T item;

        public DataSourceViewHolder(View itemView) {
            super(itemView);
            uiDensity = itemView.getResources().getDisplayMetrics().density;
            stateHandler = StateHandler.findInViewContext(itemView.getContext());
        }

        /** The editor the list belongs to. */
        public StateHandler getStateHandler() {
            return stateHandler;
        }

        public abstract void setSelectedState(boolean selected);

        public abstract void bindData(T item);

        /** Made off the main thread for [item]; null when the entry needs nothing more. */
        public D createAsyncData(T item) {
            return null;
        }

        public void bindData(T item, D data) {
        }

        /** Shows [item] of [adapter] in this holder. */
        void bind(DataSourceListAdapter adapter, T item, boolean selected) {
            this.adapter = adapter;
            this.item = item;
            bindData(item);
            setSelectedState(selected);
            itemView.setEnabled(receiveTouches);
            D data = createAsyncData(item);
            if (data != null) {
                bindData(item, data);
            }
        }

        /** Makes this entry the adapter's selection. */
        protected void dispatchSelection() {
            if (adapter != null && item instanceof DataSourceInterface) {
                adapter.setSelection((DataSourceInterface) item);
            }
        }

        /** Reports a tap on this entry to the adapter's listener. */
        protected void dispatchOnItemClick() {
            if (adapter != null) {
                adapter.dispatchOnItemClick(item);
            }
        }

        /** Binds this entry again, after it changed itself. */
        protected void dispatchInvalidate() {
            if (adapter != null && item instanceof DataSourceInterface) {
                adapter.invalidateItem((DataSourceInterface) item);
            }
        }
    }

    private final List<DataSourceInterface> data = new ArrayList<>();
    private DataSourceInterface selection;
    @SuppressWarnings("rawtypes")
    private OnItemClickListener listener;

    public void setData(List<?> items) {
        setData(items, true);
    }

    /** Shows [items]; with keepSelection false the selection is cleared. */
    public void setData(List<?> items, boolean keepSelection) {
        data.clear();
        for (Object item : items) {
            data.add((DataSourceInterface) item);
        }
        if (!keepSelection || !data.contains(selection)) {
            selection = null;
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("rawtypes")
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The entries shown. */
    public List<DataSourceInterface> getData() {
        return data;
    }

    public DataSourceInterface getSelection() {
        return selection;
    }

    public void setSelection(DataSourceInterface item) {
        selection = item;
        notifyDataSetChanged();
    }

    public void setSelection(int index) {
        setSelection(getEntityAt(index));
    }

    public int getSelectedPosition() {
        return data.indexOf(selection);
    }

    public DataSourceInterface getEntityAt(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getPosition(Object item) {
        return data.indexOf(item);
    }

    /** Shows [item] again after it changed. */
    public void invalidateItem(DataSourceInterface item) {
        int position = data.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @SuppressWarnings("unchecked")
    public void dispatchOnItemClick(Object item) {
        if (listener != null && item != null) {
            listener.onItemClick(item);
        }
    }

    public void dispatchOnItemClick(int index) {
        dispatchOnItemClick(getEntityAt(index));
    }

    /** The holder class of each item layout whose items name one. */
    private final java.util.Map<Integer, Class<? extends DataSourceViewHolder<?, ?>>> holderClasses = new java.util.HashMap<>();

    @Override
    public int getItemViewType(int position) {
        DataSourceInterface item = data.get(position);
        boolean option = item instanceof OptionItem;
        int layout = option ? ((OptionItem) item).getLayout() : ((AbstractItem) item).getLayout();
        Class<? extends DataSourceViewHolder<?, ?>> holderClass = option ? ((OptionItem) item).getViewHolderClass() : ((AbstractItem) item).getViewHolderClass();
        if (holderClass != null) {
            holderClasses.put(layout, holderClass);
        }
        return layout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        Class<? extends DataSourceViewHolder<?, ?>> holderClass = holderClasses.get(layout);
        if (holderClass == null) {
            return new ViewHolder(view);
        }
        try {
            return holderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't make the list holder " + holderClass.getName(), e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DataSourceInterface item = data.get(position);
        if (holder instanceof DataSourceViewHolder) {
            ((DataSourceViewHolder) holder).bind(this, item, item == selection);
            return;
        }
        TextView label = holder.itemView.findViewById(R.id.label);
        ImageSourceView image = holder.itemView.findViewById(R.id.image);
        String name = null;
        ImageSource preview = null;
        if (item instanceof AbstractItem) {
            name = ((AbstractItem) item).getName();
            preview = ((AbstractItem) item).getThumbnailSource();
        } else if (item instanceof OptionItem) {
            name = ((OptionItem) item).getName();
            preview = ((OptionItem) item).getThumbnailSource();
            ((OptionItem) item).onBind(holder.itemView);
        }
        if (label != null) {
            label.setText(name);
        }
        if (image != null) {
            if (item instanceof OptionItem && !((OptionItem) item).hasStaticThumbnail()) {
                // An icon drawn for its entry (such as a colour swatch), 64 dp wide.
                float density = holder.itemView.getResources().getDisplayMetrics().density;
                image.setImageBitmap(((OptionItem) item).getThumbnailBitmap(Math.round(64 * density)));
            } else {
                image.setImageSource(preview);
            }
        }
        holder.itemView.setSelected(item == selection);
        holder.itemView.setOnClickListener(v -> dispatchOnItemClick(item));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

package demo.pixlpark.ru.fragments.photos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.ru.R;

/**
 * Item count comes from the constructor or setSize, not from any list, so it must match the list
 * the subclass reads in populateViewHolder.
 */
public abstract class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private final int layoutRes;
    private int size;

    public PhotoAdapter(int size, int layoutRes) {
        this.layoutRes = layoutRes;
        this.size = size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutRes, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The row's PhotoView (R.id.view1) is passed on, not itemView.
        populateViewHolder(viewHolder, viewHolder.getView(), position);
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Count only; the adapter is not notified here, so the caller must do that after resizing.
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * view is the row's R.id.view1 as Object, null when the row layout lacks that id; subclasses
     * cast it.
     */
    protected abstract void populateViewHolder(ViewHolder viewHolder, Object view, int position);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        public ViewHolder(View itemView) {
            super(itemView);
            // Found once per holder and reused on every bind.
            view = itemView.findViewById(R.id.view1);
        }

        public View getView() {
            return view;
        }
    }
}

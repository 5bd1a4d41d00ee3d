/*
 * Base RecyclerView adapter: it inflates each row from the layout id given at construction and
 * finds the child with id ShippingView in it, then passes that child to the subclass's
 * populateViewHolder. The row count is fixed at construction, so a list of a different length
 * needs a new adapter instance.
 */
package demo.pixlpark.ru.fragments.shippnigs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.ru.R;

public abstract class ShippingAdapter extends RecyclerView.Adapter<ShippingAdapter.ViewHolder> {
    private int size;
    private int layoutId;

    public ShippingAdapter(int size, int layoutId) {
        this.size = size;
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        View shippingsView = holder.getView();

        populateViewHolder(holder, shippingsView, position);

    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * The object passed here is the row's ShippingView child, typed as Object, so implementations
     * cast it before use.
     */
    protected abstract void populateViewHolder(ViewHolder holder, Object object, int position);


    public static class ViewHolder extends RecyclerView.ViewHolder {


        private View shippingView;

        public ViewHolder(View itemView) {
            super(itemView);
            // This lookup is done once per holder, so rebinding a recycled row reuses this
            // reference rather than searching again.
            shippingView = itemView.findViewById(R.id.ShippingView);

        }
        //Отображение существующего вида.
        public View getView() {
            return shippingView;
        }
    }
}

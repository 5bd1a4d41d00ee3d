/*
 * Base RecyclerView adapter for cart rows. Each row inflates the given layout, and its holder
 * looks up the shoppingCartItemView child once. Every bind hands that child and the position to
 * the subclass, which fills it from its own list.
 */
package demo.pixlpark.ru.fragments.shopping_cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.ru.R;

/**
 * Item count comes from the constructor, not from any list, so it must match the list the
 * subclass reads in populateViewHolder.
 */
public abstract class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.ViewHolder> {
    private final int layoutRes;
    /**
     * Final with no setter, so a cart of another size needs a new adapter.
     */
    private final int size;

    public ShoppingCartAdapter(int size, int layoutRes) {
        this.size = size;
        this.layoutRes = layoutRes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutRes, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The row's ShoppingCartItemView (R.id.shoppingCartItemView) is passed on, not itemView.
        populateViewHolder(viewHolder, viewHolder.getView(), position);
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * The view arrives as Object, so the subclass casts it; it is null if the layout has no
     * shoppingCartItemView.
     */
    protected abstract void populateViewHolder(ViewHolder viewHolder, Object view, int position);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View shoppingCartItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            shoppingCartItemView = itemView.findViewById(R.id.shoppingCartItemView);
        }

        public View getView() {
            return shoppingCartItemView;
        }
    }
}

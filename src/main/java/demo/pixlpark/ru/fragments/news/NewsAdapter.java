/*
 * Base adapter for a fixed-length list of news cards. It inflates the given layout for each holder
 * and leaves filling and paging to subclasses through populateViewHolder and load. The item count
 * is set at construction and is not changed by the code here.
 */
package demo.pixlpark.ru.fragments.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.ru.R;

public abstract class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private int size;
    private int layoutId;

    public NewsAdapter(int size, int layoutId) {
        this.size = size;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        View view = holder.getView();
        populateViewHolder(holder, view, position);
        // Binding the last position calls load so a subclass can fetch more. It fires again each
        // time that item is rebound.
        if (position == getItemCount() - 1) {
            load();
        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public abstract void load();

    public abstract void populateViewHolder(ViewHolder holder, Object view, int position);

    /**
     * Looks up the newsView and newsCard children once per inflated layout, so binding avoids
     * repeated findViewById calls. Either one is null if the layout lacks that id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View newsView;
        private CardView cardView;

        public ViewHolder(View v) {
            super(v);
            newsView = v.findViewById(R.id.newsView);
            cardView = v.findViewById(R.id.newsCard);

        }

        public View getView() {
            return newsView;
        }

        public CardView getCardView() {
            return cardView;
        }
    }
}

/*
 * Abstract RecyclerView adapter that inflates every row from a layout id given by the caller and
 * reports an item count the caller sets. It hands binding to a subclass's populateViewHolder
 * together with the row's view1 child. The adapter holds no data of its own, so the subclass must
 * read items from its own list at the given position.
 */
package demo.pixlpark.ru.fragments.category;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.ru.R;

public abstract class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    // отображение логов
    private final String LOG_TAG = getClass().getSimpleName();

    private int выбранныйГород = -1;
    private final int spisok_categoriy;
    /**
     * Item count returned by getItemCount; callers must keep it equal to the size of the list
     * their populateViewHolder indexes, as nothing here checks it.
     */
    private int size;
    public CategoryAdapter(int size, int spisok_categoriy) {
        this.spisok_categoriy = spisok_categoriy;
        this.size = size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(spisok_categoriy, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        View категорияВиев = viewHolder.getView();
        // The subclasses in CategoryFragment cast this view to CategoryView, so the row layout
        // must carry a CategoryView with id view1.
        populateViewHolder(viewHolder, категорияВиев, position);
    }

    @Override
    public int getItemCount() {
        return size;
    }
    public void setSize(int size) {
        this.size = size;
    }
    protected abstract void populateViewHolder(ViewHolder viewHolder, Object категория_вью, int position);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View категорияВиев;
        public ViewHolder(View itemView) {
            super(itemView);
            категорияВиев = itemView.findViewById(R.id.view1);
        }
        public View getView() {
            return категорияВиев;
        }
    }
    //---------------------------------log--------------------------------------------------
    void Log_d(String tag, String message) {
        Log.d(LOG_TAG, LOG_TAG +" "+message);
    }
}

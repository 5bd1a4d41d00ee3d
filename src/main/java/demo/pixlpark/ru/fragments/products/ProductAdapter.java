/*
 * Abstract RecyclerView adapter that inflates the layout id it was given for each row and leaves
 * filling each row to a subclass's populateViewHolder. The row count is a plain number set in the
 * constructor or by setSize, not tied to any data list, so after setSize the caller has to notify
 * the adapter itself.
 */
package demo.pixlpark.ru.fragments.products;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.ru.R;

public abstract class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private final String LOG_TAG = getClass().getSimpleName();
    private int выбранныйГород=-1;
    private int idLayout;
    private int size;



    public void setВыбранныйГород(int выбранныйГород) {
        this.выбранныйГород = выбранныйГород;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View категорияВиев;

        public ViewHolder(View v) {
            super(v);

            // Holds the row's view1 child, or null if the inflated layout has no such id.
            категорияВиев = v.findViewById(R.id.view1);

            View backView = v.findViewById(R.id.back);



        }

        public View getView() {
            return категорияВиев;
        }
    }


    public ProductAdapter(int size, int idLayout) {
        this.idLayout = idLayout;
        this.size = size;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false, as RecyclerView requires, so that RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(idLayout, viewGroup, false);

        return new ViewHolder(view);
    }

    protected abstract void populateViewHolder(ViewHolder viewHolder, Object o, int position);

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        View категорияВиев = viewHolder.getView();

        // The view1 child is passed in as the Object argument, so subclasses cast it back to View.
        populateViewHolder(viewHolder, категорияВиев, position);

    }

    @Override
    public int getItemCount() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    void Log_d(String tag, String s) {
        Log.d(LOG_TAG, LOG_TAG + " " + s);
    }
}

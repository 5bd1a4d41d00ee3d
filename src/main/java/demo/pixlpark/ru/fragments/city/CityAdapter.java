/*
 * Abstract RecyclerView adapter whose rows are inflated from the layout resource given to the
 * constructor and filled by a subclass. The row count is a plain integer set through the
 * constructor or setSize, not read from a data list, so the subclass must keep its data in step
 * with that number. On bind, the holder's child with id view1 is handed to populateViewHolder as
 * the model argument, together with the position.
 */
package demo.pixlpark.ru.fragments.city;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.ru.R;

public abstract class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private final String LOG_TAG = getClass().getSimpleName();
    private final int resIDlayout;
    private int size;
    private Context context;
    /**
     * Starts at -1 and changes only through setChosenCity.
     */
    private int chosenCity = -1;


    public CityAdapter(Context context, int size, int resIDlayout) {
        super();
        this.resIDlayout = resIDlayout;
        this.size = size;
        this.context = context;
    }

    public void setChosenCity(int cityID) {
        chosenCity = cityID;
    }

    @Override
    public CityAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(resIDlayout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        Log_d(LOG_TAG, "onBindViewHolder---001  position=" + position);
        final View категорияВиев = viewHolder.getView();

        populateViewHolder(viewHolder, категорияВиев, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View Виев;

        public ViewHolder(View v) {
            super(v);
            // Looks up view1 once per holder so binding does not search the row again; if the
            // inflated layout lacks that id, getView returns null.
            Виев = v.findViewById(R.id.view1);
        }

        public View getView() {
            return Виев;
        }

    }

    void Log_d(String tag, String message) {
        Log.d(LOG_TAG, LOG_TAG + " " + message);
    }

    protected abstract void populateViewHolder(ViewHolder holder, Object model, int position);

    @Override
    public int getItemCount() {
        // The count comes from the stored size, so rows beyond the subclass's data are still
        // requested if the two disagree.
        Log_d(LOG_TAG, "getItemCount---001 " + size);
        return size;
    }

    /**
     * Only stores the new count, which getItemCount returns from then on.
     */
    public void setSize(int size) {
        this.size = size;
    }
}

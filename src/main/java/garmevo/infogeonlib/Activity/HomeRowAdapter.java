package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.R;

import java.util.List;

/**
 * Plain home list rows (a name and a percent) shared by the channel, module, form and lead lists.
 */
public abstract class HomeRowAdapter<T> extends RecyclerView.Adapter<HomeRowAdapter.ViewHolder> {

    private List<T> list;
    private Context context;

    HomeRowAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, percent;

        ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.row_name);
            percent = (TextView) v.findViewById(R.id.row_percent);
        }
    }

    /** Shows the item in the row; a list without a percent hides that view. */
    abstract void bind(T item, TextView name, TextView percent);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.home_list_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(list.get(position), holder.name, holder.percent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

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
 * Home list rows of modules: the module title and its viewed-documents percent.
 */
public class ModulesAdapter extends RecyclerView.Adapter<ModulesAdapter.ViewHolder> {

    private List<Modules> list;
    private Context context;

    public ModulesAdapter(List<Modules> list, Context context) {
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.home_list_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Modules item = list.get(position);
        holder.name.setText(item.getTitle());
        holder.percent.setText(item.getPercent_completed() + "%");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

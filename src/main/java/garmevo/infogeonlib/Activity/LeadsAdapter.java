package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.R;

import java.util.List;

/**
 * Home list rows of leads: the lead name.
 */
public class LeadsAdapter extends RecyclerView.Adapter<LeadsAdapter.ViewHolder> {

    private List<LeadsBean> list;
    private Context context;

    public LeadsAdapter(List<LeadsBean> list, Context context) {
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
        LeadsBean item = list.get(position);
        holder.name.setText(item.getLead_name());
        holder.percent.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

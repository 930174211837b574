package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.POJO.Channels;
import garmevo.infogeonlib.R;

import java.util.List;

/**
 * Home list rows of channels: the channel name and its completion percent.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {

    private List<Channels> list;
    private Context context;

    public ChannelsAdapter(List<Channels> list, Context context) {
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
        Channels item = list.get(position);
        holder.name.setText(item.getChannel_name());
        holder.percent.setText(item.getChannel_percent() + "%");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.widget.TextView;

import garmevo.infogeonlib.POJO.Channels;

import java.util.List;

/**
 * Home list rows of channels: the channel name and its completion percent.
 */
public class ChannelsAdapter extends HomeRowAdapter<Channels> {

    public ChannelsAdapter(List<Channels> list, Context context) {
        super(list, context);
    }

    @Override
    void bind(Channels item, TextView name, TextView percent) {
        name.setText(item.getChannel_name());
        percent.setText(item.getChannel_percent() + "%");
    }
}

package garmevo.infogeonlib.Activity;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Channel list page. Holds the channel pins by channel id; the home screen removes a channel's
 * entry and sets homeChannelsPinRemoved when that pin is deleted there.
 */
public class ChannelListFragment extends Fragment {

    public static HashMap<String, String> channlesPinInfo = new HashMap<>();
    public static boolean homeChannelsPinRemoved;
}

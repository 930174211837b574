package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

/**
 * Home list rows of modules: the module title and its viewed-documents percent.
 */
public class ModulesAdapter extends HomeRowAdapter<Modules> {

    public ModulesAdapter(List<Modules> list, Context context) {
        super(list, context);
    }

    @Override
    void bind(Modules item, TextView name, TextView percent) {
        name.setText(item.getTitle());
        percent.setText(item.getPercent_completed() + "%");
    }
}

/*
 * Shows each log_productes entry as a single line of text from the log_producte_adapter layout.
 * Rows are inflated only when the ListView has none to recycle. The text is overwritten on every
 * call, so a reused row never keeps an old entry.
 */
package com.pelronor.la_cistella.objectes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronor.la_cistella.R;

import java.util.List;

public class log_productesAdapter extends ArrayAdapter<log_productes> {

    private Context context;
    private List<log_productes> llistaLogs;


    public log_productesAdapter(Context context, List<log_productes> llistaLogs) {
        // Resource 0 is passed because getView inflates its own layout.
        super(context, 0, llistaLogs);
        this.context = context;
        // This is the same list ArrayAdapter counts, so get(position) stays within range.
        this.llistaLogs = llistaLogs;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItem = convertView;

        if (listItem == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            listItem = LayoutInflater.from(context).inflate(R.layout.log_producte_adapter, parent, false);
        }

        //Agafem el log de la posició actual del llistat

        log_productes log_producte = llistaLogs.get(position);

        TextView log = listItem.findViewById(R.id.log);

        // A null log shows as empty text.
        log.setText(log_producte.getLog());

        return listItem;
    }

}

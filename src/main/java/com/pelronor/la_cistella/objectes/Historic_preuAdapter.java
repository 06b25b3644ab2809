/*
 * Builds one list row per Historic_preu, showing its price, date and time in the preu_adapter_list
 * layout and reusing recycled rows when the list offers them. The adapter keeps the same list
 * reference it passes to ArrayAdapter, so the item count and the item fetched in getView come from
 * the same data.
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

public class Historic_preuAdapter extends ArrayAdapter<Historic_preu> {

    private Context context;
    private List<Historic_preu> llistaPreus;

    public Historic_preuAdapter(Context context, List<Historic_preu> llistaPreus) {
        // Resource 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context, 0, llistaPreus);
        this.context = context;
        // This is the same list ArrayAdapter counts, so changing it and then calling
        // notifyDataSetChanged updates the rows.
        this.llistaPreus = llistaPreus;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItem = convertView;

        if (listItem == null) {
            // Inflates only when there is no recycled row; attachToRoot is false because the
            // ListView attaches the row itself.
            listItem = LayoutInflater.from(context).inflate(R.layout.preu_adapter_list, parent, false);
        }

        //Agafem el preu de la posició actual
        Historic_preu preuActual = llistaPreus.get(position);

        //Localitzem els elements necessaris per afegir el nostre historic de preus
        TextView preuTextView = listItem.findViewById(R.id.preuTextView);
        TextView dataTextView = listItem.findViewById(R.id.dataTextView);
        TextView horaTextView = listItem.findViewById(R.id.horaTextView);

        //Enviem les dades del producte actual afegit a la resta del llistat
        preuTextView.setText(String.valueOf(preuActual.getPreu()));
        dataTextView.setText(preuActual.getData());
        horaTextView.setText(preuActual.getHora());

        return listItem;
    }
}

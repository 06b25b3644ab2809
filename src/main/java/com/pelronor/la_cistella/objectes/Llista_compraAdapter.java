/*
 * Builds one list row per Llista_compra, with name, quantity, supermarket and image, from the
 * llista_compra_adapter layout. Rows scrolled off screen come back as convertView and are
 * refilled. Every field is set on every call, so no value from a previous entry remains.
 */
package com.pelronor.la_cistella.objectes;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronor.la_cistella.R;

import java.util.List;

public class Llista_compraAdapter extends ArrayAdapter<Llista_compra> {

    private Context context;
    private List<Llista_compra> llistaCompra;

    public Llista_compraAdapter(Context context, List<Llista_compra> llistaCompra) {
        // Resource 0 is passed because getView inflates the layout itself.
        super(context, 0, llistaCompra);
        this.context = context;
        // This is the same list ArrayAdapter uses for its count, so positions always match it.
        this.llistaCompra = llistaCompra;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItem = convertView;

        if (listItem == null) {
            // Inflated only when there is no recycled row; attachToRoot is false because the
            // ListView adds the row itself.
            listItem = LayoutInflater.from(context).inflate(R.layout.llista_compra_adapter, parent, false);
        }

        //Agafem el producte de la posició actual
        Llista_compra producteActual = llistaCompra.get(position);

        //Localitzem els elements necessaris per afegir el nostre adapter
        TextView nomTextView = listItem.findViewById(R.id.nomTextView);
        TextView quantitatTextView = listItem.findViewById(R.id.quantitatTextView);
        TextView supermercatTextView = listItem.findViewById(R.id.supermercatTextView);
        ImageView imatge = listItem.findViewById(R.id.imatge_producte);

        //Enviem les dades del producte actual afegit a la resta del llistat
        nomTextView.setText(String.valueOf(producteActual.getNom()));
        quantitatTextView.setText(producteActual.getQuantitat());
        supermercatTextView.setText(producteActual.getSupermercat());

        Bitmap imatgeBitmap = producteActual.getImatge();
        // The image is set even when it is null, which clears a picture left on a recycled row by
        // an earlier entry.
        imatge.setImageBitmap(imatgeBitmap);

        return listItem;
    }

}

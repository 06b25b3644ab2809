/*
 * Builds one list row per Producte from the product_adapter_list layout, with its name, price,
 * category, supermarket, description and image. The image is wrapped in a rounded-corner drawable,
 * which is created anew on every getView call. The adapter keeps the same list reference it passes
 * to ArrayAdapter, so positions match the count the list view sees.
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
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.pelronor.la_cistella.R;

import java.util.List;

public class ProducteAdapter extends ArrayAdapter<Producte> {

    private Context context;
    private List<Producte> llistaProductes;

    public ProducteAdapter(Context context, List<Producte> llistaProductes) {
        // Resource 0 is passed because getView inflates its own layout.
        super(context, 0, llistaProductes);
        this.context = context;
        this.llistaProductes = llistaProductes;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItem = convertView;

        if (listItem == null) {
            // Inflates only when no recycled row is offered; a reused row has every field
            // overwritten below.
            listItem = LayoutInflater.from(context).inflate(R.layout.product_adapter_list, parent, false);
        }

        //Agafem el producte de la posició actual
        Producte producteActual = llistaProductes.get(position);

        //Localitzem els elements necessaris per afegir el nostre adapter
        TextView nomTextView = listItem.findViewById(R.id.nomTextView);
        TextView preuTextView = listItem.findViewById(R.id.preuTextView);
        TextView categoriaTextView = listItem.findViewById(R.id.categoriaTextView);
        TextView supermercatTextView = listItem.findViewById(R.id.supermercatTextView);
        TextView descripcioTextView = listItem.findViewById(R.id.descripcioTextView);
        ImageView imatge = listItem.findViewById(R.id.imatge_producte);

        //Enviem les dades del producte actual afegit a la resta del llistat
        nomTextView.setText(producteActual.getNom());
        // String.valueOf turns the price into text, so a numeric price is not taken by setText as
        // a resource id.
        preuTextView.setText(String.valueOf(producteActual.getPreu()));
        categoriaTextView.setText(producteActual.getCategoria());
        supermercatTextView.setText(producteActual.getSupermercat());
        descripcioTextView.setText(producteActual.getDescripcio());

        Bitmap imatgeBitmap = producteActual.getImatge();
        // A new drawable is made on every call, including when the ListView rebinds a recycled
        // row.
        RoundedBitmapDrawable roundedDrawable = redondejar(imatgeBitmap);

        imatge.setImageDrawable(roundedDrawable);


        return listItem;
    }

    //Arrodonim les cantonades de la imatge
    private RoundedBitmapDrawable redondejar(Bitmap bitmap) {

        // The context's resources give the drawable the screen density used to size the bitmap.
        RoundedBitmapDrawable roundedDrawable =  RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        // The radius is in pixels, not dp, so the corners look smaller on denser screens.
        roundedDrawable.setCornerRadius(20.0f);

        return roundedDrawable;
    }
}

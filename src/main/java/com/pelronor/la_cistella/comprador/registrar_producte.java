/*
 * Runs the screen where a buyer registers a new product. onCreate reads ip_publica and id_usuari
 * from the launching intent, loads the measure, category and supermarket spinners from the server
 * through desplegables, and wires up the register button, the image picker and the footer
 * navigation. The picture shown in img_producte is the only state passed from picking to sending:
 * afegir_producte reads it back in getParams, resizes and Base64-encodes it, or sends "null" when
 * it still matches the default drawable. A server reply of "0" means the product is a duplicate;
 * any other reply returns to menu_comprador with the same two extras.
 */
package com.pelronor.la_cistella.comprador;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pelronor.la_cistella.R;
import com.pelronor.la_cistella.crides_bbdd.comprador.desplegables;
import com.pelronor.la_cistella.crides_bbdd.comprador.menu;
import com.pelronor.la_cistella.crides_bbdd.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity for the product form; each navigation target gets ip_publica and id_usuari copied from
 * this activity's own intent.
 */
public class registrar_producte extends AppCompatActivity {

    EditText lv_nom_producte;
    EditText lv_preu_producte;
    EditText lv_descripcio_producte;
    Spinner sp_mesures;
    Spinner sp_categoria;
    Spinner sp_supermercat;
    Button bt_registrar;
    ImageView img_producte;
    ImageView im_tornar;
    ImageView im_afegir_peu;
    ImageView im_llistar_peu;
    ImageView im_preferit_peu;
    ImageView im_llistaCompra_peu;

    /**
     * Lists backing the three spinners; each starts with a blank entry, so an untouched spinner
     * reads as "" and fails the required-field check.
     */
    private ArrayList<String> opcions_mesura;
    private ArrayList<String> opcions_categoria;
    private ArrayList<String> opcions_supermercat;

    /**
     * Each adapter is passed to desplegables along with its list, so the loaded options reach the
     * spinner.
     */
    private ArrayAdapter<String> adapter_mesura;
    private ArrayAdapter<String> adapter_categoria;
    private ArrayAdapter<String> adapter_supermercat;

    /**
     * Request codes that tell the permission and activity-result callbacks apart: 100 for the
     * camera permission, 101 for the camera capture, 102 for the gallery result branch.
     */
    private static final int REQUEST_CAMERA_PERMISSION_CODE = 100;
    private static final int REQUEST_CAMERA_CODE = 101;
    private static final int REQUEST_GALLERY_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registrar_producte);

        //Rep els valors de la ip i l'id del usuari a traves de l'intent.
        int id_usuari = getIntent().getIntExtra("id_usuari", 0);
        String ip_publica = getIntent().getStringExtra("ip_publica");

        //Linkar variables amb la vista.
        sp_mesures = findViewById(R.id.mesura);
        im_tornar = findViewById(R.id.tornar);
        sp_categoria = findViewById(R.id.categoria);
        sp_supermercat = findViewById(R.id.supermercat);
        lv_nom_producte = findViewById(R.id.nom_producte);
        lv_preu_producte = findViewById(R.id.preu_producte);
        lv_descripcio_producte = findViewById(R.id.descripcio_producte);
        bt_registrar = findViewById(R.id.registrar);
        img_producte = findViewById(R.id.img_producte);
        im_afegir_peu = findViewById(R.id.afegir_peu);
        im_llistar_peu = findViewById(R.id.llista_peu);
        im_preferit_peu = findViewById(R.id.preferit_peu);
        im_llistaCompra_peu = findViewById(R.id.llista_compra_preu);

        //Omplir camp amb array de mesures
        opcions_mesura = new ArrayList<>();
        // Blank placeholder, shown before the server options load and used as the "nothing chosen"
        // value.
        opcions_mesura.add("");
        adapter_mesura = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, opcions_mesura);
        adapter_mesura.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_mesures.setAdapter(adapter_mesura);

        // One queue is shared by the three spinner loads below.
        RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());

        //Funcio que s'encarrega de omplir el desplegable de mesures.
        desplegables.spinner_mesura(ip_publica, requestQueue, opcions_mesura, getApplicationContext(), adapter_mesura);

        //Omplir camp amb array de categories
        opcions_categoria = new ArrayList<>();
        opcions_categoria.add("");
        adapter_categoria = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, opcions_categoria);
        adapter_categoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_categoria.setAdapter(adapter_categoria);

        //Cridem la funcio de desplegables i passem els parametres necessaris.
        desplegables.spinner_categoria(ip_publica, requestQueue, opcions_categoria, getApplicationContext(), adapter_categoria);


        //Omplir camp amb array de supermercats
        opcions_supermercat = new ArrayList<>();
        opcions_supermercat.add("");
        adapter_supermercat = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, opcions_supermercat);
        adapter_supermercat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_supermercat.setAdapter(adapter_supermercat);


        //Cridem la funcio de desplegables i passem els parametres necessaris.
        desplegables.spinner_supermercat(ip_publica, requestQueue, opcions_supermercat, getApplicationContext(), adapter_supermercat);


        //Algorisme del boto registrar
        bt_registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Emmagatzament de dates introduides al formulari
                String nom = lv_nom_producte.getText().toString();
                String preu = lv_preu_producte.getText().toString();
                // Because of the blank placeholder, an unchosen spinner yields "" here rather than
                // a real option.
                String mesures = sp_mesures.getSelectedItem().toString();
                String categoria = sp_categoria.getSelectedItem().toString();
                String supermercat = sp_supermercat.getSelectedItem().toString();
                String descripcio = lv_descripcio_producte.getText().toString();

                //Comprovacions de dades
                if (nom.isEmpty() || preu.isEmpty() || mesures.isEmpty() || categoria.isEmpty() || supermercat.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "S'han d'omplir totes les dades obligatories", Toast.LENGTH_LONG).show();
                }

                else if ((!preu.matches("^\\d+$")) && (!preu.matches("^\\d+(\\.\\d+)?$"))) {
                    Toast.makeText(getApplicationContext(), "El format del preu no es correcte, els enters i decimals s'han de separar per '.'", Toast.LENGTH_LONG).show();
                }

                else if (nom.length() >= 99 ) {
                    Toast.makeText(getApplicationContext(), "El nom del producte no pot superar els 99 caracters", Toast.LENGTH_LONG).show();
                }

                else  if(descripcio.length() >= 99){
                    Toast.makeText(getApplicationContext(), "La descripció del producte no pot superar els 99 caracters", Toast.LENGTH_LONG).show();
                }
                else{
                    // The endpoint is built from the IP passed in the intent.
                    String URL = "http://"+ip_publica+"/la_cistella/afegir_producte.php";
                    // afegir_producte reads the widgets again when the request body is built,
                    // instead of using the strings checked here.
                    afegir_producte(URL);
                }
            }
        });

        //CAMERA

        img_producte.setOnClickListener(view -> {
            // The dialog's item index picks the source: 0 opens the camera, 1 opens the gallery.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Origen imatge");

            // Define las opciones del menú emergente
            CharSequence[] options = {"Càmara", "Galeria"};

            builder.setItems(options, (dialog, which) -> {
                switch (which) {
                    case 0:
                        // Handle Camera option
                        requestCameraPermission();
                        break;
                    case 1:
                        // Handle Gallery option
                        galleryLauncher.launch("image/*");
                        break;
                }
            });

            // Muestra el diálogo emergente
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });

        //Definir funcions BARRA DE NAVAGACIO

        //Fletxa cap enrere

        im_tornar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tornar();
            }
        });

        //Icona per afegir.
        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each footer icon gets its intent from menu, passing the same IP and user id this
                // screen received.
                Intent registrar = menu.menu_afegir(ip_publica, id_usuari, getApplicationContext());
                startActivity(registrar);
            }
        });

        //Icona per llistar.
        im_llistar_peu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent llistar = menu.menu_llistar(ip_publica, id_usuari, getApplicationContext());
                startActivity(llistar);
            }
        });

        //Icona per preferits.
        im_preferit_peu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent preferits = menu.menu_preferits(ip_publica, id_usuari, getApplicationContext());
                startActivity(preferits);
            }
        });

        //Icona per la llita de la compra.
        im_llistaCompra_peu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent llista_compra = menu.llista_compra(ip_publica, id_usuari, getApplicationContext());
                startActivity(llista_compra);
            }
        });

    }//Fi del OnCreate

    //---------------------------------------------------CAMARA-------------------------------------
    private void requestCameraPermission() {
        // True when the user has denied the permission before, so an explanatory dialog is shown
        // before asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Muestra un diálogo explicando por qué se necesita el permiso
            new AlertDialog.Builder(this)
                    .setTitle("Permís requerit")
                    .setMessage("Permet a La cistella accedir a la càmera  del dispositiu?")
                    .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Solicita el permiso al usuario
                            ActivityCompat.requestPermissions(registrar_producte.this,
                                    new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION_CODE);
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // El usuario ha negado el permiso
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            // Solicita el permiso al usuario
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION_CODE);
        }
    }

    /**
     * Opens the system camera app; if no activity can handle ACTION_IMAGE_CAPTURE, nothing happens
     * and no message is shown.
     */
    private void ferFoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The photo comes back in onActivityResult under REQUEST_CAMERA_CODE.
            startActivityForResult(intent, REQUEST_CAMERA_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            // Foto tomada correctamente, la imagen estará en 'data'
            Bundle extras = data.getExtras();
            // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a small thumbnail in the
            // "data" extra, which is what is shown and later sent.
            Bitmap imageBitmap = (Bitmap) extras.get("data");

            // Muestra la imagen en el ImageView
            img_producte.setImageBitmap(imageBitmap);
        } else if (requestCode == REQUEST_GALLERY_CODE && resultCode == RESULT_OK) {
            //Imagens desde la galeria
            if (data != null && data.getData() != null) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    img_producte.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Galeria de la camara
    ActivityResultLauncher<String> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri result) {
                    // A null URI means the user left the picker without choosing, and the current
                    // image is kept.
                    if (result != null) {
                        try {
                            // Cargar la imagen seleccionada en un Bitmap
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result);
                            // Mostrarla en el ImageView
                            img_producte.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty if the request was interrupted, so the length is checked
        // before reading index 0.
        if (requestCode == REQUEST_CAMERA_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permiso concedido, ahora puedes hacer la foto
            ferFoto();
        }
    }

    //-----------------------------------------------------BBDDD-----------------------------------------------------------

    //Algorisme que permet maquetar i comprovar les dades quer ens retorna el servidor.
    private void afegir_producte(String URL) {
        // POST request whose form fields come from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server answers "0" for a duplicate; every other body counts as a
                        // successful registration.
                        if (response.equals("0")) {
                            //El producte ja existeix a la BBDD.
                            Toast.makeText(getApplicationContext(), "Ja existeix un producte amb aquestes caracteristiques", Toast.LENGTH_LONG).show();
                        } else {
                            //El producte s'ha pogut registrar correctament
                            Toast.makeText(getApplicationContext(), "S'ha registrat el producte i es troba pendent de validació", Toast.LENGTH_LONG).show();
                            //Torna al menu del comprador.
                            Intent tornar = new Intent(getApplicationContext(), menu_comprador.class);
                            tornar.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));
                            tornar.putExtra("id_usuari", getIntent().getIntExtra("id_usuari",0));
                            startActivity(tornar);
                        }
                    }
                },
                error -> Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametres = new HashMap<String, String>();

                //Definim les variables que rebra el servidos i les emmagatzamarem a la base de dades.
                parametres.put("nom_producte", lv_nom_producte.getText().toString());
                parametres.put("preu_producte", lv_preu_producte.getText().toString());
                parametres.put("mesura", sp_mesures.getSelectedItem().toString());
                parametres.put("categoria", sp_categoria.getSelectedItem().toString());
                parametres.put("supermercat", sp_supermercat.getSelectedItem().toString());
                parametres.put("descripcio", lv_descripcio_producte.getText().toString());
                // Sent as text; it is 0 if the launching intent had no id_usuari.
                parametres.put("id_usuari", String.valueOf(getIntent().getIntExtra("id_usuari", 0)));

                //Converteix la imatge del imageView en un bitmap.
                Bitmap bitmap = ((BitmapDrawable) img_producte.getDrawable()).getBitmap();

                //Agarrem la imatge que marca per defecte la app.
                Drawable drawable = getResources().getDrawable(R.drawable.afegir_imatge);
                // Bitmap of the placeholder image, used below to tell whether the user picked a
                // picture.
                Bitmap logo = ((BitmapDrawable) drawable).getBitmap();

                //Comprovem que la imatge no sigui la que marca per defecte
                if (!bitmap.equals(logo)) {

                    //Redimensionem la imatge a 512x512 pixels.
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, true);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG quality 15 out of 100 keeps the Base64 payload small at the cost of
                    // visible artefacts.
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 15, baos);
                    byte[] imageBytes = baos.toByteArray();
                    // Base64.DEFAULT breaks the output into lines, so the server receives the
                    // encoded text with newlines in it.
                    String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    parametres.put("imatge", encodedImage);

                } else {
                    //Encoem amb null la imatge
                    String encodedImage = "null";
                    parametres.put("imatge", encodedImage);
                }

                return parametres;
            }
        };
        //Algorisme que envia les dades i les rep el servidor.
        RequestQueue requestQueue = utils.cua_peticions(this);
        requestQueue.add(stringRequest);
    }


    @Override
    public void onBackPressed() {
        // Back goes through tornar, which restarts menu_comprador with the extras, instead of
        // simply finishing this activity.
        tornar();
    }

    //Funcio que retorna a la pantalla anterior.
    public void tornar(){
        // Rebuilds the menu intent from this activity's own extras, so the IP and user id carry
        // through.
        Intent tornar = new Intent(getApplicationContext(), menu_comprador.class);
        tornar.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));
        tornar.putExtra("id_usuari", getIntent().getIntExtra("id_usuari",0));
        // With CLEAR_TOP, if menu_comprador is already on the back stack, the activities above it,
        // including this one, are removed.
        tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(tornar);
    }
}

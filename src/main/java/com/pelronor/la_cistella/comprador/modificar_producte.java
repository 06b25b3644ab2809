/*
 * Lets a user edit an existing product. onCreate fills the form and picture from the launching
 * intent's extras, seeds each spinner with the product's current value, hands list and adapter to
 * a desplegables call, and wires the buttons. Accept validates the fields, re-encodes the shown
 * picture when imatge_modificada is set, sends everything through producte.modificar_producte and,
 * after a fixed 1.5 s delay, opens perfil_producte. The picture can be replaced from the camera
 * (permission request, then onRequestPermissionsResult, ferFoto and onActivityResult) or from the
 * gallery launcher, and both paths set imatge_modificada. Back and the back icon go through
 * tornar, which returns the navigation extras unchanged.
 */
package com.pelronor.la_cistella.comprador;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.android.volley.RequestQueue;
import com.pelronor.la_cistella.R;
import com.pelronor.la_cistella.crides_bbdd.comprador.desplegables;
import com.pelronor.la_cistella.crides_bbdd.comprador.menu;
import com.pelronor.la_cistella.crides_bbdd.comprador.producte;
import com.pelronor.la_cistella.crides_bbdd.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class modificar_producte extends AppCompatActivity {
    EditText nom_producte;
    EditText preu_producte;
    EditText descripcio_producte;

    Spinner sp_mesures;
    Spinner sp_categoria;
    Spinner sp_supermercat;

    Button bt_acceptar;

    ImageView im_tornar;
    ImageView im_producte;
    ImageView im_afegir_peu;
    ImageView im_llistar_peu;
    ImageView im_preferit_peu;
    ImageView im_llistaCompra_peu;

    /**
     * These codes tie the permission request and the camera activity to their callbacks:
     * REQUEST_CAMERA_PERMISSION_CODE is checked in onRequestPermissionsResult and
     * REQUEST_CAMERA_CODE in onActivityResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION_CODE = 100;
    private static final int REQUEST_CAMERA_CODE = 101;
    private static final int REQUEST_GALLERY_CODE = 102;

    boolean modificat = false;
    /**
     * Decides whether accept uploads a picture. It becomes true once a stored image is decoded or
     * a new picture is taken or picked; while it is false the placeholder stays local and the text
     * "null" is sent instead.
     */
    boolean imatge_modificada = false;

    /**
     * Each spinner owns one list and one adapter. The list is seeded with the current value and
     * then passed, with its adapter, to the matching desplegables call.
     */
    private ArrayList<String> opcions_mesura;
    private ArrayList<String> opcions_categoria;
    private ArrayList<String> opcions_supermercat;

    private ArrayAdapter<String> adapter_mesura;
    private ArrayAdapter<String> adapter_categoria;
    private ArrayAdapter<String> adapter_supermercat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modificar_producte);

        //vincular elements layout i clase
        nom_producte = findViewById(R.id.nom_producte);
        preu_producte = findViewById(R.id.preu_producte);
        sp_mesures = findViewById(R.id.mesura);
        sp_categoria = findViewById(R.id.categoria);
        sp_supermercat = findViewById(R.id.supermercat);
        descripcio_producte = findViewById(R.id.descripcio_producte);
        im_tornar = findViewById(R.id.tornar);
        bt_acceptar = findViewById(R.id.acceptar);
        sp_mesures = findViewById(R.id.mesura);
        sp_supermercat = findViewById(R.id.supermercat);
        sp_categoria = findViewById(R.id.categoria);
        im_producte = findViewById(R.id.img_producte);
        im_afegir_peu = findViewById(R.id.afegir_peu);
        im_llistar_peu = findViewById(R.id.llista_peu);
        im_preferit_peu = findViewById(R.id.preferit_peu);
        im_llistaCompra_peu = findViewById(R.id.llista_compra_preu);

        //recuperam dades del putextra altre pagina
        String ip_publica = getIntent().getStringExtra("ip_publica");
        // Both ids default to 0 when the extra is missing.
        int id_producte = getIntent().getIntExtra("id_producte",0);
        int id_usuari = getIntent().getIntExtra("id_usuari",0);

        //introduim valors a parteix dels putextra rebuts
        nom_producte.setText(getIntent().getStringExtra("nom_producte"));
        preu_producte.setText(getIntent().getStringExtra("preu_producte_txt"));
        descripcio_producte.setText(getIntent().getStringExtra("descripcio_producte"));
        // The current values arrive as display text and become the first entry of their spinner
        // below.
        String mesura_actual = getIntent().getStringExtra("mesura_producte_txt");
        String categoria_actual = getIntent().getStringExtra("categoria_producte");
        String supermercat_actual = getIntent().getStringExtra("supermercat_producte");

        //recuperam i decodificam imatge del putextra
        String imatge_producte = getIntent().getStringExtra("imatge_producte");
        // exist_imatge must be present, because equals is called on it. Only the exact text SI
        // makes imatge_producte be decoded as Base64 image bytes; any other value shows the
        // afegir_imatge placeholder.
        String exist_imatge = getIntent().getStringExtra("exist_imatge");
        Bitmap imatge = null;
        if (exist_imatge.equals("SI")) {
            byte[] decodedString = Base64.decode(imatge_producte, Base64.DEFAULT);
            imatge = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // Marking a stored image as modified makes accept re-encode and send it again even
            // when the user leaves the picture alone, rather than sending the text "null".
            imatge_modificada = true;
        } else {
            imatge = BitmapFactory.decodeResource(getResources(), R.drawable.afegir_imatge);
        }
        im_producte.setImageBitmap(imatge);

        //putextra per pasar informacio que betornar a la pagina de perfil-producte
        String llista = getIntent().getStringExtra("llista");
        // These extras describe where the profile screen was opened from. They are not edited
        // here, only forwarded to perfil_producte on accept or on back.
        String pt_tornar = getIntent().getStringExtra("tornar");
        String nom = getIntent().getStringExtra("nom");
        String preu = getIntent().getStringExtra("preu");
        String mesura = getIntent().getStringExtra("mesura");
        String categoria = getIntent().getStringExtra("categoria");
        String supermercat = getIntent().getStringExtra("supermercat");
        String descripcio = getIntent().getStringExtra("descripcio");

        //Omplenam spinner amb valor actual el llistat de mesures
        opcions_mesura = new ArrayList<>();
        // Adding the current value first puts it at position 0, which a Spinner selects by
        // default, so the product's existing choice is shown when the spinner first appears.
        opcions_mesura.add(mesura_actual);
        adapter_mesura = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, opcions_mesura);
        adapter_mesura.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_mesures.setAdapter(adapter_mesura);
        // A single queue serves the three spinner requests and, later, the update request in the
        // accept handler.
        RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
        desplegables.spinner_mesura(ip_publica, requestQueue, opcions_mesura, getApplicationContext(), adapter_mesura);

        //Omplenam spinner amb valor actual el llistat de categoria
        opcions_categoria = new ArrayList<>();
        opcions_categoria.add(categoria_actual);
        adapter_categoria = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, opcions_categoria);
        adapter_categoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_categoria.setAdapter(adapter_categoria);
        desplegables.spinner_categoria(ip_publica, requestQueue, opcions_categoria, getApplicationContext(), adapter_categoria);

        //Omplenam spinner amb valor actual el llistat de supermercats
        opcions_supermercat = new ArrayList<>();
        opcions_supermercat.add(supermercat_actual);
        adapter_supermercat = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, opcions_supermercat);
        adapter_supermercat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_supermercat.setAdapter(adapter_supermercat);
        desplegables.spinner_supermercat(ip_publica, requestQueue, opcions_supermercat, getApplicationContext(), adapter_supermercat);

        //-------------------------ON CLICK-----------------------------------------------------------
        //acció btn tornar
        im_tornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //tornam a la pagina del producte
                tornar();
            }
        });

        //acció btn acceptar
        bt_acceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //obtenim dades
                String nom_producte_nou = nom_producte.getText().toString();
                String preu_producte_nou = preu_producte.getText().toString();
                String sp_mesures_nou = sp_mesures.getSelectedItem().toString();
                String sp_categoria_nou = sp_categoria.getSelectedItem().toString();
                String sp_supermercat_nou = sp_supermercat.getSelectedItem().toString();
                String descripcio_producte_nou = descripcio_producte.getText().toString();

                // Name, price and the three spinner values are mandatory; the description may be
                // empty. The checks run in order, and the first one that fails shows its own toast
                // and stops the save.
                if (!nom_producte_nou.isEmpty() && !preu_producte_nou.isEmpty() && !sp_mesures_nou.isEmpty() && !sp_categoria_nou.isEmpty() && !sp_supermercat_nou.isEmpty()) {

                    // Accepts digits with an optional dot followed by more digits. For example 12
                    // and 3.50 pass, while 3,50, .5, 5. and -1 fail and show the format toast.
                    if (preu_producte_nou.matches("^\\d+$") || preu_producte_nou.matches("^\\d+(\\.\\d+)?$")) {

                        // The strict < 99 comparison allows at most 98 characters, so a
                        // 99-character name is rejected; the description check below uses the same
                        // bound.
                        if (nom_producte_nou.length()<99) {

                            if (descripcio_producte_nou.length()<99) {
                                //obtenim imatge
                                String encodedImage = "null";
                                // encodedImage keeps the four-letter text "null" when
                                // imatge_modificada is false, so the placeholder drawable is never
                                // encoded or sent.
                                if (imatge_modificada){
                                    Drawable bitdrawable = im_producte.getDrawable();
                                    // The cast holds because every path in this class sets the
                                    // picture with setImageBitmap, which installs a
                                    // BitmapDrawable.
                                    Bitmap bitmap = ((BitmapDrawable) bitdrawable).getBitmap();
                                    // Scaling ignores the aspect ratio. A 1024x768 photo becomes
                                    // 512x512, so its width is halved while its height shrinks
                                    // only by a third, and a small camera thumbnail is enlarged to
                                    // the same size.
                                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, true);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    // JPEG quality 15 out of 100 keeps the Base64 text short at
                                    // the cost of visible quality; Base64.DEFAULT also inserts
                                    // line breaks into the encoded string.
                                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 15, baos);
                                    byte[] imageBytes = baos.toByteArray();
                                    encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                                }

                                //modificar producte
                                producte.modificar_producte(ip_publica, id_producte, id_usuari, nom_producte.getText().toString(), preu_producte.getText().toString(), sp_mesures.getSelectedItem().toString(), sp_categoria.getSelectedItem().toString() , sp_supermercat.getSelectedItem().toString(), descripcio_producte.getText().toString(), encodedImage, getApplicationContext(), requestQueue);

                                // Esperam 1,5 segons
                                Handler handler = new Handler();
                                // The update call above only queues the request, and this handler
                                // goes on without waiting for it. The Handler uses the main
                                // thread's looper, and the 1500 ms delay is fixed, so the profile
                                // opens after it whether or not the update has completed.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Creem una intent amb informació necessaria des d'altres pagines anterios
                                        Intent intent = new Intent(getApplicationContext(), perfil_producte.class);
                                        // Builds the profile intent from the same extras that
                                        // tornar forwards, but uses the values captured in
                                        // onCreate instead of reading the intent again; unlike
                                        // tornar, it sets no CLEAR_TOP flag.
                                        intent.putExtra("ip_publica", ip_publica);
                                        intent.putExtra("id_usuari", id_usuari);
                                        intent.putExtra("tornar", pt_tornar);
                                        intent.putExtra("id_producte", id_producte);
                                        intent.putExtra("llista", llista);
                                        intent.putExtra("nom", nom);
                                        intent.putExtra("preu", preu);
                                        intent.putExtra("mesura", mesura);
                                        intent.putExtra("categoria", categoria);
                                        intent.putExtra("supermercat", supermercat);
                                        intent.putExtra("descripcio", descripcio);
                                        startActivity(intent);
                                    }
                                }, 1500);

                            } else {
                                // mostram el mensatge d'error
                                Toast.makeText(getApplicationContext(), "La descripció del producte no pot superar els 99 caracters", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // mostram el mensatge d'error
                            Toast.makeText(getApplicationContext(), "El nom del producte no pot superar els 99 caracters", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // mostram el mensatge d'error
                        Toast.makeText(getApplicationContext(), "El format del preu no es correcte, els enters i decimals s'han de separar per '.'", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // mostram el mensatge d'error
                    Toast.makeText(getApplicationContext(), "S'han d'omplir totes les dades obligatories", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //canviar la imatge del producte
        im_producte.setOnClickListener(view -> {

            // Item 0 starts the camera path through the permission request, and item 1 opens the
            // system picker for any image type; choosing either one closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Origen imatge");
            builder.setItems(new CharSequence[]{"Camara", "Galeria"}, (dialog, which) -> {
                // switch per implementar les diferents opcions
                switch (which) {

                    case 0: // camera
                        requestCameraPermission();
                        break;

                    case 1://galeria
                        //sol.licitam accés a la galeria
                        galleryLauncher.launch("image/*");
                        break;

                }
            });

            builder.create().show();

        });

        //------------------------ICONES PEU DE PAGINA-------------------------------------------------

        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //pasam informació de la pàgina anterior
                Intent registrar = menu.menu_afegir(ip_publica, id_usuari, getApplicationContext());
                startActivity(registrar);
            }
        });

        im_llistar_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //pasam informació de la pàgina anterior
                Intent llistar = menu.menu_llistar(ip_publica, id_usuari, getApplicationContext());
                startActivity(llistar);
            }
        });

        im_preferit_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //pasam informació de la pàgina anterior
                Intent preferits = menu.menu_preferits(ip_publica, id_usuari, getApplicationContext());
                startActivity(preferits);
            }
        });

        im_llistaCompra_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //pasam informació de la pàgina anterior
                Intent llista_compra = menu.llista_compra(ip_publica, id_usuari, getApplicationContext());
                startActivity(llista_compra);
            }
        });

    }

    //----------------ACCIONS-----------------------------------
    //solicitar permisos camera
    private void requestCameraPermission() {
        // This is true after the user has denied the camera permission without blocking further
        // prompts. In that case an explanation dialog comes first, only its SI button triggers the
        // system request, and NO ends the camera path.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            new AlertDialog.Builder(this)
                    .setTitle("Permís requerit")
                    .setMessage("Permet a La cistella accedir a la càmera  del dispositiu?")
                    .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(modificar_producte.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    REQUEST_CAMERA_PERMISSION_CODE);
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            // The system request is made even when the permission is already granted; the result
            // then arrives as granted and onRequestPermissionsResult still starts ferFoto.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION_CODE);
        }
    }

    //fer foto amb camera
    private void ferFoto() {
        // Without EXTRA_OUTPUT, the camera returns only a small thumbnail bitmap in the result's
        // data extra, which is what onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no activity can handle the capture intent, nothing happens and the picture stays
        // unchanged.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA_CODE);
        }
    }

    //en cas d'utilitzar camara
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Verificar si la aplicación de la cámara ha retornado una imagen
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            // Obtener la imagen capturada por la cámara como un objeto Bitmap
            Bundle extras = data.getExtras();
            // This branch runs only for RESULT_OK, so a cancelled capture leaves the current
            // picture and imatge_modificada untouched. The data extra holds the thumbnail, which
            // is shown as it is and only enlarged to 512x512 when accept encodes it.
            Bitmap imageBitmap = (Bitmap) extras.get("data");

            im_producte.setImageBitmap(imageBitmap);
            imatge_modificada = true;

        } else if (requestCode == REQUEST_GALLERY_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                im_producte.setImageBitmap(bitmap);
                imatge_modificada = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //en cas d'utilitzar galeria
    ActivityResultLauncher<String> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new ActivityResultCallback<Uri>() {
                // The launcher is registered in a field initializer, so it exists before the
                // activity starts, as registerForActivityResult requires; launch is called only
                // from the image dialog.
                @Override
                public void onActivityResult(Uri result) {
                    // The result is null when the user backs out of the picker, and then the
                    // picture is left as it was.
                    if (result != null) {
                        try {
                            // Loads the picked image at full size; it is reduced only when accept
                            // scales it to 512x512. A read failure is printed and leaves the
                            // previous picture and flag unchanged.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result);
                            im_producte.setImageBitmap(bitmap);
                            imatge_modificada = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    //en cas de permisos acceptats: si es camera
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty if the request was interrupted, so the length check guards
        // index 0; only a granted camera permission continues to ferFoto.
        if (requestCode == REQUEST_CAMERA_PERMISSION_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ferFoto();
        }
    }

    //funcio tornar enrera
    public void onBackPressed() {
        // Overrides back without calling super, so this screen is never just finished: back always
        // reopens the profile through tornar.
        tornar();
    }

    public void tornar() {
        // Creem una intent amb informació necessaria des d'altres pagines anterios
        Intent intent = new Intent(getApplicationContext(), perfil_producte.class);
        intent.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));
        intent.putExtra("id_usuari", getIntent().getIntExtra("id_usuari",0));
        intent.putExtra("tornar", getIntent().getStringExtra("tornar"));
        intent.putExtra("id_producte", getIntent().getIntExtra("id_producte",0));
        intent.putExtra("llista",getIntent().getStringExtra("llista"));
        intent.putExtra("nom",getIntent().getStringExtra("nom"));
        intent.putExtra("preu",getIntent().getStringExtra("preu"));
        intent.putExtra("mesura",getIntent().getStringExtra("mesura"));
        intent.putExtra("categoria",getIntent().getStringExtra("categoria"));
        intent.putExtra("supermercat",getIntent().getStringExtra("supermercat"));
        intent.putExtra("descripcio",getIntent().getStringExtra("descripcio"));
        // With CLEAR_TOP, if a perfil_producte is already in the task, the activities above it,
        // this one included, are finished rather than another profile being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}

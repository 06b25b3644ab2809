/*
 * Login screen for a server-backed shopping app. It picks the server address from saved
 * preferences or a built-in default, then posts the typed name and password to a PHP endpoint with
 * Volley. It reads the role prefix of the reply to open either the buyer or the admin menu,
 * passing on the address and the numeric user id. The address can be edited in a dialog and is
 * saved for later launches, and the back button asks before closing the whole app.
 */
package com.pelronor.la_cistella;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelronor.la_cistella.administrador.menu_admin;
import com.pelronor.la_cistella.comprador.menu_comprador;
import com.pelronor.la_cistella.crides_bbdd.utils;

import java.util.HashMap;
import java.util.Map;

public class iniciar_sessio extends AppCompatActivity {
    Button bt_iniciar;
    Button bt_registrar;
    /**
     * Host and port, with no scheme, used to build every request URL and passed on to each screen
     * this activity opens.
     */
    String ip_publica;
    ImageView im_modIP;
    EditText lv_contrasenya;
    EditText lv_usuari;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inici_sessio);
        // The "MyIP" preference file is shared with the edit dialog below, which writes the same
        // "ip_publica" key.
        SharedPreferences sharedPreferences = getSharedPreferences("MyIP", MODE_PRIVATE);
        String valorModificado = sharedPreferences.getString("ip_publica", "");
        // A missing or empty saved value falls back to the default host and port.
        if (valorModificado.isEmpty()) {
            this.ip_publica = "203.0.113.10:80";
        } else {
            this.ip_publica = valorModificado;
        }
        this.lv_usuari = findViewById(R.id.nom_usuari);
        this.lv_contrasenya = findViewById(R.id.contrasenya_usuari);
        this.bt_iniciar = findViewById(R.id.iniciar);
        this.bt_registrar = findViewById(R.id.registrar);
        this.im_modIP = findViewById(R.id.modificar);
        this.bt_iniciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built on each click, so an address saved through the edit dialog
                // applies to the next login without restarting.
                String url = "http://" + iniciar_sessio.this.ip_publica + "/la_cistella/validar_usuari.php";
                RequestQueue requestQueue = utils.cua_peticions(iniciar_sessio.this.getApplicationContext());
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response starts with the role ("usr" or "adm") followed by the user id
                        String user = "usr";
                        String adm = "adm";
                        // An empty reply means the server rejected the name and password.
                        if (response.equals("")) {
                            Toast.makeText(iniciar_sessio.this.getApplicationContext(), "Dades incorrectes", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The two prefix checks are independent. A reply such as "usr42" opens the
                        // buyer menu with id_usuari 42. A reply starting with neither prefix opens
                        // nothing and shows no message.
                        if (response.substring(0, 3).equals(user)) {
                            Intent intent = new Intent(iniciar_sessio.this.getApplicationContext(), menu_comprador.class);
                            intent.putExtra("ip_publica", iniciar_sessio.this.ip_publica);
                            // Everything after the three-character role prefix is parsed as the
                            // integer user id.
                            intent.putExtra("id_usuari", Integer.parseInt(response.substring(3)));
                            iniciar_sessio.this.startActivity(intent);
                        }
                        if (response.substring(0, 3).equals(adm)) {
                            Intent intent = new Intent(iniciar_sessio.this.getApplicationContext(), menu_admin.class);
                            intent.putExtra("ip_publica", iniciar_sessio.this.ip_publica);
                            intent.putExtra("id_usuari", Integer.parseInt(response.substring(3)));
                            iniciar_sessio.this.startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called for network failures and error status codes, unlike a rejected
                        // login, which arrives as an empty success reply.
                        Toast.makeText(iniciar_sessio.this.getApplicationContext(), "No s'ha pogut establir la connexió amb el servidor", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("nom", iniciar_sessio.this.lv_usuari.getText().toString());
                        params.put("contrasenya", iniciar_sessio.this.lv_contrasenya.getText().toString());
                        return params;
                    }
                };
                requestQueue.add(stringRequest);
            }
        });
        this.bt_registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration screen gets the current address so it posts to the same server.
                Intent registrar = new Intent(iniciar_sessio.this, registrar.class);
                registrar.putExtra("ip_publica", iniciar_sessio.this.ip_publica);
                iniciar_sessio.this.startActivity(registrar);
            }
        });
        this.im_modIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(iniciar_sessio.this);
                builder.setTitle("Editar IP i port");
                // The input starts with the address in use, so the user edits it rather than
                // retyping it.
                final EditText input = new EditText(iniciar_sessio.this);
                input.setText(iniciar_sessio.this.ip_publica);
                builder.setView(input);
                builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is updated right away so the next request uses it, and the
                        // value is also persisted so onCreate restores it on the next launch.
                        iniciar_sessio.this.ip_publica = input.getText().toString();
                        SharedPreferences sharedPreferences = iniciar_sessio.this.getSharedPreferences("MyIP", MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                        prefsEditor.putString("ip_publica", iniciar_sessio.this.ip_publica);
                        // apply writes asynchronously; the in-memory field already holds the new
                        // value, so nothing here waits for the write.
                        prefsEditor.apply();
                    }
                });
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour without calling super, so back only leaves through
        // this confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Segur que vol sortir de La Cistella?");
        builder.setItems(new CharSequence[]{"SI", "NO"}, (dialog, which) -> {
            switch (which) {
                // Index 0 is "SI". finishAffinity closes this activity and those below it in the
                // task. Choosing "NO" (index 1) only dismisses the list.
                case 0:
                    finishAffinity();
                    break;
            }
        });
        builder.create().show();
    }
}

package com.pelronor.la_cistella;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int blue = 2131034146;
        public static final int purple_200 = 2131034703;
        public static final int purple_500 = 2131034704;
        public static final int purple_700 = 2131034705;
        public static final int teal_200 = 2131034718;
        public static final int teal_700 = 2131034719;
        public static final int white = 2131034722;

        private color() {
        }
    }

    public static final class drawable {
        public static final int afegir = 2131165298;
        public static final int afegir_imatge = 2131165299;
        public static final int alcampo = 2131165300;
        public static final int aldi = 2131165301;
        public static final int baixa = 2131165304;
        public static final int beguda = 2131165305;
        public static final int carn = 2131165314;
        public static final int carrefour = 2131165315;
        public static final int cereal = 2131165316;
        public static final int configurar = 2131165317;
        public static final int consum = 2131165318;
        public static final int corte_ingles = 2131165319;
        public static final int dia = 2131165325;
        public static final int embotit = 2131165326;
        public static final int enrere = 2131165327;
        public static final int eroski = 2131165328;
        public static final int esclat = 2131165329;
        public static final int filtrar = 2131165330;
        public static final int fruita = 2131165331;
        public static final int hipercor = 2131165332;
        public static final int ic_ab_back_material_settings = 2131165333;
        public static final int ic_launcher_foreground = 2131165336;
        public static final int lactic = 2131165344;
        public static final int lidl = 2131165345;
        public static final int list = 2131165346;
        public static final int llista_compra = 2131165347;
        public static final int logo = 2131165348;
        public static final int logotip = 2131165349;
        public static final int logotip2 = 2131165350;
        public static final int logotip_fons = 2131165351;
        public static final int logotip_pantalla = 2131165352;
        public static final int logout = 2131165353;
        public static final int mercadona = 2131165372;
        public static final int peix = 2131165423;
        public static final int preferit = 2131165424;
        public static final int preferit_no = 2131165425;
        public static final int preferit_si = 2131165426;
        public static final int verdura = 2131165430;

        private drawable() {
        }
    }

    public static final class font {
        public static final int myfont = 2131230720;
        public static final int roboto = 2131230721;

        private font() {
        }
    }

    public static final class id {
        public static final int Constrasenya_conf_txt_reg = 2131296260;
        public static final int Constrasenya_txt_reg = 2131296261;
        public static final int Nom_txt_reg = 2131296265;
        public static final int acceptar = 2131296274;
        public static final int afegir = 2131296331;
        public static final int afegir_llista = 2131296332;
        public static final int afegir_peu = 2131296333;
        public static final int afegir_txt = 2131296334;
        public static final int baixa = 2131296352;
        public static final int baixa_peu = 2131296353;
        public static final int baixa_txt = 2131296354;
        public static final int buit = 2131296366;
        public static final int buit2 = 2131296367;
        public static final int capçalera = 2131296372;
        public static final int categoria = 2131296374;
        public static final int categoriaTextView = 2131296375;
        public static final int categoria_txt = 2131296376;
        public static final int confirmar = 2131296397;
        public static final int contrasenya_conf_reg = 2131296404;
        public static final int contrasenya_reg = 2131296405;
        public static final int contrasenya_txt = 2131296406;
        public static final int contrasenya_usuari = 2131296407;
        public static final int correu_reg = 2131296409;
        public static final int correu_txt_reg = 2131296410;
        public static final int dataTextView = 2131296418;
        public static final int data_txt = 2131296419;
        public static final int descartar = 2131296427;
        public static final int descripcioTextView = 2131296428;
        public static final int descripcio_producte = 2131296429;
        public static final int descripcio_txt = 2131296430;
        public static final int descripcion_txt = 2131296431;
        public static final int filtrar = 2131296473;
        public static final int historic = 2131296497;
        public static final int horaTextView = 2131296501;
        public static final int imatge_producte = 2131296509;
        public static final int imatge_super = 2131296510;
        public static final int img_producte = 2131296511;
        public static final int iniciar = 2131296516;
        public static final int llista_compra = 2131296533;
        public static final int llista_compra_preu = 2131296534;
        public static final int llista_compra_txt = 2131296535;
        public static final int llista_log_compra = 2131296536;
        public static final int llista_log_preferits = 2131296537;
        public static final int llista_peu = 2131296538;
        public static final int llista_preus = 2131296539;
        public static final int llista_producte_filtrat = 2131296540;
        public static final int llista_productes = 2131296541;
        public static final int llista_productes_afegit = 2131296542;
        public static final int llista_productes_baixa = 2131296543;
        public static final int llista_productes_preferits = 2131296544;
        public static final int log = 2131296546;
        public static final int logo = 2131296547;
        public static final int logout = 2131296548;
        public static final int mesura = 2131296574;
        public static final int mesura_txt = 2131296575;
        public static final int modificar = 2131296578;
        public static final int nomTextView = 2131296624;
        public static final int nom_producte = 2131296625;
        public static final int nom_reg = 2131296626;
        public static final int nom_txt = 2131296627;
        public static final int nom_usuari = 2131296628;
        public static final int preferit = 2131296655;
        public static final int preferit_peu = 2131296656;
        public static final int preuTextView = 2131296658;
        public static final int preu_producte = 2131296659;
        public static final int preu_txt = 2131296660;
        public static final int quantitatTextView = 2131296663;
        public static final int registrar = 2131296667;
        public static final int scrollView = 2131296684;
        public static final int similars = 2131296705;
        public static final int supermercat = 2131296739;
        public static final int supermercatTextView = 2131296740;
        public static final int supermercat_txt = 2131296741;
        public static final int titol = 2131296777;
        public static final int titol2 = 2131296778;
        public static final int tornar = 2131296782;
        public static final int treure = 2131296791;
        public static final int treure_llista = 2131296792;

        private id() {
        }
    }

    public static final class layout {
        public static final int filtrar_productes = 2131492908;
        public static final int historic_producte = 2131492909;
        public static final int inici_sessio = 2131492910;
        public static final int llista_compra = 2131492911;
        public static final int llista_compra_adapter = 2131492912;
        public static final int llistar_productes = 2131492913;
        public static final int llistar_productes_afegit = 2131492914;
        public static final int llistar_productes_baixa = 2131492915;
        public static final int llistar_productes_filtrats = 2131492916;
        public static final int llistar_productes_similars = 2131492917;
        public static final int llistat_preferits = 2131492918;
        public static final int log_producte_adapter = 2131492919;
        public static final int menu_administrador = 2131492938;
        public static final int menu_comprador = 2131492939;
        public static final int modificar_producte = 2131492940;
        public static final int perfil_producte = 2131492977;
        public static final int perfil_producte_afegir = 2131492978;
        public static final int perfil_producte_baixa = 2131492979;
        public static final int preu_adapter_list = 2131492980;
        public static final int product_adapter_list = 2131492981;
        public static final int registrar = 2131492982;
        public static final int registrar_producte = 2131492983;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_background = 2131623937;
        public static final int ic_launcher_foreground = 2131623938;
        public static final int ic_launcher_round = 2131623939;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755036;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme_NoActionBar = 2131820551;
        public static final int RobotoTextViewStyle = 2131820851;
        public static final int Theme_La_cistella = 2131821059;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int boto_rodo = 2131951617;
        public static final int data_extraction_rules = 2131951618;
        public static final int file_paths = 2131951619;
        public static final int imatge_cantonades = 2131951620;
        public static final int marc = 2131951621;
        public static final int provider_paths = 2131951622;
        public static final int slide_left = 2131951623;

        private xml() {
        }
    }
}

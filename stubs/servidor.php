<?php
// Stand-in for La Cistella's server, which is not part of this project. PHP's built-in web server
// runs this file as its router, so that http://<ip_publica>/la_cistella/<name>.php answers here:
//     php -S 127.0.0.1:8080 stubs/servidor.php
// Every answer is computed from an SQLite database: the file named by CISTELLA_BBDD, else
// stubs/la_cistella.sqlite. A new file gets the schema and the seed data of la_cistella.sql.

date_default_timezone_set('Europe/Madrid');
$fitxer = getenv('CISTELLA_BBDD') ?: __DIR__ . '/la_cistella.sqlite';
$nova = !file_exists($fitxer) || filesize($fitxer) == 0;
$bd = new PDO('sqlite:' . $fitxer, null, null,
    [PDO::ATTR_ERRMODE => PDO::ERRMODE_EXCEPTION, PDO::ATTR_DEFAULT_FETCH_MODE => PDO::FETCH_ASSOC]);
if ($nova) {
    $bd->exec(file_get_contents(__DIR__ . '/la_cistella.sql'));
}

// Runs one statement, its values passed as parameters, and gives back its rows.
function files($sql, ...$valors)
{
    global $bd;
    $consulta = $bd->prepare($sql);
    $consulta->execute($valors);
    return $consulta->fetchAll();
}

// The first column of the first row, or null.
function valor($sql, ...$valors)
{
    $files = files($sql, ...$valors);
    return $files ? reset($files[0]) : null;
}

function camp($nom)
{
    return $_POST[$nom] ?? '';
}

// A product as the app's lists show it, and the products that buyers see.
const PRODUCTE = "SELECT id_producte, nom, preu || ' €/' || mesura AS preu, categoria, supermercat, descripcio, imatge FROM productes";
const VISIBLE = "estat IN ('actiu', 'baixa')";

function historic($id_producte, $preu)
{
    files('INSERT INTO historic_preus (id_producte, preu, data, hora) VALUES (?, ?, ?, ?)', $id_producte, $preu, date('d/m/Y'), date('H:i:s'));
}

function notificar($id_producte, $text)
{
    $nom = valor('SELECT nom FROM productes WHERE id_producte = ?', $id_producte);
    files('INSERT INTO notificacions (id_producte, text, moment) VALUES (?, ?, ?)', $id_producte, $text . $nom, date('d/m/Y H:i'));
}

function canviar_estat($de, $a)
{
    files('UPDATE productes SET estat = ? WHERE id_producte = ? AND estat = ?', $a, camp('id_producte'), $de);
    return '1';
}

function quantitat($id_usuari, $id_producte)
{
    return (string) (valor('SELECT quantitat FROM llista_compra WHERE id_usuari = ? AND id_producte = ?', $id_usuari, $id_producte) ?? 0);
}

if (!preg_match('#^/la_cistella/(\w+)\.php$#', parse_url($_SERVER['REQUEST_URI'], PHP_URL_PATH), $ruta)) {
    http_response_code(404);
    return;
}
$id_usuari = camp('id_usuari');
$id_producte = camp('id_producte');

switch ($ruta[1]) {
    case 'validar_usuari':
        $usuari = files('SELECT rol || id_usuari AS resposta FROM usuaris WHERE nom = ? AND contrasenya = ?', camp('nom'), camp('contrasenya'));
        $resposta = $usuari ? $usuari[0]['resposta'] : '';
        break;
    case 'afegir_usuari':
        if (valor('SELECT COUNT(*) FROM usuaris WHERE nom = ?', camp('nom'))) {
            $resposta = '0';
        } elseif (valor('SELECT COUNT(*) FROM usuaris WHERE correu = ?', camp('correu'))) {
            $resposta = '1';
        } else {
            files('INSERT INTO usuaris (nom, contrasenya, correu) VALUES (?, ?, ?)', camp('nom'), camp('contrasenya'), camp('correu'));
            $resposta = '2';
        }
        break;
    case 'nom_usuari':
        $resposta = (string) valor('SELECT nom FROM usuaris WHERE id_usuari = ?', $id_usuari);
        break;
    case 'notificacio_preferits':
    case 'notificacio_llista_compra':
        $taula = $ruta[1] == 'notificacio_preferits' ? 'preferits' : 'llista_compra';
        $resposta = files("SELECT n.moment || ' ' || n.text AS log FROM notificacions n JOIN $taula t ON t.id_producte = n.id_producte
            WHERE t.id_usuari = ? ORDER BY n.id DESC", $id_usuari);
        break;
    case 'opcions_mesura':
        $resposta = files('SELECT nom FROM mesures ORDER BY rowid');
        break;
    case 'opcions_categoria':
        $resposta = files('SELECT nom FROM categories ORDER BY rowid');
        break;
    case 'opcions_supermercat':
        $resposta = files('SELECT nom FROM supermercats ORDER BY rowid');
        break;
    case 'llistat_productes':
        $resposta = files(PRODUCTE . ' WHERE ' . VISIBLE . ' ORDER BY nom');
        break;
    case 'llistat_preferits':
        $resposta = files(PRODUCTE . ' WHERE ' . VISIBLE . ' AND id_producte IN (SELECT id_producte FROM preferits WHERE id_usuari = ?) ORDER BY nom', $id_usuari);
        break;
    case 'llistat_productes_filtrats':
        $condicions = [VISIBLE];
        $valors = [];
        if (camp('llista') == 'preferits') {
            $condicions[] = 'id_producte IN (SELECT id_producte FROM preferits WHERE id_usuari = ?)';
            $valors[] = $id_usuari;
        }
        foreach (['nom' => 'instr(lower(nom), lower(?)) > 0', 'descripcio' => 'instr(lower(descripcio), lower(?)) > 0',
                     'preu' => 'CAST(preu AS REAL) <= CAST(? AS REAL)', 'mesura' => 'mesura = ?', 'categoria' => 'categoria = ?',
                     'supermercat' => 'supermercat = ?'] as $nom => $condicio) {
            if (camp($nom) != '') {
                $condicions[] = $condicio;
                $valors[] = camp($nom);
            }
        }
        $resposta = files(PRODUCTE . ' WHERE ' . implode(' AND ', $condicions) . ' ORDER BY nom', ...$valors);
        break;
    case 'llistat_productes_similars':
        $condicions = [];
        $valors = [$id_producte];
        for ($i = 0; $i < (int) camp('posicions'); $i++) {
            if (camp("paraula$i") != '') {
                $condicions[] = 'instr(lower(nom), lower(?)) > 0';
                $valors[] = camp("paraula$i");
            }
        }
        $resposta = $condicions ? files(PRODUCTE . ' WHERE ' . VISIBLE . ' AND id_producte <> ? AND (' . implode(' OR ', $condicions) . ') ORDER BY nom', ...$valors) : [];
        break;
    case 'perfil_producte':
        $producte = files("SELECT nom, preu || ' €/' || mesura AS preu, preu AS preu_txt, mesura AS mesura_txt, categoria, supermercat, descripcio, imatge,
            CAST(IFNULL((SELECT quantitat FROM llista_compra WHERE id_usuari = ? AND id_producte = ?), 0) AS TEXT) AS llista_compra
            FROM productes WHERE id_producte = ?", $id_usuari, $id_producte, $id_producte);
        $resposta = $producte ? $producte[0] : (object) [];
        break;
    case 'preferit_producte':
        if (camp('preferit') == 'preferit_si') {
            files('DELETE FROM preferits WHERE id_usuari = ? AND id_producte = ?', $id_usuari, $id_producte);
            $resposta = '0';
        } elseif (camp('preferit') == 'preferit_no') {
            files('INSERT OR IGNORE INTO preferits (id_usuari, id_producte) VALUES (?, ?)', $id_usuari, $id_producte);
            $resposta = '1';
        } else {
            $preferit = files('SELECT id_usuari FROM preferits WHERE id_usuari = ? AND id_producte = ?', $id_usuari, $id_producte);
            $resposta = $preferit ? $preferit[0] : (object) [];
        }
        break;
    case 'afegir_llista_compra':
        files('INSERT INTO llista_compra (id_usuari, id_producte, quantitat) VALUES (?, ?, 1)
            ON CONFLICT (id_usuari, id_producte) DO UPDATE SET quantitat = quantitat + 1', $id_usuari, $id_producte);
        $resposta = quantitat($id_usuari, $id_producte);
        break;
    case 'treure_llista_compra':
        files('UPDATE llista_compra SET quantitat = quantitat - 1 WHERE id_usuari = ? AND id_producte = ?', $id_usuari, $id_producte);
        files('DELETE FROM llista_compra WHERE quantitat <= 0');
        $resposta = quantitat($id_usuari, $id_producte);
        break;
    case 'llista_compra_filtre':
        $sql = 'SELECT p.id_producte, p.nom, l.quantitat, p.categoria, p.supermercat, p.imatge FROM llista_compra l
            JOIN productes p ON p.id_producte = l.id_producte WHERE l.id_usuari = ? AND ' . VISIBLE;
        $resposta = camp('supermercat') == 'treure' ? files($sql . ' ORDER BY p.nom', $id_usuari)
            : files($sql . ' AND p.supermercat = ? ORDER BY p.nom', $id_usuari, camp('supermercat'));
        break;
    case 'historic_producte':
        $resposta = files('SELECT preu, data, hora FROM historic_preus WHERE id_producte = ? ORDER BY id DESC', $id_producte);
        break;
    case 'afegir_producte':
        if (valor("SELECT COUNT(*) FROM productes WHERE nom = ? AND mesura = ? AND supermercat = ? AND estat <> 'eliminat'",
            camp('nom_producte'), camp('mesura'), camp('supermercat'))) {
            $resposta = '0';
            break;
        }
        files('INSERT INTO productes (nom, preu, mesura, categoria, supermercat, descripcio, imatge, id_usuari) VALUES (?, ?, ?, ?, ?, ?, ?, ?)',
            camp('nom_producte'), camp('preu_producte'), camp('mesura'), camp('categoria'), camp('supermercat'), camp('descripcio'),
            camp('imatge') == 'null' ? null : camp('imatge'), $id_usuari);
        historic($bd->lastInsertId(), camp('preu_producte'));
        $resposta = '1';
        break;
    case 'modificar_producte':
        $preu = valor('SELECT preu FROM productes WHERE id_producte = ?', $id_producte);
        files('UPDATE productes SET nom = ?, preu = ?, mesura = ?, categoria = ?, supermercat = ?, descripcio = ?, imatge = ? WHERE id_producte = ?',
            camp('nom'), camp('preu'), camp('mesura'), camp('categoria'), camp('supermercat'), camp('descripcio'),
            camp('imatge') == 'null' ? null : camp('imatge'), $id_producte);
        if ($preu !== camp('preu')) {
            historic($id_producte, camp('preu'));
        }
        notificar($id_producte, "S'ha modificat el producte ");
        $resposta = '1';
        break;
    case 'baixa_producte_afegit':
        $resposta = valor('SELECT estat FROM productes WHERE id_producte = ?', $id_producte) == 'baixa' ? '0' : '1';
        break;
    case 'baixa_producte':
        $resposta = canviar_estat('actiu', 'baixa');
        break;
    case 'llistat_productes_afegit':
        $resposta = files(PRODUCTE . " WHERE estat = 'pendent' ORDER BY id_producte");
        break;
    case 'llistat_productes_baixa':
        $resposta = files(PRODUCTE . " WHERE estat = 'baixa' ORDER BY id_producte");
        break;
    case 'confirmar_afegir':
        $resposta = canviar_estat('pendent', 'actiu');
        break;
    case 'cancelar_afegir':
        $resposta = canviar_estat('pendent', 'eliminat');
        break;
    case 'confirmar_baixa':
        $resposta = canviar_estat('baixa', 'eliminat');
        notificar($id_producte, "S'ha donat de baixa el producte ");
        break;
    case 'cancelar_baixa':
        $resposta = canviar_estat('baixa', 'actiu');
        break;
    default:
        http_response_code(404);
        return;
}
echo is_string($resposta) ? $resposta : json_encode($resposta);

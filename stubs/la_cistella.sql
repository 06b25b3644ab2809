-- Schema and seed data of the stand-in for La Cistella's server (see servidor.php).
CREATE TABLE usuaris (
    id_usuari INTEGER PRIMARY KEY,
    nom TEXT NOT NULL UNIQUE,
    contrasenya TEXT NOT NULL,
    correu TEXT NOT NULL UNIQUE,
    rol TEXT NOT NULL DEFAULT 'usr'          -- 'usr' buyer, 'adm' administrator
);
CREATE TABLE mesures (nom TEXT PRIMARY KEY);
CREATE TABLE categories (nom TEXT PRIMARY KEY);
CREATE TABLE supermercats (nom TEXT PRIMARY KEY);
CREATE TABLE productes (
    id_producte INTEGER PRIMARY KEY,
    nom TEXT NOT NULL,
    preu TEXT NOT NULL,
    mesura TEXT NOT NULL,
    categoria TEXT NOT NULL,
    supermercat TEXT NOT NULL,
    descripcio TEXT NOT NULL DEFAULT '',
    imatge TEXT,                             -- Base64, NULL when there is no picture
    estat TEXT NOT NULL DEFAULT 'pendent',   -- 'pendent', 'actiu', 'baixa' (removal asked), 'eliminat'
    id_usuari INTEGER
);
CREATE TABLE historic_preus (
    id INTEGER PRIMARY KEY,
    id_producte INTEGER NOT NULL,
    preu TEXT NOT NULL,
    data TEXT NOT NULL,
    hora TEXT NOT NULL
);
CREATE TABLE preferits (
    id_usuari INTEGER NOT NULL,
    id_producte INTEGER NOT NULL,
    PRIMARY KEY (id_usuari, id_producte)
);
CREATE TABLE llista_compra (
    id_usuari INTEGER NOT NULL,
    id_producte INTEGER NOT NULL,
    quantitat INTEGER NOT NULL,
    PRIMARY KEY (id_usuari, id_producte)
);
CREATE TABLE notificacions (
    id INTEGER PRIMARY KEY,
    id_producte INTEGER NOT NULL,
    text TEXT NOT NULL,
    moment TEXT NOT NULL
);

INSERT INTO usuaris (nom, contrasenya, correu, rol) VALUES ('admin', 'admin', 'admin@lacistella.cat', 'adm');
INSERT INTO mesures VALUES ('kg'), ('l'), ('unitat');
INSERT INTO categories VALUES ('Fruita'), ('Peix'), ('Verdura'), ('Lactic'), ('Carn'), ('Cereal'), ('Beguda'), ('Embotit');
INSERT INTO supermercats VALUES ('Mercadona'), ('Aldi'), ('Esclat'), ('Eroski'), ('Carrefour'), ('Lidl'), ('Dia'),
    ('El Corte Inglés'), ('Alcampo'), ('Hipercor'), ('Consum');

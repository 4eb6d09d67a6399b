/*
 * Holds shared screen settings, images and menu texts as static fields that the rest of the game
 * reads directly. The images assigned in the field initializers are loaded when the class first
 * initializes, so a missing file there fails that initialization and the class cannot be used.
 * Every other image stays null until init() has run, so init() must come before anything draws
 * menus, pages or backdrops. The text tables are looked up with the current language, but not all
 * in the same order: titles and menuTexts take the state first, strings takes the language first,
 * and the off texts take only the language.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Screen layout, images and texts of the menus. The screen size, the title bar clip, the bar
 * image, the digits and the font are ready when the class loads; init() loads the rest. Texts
 * are indexed by language: 0 English, 1 French, 2 German, 3 Italian, 4 Spanish.
 */
public final class Resources {

    /**
     * Defaults of 240 by 320 pixels. The fields are not final, so code that needs the screen size
     * should read them when it needs them rather than keep a copy taken at load time.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;

    /**
     * At 20 frames a second, each frame lasts 1000 / 20 = 50 milliseconds.
     */
    public static int framesPerSecond = 20;
    public static boolean yieldWhenIdle = false;

    /** Set from the Touch-Screen application property: taps drive the game and keys do not. */
    public static boolean touchScreen = false;

    /**
     * Used as an index into every text table here, so it must stay between 0 and 4; any other
     * value makes the lookups throw ArrayIndexOutOfBoundsException.
     */
    public static int language = 0;

    /** Lower strip of the title bar that is repainted on partial frames. */
    public static int textClipX = 0;
    /**
     * With X 0 and width 240 the strip spans the whole default screen width, and Y 30 with height
     * 10 covers pixel rows 30 to 39.
     */
    public static int textClipY = 30;
    public static int textClipWidth = 240;
    public static int textClipHeight = 10;

    /** Title text offsets in the title bar; -1000 centres. */
    public static int titleTextX = -1000;
    public static int titleTextY = 10;

    /** Title sprite position on the title background. */
    public static int titleX = 20;
    public static int titleY = 120;

    /**
     * These three loads run in the static initializer, so a failure here surfaces as an
     * ExceptionInInitializerError the first time the class is touched, not as the RuntimeException
     * thrown by load.
     */
    public static Image barImage = load("/bar.png");
    /**
     * From here down to pageImages, each field is null until init() assigns it.
     */
    public static Image barCapsImage;
    public static Image digitsImage = load("/digits.png");
    public static Image titleBarImage;
    public static Image menuItemImage;
    public static Image introImage;
    public static Image titleBackgroundImage;
    public static Image titleImage;
    public static Image sponsorImage;
    public static Image footerImage;
    public static Image footerTextImage;
    public static Image[] pageImages;

    /** Bitmap font, in the order of TextLabel's constructor. */
    public static Image fontImage = load("/font.png");
    /**
     * A sheet of 16 columns by 14 rows holds 224 glyph cells. Starting at character 32, those
     * cells would reach character 255 if laid out in code order, which is enough for the accented
     * letters and the inverted marks used in the texts.
     */
    public static int fontGlyphWidth = 7;
    public static int fontGlyphHeight = 10;
    public static int fontGlyphColumns = 16;
    public static int fontGlyphRows = 14;
    public static int fontFirstGlyph = 32;
    /**
     * These spacings are in pixels and are added to the glyph size when characters and lines are
     * placed.
     */
    public static int fontLetterSpacing = 1;
    public static int fontLineGap = 2;
    public static int fontExtraSpacing = 0;

    /** Backdrop for each rain stage, and the rain drops, in the order of RainEffect's arguments. */
    public static Image[] backdropImages;
    public static Image[] backdropDropImages;
    /**
     * Index 0 and index 1 of each drop array describe the same drop layer, matching the two sheets
     * loaded into backdropDropImages. These arrays must keep the same length as that image array.
     */
    public static int[] backdropDropCounts = { 6, 4 };
    public static int[] backdropDropFrames = { 3, 3 };
    /**
     * Number of frame columns in each drop sheet.
     */
    public static int backdropDropColumns = 5;
    /**
     * For each drop layer, the lowest and highest speed. Each minimum is no greater than its
     * maximum: 1 to 2 for layer 0 and 2 to 4 for layer 1.
     */
    public static int[] backdropMinSpeeds = { 1, 2 };
    public static int[] backdropMaxSpeeds = { 2, 4 };

    /**
     * Loads every image left null by the field initializers. Calling it again loads fresh Image
     * objects and replaces the old ones.
     */
    public static void init() {
        barCapsImage = load("/caps.png");
        titleBarImage = load("/titlebar.png");
        menuItemImage = load("/menuitem.png");
        introImage = load("/intro.png");
        titleBackgroundImage = load("/titlebg.png");
        titleImage = load("/title.png");
        sponsorImage = load("/sponsor.png");
        footerImage = load("/footer.png");
        footerTextImage = load("/footertext.png");
        // The file names come from the loop index, so the jar must contain page0.png to page3.png.
        // Changing the array length changes which files are required.
        pageImages = new Image[4];
        for (int i = 0; i < pageImages.length; i++) {
            pageImages[i] = load("/page" + i + ".png");
        }
        // Five backdrops, backdrop0.png to backdrop4.png, one for each rain stage.
        backdropImages = new Image[5];
        for (int i = 0; i < backdropImages.length; i++) {
            backdropImages[i] = load("/backdrop" + i + ".png");
        }
        // Exactly two drop sheets, in the same order as the counts, frames and speeds above.
        backdropDropImages = new Image[] { load("/drops0.png"), load("/drops1.png") };
    }

    /**
     * Does no range check. A value outside 0 to 4 is stored as given and only fails later, when a
     * text table is indexed with it.
     */
    public static void setLanguage(int language) {
        Resources.language = language;
    }

    /**
     * Loads the named image from the application's resources. The checked IOException is turned
     * into an unchecked one, so field initializers and init() can call this without a try block.
     */
    static Image load(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            // The message starts with the resource name, so the failing file can be seen in the
            // error. The original exception is not attached, only its message.
            throw new RuntimeException(name + ": " + e.getMessage());
        }
    }

    /** Title of each state, indexed by state - 10. Row 0 holds the word for language in each language. */
    public static String[][] titles = {
            { "Language", "Langue", "Sprache", "Lingua", "Idioma" },
            { "Main menu", "Menu principal", "Hauptmenü", "Menu principale", "Menú principal" },
            { "Play", "Jouer", "Spielen", "Gioca", "Jugar" },
            { "Puzzle", "Puzzle", "Puzzle", "Puzzle", "Puzle" },
            { "Classic", "Classique", "Klassisch", "Classica", "Clásico" },
            { "Pause", "Pause", "Pause", "Pausa", "Pausa" },
            { "Options", "Options", "Optionen", "Opzioni", "Opciones" },
            { "Help", "Aide", "Hilfe", "Aiuto", "Ayuda" },
            { "Help", "Aide", "Hilfe", "Aiuto", "Ayuda" },
            { "Instructions", "Instructions", "Anleitung", "Istruzioni", "Instrucciones" },
            { "Restart", "Recommencer", "Neustart", "Ricomincia", "Reiniciar" },
            { "Restart", "Recommencer", "Neustart", "Ricomincia", "Reiniciar" },
            { "Quit", "Quitter", "Beenden", "Esci", "Salir" },
            { "Quit", "Quitter", "Beenden", "Esci", "Salir" },
            { "Exit", "Quitter", "Beenden", "Esci", "Salir" },
            { "New game", "Nouvelle partie", "Neues Spiel", "Nuova partita", "Nueva partida" },
            { "Sound", "Son", "Ton", "Audio", "Sonido" },
            { "More games", "Plus de jeux", "Mehr Spiele", "Altri giochi", "Más juegos" },
            { "About", "À propos", "Info", "Informazioni", "Acerca de" },
            { "Puzzle scores", "Scores Puzzle", "Puzzle-Bestenliste", "Punteggi Puzzle",
                    "Puntuaciones Puzle" },
            { "Classic scores", "Scores Classique", "Klassik-Bestenliste", "Punteggi Classica",
                    "Puntuaciones Clásico" },
            { "Scores", "Scores", "Bestenliste", "Punteggi", "Puntuaciones" },
    };

    /** Rows of the menu of a mode with a saved game, states 13 and 14. */
    static String[][] savedGameTexts = {
            { "Continue", "New game", "Back" },
            { "Continuer", "Nouvelle partie", "Retour" },
            { "Weiter", "Neues Spiel", "Zurück" },
            { "Continua", "Nuova partita", "Indietro" },
            { "Continuar", "Nueva partida", "Atrás" },
    };

    /** Rows of the item menus, indexed by state - 10. The language menu has one set of rows. */
    public static String[][][] menuTexts = {
            { { "English", "Français", "Deutsch", "Italiano", "Español" } },
            {
                    { "Play", "Options", "Scores", "Help", "More games", "Exit" },
                    { "Jouer", "Options", "Scores", "Aide", "Plus de jeux", "Quitter" },
                    { "Spielen", "Optionen", "Bestenliste", "Hilfe", "Mehr Spiele", "Beenden" },
                    { "Gioca", "Opzioni", "Punteggi", "Aiuto", "Altri giochi", "Esci" },
                    { "Jugar", "Opciones", "Puntuaciones", "Ayuda", "Más juegos", "Salir" },
            },
            {
                    { "Tutorial", "Puzzle", "Classic" },
                    { "Tutoriel", "Puzzle", "Classique" },
                    { "Tutorial", "Puzzle", "Klassisch" },
                    { "Tutorial", "Puzzle", "Classica" },
                    { "Tutorial", "Puzle", "Clásico" },
            },
            savedGameTexts,
            savedGameTexts,
            {
                    { "Resume", "Restart", "Options", "Help", "Quit" },
                    { "Reprendre", "Recommencer", "Options", "Aide", "Quitter" },
                    { "Fortsetzen", "Neu starten", "Optionen", "Hilfe", "Beenden" },
                    { "Riprendi", "Ricomincia", "Opzioni", "Aiuto", "Esci" },
                    { "Reanudar", "Reiniciar", "Opciones", "Ayuda", "Salir" },
            },
            {
                    { "Sound: on", "Vibration: on", "Effects: on" },
                    { "Son: oui", "Vibreur: oui", "Effets: oui" },
                    { "Ton: an", "Vibration: an", "Effekte: an" },
                    { "Audio: sì", "Vibrazione: sì", "Effetti: sì" },
                    { "Sonido: sí", "Vibración: sí", "Efectos: sí" },
            },
            {
                    { "Instructions", "About" },
                    { "Instructions", "À propos" },
                    { "Anleitung", "Info" },
                    { "Istruzioni", "Informazioni" },
                    { "Instrucciones", "Acerca de" },
            },
    };

    /**
     * Indexed by language only. Each entry is the off wording of row 0 of the options rows in
     * menuTexts entry 6, whose entries give the on wording.
     */
    public static String[] soundOffTexts = { "Sound: off", "Son: non", "Ton: aus", "Audio: no",
            "Sonido: no" };
    /**
     * The off wording of row 1 of the same options rows, one entry per language.
     */
    public static String[] vibrationOffTexts = { "Vibration: off", "Vibreur: non", "Vibration: aus",
            "Vibrazione: no", "Vibración: no" };
    /**
     * The off wording of row 2 of those rows. All three off arrays must keep five entries, one per
     * language, like the tables above.
     */
    public static String[] thirdOptionOffTexts = { "Effects: off", "Effets: non", "Effekte: aus",
            "Effetti: no", "Efectos: no" };

    /** Pages of the menu screen, strings[language][stage - 1]. '*' breaks a line. */
    public static String[][] strings = {
            {
                    "Move the piece left and*right with 4 and 6, or*tap beside it.",
                    "Turn the piece about its*middle block with 2, or*tap the piece.",
                    "Change the order of its*colours with 8, or tap*the bar.",
                    "The top bar shows your*score and the colours of*the next piece.",
                    "Line up three or more*blocks of one colour to*blast them.",
                    "Lines count across, down*and on the diagonals.",
                    "Blocks above a blast*fall down and can make*a chain: a combo.",
                    "New rows rise from*below. Keep the stack*low.",
                    "A piece that lands*above the board ends*the game.",
                    "Puzzle: fill the bar*to clear each of the*40 levels.**Classic: play on while*the pieces speed up.",
                    "The left softkey*pauses the game*at any time.",
                    "Now you are ready.*Good luck!",
                    "Restart this level?",
                    "Restart the tutorial?",
                    "Quit to the main menu?*Your game is saved.",
                    "Quit the tutorial?",
                    "Do you want to exit*the game?",
                    "A new game replaces*your saved game.*Go on?",
                    "Well done!*You have cleared*all 40 levels.",
                    "Do you want sound?",
                    "Do you want to browse*for more games?*A small charge may apply*for receiving data *depending on *your data plan .",
                    "BlastBlox*Version 1.0",
                    "A puzzle game for*MIDP 2.0 phones.",
            },
            {
                    "Déplacez la pièce à*gauche et à droite avec*4 et 6, ou touchez*l'écran à côté d'elle.",
                    "Faites tourner la pièce*autour de son bloc*central avec 2, ou*touchez la pièce.",
                    "Changez l'ordre de ses*couleurs avec 8, ou*touchez la barre.",
                    "La barre du haut affiche*votre score et les*couleurs de la pièce*suivante.",
                    "Alignez trois blocs ou*plus de la même couleur*pour les faire exploser.",
                    "Les lignes comptent à*l'horizontale, à la*verticale et en*diagonale.",
                    "Les blocs au-dessus*d'une explosion tombent*et peuvent former une*chaîne: un combo.",
                    "De nouvelles rangées*montent du bas. Gardez*la pile basse.",
                    "Une pièce qui se pose*au-dessus du plateau*met fin à la partie.",
                    "Puzzle: remplissez la*barre pour finir chacun*des 40 niveaux.**Classique: jouez*pendant que les pièces*accélèrent.",
                    "La touche gauche met*le jeu en pause à tout*moment.",
                    "Vous êtes prêt.*Bonne chance!",
                    "Recommencer ce niveau?",
                    "Recommencer le tutoriel?",
                    "Revenir au menu*principal? Votre partie*est sauvegardée.",
                    "Quitter le tutoriel?",
                    "Voulez-vous quitter*le jeu?",
                    "Une nouvelle partie*remplace votre partie*sauvegardée.*Continuer?",
                    "Bravo!*Vous avez terminé*les 40 niveaux.",
                    "Voulez-vous le son?",
                    "Voulez-vous découvrir* d'autres jeux sur Internet?* Vous devrez peut-être* payer pour recevoir des* données, en fonction *de votre abonnement.",
                    "BlastBlox*Version 1.0",
                    "Un jeu de réflexion*pour téléphones*MIDP 2.0.",
            },
            {
                    "Bewege das Teil mit 4*und 6 nach links und*rechts oder tippe*daneben.",
                    "Drehe das Teil mit 2*um seinen mittleren*Block oder tippe auf*das Teil.",
                    "Ändere die Reihenfolge*seiner Farben mit 8*oder tippe auf die*Leiste.",
                    "Die obere Leiste zeigt*deine Punkte und die*Farben des nächsten*Teils.",
                    "Reihe drei oder mehr*Blöcke einer Farbe auf,*um sie zu sprengen.",
                    "Reihen zählen*waagerecht, senkrecht*und diagonal.",
                    "Blöcke über einer*Sprengung fallen herab*und können eine Kette*bilden: eine Combo.",
                    "Neue Reihen steigen*von unten auf. Halte*den Stapel niedrig.",
                    "Landet ein Teil über*dem Spielfeld, ist das*Spiel vorbei.",
                    "Puzzle: Fülle die*Leiste, um jedes der*40 Level zu schaffen.**Klassisch: Spiele*weiter, während die*Teile schneller werden.",
                    "Die linke Softkey-Taste*pausiert das Spiel*jederzeit.",
                    "Jetzt bist du bereit.*Viel Glück!",
                    "Dieses Level neu*starten?",
                    "Tutorial neu starten?",
                    "Zurück zum Hauptmenü?*Dein Spiel wird*gespeichert.",
                    "Tutorial beenden?",
                    "Möchtest du das Spiel*beenden?",
                    "Ein neues Spiel ersetzt*dein gespeichertes*Spiel. Weiter?",
                    "Gut gemacht!*Du hast alle 40 Level*geschafft.",
                    "Mit Ton spielen?",
                    "Möchtest du nach* weiteren Spielen suchen?* Je nach Abonnement wird* möglicherweise eine* Gebühr für den *Datenempfang erhoben.",
                    "BlastBlox*Version 1.0",
                    "Ein Puzzlespiel für*MIDP-2.0-Handys.",
            },
            {
                    "Sposta il pezzo a*sinistra e a destra con*4 e 6, o tocca accanto*al pezzo.",
                    "Ruota il pezzo attorno*al blocco centrale con*2, o tocca il pezzo.",
                    "Cambia l'ordine dei suoi*colori con 8, o tocca*la barra.",
                    "La barra in alto mostra*il punteggio e i colori*del prossimo pezzo.",
                    "Allinea tre o più*blocchi dello stesso*colore per farli*esplodere.",
                    "Valgono le file*orizzontali, verticali*e diagonali.",
                    "I blocchi sopra*un'esplosione cadono e*possono formare una*catena: una combo.",
                    "Nuove file salgono dal*basso. Tieni bassa la*pila.",
                    "Un pezzo che si ferma*sopra il campo di gioco*termina la partita.",
                    "Puzzle: riempi la barra*per superare ciascuno*dei 40 livelli.**Classica: continua a*giocare mentre i pezzi*accelerano.",
                    "Il tasto funzione*sinistro mette in pausa*il gioco in qualsiasi*momento.",
                    "Ora sei pronto.*Buona fortuna!",
                    "Ricominciare questo*livello?",
                    "Ricominciare il*tutorial?",
                    "Tornare al menu*principale? La partita*viene salvata.",
                    "Uscire dal tutorial?",
                    "Vuoi uscire dal gioco?",
                    "Una nuova partita*sostituisce quella*salvata. Continuare?",
                    "Ben fatto!*Hai superato tutti*i 40 livelli.",
                    "Vuoi attivare l'audio?",
                    "Vuoi cercare altri giochi?* In base all'abbonamento* sottoscritto, potrebbe* essere applicata una* tariffa per il* trasferimento dati.",
                    "BlastBlox*Versione 1.0",
                    "Un gioco di logica per*telefoni MIDP 2.0.",
            },
            {
                    "Mueve la pieza a la*izquierda y a la derecha*con 4 y 6, o toca a su*lado.",
                    "Gira la pieza sobre su*bloque central con 2, o*toca la pieza.",
                    "Cambia el orden de sus*colores con 8, o toca*la barra.",
                    "La barra superior*muestra tu puntuación y*los colores de la*siguiente pieza.",
                    "Alinea tres o más*bloques del mismo color*para hacerlos estallar.",
                    "Valen las líneas*horizontales, verticales*y diagonales.",
                    "Los bloques sobre una*explosión caen y pueden*formar una cadena:*un combo.",
                    "Nuevas filas suben*desde abajo. Mantén*baja la pila.",
                    "Una pieza que cae por*encima del tablero*termina la partida.",
                    "Puzle: llena la barra*para superar cada uno*de los 40 niveles.**Clásico: sigue jugando*mientras las piezas*aceleran.",
                    "La tecla de función*izquierda pone el juego*en pausa en cualquier*momento.",
                    "Ya estás listo.*¡Buena suerte!",
                    "¿Reiniciar este nivel?",
                    "¿Reiniciar el tutorial?",
                    "¿Volver al menú*principal? Tu partida*se guardará.",
                    "¿Salir del tutorial?",
                    "¿Quieres salir del*juego?",
                    "Una nueva partida*sustituye a la partida*guardada. ¿Continuar?",
                    "¡Bien hecho!*Has superado los*40 niveles.",
                    "¿Activar el sonido?",
                    "¿Quieres ver más juegos?*  Se aplicará un pequeño *cargo por la recepción de* los datos, dependiendo* de tu tarifa.",
                    "BlastBlox*Versión 1.0",
                    "Un juego de puzles para*móviles MIDP 2.0.",
            },
    };
}

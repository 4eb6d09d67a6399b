/*
 * Holds the layout numbers, images, fonts, texts in five languages and level tables of the play
 * and menu screens, all as static fields. They are set when the class is first used, in the order
 * they are written, so every Resources.load here runs at that moment, and a field copied from
 * another, like menuFont from statusFont, has to come after it. BlastBlox sizes its saved boards
 * from boardColumns and boardRows, and the level tables are written eight values to a row to match
 * the column count.
 */
import javax.microedition.lcdui.Image;

/**
 * Layout, images, in-game texts and level data of the play screen and the menu screen. Texts are
 * indexed by language as in Resources.
 */
public final class GameData {

    /** Board: columns of rows of square blocks. */
    public static int blockSize = 20;
    /**
     * BlastBlox reads this and boardRows only when an instance is constructed, so changing them
     * later does not resize its saved-board arrays.
     */
    public static int boardColumns = 8;
    /**
     * With blockSize 20 and 8 columns, BlockRow computes a board 160 pixels wide and 240 high. Its
     * cell arrays hold 12 + 4 hidden = 16 rows, while a saved board holds 24 rows of 8, so
     * BlockRow.saveTo can write all 16 settled rows and still stop at out.length when many rows
     * are pending.
     */
    public static int boardRows = 12;

    /** Score and next piece strip at the top; pieces fall over its lowest highlightHeight pixels. */
    public static Image sliderImage = Resources.load("/slider.png");
    /**
     * The same Image object as Resources.digitsImage, so it is not loaded a second time.
     */
    public static Image sliderDigits = Resources.digitsImage;
    public static Image sliderCells = Resources.load("/cells.png");
    public static int sliderScoreX = 10;
    public static int sliderScoreY = 10;
    public static int sliderCellsX = 196;
    public static int sliderCellsY = 3;
    /**
     * The area spans pixels 0 to 239 across and 30 to 39 down the strip.
     */
    public static int highlightX = 0;
    public static int highlightY = 30;
    public static int highlightWidth = 240;
    public static int highlightHeight = 10;

    /** Blocks: one row of the sheet per colour, as the slider cells (colours 1 to 5 and 8 to 10). */
    public static Image blockSheet = Resources.load("/blocks.png");
    /** Frame 0 is the swap button under the board, frame 1 the button pressed and the pivot mark. */
    public static Image blockOverlay = Resources.load("/overlay.png");
    /** Glow behind the falling blocks, four frames. */
    public static Image pieceEffect = Resources.load("/glow.png");
    /** Blast animation, blastSteps frames, and the flash drawn over its second half. */
    public static Image blastSheet = Resources.load("/blast.png");
    /**
     * BlockRow.paint draws this over a blasting block once blastFrame * 2 >= blastSteps. With 5
     * steps that holds for frames 3 and 4, since frame 2 gives 4, which is below 5.
     */
    public static Image blastEffect = Resources.load("/flash.png");
    /**
     * With BlockRow.setBlastTiming(2, 5), blast sets the timer to 2, and each blastStep counts it
     * down and moves one frame whenever it reaches 0. Frames 1 to 5 come on calls 2, 4, 6, 8 and
     * 10, so the tenth call reaches frame 5, removes the marked blocks and returns false.
     */
    public static int blastDelay = 2;
    /**
     * Also the number of frames blastSheet must hold, since BlockRow.paint draws frames 0 to
     * blastSteps - 1 from it.
     */
    public static int blastSteps = 5;

    public static int pieceSpeed = 4;
    public static int pieceSpeedStep = 0;
    public static int pieceCount = 3;

    /** Frames a banner waits at the centre. */
    public static int bannerDelay = 40;

    /** Fonts, in the order of TextLabel's constructor. */
    public static Image statusFont = Resources.fontImage;
    /**
     * The four fonts below share this one image and the same glyph size, grid and first glyph, and
     * differ only in spacing.
     */
    public static int statusGlyphWidth = 7;
    public static int statusGlyphHeight = 10;
    public static int statusGlyphColumns = 16;
    public static int statusGlyphRows = 14;
    public static int statusFirstGlyph = 32;
    public static int statusLetterSpacing = 1;
    /**
     * Status and menu fonts use a line gap of 2, the title 0 and labels 4.
     */
    public static int statusLineGap = 2;
    public static int statusExtraSpacing = 0;

    /**
     * A reference copy of statusFont, so it must stay declared after statusFont or it would read
     * null during initialization. Its values match the status font exactly.
     */
    public static Image menuFont = statusFont;
    public static int menuGlyphWidth = 7;
    public static int menuGlyphHeight = 10;
    public static int menuGlyphColumns = 16;
    public static int menuGlyphRows = 14;
    public static int menuFirstGlyph = 32;
    public static int menuLetterSpacing = 1;
    public static int menuLineGap = 2;
    public static int menuExtraSpacing = 0;

    /**
     * Also the shared font image, with a line gap of 0 and extra spacing of 2, the only title
     * values that differ from the status font.
     */
    public static Image titleFont = statusFont;
    public static int titleGlyphWidth = 7;
    public static int titleGlyphHeight = 10;
    public static int titleGlyphColumns = 16;
    public static int titleGlyphRows = 14;
    public static int titleFirstGlyph = 32;
    public static int titleLetterSpacing = 1;
    public static int titleLineGap = 0;
    public static int titleExtraSpacing = 2;

    /**
     * Also the shared font image, whose only difference from the status font is a line gap of 4.
     */
    public static Image labelFont = statusFont;
    public static int labelGlyphWidth = 7;
    public static int labelGlyphHeight = 10;
    public static int labelGlyphColumns = 16;
    public static int labelGlyphRows = 14;
    public static int labelFirstGlyph = 32;
    public static int labelLetterSpacing = 1;
    public static int labelLineGap = 4;
    public static int labelExtraSpacing = 0;

    /** Menu screen: background, next-page frame, pictures of stages 1 to 4 and the score marker. */
    public static Image menuBackground = Resources.load("/menubg.png");
    /**
     * Like every image here, these load when the class is first used, not when the menu opens.
     */
    public static Image nextButtonImage = Resources.load("/next.png");
    public static Image pictureImage = Resources.load("/pictures.png");
    public static Image markerImage = Resources.load("/marker.png");
    public static Image arrowImage = Resources.load("/arrows.png");
    /**
     * False keeps the menu's arrows shown.
     */
    public static boolean hideMenuArrows = false;

    /** Sheets of the help animations, laid out as Particle's tables say. */
    public static Image pieceImage = Resources.load("/hpiece.png");
    /**
     * These sheets load with the class even when no help animation is shown.
     */
    public static Image pieceRestImage = Resources.load("/hpiecerest.png");
    public static Image burstImage = Resources.load("/hburst.png");
    public static Image blockImage = Resources.load("/hblock.png");

    /** Heads of the score tables: 3 puzzle, 4 classic. */
    public static String[][] texts = {
            null,
            null,
            null,
            Resources.titles[3],
            Resources.titles[4],
    };

    /** 0 level, 1 start, 2 go, 3 level cleared, 4 all levels cleared. */
    public static String[][] messages = {
            { "Level", "Niveau", "Level", "Livello", "Nivel" },
            { "Get ready", "Préparez-vous", "Mach dich bereit", "Preparati", "Prepárate" },
            { "Go!", "Partez!", "Los!", "Via!", "¡Ya!" },
            { "Level clear!", "Niveau terminé!", "Level geschafft!", "Livello superato!",
                    "¡Nivel superado!" },
            { "You win!", "Vous avez gagné!", "Gewonnen!", "Hai vinto!", "¡Has ganado!" },
    };

    /**
     * Five entries, one per language index, all holding the same text.
     */
    public static String[] comboText = { "Combo x", "Combo x", "Combo x", "Combo x", "Combo x" };

    /**
     * Five entries in the same language order as each row of messages.
     */
    public static String[] gameOverText = { "Game over", "Partie terminée", "Spiel vorbei",
            "Fine partita", "Fin de la partida" };

    /**
     * Blocks of each level, boardColumns to a row, in the order the rows rise from below: 0
     * classic, 1 to 40 the puzzle levels, 41 the tutorial.
     */
    public static int[][] levelPieces = {
            // classic
            { 2, 1, 2, 3, 1, 1, 3, 1,
              1, 3, 1, 3, 2, 3, 3, 1,
              3, 2, 3, 2, 1, 1, 2, 2 },
            // level 1
            { 2, 2, 1, 1, 2, 1, 1, 2,
              2, 1, 2, 2, 1, 1, 2, 2 },
            // level 2
            { 1, 1, 2, 1, 1, 2, 1, 2,
              2, 1, 1, 2, 2, 1, 1, 2 },
            // level 3
            { 1, 2, 1, 2, 1, 2, 1, 2,
              1, 2, 2, 1, 2, 1, 2, 2,
              2, 1, 2, 1, 2, 1, 2, 1 },
            // level 4
            { 2, 1, 2, 1, 2, 1, 2, 1,
              1, 2, 2, 1, 2, 2, 1, 1,
              1, 2, 1, 2, 1, 2, 1, 2 },
            // level 5
            { 1, 2, 1, 2, 1, 2, 1, 2,
              2, 1, 2, 1, 2, 1, 2, 1,
              2, 1, 2, 1, 2, 1, 2, 1,
              1, 2, 1, 2, 1, 2, 1, 2 },
            // level 6
            { 2, 1, 2, 1, 2, 1, 2, 1,
              1, 2, 1, 2, 1, 2, 1, 2,
              1, 2, 1, 2, 1, 2, 1, 2,
              2, 1, 2, 1, 2, 1, 2, 1 },
            // level 7
            { 2, 1, 2, 1, 2, 1, 2, 1,
              1, 2, 1, 2, 1, 2, 1, 2,
              1, 2, 1, 2, 1, 2, 1, 2,
              2, 1, 2, 1, 2, 1, 2, 1,
              2, 1, 2, 1, 2, 1, 2, 1 },
            // level 8
            { 2, 2, 1, 1, 2, 2, 1, 1,
              1, 1, 2, 2, 1, 1, 2, 2,
              2, 2, 1, 1, 2, 2, 1, 1,
              1, 1, 2, 2, 1, 1, 2, 2,
              2, 2, 1, 1, 2, 2, 1, 1 },
            // level 9
            { 2, 1, 2, 1, 2, 1, 2, 1,
              1, 2, 1, 2, 1, 2, 1, 2,
              1, 2, 1, 2, 1, 2, 1, 2,
              2, 1, 2, 1, 2, 1, 2, 1,
              2, 1, 2, 1, 2, 1, 2, 1,
              1, 2, 1, 2, 1, 2, 1, 2 },
            // level 10
            { 2, 3, 3, 1, 3, 2, 2, 3,
              1, 2, 1, 2, 3, 3, 1, 3,
              1, 2, 1, 3, 1, 1, 2, 1,
              3, 3, 2, 1, 2, 1, 3, 1,
              2, 1, 2, 3, 2, 2, 3, 2,
              1, 1, 3, 1, 3, 3, 1, 3 },
            // level 11
            { 1, 2, 2, 1, 1, 3, 1, 3,
              1, 1, 2, 1, 1, 2, 1, 2 },
            // level 12
            { 1, 1, 2, 3, 3, 2, 2, 3,
              2, 1, 2, 1, 3, 2, 3, 2 },
            // level 13
            { 2, 1, 2, 1, 1, 2, 2, 1,
              1, 1, 2, 2, 3, 1, 1, 3,
              3, 2, 1, 2, 3, 2, 3, 1 },
            // level 14
            { 2, 1, 1, 3, 2, 1, 2, 3,
              3, 1, 2, 2, 3, 2, 3, 3,
              2, 3, 3, 2, 3, 2, 1, 1 },
            // level 15
            { 1, 3, 1, 3, 3, 2, 2, 3,
              3, 2, 3, 2, 1, 3, 2, 3,
              3, 2, 3, 1, 1, 2, 1, 1,
              2, 3, 2, 3, 3, 1, 3, 1 },
            // level 16
            { 1, 1, 2, 1, 2, 2, 1, 2,
              1, 2, 1, 2, 2, 3, 3, 2,
              3, 3, 1, 3, 1, 3, 1, 3,
              3, 1, 3, 2, 1, 1, 2, 3 },
            // level 17
            { 2, 3, 2, 2, 1, 2, 3, 2,
              1, 1, 3, 1, 2, 3, 2, 2,
              3, 2, 3, 1, 2, 1, 2, 1,
              2, 1, 2, 2, 3, 1, 1, 3,
              2, 2, 3, 1, 2, 2, 3, 3 },
            // level 18
            { 1, 1, 3, 2, 2, 3, 3, 1,
              3, 1, 2, 3, 1, 1, 2, 3,
              1, 3, 3, 2, 1, 1, 3, 3,
              3, 2, 1, 3, 3, 2, 2, 1,
              2, 1, 3, 3, 2, 1, 1, 2 },
            // level 19
            { 3, 1, 1, 3, 2, 3, 1, 2,
              1, 3, 3, 2, 3, 2, 1, 3,
              3, 2, 1, 2, 2, 1, 3, 2,
              3, 3, 1, 1, 3, 1, 3, 1,
              2, 3, 2, 1, 3, 3, 2, 3,
              2, 2, 1, 2, 2, 1, 1, 3 },
            // level 20
            { 2, 1, 4, 2, 1, 4, 1, 2,
              2, 1, 3, 1, 4, 1, 1, 3,
              3, 2, 2, 1, 3, 4, 3, 1,
              1, 3, 4, 3, 2, 1, 2, 3,
              3, 2, 4, 2, 1, 2, 1, 2,
              2, 1, 3, 4, 1, 3, 3, 4 },
            // level 21
            { 1, 3, 1, 2, 1, 4, 3, 1,
              1, 1, 2, 2, 1, 1, 3, 4,
              3, 4, 3, 1, 3, 1, 4, 4 },
            // level 22
            { 1, 3, 1, 1, 3, 2, 1, 3,
              1, 4, 2, 2, 4, 2, 4, 4,
              2, 1, 4, 3, 3, 4, 1, 3 },
            // level 23
            { 4, 1, 3, 3, 2, 4, 4, 2,
              2, 4, 4, 1, 1, 4, 3, 2,
              3, 1, 1, 3, 2, 3, 2, 1,
              4, 4, 2, 2, 4, 4, 2, 4 },
            // level 24
            { 4, 3, 2, 4, 2, 2, 4, 1,
              3, 2, 1, 4, 3, 4, 4, 3,
              1, 2, 3, 1, 2, 1, 1, 3,
              4, 4, 2, 3, 4, 4, 3, 1 },
            // level 25
            { 4, 1, 4, 2, 2, 4, 1, 4,
              1, 2, 1, 2, 1, 1, 2, 3,
              3, 4, 3, 3, 2, 1, 2, 3,
              3, 4, 2, 4, 1, 3, 3, 2,
              1, 3, 4, 4, 3, 4, 3, 2 },
            // level 26
            { 1, 4, 2, 2, 3, 3, 1, 1,
              1, 3, 2, 1, 3, 3, 2, 1,
              4, 1, 3, 4, 1, 2, 1, 2,
              4, 4, 2, 4, 1, 4, 2, 2,
              3, 1, 2, 1, 4, 3, 1, 4 },
            // level 27
            { 4, 3, 2, 4, 3, 2, 4, 4,
              3, 1, 2, 4, 2, 4, 1, 2,
              2, 4, 3, 3, 2, 4, 2, 4,
              1, 4, 3, 4, 1, 3, 2, 1,
              3, 2, 1, 3, 1, 4, 4, 1,
              1, 2, 3, 4, 2, 1, 1, 3 },
            // level 28
            { 4, 1, 4, 2, 3, 4, 2, 2,
              1, 2, 2, 4, 1, 3, 3, 1,
              4, 1, 2, 2, 3, 4, 4, 3,
              3, 1, 3, 1, 3, 1, 2, 1,
              1, 3, 2, 3, 4, 1, 3, 4,
              4, 3, 1, 3, 1, 2, 4, 4 },
            // level 29
            { 3, 4, 4, 2, 1, 4, 3, 4,
              3, 3, 4, 1, 4, 4, 1, 4,
              4, 2, 2, 1, 1, 2, 3, 2,
              1, 1, 4, 2, 2, 4, 1, 4,
              3, 2, 1, 3, 3, 1, 3, 2,
              4, 1, 2, 3, 2, 1, 4, 3,
              2, 3, 4, 4, 2, 2, 4, 2 },
            // level 30
            { 5, 3, 1, 2, 3, 3, 1, 1,
              4, 5, 5, 1, 4, 2, 1, 3,
              1, 2, 3, 5, 3, 2, 5, 3,
              5, 3, 4, 1, 3, 1, 3, 5,
              2, 3, 3, 4, 1, 2, 2, 5,
              3, 2, 3, 5, 1, 2, 3, 3,
              1, 4, 5, 1, 5, 5, 2, 1 },
            // level 31
            { 2, 4, 3, 3, 1, 4, 1, 2,
              3, 2, 2, 3, 2, 5, 1, 5,
              1, 2, 5, 2, 5, 4, 4, 2 },
            // level 32
            { 1, 1, 3, 5, 4, 1, 5, 4,
              5, 2, 1, 4, 3, 2, 4, 1,
              2, 1, 5, 2, 4, 1, 2, 4 },
            // level 33
            { 2, 4, 2, 4, 2, 1, 5, 5,
              5, 1, 1, 4, 3, 3, 1, 4,
              2, 1, 1, 3, 2, 4, 4, 5,
              3, 3, 4, 2, 5, 5, 2, 1 },
            // level 34
            { 1, 2, 5, 1, 4, 2, 4, 3,
              2, 3, 3, 2, 2, 5, 4, 4,
              4, 1, 2, 4, 5, 2, 1, 5,
              2, 1, 2, 4, 3, 3, 1, 5 },
            // level 35
            { 3, 5, 3, 3, 1, 3, 1, 5,
              3, 4, 5, 4, 4, 1, 3, 4,
              4, 4, 3, 4, 5, 1, 5, 2,
              3, 1, 2, 2, 5, 5, 1, 3,
              1, 5, 1, 1, 2, 5, 2, 3 },
            // level 36
            { 3, 1, 1, 4, 5, 2, 1, 3,
              4, 2, 1, 2, 3, 2, 4, 5,
              1, 1, 4, 4, 5, 3, 4, 4,
              4, 2, 4, 4, 3, 4, 5, 5,
              5, 3, 3, 1, 3, 3, 1, 3 },
            // level 37
            { 4, 5, 1, 3, 1, 4, 3, 3,
              1, 1, 4, 1, 3, 1, 2, 3,
              5, 3, 2, 3, 4, 2, 5, 5,
              2, 4, 2, 3, 3, 1, 2, 4,
              5, 1, 3, 5, 1, 1, 4, 1,
              1, 5, 3, 4, 4, 2, 3, 2 },
            // level 38
            { 3, 2, 1, 1, 2, 1, 1, 3,
              5, 2, 5, 5, 4, 3, 2, 3,
              4, 5, 5, 3, 1, 4, 1, 2,
              3, 1, 3, 5, 1, 4, 1, 4,
              3, 2, 5, 2, 3, 1, 5, 5,
              1, 1, 2, 2, 4, 5, 4, 1 },
            // level 39
            { 5, 2, 2, 4, 4, 1, 3, 3,
              2, 2, 4, 2, 2, 3, 5, 1,
              5, 5, 2, 5, 1, 5, 2, 2,
              5, 1, 5, 5, 3, 2, 5, 1,
              1, 3, 1, 2, 5, 1, 2, 1,
              5, 3, 4, 3, 2, 1, 5, 3,
              3, 2, 1, 2, 2, 4, 3, 5 },
            // level 40
            { 4, 2, 5, 1, 3, 3, 1, 3,
              4, 2, 5, 2, 1, 3, 3, 5,
              3, 3, 1, 3, 5, 4, 5, 5,
              3, 5, 4, 1, 5, 2, 2, 1,
              2, 5, 1, 4, 2, 4, 5, 5,
              3, 3, 1, 5, 2, 4, 1, 5,
              5, 4, 3, 2, 3, 3, 1, 3 },
            // tutorial
            { 1, 2, 3, 3, 2, 1, 3, 3,
              2, 1, 3, 1, 1, 3, 2, 1 }
    };

    /** Score that fills the bar: 1 to 40 the puzzle levels, 41 the other modes. */
    public static int[] levelGoals = { 1000, 150, 175, 200, 225, 250, 275, 300, 325, 350, 375, 400, 425, 450, 475, 500, 525, 550,
            575, 600, 625, 650, 675, 700, 725, 750, 775, 800, 825, 850, 875, 900, 925, 950, 975, 1000,
            1025, 1050, 1075, 1100, 1125, 1000 };
}

/*
 * Runs the game as a MIDlet: it builds the GameScreen on the first start, shows it on every start
 * and stops or clears its thread on pause and destroy. Settings, both score tables and one saved
 * puzzle and one saved classic game live in these fields. saveData packs them all into record 1 of
 * one record store, and loadData reads them back in the same order on the first startApp. Sounds
 * go through one Player at a time. The static promo methods read application properties through
 * the instance set in the constructor, so they need a constructed MIDlet.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: shows the game screen, keeps the player's settings, scores and saved games in a
 * record store, plays the sounds and reads the "more games" settings from the application
 * properties.
 */
public final class BlastBlox extends MIDlet {

    /**
     * saveData and loadData open this store, creating it if absent, and use only its first record.
     */
    static final String STORE_NAME = "BlastBlox";

    /**
     * Set by the constructor; loadPortalLinks and browse read it without a check, so they must run
     * after the MIDlet exists.
     */
    static BlastBlox instance;

    /** Promotion settings, from the Promo-* application properties. */
    public static int promoType;
    /**
     * Each of these is 0 when its property is missing or not a number, as intProperty returns.
     */
    public static int promoPlacement;
    public static int keepRunningOnBrowse;
    public static int showAddressOnly;
    public static String[] pageUrls = new String[4];
    /**
     * True only when all four Promo-Url properties were present at the last loadPortalLinks.
     */
    public static boolean pagesLoaded;

    GameScreen screen;
    Player player;

    public boolean soundEnabled;
    public boolean vibrationEnabled;
    /**
     * Defaults used until loadData finds a saved record, which overwrites them.
     */
    public boolean thirdOptionEnabled = true;
    public int unlockedLevel = 1;

    /** Score tables, highest first: puzzle mode and classic mode. */
    public int[] puzzleScores = new int[5];
    public int[] classicScores = new int[5];

    /** Saved puzzle game: the board and LevelController.startLevelWithoutIntro's values. */
    public boolean savedPuzzle;
    /**
     * Holds boardColumns * boardRows * 2 ints, 192 with GameData's values, and is stored as one
     * length-prefixed block.
     */
    public int[] puzzleBlocks = new int[GameData.boardColumns * GameData.boardRows * 2];
    public int puzzleMax;
    public int puzzleValue;
    public int puzzleCombo;
    public int puzzleScore;
    public int puzzleLevel;

    /** Saved classic game. */
    public boolean savedClassic;
    public int[] classicBlocks = new int[GameData.boardColumns * GameData.boardRows * 2];
    public int classicValue;
    public int classicCombo;
    public int classicSpeedLevel;
    public int classicLevel;

    public BlastBlox() {
        instance = this;
    }

    /**
     * The data load and screen creation happen only once, while a resume only shows the screen
     * again. Touch-Screen is read before GameScreen is constructed so the constructor sees it.
     */
    protected void startApp() {
        if (screen == null) {
            loadData();
            Resources.touchScreen = "true".equals(getAppProperty("Touch-Screen"));
            screen = new GameScreen(this);
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void pauseApp() {
        if (screen != null) {
            screen.stopThread();
        }
    }

    protected void destroyApp(boolean unconditional) {
        stopSound();
        if (screen != null) {
            screen.clearThread();
        }
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Only sets fields in memory; nothing reaches the store until saveData runs.
     */
    public void savePuzzle(int max, int value, int combo, int score, int level) {
        puzzleMax = max;
        puzzleValue = value;
        puzzleCombo = combo;
        puzzleScore = score;
        puzzleLevel = level;
        savedPuzzle = true;
    }

    public void saveClassic(int value, int combo, int speedLevel, int level) {
        classicValue = value;
        classicCombo = combo;
        classicSpeedLevel = speedLevel;
        classicLevel = level;
        savedClassic = true;
    }

    /** Puts a finished puzzle game's score in its table; returns its row, or -1. */
    public int addPuzzleScore(int score) {
        return insertScore(puzzleScores, score);
    }

    /** Puts a finished classic game's score in its table; returns its row, or -1. */
    public int addClassicScore(int score) {
        return insertScore(classicScores, score);
    }

    /**
     * Scores are inserted from the top, shifting lower rows down and dropping the last. For
     * example, {500,300,200,100,50} with 250 becomes {500,300,250,200,100} and returns 2. A tie
     * goes below the equal entry, and a score beaten by every row returns -1 and leaves the table
     * unchanged.
     */
    static int insertScore(int[] table, int score) {
        for (int i = 0; i < table.length; i++) {
            if (score > table[i]) {
                for (int j = table.length - 1; j > i; j--) {
                    table[j] = table[j - 1];
                }
                table[i] = score;
                return i;
            }
        }
        return -1;
    }

    /**
     * The order of writes here is the format, and loadData must read the fields in exactly this
     * order. Any failure is printed and the save is dropped.
     */
    public void saveData() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(soundEnabled);
            out.writeBoolean(vibrationEnabled);
            out.writeBoolean(thirdOptionEnabled);
            out.writeInt(unlockedLevel);
            writeInts(out, puzzleScores);
            writeInts(out, classicScores);
            out.writeBoolean(savedPuzzle);
            // The five puzzle values go as one length-prefixed array so loadData can read them
            // with readInts.
            writeInts(out, new int[] { puzzleMax, puzzleValue, puzzleCombo, puzzleScore,
                    puzzleLevel });
            writeInts(out, puzzleBlocks);
            out.writeBoolean(savedClassic);
            writeInts(out, new int[] { classicValue, classicCombo, classicSpeedLevel, classicLevel });
            writeInts(out, classicBlocks);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                // Assumes the record added on the first save has id 1.
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("saveData: " + e);
        }
    }

    /** Reads what saveData wrote; an empty store keeps the defaults. */
    void loadData() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                soundEnabled = in.readBoolean();
                vibrationEnabled = in.readBoolean();
                thirdOptionEnabled = in.readBoolean();
                unlockedLevel = in.readInt();
                readInts(in, puzzleScores);
                readInts(in, classicScores);
                savedPuzzle = in.readBoolean();
                // This array is reused for the classic values, whose block of four fills only its
                // first four slots.
                int[] values = new int[5];
                readInts(in, values);
                puzzleMax = values[0];
                puzzleValue = values[1];
                puzzleCombo = values[2];
                puzzleScore = values[3];
                puzzleLevel = values[4];
                readInts(in, puzzleBlocks);
                savedClassic = in.readBoolean();
                readInts(in, values);
                classicValue = values[0];
                classicCombo = values[1];
                classicSpeedLevel = values[2];
                classicLevel = values[3];
                readInts(in, classicBlocks);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("loadData: " + e);
        }
    }

    private static void writeInts(DataOutputStream out, int[] values) throws IOException {
        out.writeInt(values.length);
        for (int i = 0; i < values.length; i++) {
            out.writeInt(values[i]);
        }
    }

    /**
     * Reads every stored value but keeps only as many as the array holds. A shorter stored block
     * leaves the array's tail unchanged, so the stored length and the array size may differ
     * without the stream going out of step.
     */
    private static void readInts(DataInputStream in, int[] values) throws IOException {
        int length = in.readInt();
        for (int i = 0; i < length; i++) {
            int value = in.readInt();
            if (i < values.length) {
                values[i] = value;
            }
        }
    }

    /** Plays sound id (0 landing, 1 test, 2 blast) when sound is on. */
    public void playSound(int id) {
        if (!soundEnabled) {
            return;
        }
        // Closes any sound still playing, so only one Player is ever held.
        stopSound();
        try {
            // Sound id 2 loads "/sound2.wav".
            InputStream in = getClass().getResourceAsStream("/sound" + id + ".wav");
            player = Manager.createPlayer(in, "audio/x-wav");
            player.start();
        } catch (Exception e) {
            System.out.println("playSound: " + e);
            // Cleared so stopSound does not touch a failed player.
            player = null;
        }
    }

    public void stopSound() {
        if (player != null) {
            try {
                // A failure in stop is ignored so that close still runs.
                player.stop();
            } catch (Exception e) {
            }
            player.close();
            player = null;
        }
    }

    /** Vibrates for the given milliseconds when vibration is on. */
    public void vibrate(int duration) {
        if (vibrationEnabled) {
            Display.getDisplay(this).vibrate(duration);
        }
    }

    public static void loadPortalSettings() {
        promoType = intProperty("Promo-Type");
        promoPlacement = intProperty("Promo-Placement");
        keepRunningOnBrowse = intProperty("Promo-Keep-Running");
        showAddressOnly = intProperty("Promo-Address-Only");
    }

    /** The pages count as loaded when all four addresses are given. */
    public static void loadPortalLinks() {
        boolean loaded = true;
        for (int i = 0; i < pageUrls.length; i++) {
            pageUrls[i] = instance.getAppProperty("Promo-Url-" + (i + 1));
            loaded = loaded && pageUrls[i] != null;
        }
        pagesLoaded = loaded;
    }

    private static int intProperty(String name) {
        try {
            // A missing property gives null, and the exception that follows is caught and turns
            // into 0, as does text that is not a number.
            return Integer.parseInt(instance.getAppProperty(name).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static void browse(String url) {
        try {
            // A ConnectionNotFoundException is only printed, and the method returns normally.
            instance.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            System.out.println("browse: " + e);
        }
    }
}

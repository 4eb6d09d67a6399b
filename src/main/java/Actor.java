/**
 * Stores one actor's float position, integer timer, state and speed, alongside static tables that
 * every instance shares. Each table has 11 rows, and each two-dimensional table has 7 entries per
 * row, so the first index picks a row and the second a column. Indexes outside those ranges throw
 * ArrayIndexOutOfBoundsException.
 */
public final class Actor {
	public float posX;
	public float posY;
	
	public int timer;
	public int state;
	public int speed;
	
	/**
	 * Maps a row index to another row index: rows 1 through 5 all give 7, row 7 gives 9, and rows
	 * 9 and 10 both give 10, so row 10 maps to itself.
	 */
	public static final int[] nextKinds = {0, 7, 7, 7, 7, 7, 0, 9, 0, 10, 10};
	/**
	 * Only rows 6 and 7 hold nonzero values, 4 and 5.
	 */
	public static final int[] lastFrames = {0, 0, 0, 0, 0, 0, 4, 5, 0, 0, 0};
	public static final int[][] anchorX = {{0, 0, 0, 0, 0, 0, 0}, {4, 6, 11, 0, 0, 0, 2}, {4, 6, 11, 0, 0, 0, 2}, {4, 6, 11, 0, 0, 0, 2},
	                                                {4, 6, 11, 0, 0, 0, 2}, {4, 6, 11, 0, 0, 0, 2}, {-2, 11, 24, 33, 39, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0},
	                                                {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}};
	public static final int[][] anchorY = {{0, 0, 0, 0, 0, 0, 0}, {4, 5, 8, 0, 0, 0, 2}, {4, 5, 8, 0, 0, 0, 2}, {4, 5, 8, 0, 0, 0, 2},
	                                                {4, 5, 8, 0, 0, 0, 2}, {4, 5, 8, 0, 0, 0, 2}, {0, 12, 26, 31, 34, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0},
	                                                {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}};
	public static final int[][] frameWidths = {{0, 0, 0, 0, 0, 0, 0}, {38, 42, 52, 0, 0, 0, 32}, {38, 42, 52, 0, 0, 0, 32}, {38, 42, 52, 0, 0, 0, 32},
	                                              {38, 42, 52, 0, 0, 0, 32}, {38, 42, 52, 0, 0, 0, 32}, {30, 66, 81, 100, 112, 0, 0}, {30, 30, 30, 30, 30, 30, 30}, {30, 30, 30, 30, 30, 30, 30},
	                                              {30, 30, 30, 30, 30, 30, 30}, {30, 30, 30, 30, 30, 30, 30}};
	public static final int[][] frameHeights = {{0, 0, 0, 0, 0, 0, 0}, {37, 39, 47, 0, 0, 0, 32}, {37, 39, 47, 0, 0, 0, 32}, {37, 39, 47, 0, 0, 0, 32},
	                                              {37, 39, 47, 0, 0, 0, 32}, {37, 39, 47, 0, 0, 0, 32}, {33, 57, 85, 96, 102, 0, 0}, {30, 30, 30, 30, 30, 30, 30}, {30, 30, 30, 30, 30, 30, 30},
	                                              {30, 30, 30, 30, 30, 30, 30}, {30, 30, 30, 30, 30, 30, 30}};
	/**
	 * Within a row, each offset is the previous offset plus the previous column's width; in row 6,
	 * 0+30=30, 30+66=96, 96+81=177 and 177+100=277.
	 */
	public static final int[][] sheetX = {{0, 0, 0, 0, 0, 0, 0}, {0, 38, 80, 0, 0, 0, 0}, {0, 38, 80, 0, 0, 0, 0}, {0, 38, 80, 0, 0, 0, 0},
	                                              {0, 38, 80, 0, 0, 0, 0}, {0, 38, 80, 0, 0, 0, 0}, {0, 30, 96, 177, 277, 0, 0}, {0, 30, 60, 90, 120, 150, 0}, {0, 30, 60, 90, 120, 150, 0},
	                                              {0, 30, 60, 90, 120, 150, 0}, {0, 30, 60, 90, 120, 150, 0}};
	/**
	 * Rows 1 to 5 step by 47, the tallest height in those rows, and their last column steps by 32;
	 * rows 7 to 10 step by 30.
	 */
	public static final int[][] sheetY = {{0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {47, 47, 47, 0, 0, 0, 32}, {94, 94, 94, 0, 0, 0, 64}, {141, 141, 141, 0, 0, 0, 96},
	                                           {188, 188, 188, 0, 0, 0, 128}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {30, 30, 30, 30, 30, 30, 30}, {60, 60, 60, 60, 60, 60, 60},
	                                           {90, 90, 90, 90, 90, 90, 90}};
	
	// the sprite argument is accepted but not stored
	public Actor(float posX, float posY, int sprite, int speed) {
		this.posX = posX;
		this.posY = posY;
		// A new actor starts with state and timer at zero, so only position and speed come from
		// the arguments.
		state = 0;
		this.speed = speed;
		this.timer = 0;
	}
}

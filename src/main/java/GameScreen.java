import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class GameScreen extends GameCanvas implements Runnable {

	BlastBlox game;

	Thread thread;

	private Graphics gfx;

	boolean needsRedraw;

	int frameDelay;

	/** Screen dimensions. */
	int screenWidth, screenHeight;

	/** Height of the backdrop area below the title bar. */
	int backdropHeight;

	public static GameScreen instance = null;

	/**
	 * This is kept between 0 and 3. It selects both the page image and the address used by action
	 * 90.
	 */
	static int pageIndex;

	/** Top Menu */
	MenuItem playfield;

	/** Menu where you choose sub menus */
	ItemMenu toolbar;

	/** Menu screen for counters and messages. */
	MenuScreen menuList;

	/** Softkey bar at the bottom of the screen. */
	ProgressBar progress;

	/** Background animation. */
	RainEffect backdrop;

	/** Controller that does the game logic. */
	LevelController controller;

	/** Current game state. */
	int state;

	// indexed by state - 10
	public static final int[] stateKinds = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2,
			2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 2, 2, };

	/** Toolbar item functions for each item menu state. */
	public static final int[][] buttonLayouts = {
			{ 0, 1, 2, 3, 4 },
			{ 12, 16, 31, 17, 27, 24 },
			{ 50, 51, 52 },
			{ 53, 25, 12 },
			{ 53, 25, 12 },
			{ -4, 20, 16, 19, 22 },
			{ 80, 81, 82 },
			{ 19, 28 },
	};

	/** Per-item background frame for each item menu state. */
	public static final int[][] buttonStyles = { { 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 1 }, { 0, 0, 0 }, { 0, 0, 1 }, { 0, 0, 1 },
			{ 0, 0, 0, 0, 1 }, { 0, 0, 0 }, { 0, 0 }, };

	/** Menu screen stage for each state, indexed by state - 19. */
	public static final int[] menuStages = { 0, 5, 6, 7, 8, 9, 10, 12, 13,
			14, 15, 16, 17, };

	/** Left softkey function for each state. */
	public static final int[] leftCommands = { -102, -102, -102, -102, -102,
			-102, -102, -102, -102, -1, -5, -5, -3, -3, -2, 54, 83, 90, -1, 11,
			11, -1, };

	/** Right softkey function for each state. */
	public static final int[] rightCommands = { -1, -1, 11, 12, 12, -4, -105,
			11, 12, -105, 15, 15, 15, 15, 11, -105, 84, 11, 17, -1, -1, 11, };

	public static final int[] rightStyles = { 1, 1, 4, 4, 4, 4, 4, 4, 4, 4, 3,
			3, 3, 3, 3, 3, 3, 3, 4, 1, 1, 4, };

	/**
	 * A value of -99 means no key is pending.
	 */
	public static int lastKey = -99;

	/** Whether the last handled function opens a menu. */
	boolean menuActive = false;

	/** Intro sprite. */
	Sprite splashSprite;

	/** Frame counter used by the intro and title screens. */
	int frameCounter;

	/** Title background. */
	Sprite bgSprite;

	/** Title sprite. */
	Sprite titleSprite;

	/**
	 * Target for title animation positions.
	 */
	int titleTop, titleBottom;

	/** Sponsor image. */
	Sprite sponsorSprite;

	/** Footer sprite. */
	Sprite footerSprite;

	/** Y of the footer text image. */
	int textY;

	public GameScreen(BlastBlox game) {
		super(false);

		this.setFullScreenMode(true);
		needsRedraw = true;
		this.game = game;

		instance = this;

		screenWidth = Resources.screenWidth;
		screenHeight = Resources.screenHeight;

		// This is the height of the area below the title bar that is repainted on partial frames.
		// For example, with a 320 px screen, textClipY 30 and a 20 px bar image, it gives 320 -
		// (30 + 10) = 280.
		backdropHeight = screenHeight - (Resources.textClipY + (Resources.barImage.getHeight() / 2));

		// playfield.
		Resources.init();
		playfield = new MenuItem(Resources.titleBarImage, 1, 2, new TextLabel(Resources.fontImage, Resources.fontGlyphWidth, Resources.fontGlyphHeight,
				Resources.fontGlyphColumns, Resources.fontGlyphRows, Resources.fontFirstGlyph, Resources.fontLetterSpacing, Resources.fontLineGap, Resources.fontExtraSpacing),
				Resources.titleTextX, Resources.titleTextY);
		playfield.setBounds(0, 0, screenWidth, screenHeight);

		// set the text clipable area of the title bar
		playfield.setClip(Resources.textClipX, Resources.textClipY, Resources.textClipWidth, Resources.textClipHeight);

		// The backdrop effect
		backdrop = new RainEffect(Resources.backdropImages[0], Resources.backdropDropImages, Resources.backdropDropCounts,
				Resources.backdropDropFrames, Resources.backdropDropColumns, 0);
		backdrop.setBounds(0, 0, screenWidth, screenHeight);
		backdrop.setRange(Resources.backdropMinSpeeds, Resources.backdropMaxSpeeds);
		backdrop.randomizeAll();

		// softkey bar glued to the bottom of the screen
		progress = new ProgressBar(Resources.barCapsImage, Resources.barImage, Resources.digitsImage, 6, screenWidth,
				0, 2);
		progress.setBounds(0, 0, screenWidth, screenHeight);
		progress.y = screenHeight - progress.height;

		// item menu toolbar
		if (screenWidth > screenHeight)
			toolbar = new ItemMenu(6, 0, playfield.remainder, screenWidth,
					screenHeight - playfield.remainder - progress.fillHeight,
					Resources.menuItemImage.getHeight() / 4);
		else
			toolbar = new ItemMenu(6, 0, playfield.height, screenWidth, screenHeight
					- playfield.height - progress.height, Resources.menuItemImage.getHeight() / 4);

		// The bounds always use the landscape measures (remainder and fillHeight), whichever
		// values the constructor above received.
		toolbar.setBounds(0, playfield.remainder, screenWidth, screenHeight
				- (playfield.remainder + progress.fillHeight));
		toolbar.moveToCenterX();
		toolbar.moveToCenterY();

		// menu screen for showing counters and messages
		if (screenWidth > screenHeight)
			menuList = new MenuScreen(5, 0, playfield.remainder, screenWidth,
					screenHeight - (playfield.remainder + progress.fillHeight));
		else
			menuList = new MenuScreen(5, 0, playfield.height, screenWidth,
					screenHeight - (playfield.height + progress.height));
		menuList.setBounds(0, playfield.remainder, screenWidth, screenHeight
				- (playfield.remainder + progress.fillHeight));
		menuList.moveToCenterX();
		menuList.moveToCenterY();

		menuList.setValues(-1, game.puzzleScores, game.classicScores);

		// the controller waits for user commands and interactions
		controller = new LevelController(game, progress, backdrop);

		// intro
		initIntro();

		initTitle();

		initSponsor();

		// The screen starts in the intro state. The thread is started last so that run sees every
		// field already set up.
		state = 32;
		needsRedraw = true;

		// set and start the thread
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Implements the main game loop. The game screen is refreshed and user
	 * commands are read while the thread is running. The loop ends when the
	 * thread field no longer points to this thread or the thread is
	 * interrupted.
	 */
	public void run() {
		// run is the only place gfx is set, and paths that draw through it, like drawSponsor, rely
		// on that.
		gfx = getGraphics();
		Thread currentThread = Thread.currentThread();

		// The loop runs only while the thread field still refers to this thread. stopThread and
		// clearThread null it, and startThread replaces it, so an old loop ends after finishing
		// its current frame.
		while (currentThread == thread) {
			long startTime = System.currentTimeMillis();

			if (state == 35) { // STATE_GAME
				// Run logic
				controller.paint(gfx);

				// Check gameplay result and switch states accordingly
				if (controller.pendingRetry) {
					// The menu opens at the stage given by controller.count. Advancing past it in
					// state 36 clears pendingRetry, then resumes with -4 when count is below 4, or
					// resets the board through 103.
					menuList.setStage(controller.count);
					state = 36;
				} else {
					// This runs only while the left softkey function isn't already 102, the
					// continue action in runAction. It then sets it to 102, so the save below is
					// not repeated while the controller stays busy.
					if (progress.leftCommand != 102
							&& controller.isBusy()) {
						// Pending results are applied and saved only when a level below 40 is
						// cleared (controller state 15); the bar's frame is the level number.
						if (controller.state == 15
								&& progress.frame < 40) {
							controller.saveGame();
							game.saveData();
						}

						progress.setSoftkeys(2, 102, 7, -1);
						progress.paintLeft(gfx);
					}

					else {
						if (controller.state == 31) {
							controller.advanceLevel();
							progress.setSoftkeys(5, 15, 7, -1);
							progress.paintLeft(gfx);
						}
						else if (controller.state == 32) {
							progress.setSoftkeys(2, 29, 7, -1);
							progress.paintLeft(gfx);
							menuList.setStage(11);
							state = 37;
						}
						else if (controller.state == 33) {
							controller.saveAndResetBoard();
							game.saveData();
							handleCommand(11);
						} else if (controller.state == 34) {
							// State 34 ends the classic save before the board is reset.
							game.savedClassic = false;
							game.saveData();
							controller.resetBoard();
							handleCommand(30);
						}
					}

				}
			} else if (state == 36 || state == 37) {
				controller.paintAll(gfx);

				menuList.paint(gfx);
			} else if (state == 32) // STATE_INTRO
			{
				// If drawn, advance to the title state
				if (drawIntro(gfx)) {
					frameCounter = 0;
					state = 33; // STATE_TITLE
				}
			} else if (state == 33) // STATE_TITLE
			{

				// Advance to the first menu if the title animation has ended
				if (drawTitle(gfx))
					handleCommand(10);

				// These loads run on every title frame, not only once.
				BlastBlox.loadPortalSettings();
				BlastBlox.loadPortalLinks();

			} else if (state == 34) // STATE_SPLASH
			{
				backdrop.paint(gfx);
				backdrop.paintAndFall(gfx);
				drawSponsor();
			}

			else if (state == 27 && BlastBlox.pagesLoaded) {

				// Until the pages are loaded, state 27 is drawn by the general branch below as a
				// kind 2 menu.
				paintPages(gfx);

			} else {
				// Paint backdrop
				if (needsRedraw) {
					backdrop.paint(gfx);
					backdrop.paintAndFall(gfx);
					playfield.paintLabel(0, 0, gfx);
					progress.paint(gfx);

					// Clear the redraw flag
					needsRedraw = false;
				} else {
					// On frames that don't need a full redraw, only the area below the title bar
					// is repainted, and the title and softkey bar are refreshed only partly.
					backdrop.paintClipped(0, Resources.textClipY, screenWidth, backdropHeight, gfx);

					backdrop.paintAndFall(gfx);

					// In landscape layout, the second clip region of the title bar is painted as
					// well.
					if (screenWidth > screenHeight)
						playfield.paintClipped(0, 0, 2, gfx);
					playfield.paintClipped(0, 0, 1, gfx);

					progress.paintEnds(gfx);
				}

				// Paint the current menu
				if (stateKinds[state - 10] == 1)
					toolbar.paint(gfx);

				else if (stateKinds[state - 10] == 2)
					menuList.paint(gfx);
			}
			// Synchronize and repeat
			flushGraphics();
			// This is recomputed every frame so a changed framesPerSecond takes effect at once.
			// For example, 20 fps gives 50 ms; a frame that took 30 ms then sleeps the remaining
			// 20 ms.
			frameDelay = 1000 / Resources.framesPerSecond;
			long timePassed = System.currentTimeMillis() - startTime;
			try {
				// When yieldWhenIdle is set, the spare time is not slept, so the frame rate is not
				// capped.
				if (timePassed < frameDelay) {
					if (Resources.yieldWhenIdle)
						Thread.yield();
					else
						Thread.sleep(frameDelay - timePassed);
				} else
					// The frame ran late; still give other threads a moment
					Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt ends the loop without clearing the thread field, so startThread
				// will not start a new loop until stopThread or clearThread has run.
				break;
			}
		}
	}

	/**
	 * Handles touch screen press events.
	 */
	public void pointerPressed(int x, int y) {
		if (Resources.touchScreen) {
			if (state == 35) {
				if (progress.hitLeft(x, y)) // SOFTKEY_LEFT
				{
					handleCommand(progress.leftCommand);
				}

				controller.onPointerPressed(x, y);
			} else if (state == 32) // STATE_INTRO
			{
				// Intro screen loads the title on key press
				frameCounter = 0;
				state = 33; // STATE_TITLE
			} else if (state == 33) // STATE_TITLE
			{
				// The title screen loads the first menu on key press
				handleCommand(10);
			} else if (state == 34) // STATE_SPLASH
			{
				// The Sponsor-screen on key press
				if (footerSprite.contains(0, 0, x, y))
					handleCommand(11);
			} else {
				// Menu screens advance on tap
				if (stateKinds[state - 10] == 2) {
					if (menuList.hitTest(x, y)) {
						// This mirrors the down-key handling in keyPressed, so a tap that moves
						// past the last retry stage resumes or resets the game.
						if (menuList.advanceStage() && state == 36)
						{
							controller.pendingRetry = false;
							handleCommand(controller.count < 4 ? -4
									: 103);
						}
					}
				}

				// The toolbar can take the user to submenus
				else if (stateKinds[state - 10] == 1)
					handleCommand(toolbar.itemAt(x, y));

				// Softkeys
				if (progress.hitLeft(x, y))
					handleCommand(progress.leftCommand);
				else if (progress.hitRight(x, y))
					handleCommand(progress.rightCommand);
			}
		}
	}

	/**
	 * Handles touch screen release events.
	 */
	public void pointerReleased(int x, int y) {
		if (Resources.touchScreen && controller != null)
			controller.releaseInput();
	}

	/**
	 * Translates all key events into generic menu commands.
	 */
	public void keyPressed(int keyCode) {
		// The key is recorded before the touch-screen return, so paintPages can turn pages on every
		// device.
		lastKey = keyCode;
		if (Resources.touchScreen)
			return;

		if (state == 35) // STATE_GAME
		{
			// In game, -5 acts as the left softkey only while the controller is in state 15.
			if (keyCode == -6 // SOFTKEY_LEFT
					|| (controller.state == 15 && keyCode == -5))
			{
				handleCommand(progress.leftCommand);
			} else
				controller.onKeyPressed(keyCode);
		} else {

			if (state == 27) {
				// These checks are not exclusive. With promoPlacement 2, -7 quits, and -6, -5 or
				// 53 still run action 90.
				if (BlastBlox.promoPlacement == 2 && keyCode == -7) {
					handleCommand(-2); // Quit the Application
				}
				if ((BlastBlox.promoPlacement == 2 || BlastBlox.promoPlacement == 1 || BlastBlox.promoPlacement == 0)
						&& (keyCode == -6 || keyCode == -5 || keyCode == KEY_NUM5)) {
					runAction(90);
				}
				if (((BlastBlox.promoPlacement == 1) || (BlastBlox.promoPlacement == 0)) && (keyCode == -7)) {
					handleCommand(11);
					return;
				}

			} else if (state == 32) // STATE_INTRO
			{
				// Intro screen loads the title on key press
				if ((keyCode == -6 || keyCode == -5 || keyCode == KEY_NUM5)) {
					frameCounter = 0;
					state = 33; // STATE_TITLE
					return;
				}
			} else if (state == 33) // STATE_TITLE
			{
				// Move on to the first menu
				if ((keyCode == -6 || keyCode == -5 || keyCode == KEY_NUM5))
				{
					handleCommand(10);
					return;
				}
			} else if (state == 34) // STATE_SPLASH
			{
				if ((keyCode == -6 || keyCode == -5 || keyCode == KEY_NUM5))
				{
					handleCommand(11);
					return;
				}
			} else {
				// Move/activate menu items
				if (stateKinds[state - 10] == 1) {
					// In toolbar menus every key except the right softkey returns inside this
					// block. Only -7 reaches the handleCommand(progress.rightCommand) call at the
					// end.
					if ((keyCode == -1 || keyCode == KEY_NUM2)) {

						toolbar.selectPrevious();

						if (state == 10) {
							playfield.setLabel(
									Resources.titles[0][toolbar.getSelectedId()],
									0);
							playfield.paintLabel(0, 0, gfx);

						}
						return;
					} else if ((keyCode == -2 || keyCode == KEY_NUM8))
					{
						toolbar.selectNext();
						if (state == 10) {
							playfield.setLabel(
									Resources.titles[0][toolbar.getSelectedId()],
									0);
							playfield.paintLabel(0, 0, gfx);
						}
						return;
					} else if ((keyCode == -6 || keyCode == -5 || keyCode == KEY_NUM5))
					{
						handleCommand(toolbar.getSelectedId());
						return;
					} else if (keyCode != -7) // only SOFTKEY_RIGHT goes on
					{
						return;
					}
				}
				// Step through the menu screen
				else if (stateKinds[state - 10] == 2) {
					if (keyCode == -1 || keyCode == KEY_NUM2) {
						menuList.previousStage();
					} else if (keyCode == -2 || keyCode == KEY_NUM8) {
						if (menuList.advanceStage() && state == 36)
						{
							controller.pendingRetry = false;
							handleCommand(controller.count < 4 ? -4
									: 103);
						}
					}
					// Jump to next/correct state
					if ((keyCode == -6) // SOFTKEY_LEFT
					) {
						// Menu string 20 is rewritten before leaving states 24 and 26, so the next
						// screen shows the text that matches the browse settings. That is a
						// closing notice when keepRunningOnBrowse is 0, no notice when it is 1,
						// and the address prompt when showAddressOnly is 1.
						if (state == 24 || state == 26) {
							if (BlastBlox.keepRunningOnBrowse == 0 && BlastBlox.showAddressOnly == 0) {
								switch (Resources.language) {
								case 0: // English language
									Resources.strings[0][20] = "Do you want to browse*for more games?*A small charge may apply*for receiving data *depending on *your data plan .*The Game will close .";
									break;
								case 1: // French language
									Resources.strings[1][20] = "Voulez-vous découvrir* d'autres jeux sur Internet?* Vous devrez peut-être* payer pour recevoir des* données, en fonction *de votre abonnement.*Le jeu va se terminer.";
									break;
								case 2: // German language
									Resources.strings[2][20] = "Möchtest du nach* weiteren Spielen suchen?* Je nach Abonnement wird* möglicherweise eine* Gebühr für den * Datenempfang erhoben.Das* Spiel wird nun beendet.";
									break;
								case 3: // Italian language
									Resources.strings[3][20] = "Vuoi cercare altri giochi?* In base all'abbonamento* sottoscritto, potrebbe* essere applicata una* tariffa per il* trasferimento dati.*gioco si interromperà.";
									break;
								case 4: // Spanish language
									Resources.strings[4][20] = "¿Quieres ver más juegos?*  Se aplicará un pequeño *cargo por la recepción de* los datos, dependiendo* de tu tarifa.*Ahora se cerrará el juego.";
									break;
								}
							}
							else if (BlastBlox.keepRunningOnBrowse == 1 && BlastBlox.showAddressOnly == 0) {
								switch (Resources.language) {
								case 0: // English language
									Resources.strings[0][20] = "Do you want to browse*for more games?*A small charge may apply*for receiving data *depending on *your data plan .";
									break;
								case 1: // French language
									Resources.strings[1][20] = "Voulez-vous découvrir* d'autres jeux sur Internet?* Vous devrez peut-être* payer pour recevoir des* données, en fonction *de votre abonnement.";
									break;
								case 2: // German language
									Resources.strings[2][20] = "Möchtest du nach* weiteren Spielen suchen?* Je nach Abonnement wird* möglicherweise eine* Gebühr für den *Datenempfang erhoben.";
									break;
								case 3: // Italian language
									Resources.strings[3][20] = "Vuoi cercare altri giochi?* In base all'abbonamento* sottoscritto, potrebbe* essere applicata una* tariffa per il* trasferimento dati.";
									break;
								case 4: // Spanish language
									Resources.strings[4][20] = "¿Quieres ver más juegos?*  Se aplicará un pequeño *cargo por la recepción de* los datos, dependiendo* de tu tarifa.";
									break;
								}
							} else if (BlastBlox.showAddressOnly == 1) {
								switch (Resources.language) {
								case 0: // English language
									Resources.strings[0][20] = "To Get More Games,* please visit:";
									break;
								case 1: // French language
									Resources.strings[1][20] = "Pour obtenir d'autres* jeux, rendez-vous sur:";
									break;
								case 2: // German language
									Resources.strings[2][20] = "Noch mehr Spiele gibt* es auf:";
									break;
								case 3: // Italian language
									Resources.strings[3][20] = "Per acquistare altri* giochi, visita:";
									break;
								case 4: // Spanish language
									Resources.strings[4][20] = "Para conseguir más* juegos, acude a:";
									break;
								}
							}
						}
						// With these promo settings, states 24 and 26 go to the page screen 27
						// instead of following the softkey.
						if (state == 24 && BlastBlox.promoPlacement == 2
								&& (BlastBlox.promoType == 1 || BlastBlox.promoType == 2)) {
							handleCommand(27);
							return;
						}
						if (state == 26 && BlastBlox.promoPlacement == 0
								&& (BlastBlox.promoType == 1 || BlastBlox.promoType == 2)) {
							handleCommand(27);
							return;
						}

						handleCommand(progress.leftCommand);
						return;
					} else if ((keyCode == -7)) // SOFTKEY_RIGHT
					{
						// The right softkey applies the same string and promo rules as the left
						// one above. If no rule redirects it, it falls through to the right softkey's
						// command at the end of the method.
						if (state == 24 || state == 26) {
							if (BlastBlox.keepRunningOnBrowse == 0 && BlastBlox.showAddressOnly == 0) {
								switch (Resources.language) {
								case 0: // English language
									Resources.strings[0][20] = "Do you want to browse*for more games?*A small charge may apply*for receiving data *depending on *your data plan .*The Game will close .";
									break;
								case 1: // French language
									Resources.strings[1][20] = "Voulez-vous découvrir* d'autres jeux sur Internet?* Vous devrez peut-être* payer pour recevoir des* données, en fonction *de votre abonnement.*Le jeu va se terminer.";
									break;
								case 2: // German language
									Resources.strings[2][20] = "Möchtest du nach* weiteren Spielen suchen?* Je nach Abonnement wird* möglicherweise eine* Gebühr für den * Datenempfang erhoben.Das* Spiel wird nun beendet.";
									break;
								case 3: // Italian language
									Resources.strings[3][20] = "Vuoi cercare altri giochi?* In base all'abbonamento* sottoscritto, potrebbe* essere applicata una* tariffa per il* trasferimento dati.*gioco si interromperà.";
									break;
								case 4: // Spanish language
									Resources.strings[4][20] = "¿Quieres ver más juegos?*  Se aplicará un pequeño *cargo por la recepción de* los datos, dependiendo* de tu tarifa.*Ahora se cerrará el juego.";
									break;
								}
							} else if (BlastBlox.keepRunningOnBrowse == 1 && BlastBlox.showAddressOnly == 0) {
								switch (Resources.language) {
								case 0: // English language
									Resources.strings[0][20] = "Do you want to browse*for more games?*A small charge may apply*for receiving data *depending on *your data plan .";
									break;
								case 1: // French language
									Resources.strings[1][20] = "Voulez-vous découvrir* d'autres jeux sur Internet?* Vous devrez peut-être* payer pour recevoir des* données, en fonction *de votre abonnement.";
									break;
								case 2: // German language
									Resources.strings[2][20] = "Möchtest du nach* weiteren Spielen suchen?* Je nach Abonnement wird* möglicherweise eine* Gebühr für den *Datenempfang erhoben.";
									break;
								case 3: // Italian language
									Resources.strings[3][20] = "Vuoi cercare altri giochi?* In base all'abbonamento* sottoscritto, potrebbe* essere applicata una* tariffa per il* trasferimento dati.";
									break;
								case 4: // Spanish language
									Resources.strings[4][20] = "¿Quieres ver más juegos?*  Se aplicará un pequeño *cargo por la recepción de* los datos, dependiendo* de tu tarifa.";
									break;
								}
							} else if (BlastBlox.showAddressOnly == 1) {
								switch (Resources.language) {
								case 0: // English language
									Resources.strings[0][20] = "To Get More Games,* please visit:";
									break;
								case 1: // French language
									Resources.strings[1][20] = "Pour obtenir d'autres* jeux, rendez-vous sur:";
									break;
								case 2: // German language
									Resources.strings[2][20] = "Noch mehr Spiele gibt* es auf:";
									break;
								case 3: // Italian language
									Resources.strings[3][20] = "Per acquistare altri* giochi, visita:";
									break;
								case 4: // Spanish language
									Resources.strings[4][20] = "Para conseguir más* juegos, acude a:";
									break;
								}
							}
						}
						if (state == 24 && BlastBlox.promoPlacement == 2
								&& (BlastBlox.promoType == 1 || BlastBlox.promoType == 2)) {
							handleCommand(27);
							return;
						}
						if (state == 26 && BlastBlox.promoPlacement == 0
								&& (BlastBlox.promoType == 1 || BlastBlox.promoType == 2)) {
							handleCommand(27);
							return;
						}

					} else
						return;
				} else
					return;

				handleCommand(progress.rightCommand);
			}
		}
	}

	/**
	 * Forwards key releases to the controller.
	 */
	public void keyReleased(int keyCode) {
		if (controller != null && !Resources.touchScreen)
			controller.cancelInput();
	}

	/**
	 * Handles button / processes menu items. Any key can be mapped to any menu
	 * item.
	 */
	private void handleCommand(int command) {
		System.out.println(new StringBuffer().append("function").append(command)
				.toString());

		// Remember whether the function opens a menu
		if (command != /* COMMAND_EMPTY */-1) {
			updateMenuFlag(command);
		}

		if (command == /* COMMAND_EMPTY */-1)
			return;

		// Change menu state by the given function
		if (command > 8 && command < 50) {
			enterState(command);
			return;
		}

		runAction(command);
	}

	/**
	 * Prepares a menu state before it is painted.
	 */
	private void enterState(int next) {
		// Commands 9 to 49 arrive here as state numbers. The tables leftCommands, rightCommands,
		// rightStyles and stateKinds are indexed by next - 10, and menuStages by next - 19, so
		// the first three only cover states 10 to 31 and menuStages only 19 to 31.
		if (next == 34) {
			backdrop.setBounds(0, 0, screenWidth, screenHeight);
		} else {
			backdrop.setBounds(0, Resources.textClipY, screenWidth, backdropHeight);

			if (next == 20) {
				// Menus 20 and 22 have variants 21 and 23 that are used when the controller mode
				// is 50.
				next = controller.mode == 50 ? 21
						: 20;
			}

			else if (next == 22) {
				next = controller.mode == 50 ? 23
						: 22;
			}

			// Menu 25 takes its title from row 3 in mode 51 and from row 4 otherwise. All other
			// menus use the row next - 10.
			if (next == 25)
				playfield.setLabel(
						Resources.titles[controller.mode == 51 ? 3 : 4][Resources.language],
						0);
			else
				playfield.setLabel(Resources.titles[next - 10][Resources.language],
						0);

			// Update the softkey bar's function links
			progress.setSoftkeys(
					(leftCommands[next - 10] != -1 && (leftCommands[next - 10] != -102 || !Resources.touchScreen) ? 2
							: 0), (leftCommands[next - 10] == -105 ? state
							: leftCommands[next - 10]),
					rightStyles[next - 10],
					(rightCommands[next - 10] == -105 ? state
							: rightCommands[next - 10]));

			if (stateKinds[next - 10] == 1
			/* MENU_USES_TEXT */) {
				toolbar.setItems(
						Resources.menuTexts[next - 10][next == 10 ? 0 : Resources.language],
						buttonLayouts[next - 10],
						buttonStyles[next - 10]);

				if (next == 16) {

					if (!game.soundEnabled)
						toolbar.setItemText(0, Resources.soundOffTexts[Resources.language], 80);

					if (!game.vibrationEnabled)
						toolbar.setItemText(1, Resources.vibrationOffTexts[Resources.language], 81);

					if (!game.thirdOptionEnabled)
						toolbar.setItemText(2, Resources.thirdOptionOffTexts[Resources.language], 82);

					// Each id is looked up again after the first removal, because removing an item
					// can shift the indices of the ones after it.
					toolbar.removeItem(toolbar.indexOfId(81));
					toolbar.removeItem(toolbar.indexOfId(82));
				}

				// Item 4 is dropped from menu 11 when there is no promo, or when its placement is
				// 0 or 2.
				if ((next == 11) && ((BlastBlox.promoType == 0)
						|| (BlastBlox.promoPlacement == 2) || (BlastBlox.promoPlacement == 0))) {
					toolbar.removeItem(4);
				}
				if (next == 15) {
					// Freeze the game while this menu is open
					pauseGame();
				}
			} else if (stateKinds[next - 10] == 2
			/* MENU_USES_COUNTER */) {
				if (next == 30) {
					menuList.setValues(game.addClassicScore(controller.getScore()), game.puzzleScores, game.classicScores);
					game.saveData();
				} else if (next == 29) {
					// The puzzle save is discarded before the cleared score is stored and
					// saved.
					game.savedPuzzle = false;
					controller.resetBoard();
					menuList.setValues(game.addPuzzleScore(controller.getScore()), game.puzzleScores, game.classicScores);
					game.saveData();

				} else if (next == 31) {
					menuList.setValues(-1, game.puzzleScores, game.classicScores);
				} else if (next == 27) {
					if ((BlastBlox.showAddressOnly == 1) && (BlastBlox.promoPlacement == 0)) {
						progress.setSoftkeys(0, -1, 2, 11);
					} else if ((BlastBlox.showAddressOnly == 1) && (BlastBlox.promoPlacement == 2)) {
						progress.setSoftkeys(0, -1, 3, 11
						);
					} else if ((BlastBlox.showAddressOnly == 1) && (BlastBlox.promoPlacement == 1)) {
						progress.setSoftkeys(0, -1, 4, 11
						);
					}

				}
				// Only kind 2 states reach this line, and the entered ones lie between 19 and 31,
				// so the index stays within menuStages.
				menuList.setStage(menuStages[next - 19]);
			}
		}

		// Set the state and paint the screen
		state = next;
		needsRedraw = true;
	}

	/**
	 * Processes options when the user selects an item.
	 */
	private void runAction(int action) {
		switch (action) {
		case -5:
			progress.setSoftkeys(5, 15, 7, -1);
			retryLevel();
			state = 35; // STATE_GAME
			break;

		case -4:
			progress.setSoftkeys(5, 15, 7, -1);
			resumeGame();
			// If a retry is still pending, play does not resume; the retry menu is shown at the
			// controller's current stage.
			state = !controller.pendingRetry ? 35 : 36;
			if (state == 36) {

				menuList.setStage(controller.count);

			}
			break;

		case -3:
			controller.saveAndResetBoard();
			game.saveData();
			enterState(11);
			break;

		case -2: // Quit the Application
			clearThread();
			game.exit();
			break;

		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// Actions 0 to 5 are language choices. Texts are reloaded before state 26 is entered
			// so its menu shows the new language.
			Resources.setLanguage(action);

			menuList.loadTexts();

			enterState(26);

			break;

		// mode selection
		case 50:
		case 51:
		case 52:
			controller.mode = action;

			// Offer the saved game if one is available
			if (action == 51 && game.savedPuzzle) {
				enterState(13);
				break;
			}
			if (action == 52 && game.savedClassic) {
				enterState(14);
				break;
			}

			progress.setSoftkeys(5, 15, 7, -1);
			controller.restartLevel();
			state = 35;
			// STATE_GAME;
			break;
		case 53:
			// Continue from the saved values
			progress.setSoftkeys(5, 15, 7, -1);
			// Only mode 51 resumes the puzzle save; any other mode resumes the classic save,
			// with a max of 0.
			if (controller.mode == 51)
				controller.startLevelWithoutIntro(game.puzzleMax, game.puzzleValue, game.puzzleCombo,
						game.puzzleScore, game.puzzleLevel, game.puzzleBlocks);

			else
				controller.startLevelWithoutIntro(0, game.classicValue, game.classicCombo,
						game.classicSpeedLevel, game.classicLevel, game.classicBlocks);

			state = 35;
			// STATE_GAME;
			break;

		case 54:
			progress.setSoftkeys(5, 15, 7, -1);
			controller.restartLevel();
			controller.saveGame();
			game.saveData();
			System.out.println("here in save game");
			state = 35;
			// STATE_GAME;
			break;

		case 80:
			if (game.soundEnabled) {
				game.soundEnabled = false;
				toolbar.setItemText(toolbar.indexOfId(action), Resources.soundOffTexts[Resources.language], 80);
			} else {
				game.soundEnabled = true;
				// A test sound is played only after sound has been switched on.
				game.playSound(1);
				toolbar.setItemText(toolbar.indexOfId(action),
						Resources.menuTexts[6][Resources.language][0],
						80);
			}
			break;

		case 81:
			if (game.vibrationEnabled) {
				game.vibrationEnabled = false;
				toolbar.setItemText(toolbar.indexOfId(action), Resources.vibrationOffTexts[Resources.language], 81);
			} else {
				game.vibrationEnabled = true;
				toolbar.setItemText(toolbar.indexOfId(action),
						Resources.menuTexts[6][Resources.language][1],
						81);
			}
			break;

		case 82:
			if (game.thirdOptionEnabled) {
				game.thirdOptionEnabled = false;
				toolbar.setItemText(toolbar.indexOfId(action), Resources.thirdOptionOffTexts[Resources.language], 82);
			} else {
				game.thirdOptionEnabled = true;
				toolbar.setItemText(toolbar.indexOfId(action),
						Resources.menuTexts[6][Resources.language][2],
						82);
			}
			break;

		case 83:
			game.vibrationEnabled = true;
			game.soundEnabled = true;
			enterState(34);
			break;

		case 84:
			game.vibrationEnabled = false;
			game.soundEnabled = false;
			enterState(34);
			break;

		case 90:

			// With showAddressOnly set to 1, the page is not opened and the game keeps running.
			// Otherwise it exits after browsing unless keepRunningOnBrowse is 1.
			if (BlastBlox.showAddressOnly == 0) {

				BlastBlox.browse(BlastBlox.pageUrls[pageIndex]);

			}

			// Close the game after browsing unless it should keep running
			if ((BlastBlox.keepRunningOnBrowse == 0) && BlastBlox.showAddressOnly != 1) {
				game.exit();
			}
			break;

		case 102:
			controller.resume();
			break;

		case 103:
			controller.resetBoard();
			enterState(12);
			break;

		default:
			break;
		}

		// Repaint the screen
		needsRedraw = true;
	}

	/**
	 * Freezes the game when the application is made invisible.
	 */
	protected void hideNotify() {
		stopThread();
	}

	/**
	 * Resumes the game when the application is made visible.
	 */
	protected void showNotify() {
		startThread();
	}

	/**
	 * Stops the animation thread.
	 */
	public void stopThread() {
		// Only the reference is dropped; the running loop notices on its next check and exits.
		if (thread != null)
			thread = null;

		pauseGame();
	}

	/**
	 * Starts the animation thread.
	 */
	public void startThread() {
		// The method only works when no loop is running. Resuming inside a game opens menu 15
		// instead, and that menu pauses the game.
		if (thread == null) {
			resumeGame();

			if (state == 35) // STATE_GAME
				handleCommand(15);

			thread = new Thread(this);
			thread.start();
		}
	}

	// Execution control

	/** Pauses the gameplay. */
	private void pauseGame() {
		// Skip input handling
		if (controller != null)
			controller.resetInput();

		// Stop the sound
		try {
			game.stopSound();
		} catch (Exception e) {
		}
	}

	/** Resumes the gameplay. */
	private void resumeGame() {
		if (controller != null)
			controller.refreshView();

		needsRedraw = true;

		// menuActive is recomputed from the state we resume into.
		updateMenuFlag(state);
	}

	/** Checks if the given function switches to a menu. */
	private boolean updateMenuFlag(int function) {
		// menuActive becomes true only for these menu states and for -3; every other function
		// clears it.
		switch (function) {
		case 19:
		case 17:
		case 13:
		case 14:
		case 18:
		case 11:
		case 12:
		case 28:
		case 31:
		case -3:
		case 34:
			menuActive = true;
			break;
		default:
			menuActive = false;
			break;
		}

		return menuActive;
	}

	/** Restarts the level and requests a full repaint. */
	private void retryLevel() {
		if (controller != null)
			controller.retryLevel();

		// Repaint and switch the state
		needsRedraw = true;
	}

	/** Stops the animation thread without pausing the gameplay. */
	public void clearThread() {
		// Just drop the thread reference; the game loop ends by itself
		if (thread != null)
			thread = null;
	}

	private void initIntro() {
		// Create the splash screen sprite
		splashSprite = new Sprite(Resources.introImage, 1, 1, 0,
				1);

		// Center the splash image
		splashSprite.x = (screenWidth - splashSprite.width) / 2;
		splashSprite.y = (screenHeight - splashSprite.height) / 2;
		splashSprite.setBounds(0, 0, screenWidth, screenHeight);

		frameCounter = 0;
	}

	private void paintPages(Graphics g) {
		// Paint backdrop
		backdrop.paint(g);
		backdrop.paintAndFall(g);

		// Each recorded key press moves at most one page, because lastKey is reset to -99.
		// pageIndex stays within 0 to 3, matching the four page images.
		if ((lastKey == -3) || (lastKey == KEY_NUM4))
		// Left key
		{
			if (pageIndex > 0)
				pageIndex--;
			lastKey = -99;
		}
		if ((lastKey == -4) || (lastKey == KEY_NUM6))
		// right key
		{
			// The right key stops at page 3, the last valid index.
			if (pageIndex < 3)
				pageIndex++;
			lastKey = -99;
		}

		g.setColor(0xffffff);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(Resources.pageImages[pageIndex], 0, 20, 0);
		if (pageIndex > 0)
			drawArrow(g, 10, screenHeight / 3, (byte) 1, 10);
		if (pageIndex < 3)
			drawArrow(g, screenWidth - 20, screenHeight / 3, (byte) 0, 10);

		// The softkey setup is repeated on every frame of the page screen, so it stays in line
		// with the promo settings.
		if ((BlastBlox.showAddressOnly == 1) && (BlastBlox.promoPlacement == 0)) {
			progress.setSoftkeys(0, -1, 2, 11);
		} else if ((BlastBlox.showAddressOnly == 1) && (BlastBlox.promoPlacement == 2)) {
			progress.setSoftkeys(0, -1, 3, 11
			);
		} else if ((BlastBlox.showAddressOnly == 1) && (BlastBlox.promoPlacement == 1)) {
			progress.setSoftkeys(0, -1, 4, 11
			);
		}

		progress.paintStatic(g);
	}

	private static void drawArrow(Graphics g, int x, int y, byte side, int size) {
		// The arrow is a triangle made of vertical lines that shrink by 2 px per column. With size
		// 10 the columns are 19, 17, and so on down to 1 px, which is 10 columns. Side 1 steps
		// left and any other value steps right.
		int i = (size << 1) - 1;
		int step = side == 1 ? -1 : 1;
		g.setColor(0xffffff);
		g.setClip(0, 0, 240, 320);

		for (int top = y - size; i > 0; x += step) {
			g.drawLine(x, top, x, (top + i) - 1);
			top++;
			i -= 2;
		}
	}

	private boolean drawIntro(Graphics g) {
		// Fill in the background
		g.setColor(0xffffff);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.fillRect(0, 0, screenWidth, screenHeight);

		// Paint the splash screen
		splashSprite.drawRegion(0, 0, 0, 0, 0, 0, g);

		// Show for four seconds
		if (++frameCounter == Resources.framesPerSecond * 4)
			return true;
		else
			return false;
	}

	/** Prepares the title screen. */
	private void initTitle() {
		// Show the title background layer at the center of the screen
		bgSprite = new Sprite(Resources.titleBackgroundImage, 1, 1, 0,
				1);
		bgSprite.x = (screenWidth - bgSprite.width) / 2;
		bgSprite.y = (screenHeight - bgSprite.height) / 2;
		bgSprite.setBounds(0, 0, screenWidth, screenHeight);

		// Create the title animation
		titleSprite = new Sprite(Resources.titleImage, 1, 1, 0,
				1);

		// Position the title sprite and set up the animation values
		titleTop = Resources.titleY;
		// The title moves up by twice its own height. For example, titleY 100 with a 30 px sprite
		// gives a bottom limit of 40.
		titleBottom = titleTop - (titleSprite.height * 2);
		titleSprite.x = Resources.titleX;
		titleSprite.y = Resources.titleY;
		titleSprite.setBounds(0, 0, screenWidth, screenHeight);
	}

	/** Paints and animates the title screen. */
	private boolean drawTitle(Graphics g) {
		// Reverse the animation when reaching upper and lower limits
		if (titleSprite.y == titleTop
				&& titleSprite.phase != 2) {
			// phase 2 is excluded so the move isn't restarted on every frame while the sprite
			// sits at the top.
			titleSprite.moveTo(Resources.framesPerSecond, titleSprite.x, titleBottom,
					8);
		} else if (titleSprite.y == titleBottom)
			titleSprite.moveTo(0, titleSprite.x, titleTop,
					8);

		// Advance the title animation
		titleSprite.update();

		// Fill in the background
		g.setColor(0x317ed0);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.fillRect(0, 0, screenWidth, screenHeight);

		// Paint the title layers
		bgSprite.drawRegion(0, 0, 0, 0, 0, 0, g);
		titleSprite.drawRegion(bgSprite.x, bgSprite.y, 0, 0, 0, 0, g);

		// Show for four seconds
		if (++frameCounter == Resources.framesPerSecond * 4)
			return true;
		else
			return false;
	}

	/** Prepares the sponsor screen. */
	private void initSponsor() {
		// Display the logo layer at the center of the screen
		sponsorSprite = new Sprite(Resources.sponsorImage, 1, 1, 0,
				1);
		sponsorSprite.x = (screenWidth - sponsorSprite.width) / 2;
		sponsorSprite.y = (screenHeight - sponsorSprite.height) / 2;
		sponsorSprite.setBounds(0, 0, screenWidth, screenHeight);

		// Display the footer near the bottom of the screen
		footerSprite = new Sprite(Resources.footerImage, 1, 1, 0,
				1);
		// The footer sits 1.5 times its height above the bottom of the screen. For example, a 320
		// px screen and a 20 px sprite give y 290.
		footerSprite.x = (screenWidth - footerSprite.width) / 2;
		footerSprite.y = screenHeight
				- (int) (footerSprite.height * 1.5);
		footerSprite.setBounds(0, 0, screenWidth, screenHeight);
	}

	/** Paints the sponsor screen. */
	private void drawSponsor() {
		// Render the two layers
		sponsorSprite.drawRegion(0, 0, 0, 0, 0, 0, gfx);
		footerSprite.drawRegion(0, 0, 0, 0, 0, 0, gfx);

		// The footer text follows the same rule, using its own image height.
		textY = screenHeight
				- ((int) (Resources.footerTextImage.getHeight() * 1.5));

		// Clip to the footer text image and paint it
		gfx.setClip((screenWidth - Resources.footerTextImage.getWidth()) / 2, textY, Resources.footerTextImage
				.getWidth(), Resources.footerTextImage.getHeight());
		gfx.drawImage(Resources.footerTextImage, (screenWidth - Resources.footerTextImage.getWidth()) / 2, textY,
				Graphics.TOP | Graphics.LEFT);
	}

}

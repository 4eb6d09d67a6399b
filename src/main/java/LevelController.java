/*
 * Runs one falling-block level by advancing an integer state machine each time paint is called,
 * then drawing the board. States below 11 are gameplay: 1 is player control, 2 to 8 handle
 * blasting, rising and dropping, 9 waits for a combo banner and 10 ends the turn. States 11 to 18
 * animate messages in, and 31 to 34 are result states that updateMessage reaches only while ready
 * is true, which resume sets. Input handlers only set flags such as movingLeft or tapPending,
 * which updateState consumes in state 1. Mode 51 uses per-level goals and saves as a puzzle, 52
 * saves as classic, and 50 feeds fixed colours to its first pieces.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LevelController {
    
    BlastBlox game;
    ProgressBar panel;
    RainEffect backdrop;
    Slider playField;
    PieceGroup pieces;
    BlockRow blocks;
    TextLabel status;
    
    /**
     * movingLeft and movingRight request continuous movement until release, blocking or reaching
     * targetX. The held flags let a blocked piece still finish its shift into column alignment.
     */
    boolean movingLeft;
    boolean movingRight;
    boolean leftHeld;
    boolean rightHeld;
    boolean tapPending;
    /**
     * The x of the column a tap asked for, or -1 when no tap target is active.
     */
    int targetX;
    public int mode = 0;
    public int state;
    /**
     * While false, updateMessage does nothing, so a result message stays put until resume.
     */
    public boolean ready;
    /**
     * In mode 50, counts turns up to 4 and picks the colours of the first three pieces.
     */
    public int count = 0;
    public boolean pendingRetry;
    
    int width;
    int height;
    int left;
    int top;
    int areaWidth;
    int areaHeight;
    int bottomInset;
    int marginX;
    int baseY;
    int columns;
    int rows;
    
    /**
     * When true, the next paintAll repaints the slider and panel in full instead of only their
     * changing parts, then clears the flag.
     */
    public boolean redrawAll;
    
    public LevelController(BlastBlox game, ProgressBar panel, RainEffect backdrop){
        this.game = game;
        this.panel = panel;
        this.backdrop = backdrop;
        width = Resources.screenWidth;
        height = Resources.screenHeight;
        bottomInset = panel.height;
        
        columns = GameData.boardColumns;
        rows = GameData.boardRows;
        marginX = (width - (GameData.blockSize * columns)) / 2;
        // baseY is the top of the board. In landscape only the panel's fill height is reserved
        // below it, in portrait the whole panel height. Example: height 320, panel height 40,
        // block 20, 12 rows gives 320 - 40 - 240 = 40.
        baseY = (height - (width > height ? panel.fillHeight : panel.height)) - (GameData.blockSize * rows);
        left = 0;
        // The play area starts below the slider image minus the highlight height, so the highlight
        // strip overlaps it.
        top = GameData.sliderImage.getHeight() - GameData.highlightHeight;
        areaWidth = width;
        areaHeight = height - (top + panel.fillHeight);
        
        playField = new Slider(GameData.sliderImage, GameData.sliderDigits, GameData.sliderCells, width, 1, 7, GameData.sliderScoreX, GameData.sliderScoreY, GameData.sliderCellsX, GameData.sliderCellsY);
        playField.setHighlight(GameData.highlightX, GameData.highlightY, GameData.highlightWidth, GameData.highlightHeight);
        playField.setBounds(0, 0, width, height);
        
        pieces = new PieceGroup(GameData.blockSheet, GameData.blockOverlay, GameData.pieceEffect, GameData.blockSize, top, marginX, baseY, GameData.blockSize * columns, GameData.blockSize * rows);
        pieces.setBounds(left, top, areaWidth, height - (top + (width > height ? panel.fillHeight : panel.height)));
        pieces.setSpeed(GameData.pieceSpeed, GameData.pieceSpeedStep);
        pieces.setPieceCount(GameData.pieceCount);
        
        blocks = new BlockRow(GameData.blockSheet, GameData.blockOverlay, GameData.blastSheet, GameData.blastEffect, marginX, baseY, columns, rows, GameData.blockSize, game);
        blocks.setBounds(left, top, areaWidth, height - (top + (width > height ? panel.fillHeight : panel.height)));
        blocks.setBlastTiming(GameData.blastDelay, GameData.blastSteps);
        
        status = new TextLabel(GameData.statusFont, GameData.statusGlyphWidth, GameData.statusGlyphHeight, GameData.statusGlyphColumns, GameData.statusGlyphRows, GameData.statusFirstGlyph, GameData.statusLetterSpacing, GameData.statusLineGap, GameData.statusExtraSpacing);
        status.setArea(marginX, baseY, GameData.blockSize * columns, GameData.blockSize * rows);
        status.setBounds(left, top, areaWidth, areaHeight);
    }
    
    /**
     * The number of pieces comes from the level's tens digit plus 3, or plus 2 in mode 51, capped
     * at 5. Example: level 25 gives 5, or 4 in mode 51. Level 40 gives 7, clamped to 5.
     */
    private void startLevel(int max, int value, int combo, int score, int level, int[] pieceOrder, boolean showIntro){
        int numPieces;
        
        if(mode == 51){
            numPieces = ((level - level % 10) / 10) + 2;
        } else {
            numPieces = ((level - level % 10) / 10) + 3;
        }
        
        if(numPieces > 5){
            numPieces = 5;
        }
        
        pieces.setPieceCount(numPieces);
        if(mode == 51){
            pieces.setSpeed(4, 0);
        } else {
            // Outside mode 51 the speed grows with the level, and the score is passed as the
            // second argument.
            pieces.setSpeed(3 + level, score);
        }
        
        if(mode == 50){
            pieces.setNextColors(8, 8, 8);
        } else {
            pieces.randomizeNext();
        }
        
        blocks.setMatchCount(3);
        blocks.setPieceOrder(pieceOrder);
        blocks.value = value;
        blocks.combo = combo;
        blocks.score = score;
        
        playField.maxValue = max;
        playField.setValue(value);
        playField.setValues(pieces.getNextColors());
        
        // Only mode 51 uses the goal of the current level. Other modes share entry 41 and keep the
        // panel at zero.
        panel.setMax(mode == 51 ? GameData.levelGoals[level] : GameData.levelGoals[41]);
        if(mode == 51){
            panel.setValue(score);
        }
        panel.frame = level;
        
        // A restored combo above 1 skips the intro and resumes in state 4 with the combo text
        // shown. Otherwise the intro goes to state 11 (level number) or 12, or straight to state 4
        // with the status hidden (phase 4).
        if(combo > 1){
            status.setText(GameData.comboText[Resources.language] + Integer.toString(combo));
            status.moveToCenterX();
            status.moveToCenterY();
            status.phase = 1;
            state = 4;
        } else {
            
            if(showIntro){
                if(mode == 51){
                    showMessage(GameData.messages[0][Resources.language] + " " + Integer.toString(level));
                    state = 11;
                } else {
                    showMessage(GameData.messages[1][Resources.language]);
                    state = 12;
                }
            } else {
                status.phase = 4;
                state = 4;
            }
        }
        
        // Rain intensity follows the tens digit of the level and is clamped in
        // setRainStage.
        setRainStage((level - level % 10) / 10);
        
        backdrop.setBounds(left, top, areaWidth, areaHeight);
        // Clears every input flag, so a key still held from the previous level does not move the
        // new piece.
        movingLeft = false;
        movingRight = false;
        leftHeld = false;
        rightHeld = false;
        tapPending = false;
        targetX = -1;
        blocks.reset();
        ready = true;
        count = 0;
        pendingRetry = false;
        refreshView();
    }
    
    /**
     * Inicia un nivel con los parámetros especificados, sin mensaje de introducción
     * @param max Valor máximo del nivel
     * @param value Valor actual del nivel
     * @param combo Valor actual del contador de unión
     * @param score Valor actual de la barra de progreso
     * @param level Nivel actual
     * @param pieceOrder Orden en que aparecen los bloques en el nivel
     */
    public final void startLevelWithoutIntro(int max, int value, int combo, int score, int level, int[] pieceOrder) {
        startLevel(max, value, combo, score, level, pieceOrder, false);
    }
    
    /**
     * Each mode starts from its fixed piece-order entry. Any mode other than 50, 51 or 52 leaves
     * the level untouched.
     */
    public final void restartLevel(){
        if(mode == 50){
            startLevel(0, 0, 0, 0, 0, GameData.levelPieces[41], true);
            
        } else if(mode == 51){
            startLevel(0, 0, 0, 0, 1, GameData.levelPieces[1], true);
            
        } else if(mode == 52){
            startLevel(0, 0, 0, 0, 1, GameData.levelPieces[0], true);
        }
    }
    
    public final void retryLevel(){
        if(mode == 51){
            
            // panel.frame holds the current level number here. The level restarts with the value
            // it began with, which is kept in maxValue, and with combo and score cleared.
            startLevel(playField.maxValue, playField.maxValue, 0, 0, panel.frame, GameData.levelPieces[panel.frame], true);
            
        } else {
            
            restartLevel();
        }
    }
    
    public final void refreshView(){
        backdrop.setBounds(left, top, areaWidth, areaHeight);
        redrawAll = true;
    }
    
    /**
     * Levels end at 40. The unlocked level only ever rises, and the current slider value becomes
     * both the new level's maximum and its starting value. Returns false on the last level so the
     * caller can end the run.
     */
    public final boolean advanceLevel(){
        if(panel.frame < 40){
            
            if(game.unlockedLevel < panel.frame + 1){
                game.unlockedLevel = panel.frame + 1;
            }
            startLevel(playField.value, playField.value,
                    0, 0, panel.frame + 1, GameData.levelPieces[panel.frame + 1], true);
            return true;
            
        } else {
            return false;
        }
    }
    
    public final void resetInput(){
        movingLeft = false;
        movingRight = false;
        pieces.stop();
        blocks.releaseButton();
    }
    
    public final void saveAndResetBoard(){
        saveGame();
        resetBoard();
    }
    
    /**
     * In state 33 (mode 51 after game over), the level's initial piece order and starting value
     * are saved, so loading restarts the level. Otherwise the current board, combo and score are
     * saved. Mode 50 saves nothing.
     */
    public final void saveGame(){
        if(mode == 51){
            if(state == 33){
                blocks.setPieceOrder(GameData.levelPieces[panel.frame]);
                blocks.saveTo(game.puzzleBlocks);
                game.savePuzzle(playField.maxValue, playField.maxValue, 0, 0, panel.frame);
            } else {
                blocks.saveTo(game.puzzleBlocks);
                game.savePuzzle(playField.maxValue, playField.value, blocks.combo, blocks.score, panel.frame);
            }
        } else if(mode == 52){
            blocks.saveTo(game.classicBlocks);
            game.saveClassic(playField.value, blocks.combo, pieces.speedLevel, panel.frame);
        }
    }
    
    public final void resetBoard(){
        setRainStage(0);
        panel.setMax(0);
        blocks.reset();
    }
    
    private void setRainStage(int stage){
        // Stages past the last backdrop image use the last one. Example: with 4 images, stage 7
        // becomes 3.
        stage = (stage > Resources.backdropImages.length - 1 ? Resources.backdropImages.length - 1 : stage);
        
        backdrop.setImage(stage, Resources.backdropImages[stage]);
    }
    
    public final int getScore(){
        return playField.value;
    }
    
    /**
     * Logic runs before drawing on every frame. States 21 and above freeze the logic but keep
     * painting the board.
     */
    public final void paint(Graphics g){
        
        if (state < 11) {
            updateState();
            
        } else if (state < 21) {
            updateMessage();
        }
        status.update();
        
        paintAll(g);
    }
    
    private void updateState(){
        blocks.ticks++;
        
        switch (state) {
            case 1: // User moves pieces
                
                // Landing is checked before the fall, so a block that touched the stack does not
                // move further this frame.
                if (!checkBlocks()) {
                    pieces.fall();
                }

                if(movingLeft && !isBlockedLeft()){
                    
                    pieces.moveLeft();
                } else if(leftHeld && !pieces.isAligned()){
                    
                    pieces.moveLeft();
                }
                if(movingRight && !isBlockedRight()){
                    
                    pieces.moveRight();
                } else if(rightHeld && !pieces.isAligned()){
                    
                    pieces.moveRight();
                }
                
                // Tap-driven movement stops once the middle block reaches the tapped column's x.
                if(targetX > -1 && pieces.blockX(1) == targetX){
                    
                    movingLeft = false;
                    movingRight = false;
                    targetX = -1;
                }
                
                if(tapPending){
                    
                    tryRotate();
                    tapPending = false;
                }
                
                // While a new piece spawns, the next colours are chosen and shown on the slider.
                // Once the piece has landed, it is placed into the stack and blast checking
                // begins.
                if(pieces.isSpawning()){
                    // The first three pieces of mode 50 get single colours 8, 9 and 10 in turn,
                    // taken from count + 8.
                    if(mode == 50 && count < 3){
                        pieces.setNextColors(count + 8, count + 8, count + 8);
                    } else {
                        pieces.randomizeNext();
                    }
                    
                    playField.setValues(pieces.getNextColors());
                    
                } else if(pieces.hasLanded()){
                    blocks.placePiece();
                    state = 2;
                }
                break;
            case 2: // Check if blocks were blasted
                
                // Each successful blast raises the combo, and the sliding message is started only
                // at the second combo.
                if(blocks.findBlasts()){
                    blocks.blast();
                    blocks.combo++;
                    status.setText(GameData.comboText[Resources.language] + Integer.toString(blocks.combo));
                    if(blocks.combo == 2){
                        showMessage(GameData.comboText[Resources.language] + Integer.toString(2));
                    }
                    state = 3;
                } else {
                    state = 5;
                }
                break;
            case 3:
                // The slider follows blocks.value on every blast step, including the last one.
                if(!blocks.blastStep()){
                    state = 4;
                }
                playField.raiseValue(blocks.value);
                break;
            case 4:
                // Entered after a blast, or directly when a level resumes with a combo. Pending
                // rows are raised first (state 6), otherwise the board is checked again (state 2).
                if(blocks.hasPendingRows()) {
                    state = 6;
                } else {
                    state = 2;
                }
                break;
            case 5:
                // Reached when nothing blasted. Floating blocks are dropped (7, 8), and the drop
                // returns to state 2 for chain blasts. A combo above 1 gets a banner and waits in
                // state 9. Otherwise the combo resets and the turn ends.
                if(blocks.isRising()) {
                    state = 6;
                } else {
                    blocks.clearMarks();
                    if(blocks.hasFloatingBlocks()){
                        state = 7;
                    } else {
                        if(blocks.combo > 1){
                            showBanner(GameData.bannerDelay);
                            state = 9;
                        } else {
                            blocks.combo = 0;
                            state = 10;
                        }
                    }
                }
                break;
            case 6:
                if(!blocks.riseStep()){
                    blocks.clearMarks();
                    state = 2;
                }
                playField.raiseValue(blocks.value);
                // Only modes 50 and 51 mirror the blocks' score on the panel.
                if(mode == 51 || mode == 50){
                    panel.setValue(blocks.score);
                }
                break;
            case 7:
                if(blocks.startDrop()){
                    state = 8;
                }
                break;
            case 8:
                if (!blocks.dropStep()) {
                    blocks.clearMarks();
                    state = 2;
                }
                break;
            case 9: // Wait for banner to finish
                // The wait ends when status.phase is 1 again, after which the status is hidden and
                // the combo reset.
                if(status.phase == 1){
                    
                    blocks.combo = 0;
                    status.phase = 4;
                    state = 10;
                }
                break;
            case 10: // Check if level ended
                // In mode 51 a full panel ends the level: the final level 40 goes to state 16, any
                // other to 15. Clearing ready holds the message until resume.
                if(mode == 51 && panel.isFull()){
                    if(panel.frame == 40){
                        
                        showMessage(GameData.messages[4][Resources.language]);
                        state = 16;
                        ready = false;
                    } else {
                        
                        showMessage(GameData.messages[3][Resources.language]);
                        state = 15;
                        ready = false;
                    }
                } else {
                    // In mode 50 each of the first four turns sets pendingRetry. The next piece
                    // spawns in every case except a finished mode 51 level.
                    if(mode == 50 && count < 4){
                        count++;
                        pendingRetry = true;
                    }
                    state = 1;
                    pieces.spawnPiece();
                }
                break;
        }
        
        // This runs after the switch on every logic frame, so in mode 52 the panel's level icon
        // advances whenever the pieces report a level-up.
        if(mode == 52 && pieces.consumeLevelUp()){
            panel.advanceFrame();
        }
    }
    
    /**
     * A message with phase 1 that has reached the centre is sent out as a banner with half the
     * usual delay. When phase is 1 again away from the centre, the next step follows: 11 shows a
     * second message (13), 12 does so only in mode 52, 13 goes to play, and 15 to 18 map to the
     * results 31 to 34.
     */
    private void updateMessage(){
        if(ready){
            if (status.phase == 1 && status.x == status.getCenterX()) {
                showBanner(GameData.bannerDelay / 2);
            } else {
                if (status.phase == 1) {
                    status.phase = 4;
                    switch (state) {
                        case 11:
                            showMessage(GameData.messages[2][Resources.language]);
                            state = 13;
                            break;
                        case 12:
                            if(mode == 52){
                                showMessage(GameData.messages[2][Resources.language]);
                                state = 13;
                            } else {
                                state = 4;
                            }
                            break;
                        case 13:
                            state = 4;
                            break;
                        case 15:
                            state = 31;
                            break;
                        case 16:
                            state = 32;
                            break;
                        case 17:
                            state = 33;
                            break;
                        case 18:
                            state = 34;
                            break;
                    }
                }
            }
        }
    }
    
    /**
     * True only for states 15 to 18, the result messages that wait on resume.
     */
    public final boolean isBusy(){
        if(state < 15 || state > 18){
            return false;
        } else {
            return true;
        }
    }
    
    public final void resume(){
        ready = true;
    }
    
    /**
     * The text starts just off the right edge at the screen width and eases toward the centre.
     */
    private void showMessage(String text){
        status.setText(text);
        status.x = this.width;
        status.y = status.getCenterY();
        status.setEasing(20, 0.7f, 0.8f);
        status.moveTo(0, status.getCenterX(), status.getCenterY(), 8);
    }
    
    /**
     * From the centre, the banner moves left until its right edge reaches x = 0, at -width, with
     * the given time as moveTo's first argument.
     */
    private void showBanner(int time){
        status.x = status.getCenterX();
        status.y = status.getCenterY();
        status.setEasing(0, 0f, 0f);
        status.moveTo(time, -status.width, status.getCenterY(), 8);
    }
    
    /**
     * In state 1, a tap on the piece or the slider queues a rotation. A tap on the panel's middle
     * or right part swaps the pieces. A tap elsewhere left or right of the middle block moves
     * toward that column, and a tap within the block's own width does nothing. Panel presses press
     * the button in any state.
     */
    public final void onPointerPressed(int x, int y){
        if(state == 1){
            if(!pieces.contains(x, y) && !playField.contains(x, y)){
                if (!panel.hitMiddle(x, y) && !panel.hitRight(x, y)) {
                    
                    if(x > pieces.blockX(1) + GameData.blockSize){
                        
                        movingRight = true;
                        leftHeld = false;
                        rightHeld = true;
                        targetX = blocks.columnX(blocks.columnAt(x));
                    } else if(x < pieces.blockX(1)){
                        
                        movingLeft = true;
                        rightHeld = false;
                        leftHeld = true;
                        targetX = blocks.columnX(blocks.columnAt(x));
                    }
                }else{
                    pieces.swap();
                }
            } else {
                tapPending = true;
            }
        }
        if(panel.hitMiddle(x, y) || panel.hitRight(x, y)){
            blocks.pressButton();
        }
    }
    
    /**
     * Unlike cancelInput and resetInput, this also drops the tap target.
     */
    public final void releaseInput(){
        movingLeft = false;
        movingRight = false;
        targetX = -1;
        pieces.stop();
        blocks.releaseButton();
    }
    
    /**
     * In state 1, the codes -3 and KEY_NUM4 move left, -4 and KEY_NUM6 move right, and -1 and
     * KEY_NUM2 queue a rotation. The swap keys work in every state.
     */
    public final void onKeyPressed(int keyCode){
        if(state == 1){
            
            switch(keyCode){
                case -3:
                case Canvas.KEY_NUM4:
                    movingLeft = true;
                    rightHeld = false;
                    leftHeld = true;
                    break;
                case -4:
                case Canvas.KEY_NUM6:
                    movingRight = true;
                    leftHeld = false;
                    rightHeld = true;
                    break;
                case -1:
                case Canvas.KEY_NUM2:
                    tapPending = true;
                    break;
            }
        }
        
        //Swap pieces
        if(keyCode == -2 || keyCode == Canvas.KEY_NUM8){
            pieces.swap();
            blocks.pressButton();
        }
    }
    
    public final void cancelInput(){
        movingLeft = false;
        movingRight = false;
        pieces.stop();
        blocks.releaseButton();
    }
    
    private void tryRotate(){
        // The middle block must be at least one column from each edge and not shifting. The
        // columns on either side must be clear below its bottom, and its own column must be clear
        // for two block heights.
        if(pieces.blockX(1) >= GameData.blockSize + marginX && pieces.blockX(1) <= ((width - (GameData.blockSize * 2 + marginX))) && !pieces.isShifting()){
            int top1 = blocks.stackTop(pieces.leftColumn(1) - 1);
            int top2 = blocks.stackTop(pieces.rightColumn(1) + 1);
            int top3 = blocks.stackTop(pieces.leftColumn(1));
            
            if(pieces.blockY(1) + GameData.blockSize <= top1 &&
                    pieces.blockY(1) + GameData.blockSize <= top2 &&
                    pieces.blockY(1) + GameData.blockSize * 2 <= top3){
                
                pieces.rotate();
                // The slider's direction indicator changes only when the rotation was not blocked.
                if(!pieces.rotateBlocked){
                    playField.setDirection(pieces.orientation());
                }
            }
        }
    }
    
    /**
     * With orientation 1 the blocks are checked from index 2 down to 0, otherwise from 0 up to 2.
     * Returns true when any block landed, or touched the stack while unaligned, which skips this
     * frame's fall.
     */
    private boolean checkBlocks(){
        boolean landed = false;
        if(pieces.orientation() == 1){
            for (int i = 2; i > -1; i--) {
                if(checkColumn(i)){
                    landed = true;
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                if(checkColumn(i)){
                    landed = true;
                }
            }
        }
        return landed;
    }
    
    private boolean checkColumn(int i) {
        boolean landed = false;
        if (!pieces.isLanded(i)) {
            // Contact is tested under both columns the block spans, which differ while it is
            // shifting between them.
            if (pieces.blockY(i) + GameData.blockSize >= blocks.stackTop(pieces.leftColumn(i)) ||
                    pieces.blockY(i) + GameData.blockSize >= blocks.stackTop(pieces.rightColumn(i))) {
                
                if (pieces.isAligned()) {
                    // An aligned block touching at or below baseY locks into the stack. Touching
                    // above baseY means the stack reached the top, so game-over text drops in and
                    // the state becomes 17 in mode 51 or 18 otherwise.
                    if (pieces.blockY(i) >= baseY) {
                        pieces.setLanded(i, true);
                        blocks.addBlock(pieces.blockAt(i));
                    } else if (pieces.blockY(i) < baseY) {
                        status.setText(GameData.gameOverText[Resources.language]);
                        status.x = status.getCenterX();
                        status.y = 0;
                        status.setEasing(20, 0.7f, 0.8f);
                        status.moveTo(0, status.getCenterX(), status.getCenterY(), 8);
                        state = mode == 51 ? 17 : 18;
                        ready = false;
                        landed = true;
                    }
                } else {
                    landed = true;
                }
            } else if (pieces.blockY(i) + GameData.blockSize + pieces.fallStep > blocks.stackTop(pieces.leftColumn(i)) ||
                    pieces.blockY(i) + GameData.blockSize + pieces.fallStep > blocks.stackTop(pieces.rightColumn(i))) {
                
                // If the next fall would overshoot the stack, the step is cut. Example: height
                // 320, blockY 95, block 20 gives 225 % 20 = 5.
                pieces.fallStep = (height - pieces.blockY(i)) % GameData.blockSize;
            }
        }
        return landed;
    }
    
    private boolean isBlockedLeft(){
        boolean blocked = false;
        for (int i = 0; i < 3; i++) {
            // A block is blocked when the column to its left exists and that stack reaches above
            // the block's bottom, or when it is already at the left margin. A shifting piece is
            // always blocked.
            if (((pieces.blockX(i) - marginX) / GameData.blockSize) - 1 >= 0 && pieces.isAligned() &&
                    pieces.blockY(i) + GameData.blockSize > blocks.stackTop(((int) ((pieces.blockX(i) - marginX) / GameData.blockSize)) - 1)) {
                blocked = true;
            } else if (pieces.blockX(i) <= marginX){
                blocked = true;
            }
        }
        if(pieces.isShifting()){
            blocked = true;
        }
        return blocked;
    }
    
    private boolean isBlockedRight(){
        boolean blocked = false;
        for (int i = 0; i < 3; i++) {
            // Mirrors isBlockedLeft, using the column to the right and the right margin at width -
            // (marginX + blockSize).
            if (((pieces.blockX(i) - marginX) / GameData.blockSize) + 1 <= columns - 1 && pieces.isAligned() &&
                    pieces.blockY(i) + GameData.blockSize > blocks.stackTop(((int)((pieces.blockX(i) - marginX) / GameData.blockSize)) + 1)) {
                blocked = true;
            } else if (pieces.blockX(i) >= width - (marginX + GameData.blockSize)) {
                blocked = true;
            }
        }
        if(pieces.isShifting()){
            blocked = true;
        }
        return blocked;
    }
    
    public final void paintAll(Graphics g){
        paintBackground(g);
        
        // The falling piece is painted in two passes, one before and one after the stacked blocks,
        // and only while playing or during game over.
        if (state == 1 || state == 17 || state == 18) {
            pieces.prepareFrame();
            pieces.paint(false, g);
        }
        
        blocks.paint(g);
        
        if (state == 1 || state == 17 || state == 18) {
            pieces.paint(true, g);
        }
        
        //Draw status messages only on demand
        if (status.phase != 4) {
            status.paint(g);
        }
        
        // Outside a full redraw, only the changing parts are repainted: highlight 1 only in
        // landscape, then highlight 2, points, score, the panel's ends, the fill and the animated
        // icon.
        if(redrawAll){
            playField.paint(g);
            panel.paint(g);
        } else {
            playField.pointsDirty = true;
            if (width > height) {
                playField.paintHighlight(1, g);
            }
            playField.paintHighlight(2, g);
            playField.paintPoints(g);
            playField.paintScore(g);
            panel.paintEnds(g);
            panel.paintFill(g);
            panel.paintAnimated(g);
        }
        
        redrawAll = false;
    }
    
    /**
     * Repaints the rain backdrop only where nothing else draws: the side margins, the strip
     * between the board and the panel fill, and the empty part of each column above its top. A
     * full column is repainted down to floorY.
     */
    private void paintBackground(Graphics g) {
        if(marginX > 0){
            backdrop.paintClipped(0, top, marginX, areaHeight, g);
            backdrop.paintClipped(width - marginX, top, marginX, areaHeight, g);
        }
        if(bottomInset > 0){
            backdrop.paintClipped(marginX, height - panel.height, width - marginX * 2, panel.height - panel.fillHeight, g);
        }
        
        //Draw Pit
        for (int i = 0; i < columns; i++) {
            if (blocks.columnTop(i) - top > 0) {
                if (blocks.fullColumns[i]) {
                    backdrop.paintClipped(blocks.columnX(i), top, GameData.blockSize, blocks.floorY - top, g);
                } else {
                    backdrop.paintClipped(blocks.columnX(i), top, GameData.blockSize, blocks.columnTop(i) - top, g);
                }
            }
        }
        
        backdrop.paintAndFall(g);
    }
    
}

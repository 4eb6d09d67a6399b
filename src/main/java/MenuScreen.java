/*
 * Runs a paged screen whose steps are called stages. setStage picks a run of stages, and
 * stageKinds gives each stage a kind that decides what enterStage sets up and what paint draws.
 * Kind 1 shows a picture frame with text. Kind 2 animates a row of four particles. Kinds 3 and 4
 * show centred text, and kind 5 shows two columns with a marker on the selected row. previousStage
 * and advanceStage move within the run, and paint calls advanceStage itself when an animation
 * timer runs out.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Widget {
    int startX;
    int rowSpacing;
    /**
     * Start frame of each of the four particles in stages 5 to 9, read at (stage - 5) * 4 + i. A
     * negative frame counts up one per paint while the rest frame shows, which staggers the
     * changes: in stage 5 the particles change after 9, 6, 3 and 0 steps.
     */
    int[] startFrames;
    /**
     * Holds short-lived copies that stepParticle adds when a particle finishes its last frame;
     * paintQueue plays them out and removes them, and enterStage empties the queue.
     */
    Vector queue;
    Particle current;
    /**
     * paintBurst counts this down, so drawing stops after 12 paints.
     */
    int delay;
    /**
     * Number of list rows, which is columnCount capped at 10; loadTexts and setValues build that
     * many entries.
     */
    int count;
    /**
     * Row the marker is drawn on in kind 5 stages; any value outside 0 to count - 1 hides the
     * marker.
     */
    int selected;
    /**
     * Index into stageKinds, from 0 to 25.
     */
    int stage;
    /**
     * Left edge of the label column, one seventh of the width.
     */
    int sliceWidth;
    int labelY;
    /**
     * Values column x, one seventh in from the right edge.
     */
    int endX;
    int textY;
    int textOffset;
    /**
     * Indexed by lastStage, this gives the first stage of each run and stageLimits gives the last.
     * lastStage 0 runs stages 1 to 11, lastStage 1 runs 1 to 6, lastStage 2 runs only 7, and
     * lastStage 17 runs 24 to 25.
     */
    int[] stageTable;
    int[] stageLimits;
    /**
     * Kind per stage: 1 for stages 1 to 4, 2 for 5 to 9, 3 for 10 to 21, 4 for 22 and 23, and 5
     * for 24 and 25. Stage 0 has kind 0, which draws only the background and the button.
     */
    int[] stageKinds;
    TextLabel label;
    TextLabel titleLabel;
    Particle[] particles;
    Sprite nextButton;
    Sprite picture;
    Sprite marker;
    String labelA;
    String labelB;
    String valuesA;
    String valuesB;
    /**
     * Run index last passed to setStage; when it is 1 to 4, paint keeps the next button on the
     * last stage.
     */
    int lastStage;

    public MenuScreen(int columnCount, int x, int y, int w, int h) {
        this.startFrames = new int[]{-9, -6, -3, 0, 6, 6, 6, 6, -9, -6, -3, 6, -9, -6, -3, 6, 6, 6, 6, 6};
        // -1 means no stage animation is running.
        this.timer = -1;
        this.animFrame = 0;
        this.delay = 0;
        this.selected = 0;
        this.stageTable = new int[]{1, 1, 7, 8, 9, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 24, 25, 24};
        this.stageLimits = new int[]{11, 6, 7, 8, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 23, 24, 25, 25};
        this.stageKinds = new int[]{0, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 5, 5};
        this.setArea(x, y, w, h);
        // The size comes from the background rather than from w and h, and every layout value
        // below is derived from it.
        this.width = GameData.menuBackground.getWidth();
        this.height = GameData.menuBackground.getHeight();
        this.nextButton = new Sprite(GameData.nextButtonImage, 1, 1, 0, 1);
        this.nextButton.x = (this.width - this.nextButton.width) / 2;
        // Puts the button's bottom edge half a button height above the widget's bottom.
        this.nextButton.y = this.height - (this.nextButton.height + this.nextButton.height / 2);
        this.nextButton.frame = 0;
        this.titleLabel = new TextLabel(GameData.titleFont, GameData.titleGlyphWidth, GameData.titleGlyphHeight, GameData.titleGlyphColumns, GameData.titleGlyphRows, GameData.titleFirstGlyph, GameData.titleLetterSpacing, GameData.titleLineGap, GameData.titleExtraSpacing);
        this.titleLabel.setText(Resources.strings[Resources.language][0]);
        this.titleLabel.alignment = 1;
        // The space left after the 12-pixel particle row and five title lines with four gaps is
        // split three ways. With height 200, line height 20 and gap 4, that is (200 - (12 + 100 +
        // 16)) / 3 = 24.
        this.rowSpacing = (this.height - (12 + this.titleLabel.lineHeight * 5 + this.titleLabel.lineGap * 4)) / 3;
        this.picture = new Sprite(GameData.pictureImage, 4, 2, 0, 1);
        this.picture.x = (this.width - this.picture.width) / 2;
        this.picture.y = this.rowSpacing;
        // Centres four 12-pixel cells; with width 176 this gives (176 - 48) / 2 = 64.
        this.startX = (this.width - 12 * 4) / 2;
        this.particles = new Particle[4];
        for (int i = 0; i < 4; ++i) {
            this.particles[i] = new Particle(0.0f, 0.0f, 0, 0);
            this.particles[i].x = this.startX + 12 * i;
            this.particles[i].y = this.rowSpacing;
        }
        this.queue = new Vector(4);
        this.count = ((columnCount < 10) ? columnCount : 10);
        this.label = new TextLabel(GameData.labelFont, GameData.labelGlyphWidth, GameData.labelGlyphHeight, GameData.labelGlyphColumns, GameData.labelGlyphRows, GameData.labelFirstGlyph, GameData.labelLetterSpacing, GameData.labelLineGap, GameData.labelExtraSpacing);
        // Must run after count is set, because loadTexts adds count entries.
        this.loadTexts();
        this.label.setText(this.labelA);
        this.label.alignment = 1;
        this.sliceWidth = this.width / 7;
        // Centres the label vertically in the space above the next button.
        this.labelY = (this.nextButton.y - this.label.height) / 2;
        this.endX = this.width - this.width / 7;
        // Places the values one label line below labelY, shifted by half the line-height
        // difference between the two fonts so that rows of different heights line up.
        this.textY = this.labelY + this.label.lineHeight + this.label.lineGap + this.label.extraSpacing + (this.label.lineHeight - this.titleLabel.lineHeight) / 2;
        // This is the label's line gap and extra spacing plus the line-height difference of the
        // two fonts; enterStage gives it to the title label as extraSpacing in kind 5 stages.
        this.textOffset = this.label.lineGap + this.label.extraSpacing + (this.label.lineHeight - this.titleLabel.lineHeight);
        this.marker = new Sprite(GameData.markerImage, 1, 1, 0, 1);
        // Centres the marker over the width of the glyph "4" at the label's left edge.
        this.marker.x = this.sliceWidth - (this.marker.width - this.label.textWidth("4")) / 2;
        this.marker.y = this.textY - (this.marker.height - this.titleLabel.lineHeight) / 2 + 1;
        // This reduces to titleLabel.lineHeight + titleLabel.lineGap + textOffset, the distance
        // paint moves the marker down for each selected row.
        this.rowStep = this.marker.height + (this.titleLabel.lineGap + this.textOffset - (this.marker.height - this.titleLabel.lineHeight));
    }

    @Override
    public final void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
        this.titleLabel.setBounds(x, y, width, height);
        this.label.setBounds(x, y, width, height);
        this.marker.setBounds(x, y, width, height);
        this.nextButton.setBounds(x, y, width, height);
        this.picture.setBounds(x, y, width, height);
    }

    /**
     * Builds the two label columns for kind 5 from a language text followed by "*#1" up to
     * "*#count"; with count 3, labelA becomes texts[3] + "*#1*#2*#3".
     */
    public final void loadTexts() {
        this.labelA = GameData.texts[3][Resources.language];
        this.labelB = GameData.texts[4][Resources.language];
        for (int i = 0; i < this.count; ++i) {
            this.labelA = this.labelA + "*#" + (i + 1);
            this.labelB = this.labelB + "*#" + (i + 1);
        }
    }

    /**
     * Joins the first count entries of each array with "*#". Both arrays need at least count
     * entries and at least one. enterStage reads the strings on entry, so call this before stage
     * 24 or 25 is entered.
     */
    public final void setValues(final int selected, final int[] firstValues, final int[] secondValues) {
        this.valuesA = "" + firstValues[0];
        this.valuesB = "" + secondValues[0];
        for (int i = 1; i < this.count; ++i) {
            this.valuesA = this.valuesA + "*#" + firstValues[i];
            this.valuesB = this.valuesB + "*#" + secondValues[i];
        }
        this.selected = selected;
    }

    /**
     * A value of 18 or more is stored but leaves the stage, minStage and maxStage unchanged.
     */
    public final void setStage(final int lastStage) {
        if ((this.lastStage = lastStage) < this.stageTable.length) {
            this.minStage = this.stageTable[this.lastStage];
            this.maxStage = this.stageLimits[this.lastStage];
            this.enterStage(this.stageTable[this.lastStage]);
        }
    }

    /**
     * Resets the timer and empties the queue so nothing carries over from the previous stage, then
     * sets up the texts by kind. Kinds 1 to 4 show string stage - 1.
     */
    private void enterStage(final int stage) {
        this.stage = stage;
        this.timer = -1;
        this.clearQueue();
        switch (this.stageKinds[this.stage]) {
            // Kind 1 covers stages 1 to 4, which pick help page and picture frame stage - 1.
            case 1: {
                this.titleLabel.setText(Resources.strings[Resources.language][this.stage - 1]);
                this.titleLabel.alignment = 2;
                this.titleLabel.extraSpacing = GameData.titleExtraSpacing;
                this.picture.frame = this.stage - 1;
                return;
            }
            case 2: {
                this.titleLabel.setText(Resources.strings[Resources.language][this.stage - 1]);
                this.titleLabel.alignment = 2;
                this.titleLabel.extraSpacing = GameData.titleExtraSpacing;
                // Stage 5 reads cellKinds 0 to 3 and stage 9 reads 16 to 19.
                this.spawnParticles(this.stage);
                return;
            }
            case 3: {
                this.titleLabel.setText(Resources.strings[Resources.language][this.stage - 1]);
                this.titleLabel.alignment = 2;
                this.titleLabel.extraSpacing = GameData.titleExtraSpacing;
                return;
            }
            case 4: {
                this.titleLabel.setText(Resources.strings[Resources.language][this.stage - 1]);
                this.titleLabel.alignment = 1;
                this.titleLabel.extraSpacing = GameData.titleExtraSpacing;
                return;
            }
            case 5: {
                // Stage 24 shows the first label and value columns, and stage 25 the second.
                this.label.setText((stage == 24) ? this.labelA : this.labelB);
                this.titleLabel.setText((stage == 24) ? this.valuesA : this.valuesB);
                this.titleLabel.alignment = 3;
                this.titleLabel.extraSpacing = this.textOffset;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Kinds come from cellKinds at the (stage - 5) * 4 + i index startFrames uses; kind 0 leaves a
     * cell empty. Frame 6 is the rest frame. delay 12 is the height paintBurst shrinks from.
     */
    private void spawnParticles(final int stageIndex) {
        for (int i = 0; i < 4; ++i) {
            this.particles[i].kind = this.cellKinds[(stageIndex - 5) * 4 + i];
            this.particles[i].x = this.startX + 12 * i;
            this.particles[i].y = this.rowSpacing;
            this.particles[i].frame = 6;
            this.delay = 12;
        }
    }

    /**
     * Steps back at once with no animation, stopping at minStage.
     */
    public final void previousStage() {
        if (this.stage > this.minStage) {
            --this.stage;
            this.enterStage(this.stage);
        }
    }

    /**
     * Returns true only when the run is finished; every other call returns false.
     */
    public final boolean advanceStage() {
        if (this.stage != 5 && this.stage != 7 && this.stage != 8 && this.stage != 9) {
            if (this.stage < this.maxStage) {
                this.enterStage(this.stage + 1);
                return false;
            }
            return true;
        } else {
            // these stages first play a 20-frame animation before moving on
            if (this.timer == -1) {
                // The first call starts a 20-paint countdown and loads the start frames. Calls
                // made while it runs return false, and paint calls this method again when it
                // reaches 0.
                this.timer = 20;
                for (int i = 0; i < 4; ++i) {
                    this.particles[i].frame = this.startFrames[(this.stage - 5) * 4 + i];
                }
                return false;
            }
            // At 0 the stage moves on; on maxStage execution falls through and returns true.
            if (this.timer == 0 && this.stage < this.maxStage) {
                this.enterStage(this.stage + 1);
                return false;
            }
            if (this.timer > 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Only the next button reacts, and its area is offset by the widget's x and y.
     */
    public final boolean hitTest(final int px, final int py) {
        return this.nextButton.contains(this.x, this.y, px, py);
    }

    @Override
    public final void paint(final Graphics graphics) {
        // Covers the whole widget; paintParticle narrows the clip later, so text is painted before
        // any particle.
        graphics.setClip(this.clipX(this.x), this.clipY(this.y), this.clipWidth(this.x, this.width), this.clipHeight(this.y, this.height));
        graphics.drawImage(GameData.menuBackground, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        // Hides the next button on the last stage of a run, except in runs 1 to 4.
        if (this.stage != this.maxStage || (this.lastStage > 0 && this.lastStage < 5)) {
            this.nextButton.drawRegion(this.x, this.y, 0, 0, 0, 0, graphics);
        }
        switch (this.stageKinds[this.stage]) {
            case 1: {
                this.picture.drawRegion(this.x, this.y, 0, 0, 0, 0, graphics);
                this.titleLabel.x = this.x + (this.width - this.titleLabel.width) / 2;
                // Puts the text below the picture or particle row: two spacings plus that row's 12
                // pixels.
                this.titleLabel.y = this.y + this.rowSpacing * 2 + 12;
                this.titleLabel.paint(graphics);
                return;
            }
            case 2: {
                this.titleLabel.x = this.x + (this.width - this.titleLabel.width) / 2;
                this.titleLabel.y = this.y + this.rowSpacing * 2 + 12;
                this.titleLabel.paint(graphics);
                // Cycles 0 to 5 once per paint and supplies the shown frame for resting particles
                // of kinds above 7.
                this.animFrame = ((this.animFrame == 5) ? 0 : (this.animFrame + 1));
                // Stage 9 switches to the shrinking burst once advanceStage has started its timer.
                if (this.stage == 9 && this.timer > -1) {
                    this.paintBurst(graphics);
                } else if (this.stage >= 5 && this.stage <= 9) {
                    this.paintParticles(graphics);
                    this.paintQueue(graphics);
                }
                // The timer counts paints; at 0 this calls advanceStage, which moves on unless the
                // stage is maxStage.
                if (this.timer > 0) {
                    --this.timer;
                } else if (this.timer == 0) {
                    this.advanceStage();
                }
                break;
            }
            case 3:
            case 4: {
                this.titleLabel.x = this.x + (this.width - this.titleLabel.width) / 2;
                this.titleLabel.y = this.y + (this.height - this.titleLabel.height) / 2;
                this.titleLabel.paint(graphics);
                return;
            }
            case 5: {
                if (this.selected > -1 && this.selected < this.count) {
                    this.marker.drawRegion(this.x, this.y + this.selected * this.rowStep, 0, 0, 0, 0, graphics);
                }
                this.titleLabel.x = this.x + this.endX;
                this.titleLabel.y = this.y + this.textY;
                this.titleLabel.paint(graphics);
                this.label.x = this.x + this.sliceWidth;
                this.label.y = this.y + this.labelY;
                this.label.paint(graphics);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Steps each particle after drawing it, so a change first shows on the next paint; kind 0
     * cells are skipped.
     */
    private void paintParticles(final Graphics graphics) {
        for (int i = 0; i < 4; ++i) {
            if (this.particles[i].kind != 0) {
                this.paintParticle(this.particles[i], 0, graphics);
                this.stepParticle(this.particles[i]);
            }
        }
    }

    /**
     * Kinds below 6 play frames 0 to 2 and kind 6 plays frames 0 to 4, then the element is
     * removed; i-- makes sure the element that moves into slot i is not skipped.
     */
    private void paintQueue(final Graphics graphics) {
        if (!this.queue.isEmpty()) {
            for (int i = 0; i < this.queue.size(); ++i) {
                this.paintParticle((this.current = (Particle) this.queue.elementAt(i)), 0, graphics);
                if (this.current.kind < 6 && this.current.frame < 2) {
                    ++this.current.frame;
                } else if (this.current.kind == 6 && this.current.frame < 4) {
                    ++this.current.frame;
                } else {
                    this.queue.removeElementAt(i--);
                }
            }
        }
    }

    private void clearQueue() {
        while (!this.queue.isEmpty()) {
            this.queue.removeElementAt(0);
        }
    }

    /**
     * The countdown drops before drawing, so particles draw at heights 11 down to 1 while moving
     * down one pixel per paint. They are no longer drawn once it reaches 0.
     */
    private void paintBurst(final Graphics graphics) {
        if (this.delay > 0) {
            --this.delay;
        }
        for (int i = 0; i < 4; ++i) {
            if (this.delay > 0) {
                ++this.particles[i].y;
                this.paintParticle(this.particles[i], this.delay, graphics);
                this.stepParticle(this.particles[i]);
            }
        }
    }

    // a non-zero heightOverride replaces the frame's own clip height
    private void paintParticle(final Particle particle, final int heightOverride, final Graphics graphics) {
        // A negative frame has not started yet, so it shows the rest frame.
        int frameIndex = (particle.frame < 0) ? 6 : particle.frame;
        // Resting particles of kinds above 7 animate through animFrame instead.
        if (particle.kind > 7 && frameIndex == 6) {
            frameIndex = this.animFrame;
        }
        // The anchor is subtracted from the position; kind 6 frame 4 at x 50 in a widget at 0 is
        // drawn from 36 with a 40-pixel clip.
        final int drawX = (int) (this.x + particle.x) - Particle.anchorX[particle.kind][frameIndex];
        final int drawY = (int) (this.y + particle.y) - Particle.anchorY[particle.kind][frameIndex];
        graphics.setClip(this.clipX(drawX), this.clipY(drawY), this.clipWidth(drawX, Particle.frameWidths[particle.kind][frameIndex]), this.clipHeight(drawY, (heightOverride != 0) ? heightOverride : Particle.frameHeights[particle.kind][frameIndex]));
        // The sheet is offset by the frame's place in it, so the clip shows only that frame.
        graphics.drawImage(particleImage(particle, frameIndex), drawX - Particle.sheetX[particle.kind][frameIndex], drawY - Particle.sheetY[particle.kind][frameIndex], Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Kinds below 6 use one sheet for frames 0 to 2 and another for rest frame 6. Kind 6 uses the
     * burst sheet, and all other kinds use the block sheet.
     */
    private static Image particleImage(final Particle particle, final int frameIndex) {
        if (particle.kind < 6 && frameIndex != 6) {
            return GameData.pieceImage;
        }
        if (particle.kind < 6) {
            return GameData.pieceRestImage;
        }
        if (particle.kind == 6) {
            return GameData.burstImage;
        }
        return GameData.blockImage;
    }

    /**
     * Frames below lastFrames count up. Higher frames, such as rest frame 6, stay where they are
     * until advanceStage loads new ones.
     */
    private void stepParticle(final Particle particle) {
        if (particle.frame < Particle.lastFrames[particle.kind]) {
            ++particle.frame;
            return;
        }
        // On its last frame, a kind below 6 leaves a copy of itself in the queue and kind 8 leaves
        // a kind 6 burst. The particle then changes kind through nextKinds and rests at frame 6;
        // in stage 5, a kind 1 particle becomes kind 7 and its copy plays frames 0 to 2.
        if (particle.frame == Particle.lastFrames[particle.kind]) {
            if (particle.kind < 6 || particle.kind == 8) {
                final Particle element = new Particle(particle.x, particle.y, 0, 0);
                element.kind = (particle.kind == 8) ? 6 : particle.kind;
                this.queue.addElement(element);
            }
            particle.kind = Particle.nextKinds[particle.kind];
            particle.frame = 6;
        }
    }

    /**
     * Stage 5 starts three kind 1 particles and one kind 8, and stage 8 starts four of kind 9.
     */
    int[] cellKinds = {1, 1, 1, 8, 7, 7, 7, 0, 7, 7, 7, 9, 9, 9, 9, 10, 10, 10, 10, 10};
    int animFrame;
    /**
     * -1 when idle; otherwise the paints left before paint calls advanceStage.
     */
    int timer;
    int rowStep;
    /**
     * With maxStage, this bounds the current run; previousStage and advanceStage keep stage inside
     * it.
     */
    int minStage;
    int maxStage;
}

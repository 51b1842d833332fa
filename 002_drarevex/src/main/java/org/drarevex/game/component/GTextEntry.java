package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.animation.Animation;
import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.sprites.Sprite;

/**
 * A single-line text field. A button-1 click inside its bounds gives it focus, a click outside
 * removes focus, and keys polled while focused are appended.
 */
public class GTextEntry extends GTextContainer {

    private boolean focus = false;
    private boolean flashingCursor = true;
    private boolean flash = true;
    private boolean spaceLeft = true;
    private boolean noShift = true;
    private int width = 0;
    private long timer = 0;
    private int padding = 2;
    private static final String CURSOR = "|";

    public GTextEntry(Font font, Color fontColor, int width) {
        //create the gText item
        this.width = width;
        requestKeyPolling = true;
        mouseActions.add(InputMonitor.Mouse.BUTTON_1);
        // The background passed in is non-null, so addGText resets it to fontColor.brighter().
        addGText(new GText("", font, fontColor, fontColor.brighter()));
    }

    public GTextEntry(GText gText, int width) {
        this.width = width;
        requestKeyPolling = true;
        mouseActions.add(InputMonitor.Mouse.BUTTON_1);
        addGText(gText);
    }


    @Override
    public void addAnimation(int id, Animation animation){
        throw new UnsupportedOperationException("GTextEntry does not support animations.");
    }

    @Override
    public void addFontColor(int id, Color color){
        this.gText.setFontColor(color);
    }

    @Override
    public void addGText(GText gText) {
        this.gText = gText;
        //if present brighted the background color
        if(this.gText.getBackgroundColor() != null){
             // Only an existing background is replaced. A null background stays null, and the
             // entry then draws no fill.
             this.gText.setBackgroundColor(this.gText.getFontColor().brighter());
        }
        invalid = true;
    }

    @Override
    public GComponent copy() {
        // The copy is built from font, color and width. Padding and the flashing setting are not
        // carried over here.
        GTextEntry newEntry = new GTextEntry(gText.getFont(), gText.getFontColor(), width);
        newEntry.gText.setText(gText.getText());
        newEntry.setBackgroundColor(gText.getBackgroundColor());
        copyBase(newEntry);
        return newEntry;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        //check to see if the component is invalid
        if (invalid) {
            validate(graphics);
        }
        int x = (int) location.x;
        int y = (int) location.y;
        // Offsets apply only when the entry has a parent; a top-level entry uses its location as
        // it is.
        if(parent != null){
            x += xOffset;
            y += yOffset;
        }

        //the background rectangle
        if (gText.getBackgroundColor() != null) {
            graphics.setColor(gText.getBackgroundColor());
            graphics.fillRect(x, y, getWidth(), getHeight());
        }

        //draw the text
        graphics.setColor(gText.getFontColor());
        graphics.setFont(gText.getFont());
        String text = gText.getText();
        //check if the focus is on the entry
        if(focus){
            //see if the cursor is flashing.
            if(flashingCursor){
                if(flash){
                    // The cursor is added only to the drawn string, never to gText, so it is not
                    // measured or stored.
                    text += CURSOR;
                }
            } else {
                //if not flashing always show the cursor
                text += CURSOR;
            }  
        }      
        // Padding shifts the text right and down. The text offset moves the baseline below the top
        // padding.
        graphics.drawString(text, x + padding, y + padding + gText.getTextOffset());
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        if(isEnabled()){
            //get the button that was pushed
            if(InputMonitor.Mouse.BUTTON_1 == inputMouseAction.getMouseID()){
                //see if the button was pressed within this sprites bounds
                if(this.getBounds().contains(inputMouseAction.getXPosition(),inputMouseAction.getYPosition())){
                    //window has focus pressed
                    focus = true;
                } else{ //remove focus
                    focus = false;
                }
            }
        }
    }

    public void setBackgroundColor(Color color){
        gText.setBackgroundColor(color);
    }

    public void setFlashingCursor(boolean flashingCursor) {
        this.flashingCursor = flashingCursor;
    }

    @Override
    public void setMonitored(boolean active) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPadding(int padding) {
        this.padding = padding;
        invalid = true;
    }

    public void setWidth(int width) {
        this.width = width;
        invalid = true;
    }

    @Override
    public void update(long elapseTime) {
        //see if any keys are pressed - if so append the gText
        if(focus){
            //handle cursor
            if(flashingCursor){
                timer += elapseTime;
                // The cursor toggles once more than 400 of elapsed time has built up. Resetting to
                // 0 drops any excess.
                if(timer > 400){
                    flash = !flash;
                    timer = 0;
                }
            }
            keyPolling.isAnyKeyDown();
            String s = keyPolling.readKeyCache();
            // The backspace string removes a character instead of being appended.
            if("\b".equals(s)){
                removeLastCharacter();
                invalid = true;
            }else if(StringUtils.isNotEmpty(s) && spaceLeft && gText.getFont().canDisplay(s.charAt(0))){
                //append
                gText.setText(gText.getText() + s);
                invalid = true;
            }
        }
    }

    @Override
    public void validate(Graphics2D graphics) {
        //validate size
        gText.validate(graphics);
        //get the width
        size = gText.getSize().copy();
        // the text's own width: a GText keeps its largest size, which would cut every later character
        if(graphics.getFontMetrics(gText.getFont()).stringWidth(gText.getText()) > this.width){
            spaceLeft = false;
            //wind up removing the character
            removeLastCharacter();
        }
        //set new size
        size.setSize(width + (padding*2), size.getHeight() + (padding*2), size.getDepth());
        //clear the invalid flag
        invalid = false;
        //set the initial allignments
        positionHorizontalAlignment();
        positionVerticalAlignment();
    }

    public void removeLastCharacter(){
        //remove the last character of the text
        String s = gText.getText();
        // Empty or one-character text becomes empty.
        if(s.length() <= 1){
            gText.setText("");
        }else{
            s = s.substring(0, s.length()-1);
            gText.setText(s);
            spaceLeft = true;
        }
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}

/*
 * Background that stacks other backgrounds. Calls to draw, update, setMapSize and setScreenSize
 * are each passed to every layer in list order, so earlier layers are drawn first and later ones
 * paint over them. Animations added directly are wrapped in a FixedBackground, and layers can be
 * appended or inserted at an index.
 */
package org.drarevex.game.background;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.MapSize;

/**
 * Background made of several backgrounds drawn in layer order
 */
public class LayeredBackground implements Background{


    /** Layers, drawn first to last */
    private List<Background> backgrounds;
    private String name = "LayeredBackground";
    
    public LayeredBackground(){
        backgrounds = new ArrayList<Background>();
    }

    public LayeredBackground(Animation a){
        backgrounds = new ArrayList<Background>();
        // A null animation leaves the list empty instead of creating a layer whose draw would
        // throw.
        if(a != null){
            FixedBackground bg = new FixedBackground(a);
            backgrounds.add(bg);
        }
    }

    public void addAnimation(Animation a) {
        // Each added animation becomes a new top layer; earlier layers are kept.
        FixedBackground bg = new FixedBackground(a);
        backgrounds.add(bg);
    }

    public void addBackground(Background g){
        backgrounds.add(g);
    }

    public void addBackground(int level, Background g){
        // A level past the end appends instead of throwing; level equal to size also appends
        // through add(index). With 2 layers, level 5 goes to index 2 and level 0 goes beneath
        // every other layer. A negative level throws IndexOutOfBoundsException.
        if(level > backgrounds.size()){
            backgrounds.add(g);
        }else{
            backgrounds.add(level, g);
        }
    }

    public void draw(Graphics2D g, int x, int y) {
        // Iteration order is paint order, so index 0 is the backmost layer.
        Iterator<Background> i = backgrounds.iterator();
        while(i.hasNext()){
            i.next().draw(g, x, y);
        }
    }

    public String getName(){
        return this.name;
    }

    public void setMapSize(MapSize mapSize) {
        Iterator<Background> i = backgrounds.iterator();
        while(i.hasNext()){
            i.next().setMapSize(mapSize);
        }
    }

    public void setScreenSize(int width, int height) {
        Iterator<Background> i = backgrounds.iterator();
        while(i.hasNext()){
            i.next().setScreenSize(width, height);
        }
    }

    public void update(long elapseTimeMillis) {
        Iterator<Background> i = backgrounds.iterator();
        while(i.hasNext()){
            i.next().update(elapseTimeMillis);
        }
    }

}

package org.drarevex.game.component;

/**
* Denotes how content is aligned, for example the text within a button.
* 
*/
public enum Alignment {
	RIGHT,LEFT,CENTER,TOP,BOTTOM,NONE;
}

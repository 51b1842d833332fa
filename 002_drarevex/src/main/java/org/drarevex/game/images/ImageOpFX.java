package org.drarevex.game.images;

import java.awt.image.BandCombineOp;
import java.awt.image.ByteLookupTable;
import java.awt.image.LookupOp;
import java.awt.image.LookupTable;
import java.awt.image.RescaleOp;
import java.awt.image.ShortLookupTable;
import java.util.Random;

public class ImageOpFX {
	public static enum ColorChanel {RED, GREEN, BLUE, RED_GREEN, GREEN_BLUE, RED_BLUE};
	
	/*
	 * Operation to scale the brightness of an image.
	 * 
	 * @param brightness Factor the color bands are multiplied by; the alpha band is left unchanged.
	 */
    public static RescaleOp getBrightnessOp(float brightness, boolean hasAlpha) {
    	// A scale of 1.0 on the fourth band keeps alpha. RescaleOp clamps results, so with 1.2 a
    	// value of 100 becomes 120 and 250 becomes 255.
    	RescaleOp brighterOp;
    	if (hasAlpha) {
			float[] scaleFactors = {brightness, brightness, brightness, 1.0f}; 
			float[] offsets = new float[3];
			brighterOp = new RescaleOp(scaleFactors, offsets, null);
    	}
    	else {
    		brighterOp = new RescaleOp(brightness, 0, null);
    	}
    	return brighterOp;
    }
    
    /*
     * 
     * @param brightness Factor applied to the chosen channels; the other color channels
     * 			are divided by it.
     */
    public static LookupOp getColorizedOp(float brightness, boolean hasAlpha, ColorChanel cc) {
		// Boosted channels map i to 64 + brightness*i, capped at 255. The others map i to
		// i/brightness. Example with 1.5: 100 becomes 214 boosted and 66 lessened, and 200 becomes
		// 255 boosted.
		short brightFilter[] = new short[256];
		short lessenFilter[] = new short[256];
		short noChangeFilter[] = new short[256];
		
		for(int i=0; i<256; i++) {
			float brightVal = 64.0f + (brightness*i);
			if (brightVal > 255.0f)
				brightVal = 255.0f;
			
			brightFilter[i] = (short) brightVal;
			lessenFilter[i] = (short) (i/brightness);
			noChangeFilter[i] = (short)i;
		}
		
		short[][] brightColor;
		if (hasAlpha) {
			brightColor = new short[4][];
			brightColor = setBrighten(brightColor, brightFilter, lessenFilter, cc);
			// Identity table, so alpha passes through.
			brightColor[3] = noChangeFilter;
		}
		else {
			brightColor = new short[3][];
			brightColor = setBrighten(brightColor, brightFilter, lessenFilter, cc);
		}
		
		LookupTable table = new ShortLookupTable(0, brightColor);
		return new LookupOp(table, null);
    }
    
    /**
     * Maps each value v to 255 - v, starting at table offset 0.
     */
    public static LookupOp getInvertOp() {
		// a byte table: a single short table also inverts the alpha of an image with alpha
		byte invert[] = new byte[256];
		for(int i=0; i<256; i++)
			invert[i] = (byte)(255-i);
			
		LookupTable table = new ByteLookupTable(0, invert);
		return new LookupOp(table, null);
    }
    
    /**
     * Changes the color of the entire image surface and takes into account
     * whether or not the image has an 'alpha' band to save.
     * 
     * @param hasAlpha whether the image has an alpha band that is kept unchanged
     * @return operation that mixes the bands with random factors
     */
    public static BandCombineOp getMixedColorOp(boolean hasAlpha) {
        Random r = new Random();
        BandCombineOp changeColorsOp;
        
        if (hasAlpha) {
        	// The red row keeps band 0, and the green and blue rows get random weights in [0,1).
        	// With four bands the last column weighs alpha. In the three-band matrix it is added
        	// as a constant. A new Random each call gives a different mix every time.
        	float[][] colorMatrix = {
        			{1.0F, 0.0F, 0.0F, 0.0F},
        			{r.nextFloat(), r.nextFloat(), r.nextFloat(), r.nextFloat()},
        			{r.nextFloat(), r.nextFloat(), r.nextFloat(), r.nextFloat()},
        			{0.0F, 0.0F, 0.0F, 1.0F}
        	};
            changeColorsOp = new BandCombineOp(colorMatrix, null);
        }
        else {
         float[][] colorMatrix = {
           {1.0F, 0.0F, 0.0F, 0.0F},
            {r.nextFloat(), r.nextFloat(), r.nextFloat(), r.nextFloat()},
            {r.nextFloat(), r.nextFloat(), r.nextFloat(), r.nextFloat()}
           };
        changeColorsOp = new BandCombineOp(colorMatrix, null);    
        }
        return changeColorsOp;
    }
    
    public static RescaleOp getNegativeOp(boolean hasAlpha) {
    	// Each color v becomes 255 - v, so 200 gives 55. Alpha has factor 1 and offset 0.
    	if (hasAlpha) {
			float[] negFactors = {-1.0f, -1.0f, -1.0f, 1.0f}; 
			float[] offsets = {255f, 255f, 255f, 0.0f };
			return new RescaleOp(negFactors, offsets, null);   		
    	}
    	
		return new RescaleOp(-1.0f, 255F, null);
    }
    
	/**
	 * Rows 0, 1 and 2 are taken as red, green and blue. The given array is filled and returned.
	 */
	private static short[][] setBrighten(short[][] brightColor, short[] brighten,
			short[] lessen, ColorChanel cc) {
		switch (cc) {
		case RED:
			brightColor[0] = brighten;
			brightColor[1] = lessen;
			brightColor[2] = lessen;
			break;
		case GREEN:
			brightColor[0] = lessen;
			brightColor[1] = brighten;
			brightColor[2] = lessen;
			break;
		case BLUE:
			brightColor[0] = lessen;
			brightColor[1] = lessen;
			brightColor[2] = brighten;
			break;
		case RED_GREEN:
			brightColor[0] = brighten;
			brightColor[1] = brighten;
			brightColor[2] = lessen;
			break;
		case GREEN_BLUE:
			brightColor[0] = lessen;
			brightColor[1] = brighten;
			brightColor[2] = brighten;
			break;
		case RED_BLUE:
			brightColor[0] = brighten;
			brightColor[1] = lessen;
			brightColor[2] = brighten;
			break;
		default:
			break;
		}
		return brightColor;
	}
}

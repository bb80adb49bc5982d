/*
 * Floating text that drifts up, shrinks and fades by one step on each render call. Positions given
 * in view units are converted to screen pixels once, at construction, and the owner drops the text
 * once isAlive turns false.
 */
package com.dratato;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dratato.helpers.AssetLoader;
import com.dratato.helpers.Graphics;

public class TemporaryText {
	private float alpha=1;
	private float alpha_step = 0.02f;
	private float scale = 0.015f;
	private float scaleStep = 0.95f;
	private float ystep;
	private float xpos;
	private float ypos;
	private String str;
	/**
	 * Yellow, the colour used by the three-argument constructor.
	 */
	private Color color = new Color(1f, 1f, 0f, 1f);
	
	
	public TemporaryText(String str, float xpos, float ypos){
		this.str = str;
		// With a view 20 units wide on a 1000-pixel-wide screen, an xpos of 10 maps to 500 pixels;
		// each render call raises the text by 0.5% of the screen height.
		this.xpos = Gdx.graphics.getWidth()*xpos/Graphics.viewWidth;
		this.ypos = Gdx.graphics.getHeight()*ypos/Graphics.viewHeight;
		ystep = Gdx.graphics.getHeight()*0.005f;
		
	}
	
	public TemporaryText(String str, float xpos, float ypos, Color color){
		this.str = str;
		this.xpos = Gdx.graphics.getWidth()*xpos/Graphics.viewWidth;
		this.ypos = Gdx.graphics.getHeight()*ypos/Graphics.viewHeight;
		this.ystep = Gdx.graphics.getHeight()*0.005f;
		this.color = color;
		
	}
	
	public void render(SpriteBatch batch){
		if(isAlive()){
			BitmapFont font = AssetLoader.font;
			// BitmapFont.scale adds to the shared font's current scale, so the scale is put back
			// after drawing and no other text grows with it.
			float scaleX = font.getScaleX(), scaleY = font.getScaleY();
			font.scale(scale);
			font.setColor(color.r, color.g, color.b, alpha);
			font.draw(batch, str, xpos, ypos);
			font.setScale(scaleX, scaleY);
			// Scale shrinks by 5% per call and stays positive, so the text ends when alpha,
			// falling 0.02 per call from 1, runs out after about 50 calls, having risen about a
			// quarter of the screen height.
			scale *= scaleStep;
			alpha -= alpha_step;
			ypos +=  ystep;
		}

	}
	
	public boolean isAlive(){
		return (alpha > 0 && scale > 0);
	}
}

/*
 * Starts the game: builds the main canvas, then shows either a loader screen or the canvas itself,
 * depending on AppConfig.useSplash. Later lifecycle calls reach the canvas as showNotify on resume
 * and hideNotify on pause, and exitApp runs destroyApp and then notifyDestroyed.
 */
package com.velvalia.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppConfig;
import unnamed.LoaderScreen;
import unnamed.MainCanvas;

/**
 * Midlet 静态入口函数
 */
public class CarMidlet extends MIDlet {
	private MainCanvas gameCanvas;
	
	/**
	 * The first startApp follows construction and does nothing, so only a resume after pauseApp
	 * calls showNotify.
	 */
	private boolean firstStart = true;
	
	public CarMidlet() {
		gameCanvas = new MainCanvas(this);
		
		if (AppConfig.useSplash) {
			new LoaderScreen(this, gameCanvas);
		}
		else {
			Display.getDisplay(this).setCurrent(gameCanvas);
		}
	}

	protected void startApp() {
		
		
		if(firstStart)
		{
			firstStart = false;
		}
		else
		{
			gameCanvas.showNotify();
		}

	}

	protected void pauseApp() {
		gameCanvas.hideNotify();
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}
	
	

	/** Stops the midlet */
	public final void exitApp() {
		try {
			destroyApp(false);
			notifyDestroyed();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}
}

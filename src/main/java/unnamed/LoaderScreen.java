/*
 * Paints a black screen with a centred caption, makes itself current on construction, and starts a
 * thread that waits 1.5 seconds before giving the display to the canvas it was handed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import com.velvalia.game.CarMidlet;

/**
 * Splash screen: shown first, then hands the display to the game canvas
 */
public final class LoaderScreen extends Canvas implements Runnable {
	private Display display;
	private MainCanvas next;

	public LoaderScreen(CarMidlet midlet, MainCanvas next) {
		this.next = next;
		display = Display.getDisplay(midlet);
		display.setCurrent(this);
		new Thread(this).start();
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		g.drawString("Загрузка...", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
	}

	public void run() {
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
		}
		// Reached even when the sleep is interrupted, so the switch to the canvas is never
		// skipped.
		display.setCurrent(next);
	}
}

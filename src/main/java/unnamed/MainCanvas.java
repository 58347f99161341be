/*
 * Paints the personal-info form and a status line, and handles two commands: exit ends the midlet,
 * send posts the saved province and city on a new thread. Status changes come through
 * GameContext.onStatus, which calls update, and update repaints only between showNotify and
 * hideNotify.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import com.velvalia.game.CarMidlet;

/**
 * The game's canvas
 */
public final class MainCanvas extends Canvas implements CommandListener, Runnable {
	/** Set when a request was refused by the phone's security */
	public static boolean securityError;

	private CarMidlet midlet;
	GameContext context;
	PersonalInfoForm infoForm;
	/** The canvas updates only while shown */
	boolean running;

	Command exitCommand = new Command("Выход", Command.EXIT, 1);
	Command sendCommand = new Command("Отправить", Command.SCREEN, 1);

	public MainCanvas(CarMidlet midlet) {
		this.midlet = midlet;
		context = new GameContext(this);
		infoForm = new PersonalInfoForm(context);
		addCommand(exitCommand);
		addCommand(sendCommand);
		setCommandListener(this);
	}

	public void showNotify() {
		running = true;
		repaint();
	}

	public void hideNotify() {
		running = false;
	}

	/**
	 * Reached from the send thread through GameContext.onStatus; a hidden canvas is not repainted.
	 */
	void update() {
		if (running) {
			repaint();
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(Fonts.font);
		int x = context.screenSize[0] + 10;
		int y = context.screenSize[1] + 10;
		infoForm.paint(g, x, y);
		g.setColor(0x000000);
		// With the 10-pixel margin, the status is drawn at screenSize[1] + 68, below the form.
		g.drawString(context.status, x, y + 58, 0);
	}

	/** A framed box, filled brighter when highlighted */
	static void drawFrame(Graphics g, int x, int y, int w, int h, boolean highlighted) {
		g.setColor(highlighted ? 0xFFE080 : 0xE0E0E0);
		g.fillRect(x, y, w, h);
		g.setColor(0x404040);
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(0x000000);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			midlet.exitApp();
		} else if (c == sendCommand) {
			// GameContext.request waits for the response, so the send runs off the event thread.
			new Thread(this).start();
		}
	}

	/** Posts the saved personal info to the game server */
	public void run() {
		Settings settings = context.settings;
		ByteReader response = context.request(AppConfig.serverUrl,
				"province=" + settings.province + "&city=" + settings.city);
		// A null response means the request failed or was interrupted; otherwise the received
		// data's length is shown.
		context.onStatus(response == null ? "Ошибка связи" : "Получено байт: " + response.data.length);
	}
}

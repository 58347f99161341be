package unnamed;

/**
 * A list of names with one selected
 */
final class ChoiceList {
	private MainCanvas canvas;
	String[] items;
	byte selected;

	ChoiceList(MainCanvas canvas, String[] items) {
		this.canvas = canvas;
		this.items = items;
	}

	void select(byte index) {
		selected = index;
		canvas.repaint();
	}
}

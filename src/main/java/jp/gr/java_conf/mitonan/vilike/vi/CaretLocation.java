/*
 * Holds a caret position in pixels and an end-of-line flag, used as the reference point when
 * moving up and down.
 */
package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * 上下移動の基準となるキャレットの座標（ピクセル）
 *
 */
public class CaretLocation {

	private int x;

	private int y;

	/**
	 * 行末に位置しているか（$の後は移動先でも行末を保つ）
	 */
	private boolean isEol;

	public CaretLocation(int x, int y, boolean isEol) {
		this.x = x;
		this.y = y;
		this.isEol = isEol;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isEol() {
		return isEol;
	}
}

/*
 * Accumulates typed key characters into one string so multi-key commands can be matched. Callers
 * append to it, inspect it, trim it from the front or back, or replace the whole content.
 */
package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * 押下されたキーを保持するバッファ
 *
 */
public class PressedKeyBuffer {

	/**
	 * 複数個のキーを組み合わせる時に押下したキーをバッファリングする <br>
	 */
	private StringBuilder pressedKey = new StringBuilder();

	public void appendBuffer(char key) {
		pressedKey.append(key);
	}

	public String getCurrentBuffer() {
		return pressedKey.toString();
	}

	/**
	 * 現在のキーバッファの値に対しcontentの値を設定する
	 * @param content String
	 */
	public void setBuffer(String content) {
		clearBuffer();
		pressedKey.append(content);
	}

	public void clearBuffer() {
		clearBuffer(pressedKey.length());
	}

	public void clearBuffer(int endIdx) {
		// Removes the first endIdx characters: for "abc", clearBuffer(2) leaves "c". An endIdx
		// past the end clears everything because StringBuilder.delete clamps it.
		pressedKey.delete(0, endIdx);
	}

	/**
	 * バッファ文字列の最後の1文字を削除する <br>
	 * 例えば、 pressedKey = "abc" の状態に対し本メソッドが呼び出された場合、<br>
	 * pressedKey = "ab" 状態となる<br>
	 */
	public void deleteLastChar() {

		int length = pressedKey.length();
		if (length > 0) {
			pressedKey.delete(length - 1, length);
		}

	}

	public boolean isEmpty() {

		if (pressedKey.length() <= 0) {
			return true;
		}

		return false;
	}

	@Override
	public String toString() {
		return pressedKey.toString();
	}
}

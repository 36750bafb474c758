/*
 * Holds an immutable text range as an offset and a length. Regions are ordered by offset and then
 * by length, and equals and hashCode compare the same two fields.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * テキスト上の範囲（オフセットと長さ）。オフセット順に並ぶ。
 *
 */
public class ViRegion implements Comparable<ViRegion> {

	private final int offset;

	private final int length;

	public ViRegion(int offset, int length) {
		this.offset = offset;
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	@Override
	public int compareTo(ViRegion other) {
		// Ties on offset are broken by length, so ordering stays consistent with equals.
		if (offset != other.offset) {
			return Integer.compare(offset, other.offset);
		}
		return Integer.compare(length, other.length);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ViRegion)) {
			return false;
		}
		ViRegion other = (ViRegion) obj;
		return offset == other.offset && length == other.length;
	}

	@Override
	public int hashCode() {
		return 31 * offset + length;
	}

	@Override
	public String toString() {
		return "ViRegion[" + offset + ", " + length + "]";
	}
}

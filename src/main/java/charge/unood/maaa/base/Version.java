/*
 * Compares dotted numbers segment by segment, padding the shorter with zeros: "2.1" against
 * "2.1.3" compares 0 with 3 and returns -1. A non-numeric segment throws NumberFormatException.
 */
package charge.unood.maaa.base;

/**
 * 以點分隔的版號, 逐段以數字比較: "1.10" > "1.9", "1.0" == "1".
 */
public class Version implements Comparable<Version> {
	String version;

	public Version(String version) {
		this.version = version;
	}

	@Override
	public int compareTo(Version that) {
		String[] mine = version.split("\\.");
		String[] theirs = that.version.split("\\.");
		for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
			int a = i < mine.length ? Integer.parseInt(mine[i]) : 0;
			int b = i < theirs.length ? Integer.parseInt(theirs[i]) : 0;
			if (a != b) {
				return a < b ? -1 : 1;
			}
		}
		return 0;
	}
}

/*
 * Key over a String array. equals compares elements exactly and in order, while hashCode sums each
 * element's trimmed hash, so {a,b} and {b,a} hash alike without being equal. Every element must be
 * non-null.
 */
package jp.dravovio.jfc;

public class ModelitemCsvPkey {
	private String[] pkey;

	public ModelitemCsvPkey(String[] pkey) {
		this.pkey = pkey;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ModelitemCsvPkey == false) {
			return false;
		}
		ModelitemCsvPkey pkey1 = (ModelitemCsvPkey)obj;
		if (this.pkey.length != pkey1.pkey.length) {
			return false;
		}
		for (int cnt = 0;cnt < pkey.length;cnt++) {
			if (!pkey[cnt].equals(pkey1.pkey[cnt])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int cnt = 0;
		for (String s : pkey) {
			cnt += s.trim().hashCode();
		}
		return cnt;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("pkey[");
		boolean isfirst = true;
		for (String s : pkey) {
			if (isfirst) {
				isfirst = false;
			} else {
				sb.append(",");
			}
			sb.append(s.trim());
		}
		sb.append("]");
		return sb.toString();
	}

}

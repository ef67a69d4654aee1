/*
 * Groups up to seven Model references, and its toString prints a short tag and the id of each one
 * that is set.
 */
package jp.dravovio.designreport;

import jp.dravovio.jfc.gen.appschema.Model;

public class OneModel {
	public Model s; public Model p;
	public Model c; public Model cp;
	public Model l; public Model lp; public Model ulp;
	/**
	 * Only non-null slots are printed, each followed by a space. For example, with s and l set,
	 * the result is "S:a L:b "; with all slots null, it is "".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (s!=null) sb.append("S:").append(s.getId()).append(" ");
		if (p!=null) sb.append("P:").append(p.getId()).append(" ");
		if (c!=null) sb.append("C:").append(c.getId()).append(" ");
		if (cp!=null) sb.append("Cp:").append(cp.getId()).append(" ");
		if (l!=null) sb.append("L:").append(l.getId()).append(" ");
		if (lp!=null) sb.append("Lp:").append(lp.getId()).append(" ");
		if (ulp!=null) sb.append("Ulp:").append(ulp.getId()).append(" ");
		return sb.toString();
	}
}

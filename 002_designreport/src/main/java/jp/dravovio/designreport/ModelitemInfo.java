/*
 * Holds one model item's definition in public fields and turns them into display text for a design
 * report through its getters. Blank or null strings become "", booleans become a "○" mark or "",
 * and the read-only flags replace the plain screen flags with "(読込専用)". Callers set the fields
 * directly, and the getters only read them. parseSortSafe turns the sort text into an int and
 * gives Integer.MAX_VALUE when that fails, so such items come after numeric ones in an ascending
 * comparison.
 */
package jp.dravovio.designreport;

import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * The fields are public and mutable with no validation. Every String getter except getFolder
 * returns "" instead of null, so template code can print any of them without null checks.
 */
public class ModelitemInfo {
	public String folder;
	public String id;
	public String isCondition;
	public String isList;
	/**
	 * For the insert, update and update-list screens, the getter checks the matching RO flag
	 * before the plain flag. A read-only screen therefore shows "(読込専用)" even when the plain flag
	 * is also true.
	 */
	public boolean useShowScreen;
	public boolean useShowListScreen;
	public boolean useInsertScreenRO;
	public boolean useInsertScreen;
	public boolean useUpdateScreenRO;
	public boolean useUpdateScreen;
	public boolean useUpdateListScreenRO;
	public boolean useUpdateListScreen;
	public boolean useUpdateListChildScreenRO;
	public boolean useUpdateListChildScreen;
	public String label;
	public String label4show;
	public String label4showlist;
	public String label4condition;
	public String type;
	public String refid;
	public String rmodelno;
	public String refitemid;
	public String note;
	public String rdbcolumn;
	public String rdbtype;
	public String sort;
	/**
	 * Stored as nullability but reported inverted by getIsNotNull: false gives "○".
	 */
	public boolean isNullable;
	public boolean isPrimaryKey;
	public boolean isHidden;
	public boolean isReadOnly;
	public String fmodelid;
	public String foreignKey;
	public String fmodelno;
	public String fitemid;
	public String realfield;
	public String calc;
	public String phidden;
	public String phiddenc;
	public String pread;
	public String dvinit;
	public String dvinsert;
	public String dvreadupd;
	public String dvupdate;
	public String dvshowlist;
	public String dvshowlist2;
	public String dvsearch;
	public String dvsearch2;
	public String dvshow;
	public String constraintEnable;
	public String constraintDisable;
	public String format;
	public String inputsize;
	public String chklength;
	public String chkrange;
	public String chkregexp;
	public String chkcmp;
	public String chkexpr;
	public String chkexprmsg;
	public String chkexpr2;
	public String chkexprmsg2;
	public String chkexpr3;
	public String chkexprmsg3;
	public String chkexpr4;
	public String chkexprmsg4;
	public String chkexpr5;
	public String chkexprmsg5;
	public String chkcontent;
	public String style;
	public String style4showlist;
	/**
	 * When true, getLabel ignores the label field entirely.
	 */
	public boolean isLayoutitem;

	/**
	 * Returns the raw field with no blank default, so it can be null, unlike the other String
	 * getters.
	 */
	public String getFolder() {
		return folder;
	}

	public String getId() {
		// defaultIfBlank maps null, "" and whitespace-only text such as "  " to "". Other values
		// are returned untrimmed, so " a " stays " a ".
		return StringUtils.defaultIfBlank(this.id,"");
	}
	public String getLabel() {
		// Checked before the label so that layout-only items always show the fixed marker text,
		// even if a label was set.
		if (isLayoutitem) {
			return "(レイアウト専用項目)";
		}
		return StringUtils.defaultIfBlank(this.label,"");
	}
	public String getLabel4show() {
		return StringUtils.defaultIfBlank(this.label4show,"");
	}
	public String getLabel4showlist() {
		return StringUtils.defaultIfBlank(this.label4showlist,"");
	}
	public String getType() {
		return StringUtils.defaultIfBlank(this.type,"");
	}
	public String getRefid() {
		return StringUtils.defaultIfBlank(this.refid,"");
	}
	public String getRmodelno() {
		return StringUtils.defaultIfBlank(this.rmodelno,"");
	}
	public String getRefitemid() {
		return StringUtils.defaultIfBlank(this.refitemid,"");
	}
	public String getNote() {
		return StringUtils.defaultIfBlank(this.note,"");
	}
	public String getRdbcolumn() {
		return StringUtils.defaultIfBlank(this.rdbcolumn,"");
	}
	public String getIsDB() {
		// Compares the raw field, not the defaulted one. Only the exact text "(なし)" gives "", so a
		// null or blank rdbtype still yields "○".
		return "(なし)".equals(this.rdbtype) ? "" : "○";
	}
	public String getRdbtype() {
		return StringUtils.defaultIfBlank(this.rdbtype,"");
	}
	public String getIsCondition() {
		return StringUtils.defaultIfBlank(this.isCondition,"");
	}
	public String getIsList() {
		return StringUtils.defaultIfBlank(this.isList,"");
	}
	public String getSort() {
		return StringUtils.defaultIfBlank(this.sort,"");
	}
	public String getIsShowScreen() {
		return this.useShowScreen ? "○" : "";
	}
	public String getIsShowListScreen() {
		return this.useShowListScreen ? "○" : "";
	}
	public String getIsInsertScreen() {
		// The read-only flag wins. With both useInsertScreenRO and useInsertScreen true, the
		// result is "(読込専用)", not "○".
		if (this.useInsertScreenRO) {
			return "(読込専用)";
		}
		return this.useInsertScreen ? "○" : "";
	}
	public String getIsUpdateScreen() {
		if (this.useUpdateScreenRO) {
			return "(読込専用)";
		}
		return this.useUpdateScreen ? "○" : "";
	}
	public String getIsUpdateListScreen() {
		if (this.useUpdateListScreenRO) {
			return "(読込専用)";
		}
		return this.useUpdateListScreen ? "○" : "";
	}
	public String getIsNotNull() {
		// Inverted mapping: isNullable=false means NOT NULL, which gives "○".
		return this.isNullable ? "" : "○";
	}
	public String getIsPrimaryKey() {
		return this.isPrimaryKey ? "○" : "";
	}
	public String getFmodelid() {
		return StringUtils.defaultIfBlank(this.fmodelid,"");
	}
	public String getForeignKey() {
		return StringUtils.defaultIfBlank(this.foreignKey,"");
	}
	public String getFmodelno() {
		return StringUtils.defaultIfBlank(this.fmodelno,"");
	}
	public String getFitemid() {
		return StringUtils.defaultIfBlank(this.fitemid,"");
	}
	public String getRealfield() {
		// The blank check comes first so that replaceCommasToBR is never called on null. For
		// example, "a,b" becomes "a<br>b".
		if (StringUtils.isBlank(this.realfield)) {
			return "";
		}
		return replaceCommasToBR(realfield);
	}
	public String getIsHidden() {
		return this.isHidden ? "○" : "";
	}
	public String getIsReadOnly() {
		return this.isReadOnly ? "○" : "";
	}
	public String getCalc() {
		return StringUtils.defaultIfBlank(this.calc,"");
	}
	public String getPhidden() {
		return StringUtils.defaultIfBlank(this.phidden,"");
	}
	public String getPhiddenc() {
		return StringUtils.defaultIfBlank(this.phiddenc,"");
	}
	public String getPread() {
		return StringUtils.defaultIfBlank(this.pread,"");
	}
	public String getDvinit() {
		return StringUtils.defaultIfBlank(this.dvinit,"");
	}
	public String getDvinsert() {
		return StringUtils.defaultIfBlank(this.dvinsert,"");
	}
	public String getDvreadupd() {
		return StringUtils.defaultIfBlank(this.dvreadupd,"");
	}
	public String getDvupdate() {
		return StringUtils.defaultIfBlank(this.dvupdate,"");
	}
	public String getDvshowlist() {
		return StringUtils.defaultIfBlank(this.dvshowlist,"");
	}
	public String getDvshowlist2() {
		return StringUtils.defaultIfBlank(this.dvshowlist2,"");
	}
	public String getDvsearch() {
		return StringUtils.defaultIfBlank(this.dvsearch,"");
	}
	public String getDvsearch2() {
		return StringUtils.defaultIfBlank(this.dvsearch2,"");
	}
	public String getDvshow() {
		return StringUtils.defaultIfBlank(this.dvshow,"");
	}
	public String getConstraintEnable() {
		return StringUtils.defaultIfBlank(this.constraintEnable,"");
	}
	public String getConstraintDisable() {
		return StringUtils.defaultIfBlank(this.constraintDisable,"");
	}
	public String getFormat() {
		return StringUtils.defaultIfBlank(this.format,"");
	}
	public String getInputSize() {
		return StringUtils.defaultIfBlank(this.inputsize,"");
	}
	public String getChklength() {
		return StringUtils.defaultIfBlank(this.chklength,"");
	}
	public String getChkrange() {
		return StringUtils.defaultIfBlank(this.chkrange,"");
	}
	public String getChkregexp() {
		return StringUtils.defaultIfBlank(this.chkregexp,"");
	}
	public String getChkcmp() {
		return StringUtils.defaultIfBlank(this.chkcmp,"");
	}
	public String getChkexpr() {
		return StringUtils.defaultIfBlank(this.chkexpr,"");
	}
	public String getChkexprmsg() {
		return StringUtils.defaultIfBlank(this.chkexprmsg,"");
	}
	public String getChkexpr2() {
		return StringUtils.defaultIfBlank(this.chkexpr2,"");
	}
	public String getChkexprmsg2() {
		return StringUtils.defaultIfBlank(this.chkexprmsg2,"");
	}
	public String getChkexpr3() {
		return StringUtils.defaultIfBlank(this.chkexpr3,"");
	}
	public String getChkexprmsg3() {
		return StringUtils.defaultIfBlank(this.chkexprmsg3,"");
	}
	public String getChkexpr4() {
		return StringUtils.defaultIfBlank(this.chkexpr4,"");
	}
	public String getChkexprmsg4() {
		return StringUtils.defaultIfBlank(this.chkexprmsg4,"");
	}
	public String getChkexpr5() {
		return StringUtils.defaultIfBlank(this.chkexpr5,"");
	}
	public String getChkexprmsg5() {
		return StringUtils.defaultIfBlank(this.chkexprmsg5,"");
	}
	public String getChkcontent() {
		return StringUtils.defaultIfBlank(this.chkcontent,"");
	}
	public String getStyle() {
		return StringUtils.defaultIfBlank(this.style,"");
	}
	public String getStyle4showlist() {
		return StringUtils.defaultIfBlank(this.style4showlist,"");
	}

	@Override
	public String toString() {
		// Reflection lists every field, including the boolean flags, one per line. This is meant
		// for logging rather than report output.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}

	/**
	 * カンマを<br>に置き換える
	 * 
	 * @param str Modelitemの値
	 * @return カンマを<br>に置き換えた値
	 */
	private String replaceCommasToBR(String str) {
		// Every comma is replaced, including commas inside quotes or parentheses. For example,
		// "f(x,y)" becomes "f(x<br>y)".
		return str.replace(",","<br>");
	}

	@SuppressWarnings("unused")
	private String replaceCommasOutsideQuotes(String input) {
		if (input == null) return null;
		input = StringUtil.removePreAndPostWhitespaceWithoutInside(input);
		StringBuilder result = new StringBuilder(input.length());
		boolean inQuotes = false;
		String SPC = "";
		int tab = 2;
		char c;
		for (int i = 0; i < input.length(); i++) {
			c = input.charAt(i);
			if (c == '"') {
				inQuotes = !inQuotes;  // 引用符の状態を切り替え
				result.append(c);
			} else if (c == ',' && !inQuotes) {
				result.append(",");
				tab += 2;
			} else if (c == '(' && !inQuotes) {
				result.append("(");
				for (int j = 0; j < tab; j++) {
					result.append(SPC);
				}
				tab += 2;
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Strips every "(逆順)" marker and trims before parsing. For example, " 3(逆順)" gives 3, so the
	 * result carries no direction. Empty text, non-numeric text or a null s all throw inside the
	 * try and give Integer.MAX_VALUE.
	 */
	public static int parseSortSafe(ModelitemInfo s) {
		int ret;
		try {
			ret = Integer.parseInt(s.getSort().replace("(逆順)", "").trim());
		} catch (Exception e) {
			ret = Integer.MAX_VALUE;
		}
		return ret;
	}
}

/*
 * Rewrites old-style aggregate expressions in one property of a model item into the new
 * function-call syntax, and logs each changed value with its old and new text. parse first checks
 * cheaply whether any funclist name appears followed by "(". It then scans the ${...} blocks,
 * turning for example ${sum(number)} into SUM(${number}), and passes the condition after a comma
 * to parseHojyofunc, which converts the size, check and isNull helpers. Text outside ${...} is
 * copied as is.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationRule_AutoCalcExpr implements MigrationRule {
    private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");

    private static final Log logger = LogFactory.getLog(MigrationRule_AutoCalcExpr.class);

    /**
     * Old function names recognized at the start of a ${...} block. They are emitted upper-cased,
     * except avg, which becomes AVERAGE, and collect, which is dropped, leaving just ${arg}.
     */
    protected static final String[] funclist = { "sum", "count", "avg", "max", "min", "slice", "join", "djoin", "ddjoin", "collect", "first", "last" };

    /**
     * Pairs of an old helper name and its replacement, applied only inside conditions; for
     * example, ${size(x)} becomes CHECKED(${x}).
     */
    protected static final String[][] hojyofunclist = { { "size", "CHECKED" }, { "check", "SELECTED" }, { "isNull", "ISNULL" } };

    /**
     * Key of the property this instance rewrites, supplied by the caller.
     */
    private String repositorykey;

    public MigrationRule_AutoCalcExpr(String repositorykey) {
	this.repositorykey = repositorykey;
    }

    @Override
    public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
	String expr = modelItemProp.getProperty(repositorykey);
	String n_expr = parse(expr);
	// parse returns its input unchanged when no function call is found, so such values are neither
	// logged nor written back.
	if (!n_expr.equals(expr)) {
	    logger.warn(rman.getValue("rule.AutoCalcExpr.error", new Object[] { modelId, itemName, repositorykey, expr, n_expr }));
	    modelItemProp.setProperty(repositorykey, n_expr);
	}
    }

    private static String parse(String cnt) {
	boolean needsProcess = false;
	// The search is a plain substring match anywhere in the text, inside or outside ${...}. Any
	// hit followed, after optional spaces, by "(" is enough to run the full rewrite.
	l1: for (String s : funclist) {
	    for (int idx = cnt.indexOf(s); idx >= 0; idx = cnt.indexOf(s, idx + 1)) {
		// 関数名と"("の間に空白があると処理されないため、"("にヒットするかどうかのチェックを挟む
		int ptr = idx + s.length();
		for (int i = ptr; i < cnt.length(); i++) {
		    char c = cnt.charAt(i);
		    if (c == ' ') {
			continue;
		    } else if (c == '(') {
			needsProcess = true;
			break l1;
		    } else {
			break;
		    }
		}
	    }
	}

	if (!needsProcess) {
	    return cnt;
	}

	int length = cnt.length();
	boolean varMode = false;
	// Depth of "{" opened inside the current ${...}. A "}" closes the block only at depth zero, so
	// nested ${...} in a condition stay part of the collected text.
	int beginVarmodePar = 0;
	StringBuilder var = null;
	StringBuilder sb = new StringBuilder();
	for (int i = 0; i < length; i++) {
	    char c = cnt.charAt(i);
	    if (c == '$') {
		if (varMode) {
		    var.append(c);
		} else if (i + 1 < length && cnt.charAt(i + 1) == '{') {
		    varMode = true;
		    var = new StringBuilder();
		    i++;
		} else {
		    sb.append(c);
		}
	    } else if (c == '{' && varMode) {
		beginVarmodePar++;
		var.append(c);
	    } else if (c == '}') {
		if (varMode) {
		    if (0 == beginVarmodePar) {
			// 変数名区切り

			String funcname = null;
			String s = StringUtil.removePreAndPostWhitespace(var.toString());
			for (String candidate : funclist) {
			    // Spaces between the name and "(" are allowed, so "sum (number)" matches sum.
			    // Because the check is startsWith, "join" does not match "djoin".
			    if (s.startsWith(candidate) && s.substring(candidate.length()).trim().startsWith("(")) {
				funcname = candidate;
				break;
			    }
			}

			if (funcname == null) {
			    sb.append("${");
			    sb.append(s);
			    sb.append("}");
			} else if (funcname.equals("collect")) {
			    // Example: LCM(${collect(cont/value)}) becomes LCM(${cont/value}), keeping the
			    // text between the first "(" and the first ")".
			    int ptr1 = s.indexOf("(");
			    int ptr2 = s.indexOf(")");
			    sb.append("${");
			    sb.append(s.substring(ptr1 + 1, ptr2));
			    sb.append("}");
			} else {
			    if (funcname.equals("avg")) {
				sb.append("AVERAGE");
			    } else {
				sb.append(funcname.toUpperCase());
			    }
			    sb.append("(");
			    sb.append("${");

			    // Only the first comma splits the block, and after keeps that comma, so the
			    // separator reappears in the output.
			    int ptr = s.indexOf(",");
			    String lastPar = ")";
			    if (ptr > 0) {
				String before = s.substring(0, ptr).trim();
				String after = s.substring(ptr).trim();

				// If the argument list closed before the comma, as in count(report), "cond", the
				// closing parenthesis is written at the end. Otherwise, as in slice(number,0), the
				// remainder ",0)" already carries it, so lastPar is emptied, giving
				// SLICE(${number},0).
				if (before.endsWith(")")) {
				    sb.append(before.substring(before.indexOf("(") + 1, before.length() - 1));
				} else {
				    sb.append(before.substring(before.indexOf("(") + 1));
				    lastPar = "";
				}
				sb.append("}");
				// 条件を再変換
				sb.append(parseHojyofunc(after));

			    } else {
				// Without a comma the block is taken to end with ")": "sum (number)" yields
				// SUM(${number}).
				sb.append(s.substring(s.indexOf("(") + 1, s.length() - 1));
				sb.append("}");
			    }
			    sb.append(lastPar);
			}

			varMode = false;
			var = null;
		    } else {
			var.append(c);
			beginVarmodePar--;
		    }
		} else {
		    sb.append(c);
		}
	    } else {
		if (varMode) {
		    var.append(c);
		} else {
		    sb.append(c);
		}
	    }
	}

	return sb.toString();
    }

    /**
     * Uses the same scanner as parse, but rewrites each ${...} whose text starts with a
     * hojyofunclist name. Matching is by prefix alone, with no check for "(".
     */
    private static String parseHojyofunc(String cnt) {
	int length = cnt.length();
	boolean varMode = false;
	int beginVarmodePar = 0;
	StringBuilder var = null;
	StringBuilder sb = new StringBuilder();
	for (int i = 0; i < length; i++) {
	    char c = cnt.charAt(i);
	    if (c == '$') {
		if (varMode) {
		    var.append(c);
		} else if (i + 1 < length && cnt.charAt(i + 1) == '{') {
		    varMode = true;
		    var = new StringBuilder();
		    i++;
		} else {
		    sb.append(c);
		}
	    } else if (c == '{' && varMode) {
		beginVarmodePar++;
		var.append(c);
	    } else if (c == '}') {
		if (varMode) {
		    if (0 == beginVarmodePar) {
			// 変数名区切り

			String funcname = null;
			String n_funcname = null;
			String s = StringUtil.removePreAndPostWhitespace(var.toString());
			for (int j = 0; j < hojyofunclist.length; j++) {
			    String candidate = hojyofunclist[j][0];
			    if (s.startsWith(candidate)) {
				funcname = candidate;
				n_funcname = hojyofunclist[j][1];
				break;
			    }
			}

			if (funcname == null) {
			    sb.append("${");
			    sb.append(s);
			    sb.append("}");
			} else {
			    sb.append(n_funcname);
			    sb.append("(");
			    sb.append("${");
			    // This expects "(" right after the name and ")" as the last character:
			    // size(attendance_lp.status) gives CHECKED(${attendance_lp.status}).
			    sb.append(s.substring(funcname.length() + 1, s.length() - 1));
			    sb.append("}");
			    sb.append(")");
			}

			varMode = false;
			var = null;
		    } else {
			var.append(c);
			beginVarmodePar--;
		    }
		} else {
		    sb.append(c);
		}
	    } else {
		if (varMode) {
		    var.append(c);
		} else {
		    sb.append(c);
		}
	    }
	}

	return sb.toString();
    }

    /**
     * Prints parse results for sample expressions so the conversions can be checked by eye.
     */
    public static void main(String[] args) {
	System.out.println(parse("${sum (number)}"));
	System.out.println(parse("${count  (support_lp)}"));
	System.out.println(parse("${sum(number), \"${number}>0\"}"));
	System.out.println(parse("${count(report), \"YEAR(${report/date})==YEAR(TODAY())\"}"));
	System.out.println(parse("${count(support_lp), \"${support_lp.name}!=null\"}"));
	System.out.println(parse("${count(support_lp), \"${support_lp.type#id}==1\"}"));
	System.out.println(parse("${count(report), \"EXACT(${report/type#content}, \"男\")\"}"));
	System.out.println(parse("${count(support_lp), \"EXACT(${support_lp.type#content}, \"男\")\"}"));
	System.out.println(parse("${slice(number,0)}"));
	System.out.println(parse("${slice(report/number, first+1, \"なし\")}"));
	System.out.println(parse("${slice(support_lp.kingaku, last-2, 0)}"));
	System.out.println(parse("${join(report/staff,';')}"));
	System.out.println(parse("LCM(${collect(cont/value)})"));
	System.out.println(parse("${count(attendance_lp), \"${size(attendance_lp.status)}==0\"}"));
	System.out.println(parse("${count(attendance_lp), \"${check(attendance_lp.status)}==false\"}"));
	System.out.println(parse("${count(attendance_lp), \"${isNull(attendance_lp.attendance_date)}\"}"));
	System.out.println(parse("${count(cont), \"${isNull(cont/cdate)}\"}"));
	System.out.println(parse("IF(ISBLANK(${maxBranchNo}), 1, ${maxBranchNo#content}+1)"));
	System.out.println(parse("CONCAT(${quotationNoIn},IF(${maxBranchNo}>0,CONCAT(\"-\",TEXT(${maxBranchNo}, \"000\")),\"\"))"));
    }
}

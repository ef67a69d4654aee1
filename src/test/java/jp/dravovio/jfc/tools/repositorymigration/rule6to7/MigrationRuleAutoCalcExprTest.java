/*
 * Checks MigrationRule_AutoCalcExpr on single calculation expressions. convert stores an
 * expression under the key the rule is built with, runs process with empty project properties and
 * the model and item names "m" and "i", and returns the rewritten value.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jp.dravovio.jfc.tools.repository.Properties;

/** The rewrite of aggregate calls in calculation expressions, cases of the rule's own main. */
class MigrationRuleAutoCalcExprTest {

	private static String convert(String expr) {
		Properties item = new Properties();
		item.setProperty("model/modelitem/autocalc_2", expr);
		new MigrationRule_AutoCalcExpr("model/modelitem/autocalc_2").process(new Properties(), item, "m", "i");
		return item.getProperty("model/modelitem/autocalc_2");
	}

	@Test
	void aggregatesBecomeFunctionCalls() {
		// A lower-case aggregate inside ${} becomes an upper-case call whose argument is wrapped
		// in ${}. A space before the parenthesis is allowed, and avg maps to AVERAGE.
		assertEquals("SUM(${number})", convert("${sum (number)}"));
		assertEquals("AVERAGE(${price})", convert("${avg(price)}"));
		assertEquals("JOIN(${report/staff},';')", convert("${join(report/staff,';')}"));
		assertEquals("SLICE(${number},0)", convert("${slice(number,0)}"));
		// An inner collect call is unwrapped, leaving its argument inside the outer function.
		assertEquals("LCM(${cont/value})", convert("LCM(${collect(cont/value)})"));
	}

	@Test
	void conditionsRewriteHelperCalls() {
		// Inside a quoted condition, size becomes CHECKED and isNull becomes ISNULL, and the comma
		// and space before the condition close up.
		assertEquals("COUNT(${attendance_lp},\"CHECKED(${attendance_lp.status})==0\")",
				convert("${count(attendance_lp), \"${size(attendance_lp.status)}==0\"}"));
		assertEquals("COUNT(${cont},\"ISNULL(${cont/cdate})\")", convert("${count(cont), \"${isNull(cont/cdate)}\"}"));
	}

	@Test
	void namesThatOnlyBeginLikeAFunctionStayVariables() {
		// Plain variables such as ${account} stay as they are, and only the call form next to them
		// is rewritten.
		assertEquals("${account}+COUNT(${items})", convert("${account}+${count(items)}"));
		assertEquals("${lastName}+SUM(${price})", convert("${lastName}+${sum(price)}"));
	}

	@Test
	void otherExpressionsStay() {
		// An expression already written in function form comes back unchanged.
		String expr = "IF(ISBLANK(${maxBranchNo}), 1, ${maxBranchNo#content}+1)";
		assertEquals(expr, convert(expr));
	}
}

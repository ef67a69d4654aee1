/*
 * Builds a small bean model and checks the count and sum cache that XMLUtil keeps under a key. The
 * nested Model, Row and Value classes give public getters, and the paths dept/content and dept/@id
 * match the content and id of each row's dept value. Caches are built under t1 and t10 side by
 * side, so the test shows that clearing t1 leaves t10 whole even though one key is a prefix of the
 * other.
 */
package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The count and sum cache that a total view's stylesheet reads through xmlutils:count and xmlutils:sum. */
class XMLUtilTest {

	@Test
	void cacheCountsAndSumsEachDimensionValue() {
		// Dept A has the amounts 10 and 5, so its sum is 15; row 3 has an empty amount and row 4
		// has no dept, and neither changes A's figures.
		Model model = new Model(new Row("1", "A", "10"), new Row("2", "A", "5"), new Row("3", "B", ""), new Row(null, null, "7"));
		XMLUtil.createCache("t1", model, "dept", "amount");
		XMLUtil.createCache("t10", model, "dept", "amount");
		try {
			assertEquals(2, XMLUtil.count("t1", "dept/content", "A"));
			assertEquals(1, XMLUtil.count("t1", "dept/@id", "1"));
			assertEquals(15.0, XMLUtil.sum("t1", "amount", "A"), 1e-9);
			XMLUtil.clearCache("t1");
			// Once t1 is cleared, a count under it gives 0 instead of failing.
			assertEquals(0, XMLUtil.count("t1", "dept/content", "A"));
			assertEquals(2, XMLUtil.count("t10", "dept/content", "A"));
		} finally {
			// XMLUtil holds caches between calls, so t10 is cleared in finally even when an
			// assertion fails.
			XMLUtil.clearCache("t10");
		}
	}

	public static class Value {
		private final String id;
		private final String content;

		Value(String id, String content) {
			this.id = id;
			this.content = content;
		}

		public String getId() {
			return id;
		}

		public String getContent() {
			return content;
		}
	}

	public static class Row {
		private final Value dept;
		private final Value amount;

		Row(String id, String dept, String amount) {
			// A null dept leaves the row with no dept value, which the cache must skip.
			this.dept = dept == null ? null : new Value(id, dept);
			// Only the amount's content is used, so its id is null.
			this.amount = new Value(null, amount);
		}

		public Value getDept() {
			return dept;
		}

		public Value getAmount() {
			return amount;
		}
	}

	public static class Model {
		private final Row[] item;

		Model(Row... item) {
			this.item = item;
		}

		public Row[] getItem() {
			return item;
		}
	}
}

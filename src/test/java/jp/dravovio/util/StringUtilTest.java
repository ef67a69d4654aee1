package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The string helpers that the generators and the generated code call. */
class StringUtilTest {

	@Test
	void partStringPastTheLastTokenIsEmpty() {
		assertEquals("b", StringUtil.partString("a,b", 1, ","));
		assertEquals("", StringUtil.partString("a,b", 2, ","));
	}

	@Test
	void xslVariableEncodesAnUnderscoreBeforeFourHexDigitsAtTheEnd() {
		assertEquals("sales_005f2024", StringUtil.convertXslVariableString("sales_2024"));
	}
}

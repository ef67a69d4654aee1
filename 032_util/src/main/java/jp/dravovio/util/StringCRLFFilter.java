package jp.dravovio.util;

/**
 * 改行コードを統一するフィルタクラスです。
 * CR+LF と CR を LF に変換します。
 */
public class StringCRLFFilter extends StringFilter {

	public StringCRLFFilter() {
	}

	public StringCRLFFilter(StringFilter source) {
		super(source);
	}

	protected String filter0(String str) {
		return str.replace("\r\n", "\n").replace('\r', '\n');
	}
}

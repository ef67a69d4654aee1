/*
 * Loads a table of descriptions keyed by exact expression text, and answers lookups from it. The
 * file at path is read if it exists; otherwise a classpath resource is looked up by the file name
 * alone, so any folder part of path is ignored. When neither is found or reading fails, the
 * problem is logged and the table stays empty, so find returns null for every expression.
 */
package jp.dravovio.designreport.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 式（項目名を論理名に置き換え、式の外側の空白を除いたもの）に対する説明文を expression.properties から引く。
 * 指定のファイルが無いときはクラスパスの同名ファイルを読む。ファイルは UTF-8 で書く。
 */
public class ExpressionConverter {
	private static final Logger log = LoggerFactory.getLogger(ExpressionConverter.class);

	/** 式 → 説明文 */
	private final Properties expressions = new Properties();

	public ExpressionConverter(Path path) {
		try (InputStream in = Files.exists(path) ? Files.newInputStream(path)
				: Thread.currentThread().getContextClassLoader().getResourceAsStream(path.getFileName().toString())) {
			if (in == null) {
				log.warn(path + " が見つかりません。式の説明文は出力しません。");
				return;
			}
			try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				// Reading through a UTF-8 Reader keeps non-ASCII descriptions intact;
				// load(InputStream) would read the bytes as ISO-8859-1.
				expressions.load(r);
			}
		} catch (IOException e) {
			log.error(path + " の読み込みに失敗しました。" + e.getMessage());
		}
	}

	/**
	 * 式の説明文を返す。登録されていない式と空の式には null を返す。
	 */
	public String find(String expr) {
		if (StringUtils.isBlank(expr)) {
			return null;
		}
		return expressions.getProperty(expr);
	}
}

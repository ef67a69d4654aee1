/*
 * Loads text replacement rules from rule.properties once, at construction, and applies them to
 * strings. Keys starting with "whole." map an exact input to its replacement, keys starting with
 * "part." give substring replacements, and other keys are ignored. applyRules tries an exact match
 * first, then runs the substring rules longest needle first, then tries an exact match again on
 * the rewritten text. The rules are held per instance and are not reloaded after construction.
 */
package jp.dravovio.designreport;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ReplaceByRules {
	private static final Logger logger = LoggerFactory.getLogger(ReplaceByRules.class);

	private static final String RULE_FILE_NAME = "rule.properties";
	private static final String PREFIX_PART = "part.";
	private static final String PREFIX_WHOLE = "whole.";

	static class Rules {
		final Map<String, String> wholeMap = new HashMap<>();
		final List<Map.Entry<String, String>> partList = new ArrayList<>();
	}
	/**
	 * Never null after construction, because init falls back to an empty Rules, and every lookup
	 * then returns its input unchanged.
	 */
	private Rules rules;

	public ReplaceByRules() {
		init();
	}

	/**
	 * A read failure is only logged and leaves the rules empty.
	 */
	private void init() {
		try {
			this.rules = loadRulesFromClasspathOrFile();
		} catch (IOException e) {
			logger.error("rule.properties read error.");
			this.rules = new Rules();
		}
	}

	/** クラスパス優先→カレント配下のファイルの順で rule.properties を読み込み */
	private Rules loadRulesFromClasspathOrFile() throws IOException {
		// The context class loader is searched first. Only if nothing is found there is a file of
		// the same name read, relative to the working directory.
		InputStream in = Thread.currentThread()
				.getContextClassLoader()
				.getResourceAsStream(RULE_FILE_NAME);
		if (in == null) {
			Path p = Paths.get(RULE_FILE_NAME);
			if (Files.exists(p)) {
				in = Files.newInputStream(p);
			}
		}
		if (in == null) {
			throw new FileNotFoundException("クラスパスまたはカレントディレクトリに " + RULE_FILE_NAME + " が見つかりません。");
		}
		// Reading through a UTF-8 Reader lets Properties take non-ASCII keys and values as
		// written. Try-with-resources closes the underlying stream as well.
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return loadRules(r);
		}
	}

	private Rules loadRules(Reader reader) throws IOException {
		Properties props = new Properties();
		props.load(reader);
		Rules rules = new Rules();
		for (String keyRaw : props.stringPropertyNames()) {
			// Both the key and the needle after the prefix are trimmed, so "whole. ABC" matches
			// "ABC". Values are trimmed too, so a replacement cannot keep leading or trailing
			// spaces. If two keys trim to the same whole needle, one replaces the other in the
			// map.
			String key = keyRaw.trim();
			String val = props.getProperty(keyRaw);
			if (val == null) {
				val = "";
			}
			val = val.trim();

			if (key.startsWith(PREFIX_WHOLE)) {
				String needle = key.substring(PREFIX_WHOLE.length()).trim();
				// Empty needles are skipped. An empty part needle would otherwise match at every
				// position.
				if (!needle.isEmpty()) {
					rules.wholeMap.put(needle, val);
				}
			} else if (key.startsWith(PREFIX_PART)) {
				String needle = key.substring(PREFIX_PART.length()).trim();
				if (!needle.isEmpty()) {
					// Map.Entry を SimpleEntry で生成
					rules.partList.add(new AbstractMap.SimpleEntry<>(needle, val));
				}
			}
		}
		// 長い needle から処理
		rules.partList.sort((a, b) -> Integer.compare(b.getKey().length(), a.getKey().length()));
		return rules;
	}

	/**
	 * whole: 完全一致なら即返す
	 * （変換後の文字列も whole にあれば再度返す）
	 * part: 長い順に部分置換。最後にもう一度 whole を確認。
	 */
	public String applyRules(String input) {
		if (input == null) {
			return null;
		}

		// 1) 完全一致
		String exact = rules.wholeMap.get(input);
		// An exact match returns at once and skips every part rule.
		if (exact != null) {
			return exact;
		}

		// 2) 部分一致
		String out = input;
		// Each rule works on the output of the previous one, so a shorter needle can rewrite text
		// inserted by a longer one. For example, with part.ABC=X and part.AB=Y, "ABCAB" becomes
		// "XAB" and then "XY".
		for (Map.Entry<String, String> e : rules.partList) {
			String from = e.getKey();
			String to = e.getValue();
			if (out.contains(from)) {
				out = out.replace(from, to);
			}
		}

		// The rewritten text gets one more exact lookup, so part rules can turn an input into a
		// whole key whose value is then returned.
		String exactAfter = rules.wholeMap.get(out);
		if (exactAfter != null) {
			return exactAfter;
		}
		return out;
	}
}

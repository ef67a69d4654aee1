/*
 * Loads the message properties file under WEB-INF/classes as UTF-8 into a map and answers lookups
 * by key. get and contains find nothing until load succeeds, and a successful load replaces
 * earlier contents. Keys with exactly one dot are also stored under alias keys built from
 * StringUtil conversions.
 */
package jp.dravovio.designreport.thymeleafconverter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jp.dravovio.util.StringUtil;

import org.springframework.stereotype.Service;

@Service
public class ResourceMessageService {

	private final Map<String, String> messageMap = new HashMap<>();

	/**
	 * jfcapp_ja.properties.UTF8ファイルを読み込み、プロパティマップを保持する。
	 */
	public void load(Path inputFolder) throws IOException {
		Path propPath = inputFolder
				.resolve("WEB-INF")
				.resolve("classes")
				.resolve("jfcapp_ja.properties.UTF8");

		// The exception is thrown before the map is cleared, so messages from an earlier load
		// remain.
		if (!Files.exists(propPath)) {
			throw new IOException("プロパティファイルが見つかりません: " + propPath);
		}

		Properties props = new Properties();
		try (InputStream is = Files.newInputStream(propPath)) {
			// An explicit UTF-8 reader is needed because Properties.load on a raw stream reads
			// ISO-8859-1.
			props.load(new InputStreamReader(is, StandardCharsets.UTF_8));
		}

		messageMap.clear();

		for (String name : props.stringPropertyNames()) {
			String value = props.getProperty(name);

			messageMap.put(name, value);

			// キーが「ID.名前」形式（ドットが1つ）の場合、変換した別名キーでも登録する
			int ptr = name.indexOf(".");
			// A key with no dot, or one starting with a dot (ptr 0), keeps only its own entry.
			if (ptr > 0) {
				String idpart = name.substring(0, ptr);
				String namepart = name.substring(ptr + 1);
				ptr = namepart.indexOf(".");
				// For "a.b.c" namepart is "b.c", so no aliases are added.
				if (ptr < 0) {
					namepart = StringUtil.convClassname4Relax(namepart);

					// namepart変換版をput
					messageMap.put(idpart + "." + namepart, value);

					// namepart変換版（capFirst適用）をput
					messageMap.put(idpart + "." + StringUtil.capFirst(namepart), value);

					// idpart変換版、namepart変換版をput
					idpart = StringUtil.convClassname4Relax(idpart);
					messageMap.put(idpart + "." + namepart, value);

					// idpart変換版、namepart変換版（capFirst適用）をput
					messageMap.put(idpart + "." + StringUtil.capFirst(namepart), value);

				}
			}

		}
	}

	/**
	 * メッセージを取得する。
	 *
	 * @param key キー
	 * @return メッセージ文字列（存在しない場合は null）
	 */
	public String get(String key) {
		return messageMap.get(key);
	}

	/**
	 * メッセージが存在するか確認する。
	 *
	 * @param key キー
	 * @return true: 存在する
	 */
	public boolean contains(String key) {
		return messageMap.containsKey(key);
	}
}

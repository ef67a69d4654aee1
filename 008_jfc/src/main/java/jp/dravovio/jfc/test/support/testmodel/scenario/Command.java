/*
 * Loads every key and value of the resource bundle named gentest into a map once, when the first
 * getInstance call creates the single lazily built instance, and answers lookups from that map.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

/*
 * キーワード（日・英）とコマンドの展開値のマッピングを保持するクラス
 *
 */
public class Command {
	private static Command _instance = null;
	private Map<String,String> commandMap = new HashMap<String,String>();

	// --------------------------------- getInstance ---------------------------------

	static public Command getInstance() {
		if (_instance == null) _instance = new Command();
		return _instance;
	}

	// --------------------------------- Command ---------------------------------

	private Command() {
		// リソースバンドル名は固定
		ResourceBundle resource = ResourceBundle.getBundle("gentest");
		if (resource != null) {
			Enumeration<String> e = resource.getKeys();
			while (e.hasMoreElements()) {
				String key = e.nextElement();
				String value = resource.getString(key);
				commandMap.put(key, value);
			}
		}
		
	}

	// --------------------------------- get ---------------------------------
	
	public String get(String key) {
		// Falls back to the key itself when the map has no entry or only a blank one, so
		// get("foo") with no mapping returns "foo".
		return StringUtils.defaultIfBlank(commandMap.get(key), key);
	}
}

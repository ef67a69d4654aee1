/*
 * Writes model script changes straight into the generated application's script folder resolved by
 * ModelInfoHelper.script, with one subfolder per model ID. generate handles only keys that start
 * with action/script/@ and writes or deletes the matching .js file. rename moves the folder or
 * renames files when a model ID or item name changes, and remove deletes the folder. File failures
 * are logged and not thrown, and helper must be injected before any call.
 */
package jp.dravovio.jfc.tools.repository.gen;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import jp.dravovio.jfc.tools.repository.helper.ModelInfoHelper;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * デザイナでの変更を、ビルドを待たずに生成済みアプリケーションへ反映します。対象はモデルの
 * スクリプト (キー action/script/@&lt;名前&gt;) で、WEB-INF/script/&lt;モデルID&gt;/&lt;名前&gt;.js に書きます。
 * スクリプトの名前はクラス名 (モデルIDの先頭を大文字にしたもの) で始まり、モデル項目ごとの
 * スクリプトは By&lt;項目名の先頭を大文字にしたもの&gt; を含みます。
 */
public class QuickGenerator {

	private static final Logger logger = LogManager.getLogger(QuickGenerator.class);

	private static final String SCRIPT_KEY_PREFIX = "action/script/@";

	@Autowired
	protected ModelInfoHelper helper;

	/** モデルのキーの変更を反映します。スクリプトの値が空ならそのファイルを消します。 */
	public void generate(String modelId, String key, String value) {
		// Every other key is ignored, since only scripts are reflected here.
		if (!StringUtils.startsWith(key, SCRIPT_KEY_PREFIX)) {
			return;
		}
		// The file name is the rest of the key; for example, key action/script/@OrderBefore on
		// model order gives order/OrderBefore.js.
		File file = new File(modelDir(modelId), key.substring(SCRIPT_KEY_PREFIX.length()) + ".js");
		try {
			// A blank or whitespace-only script deletes the file, and a missing file is not an
			// error.
			if (StringUtils.isBlank(value)) {
				Files.deleteIfExists(file.toPath());
			} else {
				// writeStringToFile creates missing parent folders, so the first script of a model
				// also makes its folder.
				FileUtils.writeStringToFile(file, value, StandardCharsets.UTF_8);
			}
			logger.debug("quick generate " + file);
		} catch (IOException e) {
			logger.error("Failed to write " + file, e);
		}
	}

	/** モデル項目のキーの変更を反映します。 */
	public void generate(String modelId, String modelitemName, String key, String value) {
		// The item name is not used, because the script name in the key already picks the file.
		generate(modelId, key, value);
	}

	/** モデルIDの変更: スクリプトのフォルダとファイル名のクラス名を付け替えます。 */
	public void rename(String modelId, String newModelId, String[] modelitemNames) {
		File dir = modelDir(modelId);
		// A model without a script folder has nothing to rename.
		if (!dir.isDirectory()) {
			return;
		}
		File newDir = modelDir(newModelId);
		String prefix = helper.getClassName(modelId);
		String newPrefix = helper.getClassName(newModelId);
		try {
			// moveDirectory fails when the new folder already exists, and the error is logged with
			// nothing renamed.
			FileUtils.moveDirectory(dir, newDir);
			// Files are renamed inside the moved folder, so a failed move leaves the old names and
			// the old folder in place.
			renameFiles(newDir, prefix, newPrefix, true);
		} catch (IOException e) {
			logger.error("Failed to rename " + dir + " to " + newDir, e);
		}
	}

	/** モデル項目名の変更: その項目のスクリプトのファイル名を付け替えます。 */
	public void rename(String modelId, String modelitemName, String newModelitemName) {
		File dir = modelDir(modelId);
		if (!dir.isDirectory()) {
			return;
		}
		try {
			// Item scripts end in By plus the item's instance name, so only files ending with that
			// part followed by .js are renamed.
			renameFiles(dir, "By" + helper.getInstanceName(modelitemName), "By" + helper.getInstanceName(newModelitemName), false);
		} catch (IOException e) {
			logger.error("Failed to rename the scripts of " + modelId + "::" + modelitemName, e);
		}
	}

	/** モデルの削除: そのスクリプトのフォルダを消します。 */
	public void remove(String modelId) {
		// deleteQuietly ignores a missing folder and any failure to delete.
		FileUtils.deleteQuietly(modelDir(modelId));
	}

	private File modelDir(String modelId) {
		return helper.script().resolve(modelId).toFile();
	}

	private static void renameFiles(File dir, String from, String to, boolean prefixOnly) throws IOException {
		// listFiles returns null when dir is not a folder or cannot be read.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			// Model renames match the class name at the start of the file name; item renames match
			// the By part at the end.
			boolean matches = prefixOnly ? name.startsWith(from) : name.endsWith(from + ".js");
			if (file.isFile() && matches) {
				// For example, the prefix Order becoming Invoice turns OrderBefore.js into
				// InvoiceBefore.js, and ByAmount becoming ByPrice turns OrderBeforeByAmount.js
				// into OrderBeforeByPrice.js.
				String newName = prefixOnly ? to + name.substring(from.length()) : StringUtils.removeEnd(name, from + ".js") + to + ".js";
				Path target = file.toPath().resolveSibling(newName);
				// REPLACE_EXISTING overwrites any file already holding the new name.
				Files.move(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}

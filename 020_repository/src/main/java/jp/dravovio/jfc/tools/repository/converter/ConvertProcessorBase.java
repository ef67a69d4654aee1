/*
 * Builds repository models from outside definitions such as spreadsheets, and init must run before
 * any helper because it sets the environment, message list, repository manager and repository
 * folder that the helpers read. Subclasses implement process. They check names with isValidModelId
 * or isValidModelitem, build models with createModelInfo or createCollectionModel, and write
 * initial rows with saveMasterData. Only createCollectionModel registers and saves the model it
 * builds. Problems met while writing data are appended to the shared messageList instead of being
 * thrown.
 */
package jp.dravovio.jfc.tools.repository.converter;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

/**
 * 外部の定義 (Excel など) からリポジトリのモデルを作る変換処理の基底クラス。init で設定を受け取り、
 * process で変換します。新しいモデルは、リポジトリにテンプレートモデル (jfcDesignerTemplateModel、
 * 区分モデルは jfcDesignerTemplateCollection) があればその設定を引き継ぎます。
 */
public abstract class ConvertProcessorBase {

	/**
	 * Used by saveMasterData to join the target folder and the file name.
	 */
	protected static final String SEP = File.separator;
	protected static final String CR = System.lineSeparator();

	/**
	 * Every one of these keys gets the new model ID, overwriting any value copied from a template,
	 * so a model built from a template never keeps the template's own ID.
	 */
	private static final String[] MODEL_ID_KEYS = { "acl/@id", "displayaction/@id", "model/@id",
			"model/displayitemgroup/@id", "modelId", "sendmail/@id" };

	/**
	 * Message bundle holding the name check texts, with the same keys that QuickValidator uses.
	 */
	private static final ResourceManager rx2aj = ResourceManagerFactory.getInstance("x2aj");

	protected boolean debug;
	protected Map<String, String> environment;
	protected List<String> messageList;
	protected RepositoryManager repman;
	/** リポジトリのフォルダ */
	protected File RepositoryTrunk;

	/**
	 * 変換の設定を受け取ります。environment の debug=true で経過を標準出力に出します。
	 */
	public void init(Map<String, String> environment, List<String> messageList) throws IOException {
		this.environment = environment;
		this.messageList = messageList;
		// parseBoolean gives false for a missing value or anything other than "true", so debug
		// output stays off unless it is set.
		this.debug = Boolean.parseBoolean(environment.get("debug"));
		this.repman = RepositoryManagerFactory.getInstance();
		// The repository folder is read once here, so later changes to it are not seen by this
		// object.
		this.RepositoryTrunk = new File(RepositoryIO.getRepositoryDirectory());
	}

	/**
	 * Runs the conversion; subclasses may rely on init having been called first.
	 */
	public abstract void process();

	/**
	 * モデルIDとして使えるかを検査します。使えなければその理由、使えれば null です。
	 * すでにあるモデルのIDも使えません。
	 */
	protected String isValidModelId(String modelId) {
		// Name rules come first and the existence lookup runs only for a well-formed name, so a
		// malformed name reports its format problem and not "already exists".
		String message = isValidModelitem(modelId);
		if (message == null && repman.hasModelId(modelId)) {
			message = modelId + " already exists.";
		}
		return message;
	}

	/**
	 * モデル項目名として使えるかを検査します。使えなければその理由、使えれば null です。
	 */
	protected String isValidModelitem(String name) {
		// Only null or the empty string count as empty here; a name made of spaces goes on to the
		// character checks.
		if (name == null || name.isEmpty()) {
			return "The name is empty.";
		}
		// Utils.isValidName returns the offending characters, or an empty string when there are
		// none, and a non-empty result is passed into message check.1 together with the name.
		String errorCh = Utils.isValidName(name);
		if (errorCh.length() > 0) {
			return rx2aj.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelName.check.1", new Object[] { name, errorCh });
		}
		// The XML name rule is checked only after the character check has passed.
		if (!StringUtil.isValidXmlName(name)) {
			return rx2aj.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelName.check.2", new Object[] { name });
		}
		return null;
	}

	/**
	 * テンプレートモデル jfcDesignerTemplateModel のモデルの設定を引き継いだ、項目のないモデルを作ります。
	 */
	protected ModelInfo createModelInfo(String modelId, String description, String outline) {
		ModelInfo minfo = new ModelInfo(modelId);
		// The template model is optional, and its absence only reduces the settings the new model
		// starts with.
		ModelInfo template = repman.getModelMap().get("jfcDesignerTemplateModel");
		Map<String, String> map = minfo.getModelInfoMap();
		if (template != null) {
			// Template settings are copied first, so the ID, file name, description and outline
			// put below take precedence over the template's values.
			map.putAll(template.getModelInfoMap());
		} else {
			// Without a template, the model starts with only its type set to model.
			map.put("model/@type", "model");
		}
		for (String key : MODEL_ID_KEYS) {
			map.put(key, modelId);
		}
		// The source file name follows the ID; for example, modelId customer gives customer.xls.
		map.put("model/@srcfilename", modelId + ".xls");
		map.put("model/@description", description);
		map.put("model/@outline", outline);
		return minfo;
	}

	/**
	 * 区分モデル (選択肢のモデル) を作り、モデルリポジトリに加えて保存します。テンプレートモデル
	 * jfcDesignerTemplateCollection があれば、その設定と項目を引き継ぎます。
	 */
	protected ModelInfo createCollectionModel(String modelId, String description, String outline) {
		// Starts from createModelInfo, which may already have copied jfcDesignerTemplateModel; the
		// collection template's settings are then laid over those.
		ModelInfo minfo = createModelInfo(modelId, description, outline);
		ModelInfo template = repman.getModelMap().get("jfcDesignerTemplateCollection");
		if (template != null) {
			minfo.getModelInfoMap().putAll(template.getModelInfoMap());
			// putAll has just overwritten the ID keys, file name, description and outline with the
			// template's values, so they are set again for the new model.
			for (String key : MODEL_ID_KEYS) {
				minfo.getModelInfoMap().put(key, modelId);
			}
			minfo.getModelInfoMap().put("model/@srcfilename", modelId + ".xls");
			minfo.getModelInfoMap().put("model/@description", description);
			minfo.getModelInfoMap().put("model/@outline", outline);
			for (Map.Entry<ModelitemInfo, String> e : template.getModelitemInfoMap().entrySet()) {
				String value = e.getValue();
				// Items naming a referenced model are pointed at the new model itself, so for
				// modelId color each such item refers to color; other item values are copied
				// unchanged.
				if ("ref_model/@name".equals(e.getKey().getKey())) {
					value = modelId;
				}
				// A new ModelitemInfo key is built for each entry, so the new model does not share
				// key objects with the template.
				minfo.getModelitemInfoMap().put(new ModelitemInfo(e.getKey().getKey(), e.getKey().getModelitemName()), value);
			}
		}
		// Any existing model with the same ID is replaced in the map, and the model is saved at
		// once.
		repman.getModelMap().put(modelId, minfo);
		repman.saveModelMap(modelId);
		return minfo;
	}

	/**
	 * 区分モデルの初期データ1件を dir/&lt;fileId&gt;.xml に書きます (項目 &lt;モデルID&gt;id と content)。
	 */
	protected void saveMasterData(int fileId, String modelId, String id, String content, File dir) {
		// If the folder is missing and cannot be made, the error goes to messageList and nothing
		// is written.
		if (!dir.exists() && !dir.mkdirs()) {
			messageList.add("[ERROR] " + dir + " cannot be created.");
			return;
		}
		// LinkedHashMap keeps the id item ahead of content in the saved XML.
		Map<String, String> value = new LinkedHashMap<String, String>();
		// The ID item is named after the model; for example, modelId color and id 1 give the item
		// colorid with value 1.
		value.put(modelId + "id", id);
		value.put("content", content);
		// The file is named by fileId, so fileId 3 writes 3.xml in dir, and the same fileId
		// overwrites the earlier row.
		RepositoryIO.saveXml(dir.getAbsolutePath() + SEP + fileId + ".xml", modelId, value);
	}
}

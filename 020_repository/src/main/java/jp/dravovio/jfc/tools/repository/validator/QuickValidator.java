/*
 * Checks one repository key as the designer changes it, examining only model/@id on a model key
 * and model/modelitem/@name on an item key, while every other key passes. A failure is recorded in
 * the injected ErrorRecorder and returned with notsave set. A pass removes any recorded error for
 * that key and returns it as a clear result, or returns null if none was recorded. errorRecorder
 * must be injected before validate is called.
 */
package jp.dravovio.jfc.tools.repository.validator;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelName;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * デザイナでリポジトリキーを変更するときの検査。モデルID (model/@id) とモデル項目名
 * (model/modelitem/@name) を、Excel コンパイラと同じ名前の規則と重複で検査します。
 * 見つかった誤りは ErrorRecorder に記録し、以前の誤りが解消したときは clear の結果を返します。
 */
public class QuickValidator {

	private static final String MODEL_ID_KEY = "model/@id";
	private static final String MODELITEM_NAME_KEY = "model/modelitem/@name";

	/**
	 * Bundle for the checks shared with the spreadsheet compiler.
	 */
	private static final ResourceManager rx2aj = ResourceManagerFactory.getInstance("x2aj");
	/**
	 * Bundle for the empty and duplicate messages that only this class produces.
	 */
	private static final ResourceManager rman = ResourceManagerFactory.getInstance("designer");

	@Autowired
	protected ErrorRecorder errorRecorder;

	/** モデルのキーを検査します。誤りも解消もなければ null です。 */
	public ErrorStatus validate(String modelId, String key, String value) {
		// Other model keys skip the checks but still go through result, so an error recorded
		// earlier under that key is cleared.
		String message = MODEL_ID_KEY.equals(key) ? checkModelId(value) : null;
		return result(modelId, null, key, message);
	}

	/** モデル項目のキーを検査します。誤りも解消もなければ null です。 */
	public ErrorStatus validate(String modelId, String modelitemName, String key, String value) {
		// The item's current name, modelitemName, is passed on so that keeping the same name is
		// not reported as a duplicate.
		String message = MODELITEM_NAME_KEY.equals(key) ? checkModelitemName(modelId, modelitemName, value) : null;
		return result(modelId, modelitemName, key, message);
	}

	private ErrorStatus result(String modelId, String modelitemName, String key, String message) {
		// A new failure replaces any error recorded earlier for the same key.
		if (message != null) {
			ErrorStatus status = new ErrorStatus(modelId, modelitemName, key, message, true, false);
			errorRecorder.record(status);
			return status;
		}
		// The value passed, so any recorded error for the key is taken out of the recorder.
		ErrorStatus cleared = errorRecorder.remove(modelId, modelitemName, key);
		if (cleared == null) {
			return null;
		}
		// The clear result carries the old message, so the caller can show which error went away.
		return new ErrorStatus(modelId, modelitemName, key, cleared.getErrorMessage(), false, true);
	}

	private String checkModelId(String value) {
		// A value made only of whitespace counts as empty here, unlike
		// ConvertProcessorBase.isValidModelitem, which rejects only the empty string.
		if (value == null || value.trim().isEmpty()) {
			return rman.getValue("jp.dravovio.jfc.tools.repository.validator.QuickValidator.modelId.empty");
		}
		String errorCh = Utils.isValidName(value);
		if (errorCh.length() > 0) {
			return rx2aj.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelName.check.1", new Object[] { value, errorCh });
		}
		if (!StringUtil.isValidXmlName(value)) {
			return rx2aj.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelName.check.2", new Object[] { value });
		}
		// ConvertProcessorBase does not make this check: a value ending in any listed postfix is
		// refused, and the matched postfix goes into the message.
		for (String postfix : InvalidModelName.invalidPostfixStringPatterns) {
			if (value.endsWith(postfix)) {
				return rx2aj.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelName.check.3", new Object[] { value, postfix });
			}
		}
		// Existence is checked last, so a malformed ID reports its format error first.
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		if (repman.hasModelId(value)) {
			return rman.getValue("jp.dravovio.jfc.tools.repository.validator.QuickValidator.modelId.exists", value);
		}
		return null;
	}

	private String checkModelitemName(String modelId, String modelitemName, String value) {
		// The empty message names the model, so the user can see where the blank item name is.
		if (value == null || value.trim().isEmpty()) {
			return rman.getValue("jp.dravovio.jfc.tools.repository.validator.QuickValidator.modelitemName.empty", modelId);
		}
		String errorCh = Utils.isValidName(value);
		if (errorCh.length() > 0) {
			return rx2aj.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelitemName.check.5", new Object[] { modelId, value, errorCh });
		}
		if (!StringUtil.isValidXmlName(value)) {
			return rx2aj.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelitemName.check.6", new Object[] { modelId, value });
		}
		ModelInfo modelInfo = RepositoryManagerFactory.getInstance().getModelMap().get(modelId);
		// Keeping the current name always passes, and a model missing from the map skips the
		// lookup. Otherwise, renaming code to name fails when the model already has an item called
		// name.
		if (!value.equals(modelitemName) && modelInfo != null
				&& modelInfo.getModelitemInfoMap().containsKey(new ModelitemInfo(MODELITEM_NAME_KEY, value))) {
			return rman.getValue("jp.dravovio.jfc.tools.repository.validator.QuickValidator.modelitemName.exists", new Object[] { modelId, value });
		}
		return null;
	}
}

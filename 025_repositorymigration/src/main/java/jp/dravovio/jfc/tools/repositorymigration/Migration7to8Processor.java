/*
 * Upgrades a repository of property-file definitions one step further than the parent processor,
 * rewriting project settings, each model's and model item's properties, the dot-prefixed folders
 * and the menu files. Model conversion runs the superclass step and the shared
 * R8RepositoryConverter first, then a fixed chain of convertModel* hooks, most of which add
 * missing keys with an empty or "true" default and log each addition. Item conversion applies the
 * number-format rule first and the sort rule last, with the converter and the convertModelitem*
 * hooks in between. The one r8converter instance is shared by every path, and several hooks are
 * left empty for subclasses to override.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repository.R8RepositoryConverter;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_NumberFormat;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_StorereSortrule;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Most overrides call the superclass first and then add their own rewrites; writeProperties calls
 * it last, and processDefDotFileFolder and getSkippableModelIds replace the inherited behaviour
 * without calling it.
 */
public class Migration7to8Processor extends Migration7to7Processor {
	private static final Log logger = LogFactory
			.getLog(Migration7to8Processor.class);

	/**
	 * One converter per processor, used by the project, model, item, dot-folder and menu
	 * conversions alike.
	 */
	private R8RepositoryConverter r8converter = new R8RepositoryConverter();

	/**
	 * Shared by convertModelAction, which fills it in, and the static isUpdateListUseCopyButton,
	 * whose blank check on it decides whether copy labels are required.
	 */
	private static final String UseCopyAtParentModelCopyKey = "action/updatelist/@use_copy_at_parent_model_copy";

	public Migration7to8Processor(File baseSrc, File baseDest,
			boolean needsCheckFolder) throws Exception {
		super(baseSrc, baseDest, needsCheckFolder);
		// Assigns a fresh empty set to the inherited field once the superclass constructor has
		// run.
		this.needsToMigrateAuthorityPrincipalModelIdSet = new HashSet<String>();
	}

	public Migration7to8Processor(File baseSrc, File baseDest)
			throws Exception {
		// Folder checking defaults to on.
		this(baseSrc, baseDest, true);
	}

	@Override
	protected void customizeProjectFolder(Properties prop) {
		// The superclass and converter run first, so the fixed values set below overwrite anything
		// either of them wrote for the same keys.
		super.customizeProjectFolder(prop);
		r8converter.customizeProjectFolder(prop);
		prop.setProperty("project/message/@title.menu", "メニュー");
		prop.setProperty("project/message/@mark.fromto", "～");
		prop.setProperty("project/message/@message.insert.confirm",
				"このデータを登録します。よろしいですか?");
		prop.setProperty("project/message/@message.update.confirm",
				"このデータを更新します。よろしいですか?");
		prop.setProperty("project/tomcat/@option",
				"-Dsun.nio.cs.map=x-windows-iso2022jp/ISO-2022-JP -Duser.timezone=Asia/Tokyo");
		prop.setProperty("project/environment/@dateformat", "yyyy-MM-dd");
		prop.setProperty("project/environment/@timeformat", "HH:mm:ss");
		prop.setProperty("project/environment/@datetimeformat",
				"yyyy-MM-dd HH:mm:ss");
		// The REST API version default is dropped here, just as each model's own version key is
		// dropped in convert.
		prop.removeProperty("project/environment/@defaultrestapiversion");
		prop.setProperty("project/environment/subdatabase/database/@maxactive5",
				"24");
		prop.setProperty("project/environment/subdatabase/database/@maxactive6",
				"24");
		prop.setProperty("project/environment/subdatabase/database/@maxidle5",
				"8");
		prop.setProperty("project/environment/subdatabase/database/@maxidle6",
				"8");
		prop.setProperty("project/environment/subdatabase/database/@maxwait5",
				"2000");
		prop.setProperty("project/environment/subdatabase/database/@maxwait6",
				"2000");
		String version = prop.getProperty("system/@version");
		// Only projects older than 7.12.14 are touched, and the tip text is replaced only when it
		// matches the old text character for character, so a project at 7.12.10 with an edited tip
		// keeps its own wording.
		if (Utils.isBeforeDefFileVersion(version, "7.12.14")) {
			String old_tipsformat = "yyyy-MM-dd 形式で入力して下さい。"
					+ "(yyyy は西暦、MM は月、dd は日です) " + "明治、大正、昭和、平成（漢字二文字）yy年MM月dd日 "
					+ "形式で入力して下さい。(例：平成1年1月1日) " + "M、T、S、H（アルファベット一文字）yy/MM/dd/ "
					+ "形式で入力して下さい。(例：H1/1/1) ";
			// Compared with the old text, this one adds one more era to both the kanji and the
			// letter forms and updates both examples.
			String new_tipsformat = "yyyy-MM-dd 形式で入力して下さい。"
					+ "(yyyy は西暦、MM は月、dd は日です) "
					+ "明治、大正、昭和、平成、令和（漢字二文字）yy年MM月dd日 "
					+ "形式で入力して下さい。(例：令和1年1月1日) "
					+ "M、T、S、H、R（アルファベット一文字）yy/MM/dd/ "
					+ "形式で入力して下さい。(例：R1/1/1) ";

			String tipsformat = prop
					.getProperty("project/message/@tips.formatdate");
			if (StringUtils.isNotBlank(tipsformat)) {
				if (tipsformat.equals(old_tipsformat)) {
					prop.setProperty("project/message/@tips.formatdate",
							new_tipsformat);
				}
			}
		}
		String setting = prop
				.getProperty("project/environment/@authenticationType");
		if (setting != null) {
			// Only the value "remoteuser" is copied into the security node; any other value is not
			// carried over, and the old key is left in place either way.
			if ("remoteuser".equals(setting)) {
				prop.setProperty(
						"project/environment/security/@authenticationType",
						"remoteuser");
			}
		}
		setting = prop
				.getProperty("project/environment/security/param/bcrypt/strength");
		// A missing or blank bcrypt strength becomes 10, while any value already set is kept as it
		// is.
		if (StringUtils.isBlank(setting)) {
			prop.setProperty(
					"project/environment/security/param/bcrypt/strength", "10");
		}
	}

	@Override
	public void convert(File src, File dest, Properties modelProp) {
		super.convert(src, dest, modelProp);
		// The converter gets an empty id here, whereas item conversion passes the real model id.
		r8converter.convertPropertiesValue4Model("", modelProp);
		modelProp.removeProperty("model/@restapiversion");
		String id = modelProp.getProperty("model/@id");
		// HTMLTable output is forced when the id is blank or does not start with "jfc", unless it
		// is one of the five listed ids. For example, "order" gets HTMLTable, while "jfcmodel" and
		// "juser" keep their setting; a null id also gets HTMLTable.
		if ((!StringUtils.isNotBlank(id) || !id.startsWith("jfc"))
				&& !"juser".equals(id) && !"jgroup".equals(id)
				&& !"jnews".equals(id) && !"jholiday".equals(id)
				&& !"compulsoryChange_m".equals(id)) {
			modelProp.setProperty("presentation/layout/@outputmethod",
					"HTMLTable");
		}

		// convertModelAction reads model/@copyinsertshow before convertModelModel fills in its
		// empty default; because that default is blank, the result is the same either way.
		convertModelAcl(modelProp, id);
		convertModelAction(modelProp, id);
		convertModelDisplay(modelProp, id);
		convertModelModel(modelProp, id);
		convertModelModelSendmail(modelProp, id);
		convertModelModelSendmailJob(modelProp, id);
		convertModelPresentation(modelProp, id);
		convertModelPrintall(modelProp, id);
		convertModelPrintlayout(modelProp, id);

		String v = modelProp.getProperty("model/@presentationShowListOnescreen");
		// Blank and "false" both become "false", and every other value, such as "true", is left
		// unchanged.
		if (StringUtils.isBlank(v) || "false".equals(v)) {
			modelProp.setProperty("model/@presentationShowListOnescreen", "false");
		}
	}

	protected void convertModelAcl(Properties modelProp, String modelId) {
	}

	/**
	 * Each default below is written only when the key is absent (null); a key that is present but
	 * empty is left alone, and the value logged is the one just written.
	 */
	protected void convertModelAction(Properties modelProp, String modelId) {
		final String DisplayNoReportDataMessageKey = "action/@displayNoReportDataMessage";
		if (modelProp.getProperty(DisplayNoReportDataMessageKey) == null) {
			modelProp.setProperty(DisplayNoReportDataMessageKey, "");
			logger.info("set " + modelProp.getProperty(DisplayNoReportDataMessageKey) + " key " + DisplayNoReportDataMessageKey + " modelId " + modelId);
		}

		final String InsertPageKey = "action/@insertPage";
		if (modelProp.getProperty(InsertPageKey) == null) {
			modelProp.setProperty(InsertPageKey, "");
			logger.info("set " + modelProp.getProperty(InsertPageKey) + " key " + InsertPageKey + " modelId " + modelId);
		}

		final String IsMoveResultForShowKey = "action/@isMoveResultForShow";
		if (modelProp.getProperty(IsMoveResultForShowKey) == null) {
			modelProp.setProperty(IsMoveResultForShowKey, "");
			logger.info("set " + modelProp.getProperty(IsMoveResultForShowKey) + " key " + IsMoveResultForShowKey + " modelId " + modelId);
		}

		final String MenurefDownloadKey = "action/@menurefDownload";
		if (modelProp.getProperty(MenurefDownloadKey) == null) {
			// Unlike most defaults in this method, the download menu reference defaults to "true".
			modelProp.setProperty(MenurefDownloadKey, "true");
			logger.info("set " + modelProp.getProperty(MenurefDownloadKey) + " key " + MenurefDownloadKey + " modelId " + modelId);
		}

		final String MenurefReportlistKey = "action/@menurefReportlist";
		if (modelProp.getProperty(MenurefReportlistKey) == null) {
			modelProp.setProperty(MenurefReportlistKey, "");
			logger.info("set " + modelProp.getProperty(MenurefReportlistKey) + " key " + MenurefReportlistKey + " modelId " + modelId);
		}

		final String MenurefTotalviewKey = "action/@menurefTotalview";
		// Builds menurefTotalview for i = 1 and menurefTotalview2 through menurefTotalview10 after
		// that, defaulting each missing key to "true".
		for (int i = 1; i <= 10; i++) {
			String key = MenurefTotalviewKey;
			if (i > 1) {
				key = key + i;
			}

			if (modelProp.getProperty(key) == null) {
				modelProp.setProperty(key, "true");
				logger.info("set " + modelProp.getProperty(key) + " key " + key + " modelId " + modelId);
			}
		}

		final String MenurefuploadupdateKey = "action/@menurefuploadupdate";
		if (modelProp.getProperty(MenurefuploadupdateKey) == null) {
			modelProp.setProperty(MenurefuploadupdateKey, "true");
			logger.info("set " + modelProp.getProperty(MenurefuploadupdateKey) + " key " + MenurefuploadupdateKey + " modelId " + modelId);
		}

		final String ShowListPageKey = "action/@showListPage";
		if (modelProp.getProperty(ShowListPageKey) == null) {
			modelProp.setProperty(ShowListPageKey, "");
			logger.info("set " + modelProp.getProperty(ShowListPageKey) + " key " + ShowListPageKey + " modelId " + modelId);
		}

		final String ShowPageKey = "action/@showPage";
		if (modelProp.getProperty(ShowPageKey) == null) {
			modelProp.setProperty(ShowPageKey, "");
			logger.info("set " + modelProp.getProperty(ShowPageKey) + " key " + ShowPageKey + " modelId " + modelId);
		}

		final String SingleModelKey = "action/@singleModel";
		if (modelProp.getProperty(SingleModelKey) == null) {
			modelProp.setProperty(SingleModelKey, "");
			logger.info("set " + modelProp.getProperty(SingleModelKey) + " key " + SingleModelKey + " modelId " + modelId);
		}

		final String UpdatePageKey = "action/@updatePage";
		if (modelProp.getProperty(UpdatePageKey) == null) {
			modelProp.setProperty(UpdatePageKey, "");
			logger.info("set " + modelProp.getProperty(UpdatePageKey) + " key " + UpdatePageKey + " modelId " + modelId);
		}

		final String CascadeKey = "action/cascade";
		if (modelProp.getProperty(CascadeKey) == null) {
			modelProp.setProperty(CascadeKey, "");
			logger.info("set " + modelProp.getProperty(CascadeKey) + " key " + CascadeKey + " modelId " + modelId);
		}

		final String UpdatelistUseCopyKey = "action/updatelist/@use_copy";
		// This runs before the copy-at-parent default below, so a missing use_copy becomes ""
		// first and that default then comes out "".
		if (modelProp.getProperty(UpdatelistUseCopyKey) == null) {
			modelProp.setProperty(UpdatelistUseCopyKey, "");
			logger.info("set " + modelProp.getProperty(UpdatelistUseCopyKey) + " key " + UpdatelistUseCopyKey + " modelId " + modelId);
		}

		if (modelProp.getProperty(UseCopyAtParentModelCopyKey) == null) {
			// The default is derived rather than fixed. The key is null at this point, so the copy
			// labels are required: with copyinsertshow "A,B", a selected updateListPage and
			// use_copy "true" the result is "true", and with no labels it is "".
			modelProp.setProperty(UseCopyAtParentModelCopyKey, getSelectedValue(isUpdateListUseCopyButton(modelProp)));
			logger.info("set " + modelProp.getProperty(UseCopyAtParentModelCopyKey) + " key " + UseCopyAtParentModelCopyKey + " modelId " + modelId);
		}

		final String UpdatelistUseDeleteKey = "action/updatelist/@use_delete";
		if (modelProp.getProperty(UpdatelistUseDeleteKey) == null) {
			modelProp.setProperty(UpdatelistUseDeleteKey, "");
			logger.info("set " + modelProp.getProperty(UpdatelistUseDeleteKey) + " key " + UpdatelistUseDeleteKey + " modelId " + modelId);
		}

		final String UpdatelistUseInsertKey = "action/updatelist/@use_insert";
		if (modelProp.getProperty(UpdatelistUseInsertKey) == null) {
			modelProp.setProperty(UpdatelistUseInsertKey, "");
			logger.info("set " + modelProp.getProperty(UpdatelistUseInsertKey) + " key " + UpdatelistUseInsertKey + " modelId " + modelId);
		}

		final String UpdatelistUseUpdateKey = "action/updatelist/@use_update";
		if (modelProp.getProperty(UpdatelistUseUpdateKey) == null) {
			modelProp.setProperty(UpdatelistUseUpdateKey, "");
			logger.info("set " + modelProp.getProperty(UpdatelistUseUpdateKey) + " key " + UpdatelistUseUpdateKey + " modelId " + modelId);
		}

		final String userDefinedButton = "action/userDefinedButton";
		// Unlike menurefTotalview, every button key carries its number, from userDefinedButton1 to
		// userDefinedButton10.
		for (int i = 1; i <= 10; i++) {
			String key = userDefinedButton + i;
			String NameKey = key + "/@name";
			// When a button has no name, its actiontype is set to "" even if it already held a
			// value; showcondition below is written only when it is absent.
			if (modelProp.getProperty(NameKey) == null) {
				final String ActionTypeKey = key + "/@actiontype";
				modelProp.setProperty(ActionTypeKey, "");
				logger.info("set " + modelProp.getProperty(ActionTypeKey) + " key " + ActionTypeKey + " modelId " + modelId + ", because userDefinedButton/@name is nothing.");
			}

			final String ShowconditionKey = key + "/@showcondition";
			if (modelProp.getProperty(ShowconditionKey) == null) {
				modelProp.setProperty(ShowconditionKey, "");
				logger.info("set " + modelProp.getProperty(ShowconditionKey) + " key " + ShowconditionKey + " modelId " + modelId);
			}
		}
	}

	public static final boolean isUpdateListUseCopyButton(Properties modelProp) {
		// use_copy_at_parent_model_copy が未設定の場合は copyinsertshowlist か copyinsertshow の指定が必要。
		// その上で updateListPage が選択され、updatelist/@use_copy が設定されていれば true を返す。

		if (StringUtils.isBlank(modelProp.getProperty(UseCopyAtParentModelCopyKey))) {
			// Reached only when the parent-copy key is blank; a non-blank value skips the label
			// check and goes straight to the updateListPage test.
			boolean isCopyinsertshowlist = (getCopyInsertShowListLabels(
					modelProp).length > 0);

			boolean isCopyinsertshow = (getCopyInsertShowLabels(modelProp).length > 0);

			if (!isCopyinsertshowlist && !isCopyinsertshow) {
				return false;
			}
		}

		if (Utils.isSelectedValue(modelProp.getProperty("action/@updateListPage"))) {
			if (StringUtils.isNotBlank(modelProp.getProperty("action/updatelist/@use_copy"))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Splits on commas without trimming, and a null or blank value gives an empty array. Because
	 * String.split drops trailing empty strings, "a,,b" gives three entries but "a," gives one.
	 */
	public static final String[] getCopyInsertShowListLabels(Properties modelProp) {
		String showListLabel = modelProp.getProperty("model/@copyinsertshowlist");
		if (StringUtils.isNotBlank(showListLabel)) {
			return showListLabel.split(",");
		}
		return new String[] {};
	}

	/**
	 * Both branches return what a plain split would give, so the result matches
	 * getCopyInsertShowListLabels apart from which key is read.
	 */
	public static final String[] getCopyInsertShowLabels(Properties modelProp) {
		String showLabel = modelProp.getProperty("model/@copyinsertshow");
		if (StringUtils.isBlank(showLabel)) {
			return new String[] {};
		} else {
			if (showLabel.contains(",")) {
				return showLabel.split(",");
			} else {
				return new String[] { showLabel };
			}
		}
	}

	protected void convertModelDisplay(Properties modelProp, String modelId) {
	}

	protected void convertModelModel(Properties modelProp, String modelId) {
		final String CacheKey = "model/@cache";
		if (modelProp.getProperty(CacheKey) == null) {
			modelProp.setProperty(CacheKey, "");
			logger.info("set " + modelProp.getProperty(CacheKey) + " key " + CacheKey + " modelId " + modelId);
		}

		final String CopyForShowKey = "model/@copyForShow";
		final String CopyForShowlistKey = "model/@copyForShowlist";
		// copyForShowlist is trimmed only when copyForShow is absent and the list value is
		// non-empty, so " x " becomes "x"; the log line is written even when trimming changes
		// nothing.
		if (modelProp.getProperty(CopyForShowKey) == null) {
			String value = modelProp.getProperty(CopyForShowlistKey);
			if (StringUtils.isNotEmpty(value)) {
				modelProp.setProperty(CopyForShowlistKey, value.trim());
				logger.info("set " + modelProp.getProperty(CopyForShowlistKey) + " key " + CopyForShowlistKey + " modelId " + modelId);
			}
		}

		final String CopyinsertshowKey = "model/@copyinsertshow";
		if (modelProp.getProperty(CopyinsertshowKey) == null) {
			modelProp.setProperty(CopyinsertshowKey, "");
			logger.info("set " + modelProp.getProperty(CopyinsertshowKey) + " key " + CopyinsertshowKey + " modelId " + modelId);
		}

		final String DescriptionKey = "model/@description";
		if (modelProp.getProperty(DescriptionKey) == null) {
			modelProp.setProperty(DescriptionKey, "");
			logger.info("set " + modelProp.getProperty(DescriptionKey) + " key " + DescriptionKey + " modelId " + modelId);
		}

		final String NoteKey = "model/@note";
		if (modelProp.getProperty(NoteKey) == null) {
			modelProp.setProperty(NoteKey, "");
			logger.info("set " + modelProp.getProperty(NoteKey) + " key " + NoteKey + " modelId " + modelId);
		}

		final String UpdateListForForeignmodelKey = "model/@updateListForForeignmodel";
		if (modelProp.getProperty(UpdateListForForeignmodelKey) == null) {
			modelProp.setProperty(UpdateListForForeignmodelKey, "");
			logger.info("set " + modelProp.getProperty(UpdateListForForeignmodelKey) + " key " + UpdateListForForeignmodelKey + " modelId " + modelId);
		}

		final String ForeignkeyDisplayUsetabKey = "model/foreignkey/display/@usetab";
		if (modelProp.getProperty(ForeignkeyDisplayUsetabKey) == null) {
			modelProp.setProperty(ForeignkeyDisplayUsetabKey, "");
			logger.info("set " + modelProp.getProperty(ForeignkeyDisplayUsetabKey) + " key " + ForeignkeyDisplayUsetabKey + " modelId " + modelId);
		}

		final String RecievemailJob1ProtocolKey = "model/recievemail/job1/@protocol";
		if (modelProp.getProperty(RecievemailJob1ProtocolKey) == null) {
			modelProp.setProperty(RecievemailJob1ProtocolKey, "");
			logger.info("set " + modelProp.getProperty(RecievemailJob1ProtocolKey) + " key " + RecievemailJob1ProtocolKey + " modelId " + modelId);
		}
	}

	protected void convertModelModelSendmail(Properties modelProp, String modelId) {
		// Each of these six action types gets mailtype and protocol defaults, which makes up to
		// twelve keys.
		for (final String actionType : new String[] {
				"delete",
				"download",
				"insert",
				"show",
				"showlist",
				"update" }) {
			String key = "model/sendmail/" + actionType + "/@mailtype";
			if (modelProp.getProperty(key) == null) {
				modelProp.setProperty(key, "");
				logger.info("set " + modelProp.getProperty(key) + " key " + key + " modelId " + modelId);
			}

			key = "model/sendmail/" + actionType + "/@protocol";
			if (modelProp.getProperty(key) == null) {
				modelProp.setProperty(key, "");
				logger.info("set " + modelProp.getProperty(key) + " key " + key + " modelId " + modelId);
			}
		}

		// Only insert, show and update get a newbutton default.
		for (final String actionType : new String[] {
				"insert",
				"show",
				"update" }) {
			String key = "model/sendmail/" + actionType + "/@newbutton";
			if (modelProp.getProperty(key) == null) {
				modelProp.setProperty(key, "");
				logger.info("set " + modelProp.getProperty(key) + " key " + key + " modelId " + modelId);
			}
		}
	}

	protected void convertModelModelSendmailJob(Properties modelProp,
			String modelId) {
	}

	protected void convertModelPresentation(Properties modelProp, String modelId) {
	}

	protected void convertModelPrintall(Properties modelProp, String modelId) {
	}

	protected void convertModelPrintlayout(Properties modelProp, String modelId) {
	}

	@Override
	public void convert(Properties modelProp, Properties modelItemProp,
			String modelId, String itemName) {
		super.convert(modelProp, modelItemProp, modelId, itemName);
		// 数値フォーマットのルールを適用する
		new MigrationRule_NumberFormat().process(modelProp, modelItemProp,
				modelId, itemName);
		// A non-blank value under the "_2" key moves to the "_3" key and the old key is removed; a
		// blank value is left where it is.
		final String anychar = modelItemProp
				.getProperty("model/modelitem/chartype=any-character_2");
		if (StringUtils.isNotBlank(anychar)) {
			modelItemProp.removeProperty("model/modelitem/chartype=any-character_2");
			modelItemProp
					.setProperty("model/modelitem/chartype=any-character_3",
							anychar);
		}

		// The converter runs after the rename, so it sees the "_3" key.
		r8converter.convertPropertiesValue4Modelitem(modelId, modelItemProp);
		String icopy = modelItemProp.getProperty("model/modelitem/@icopy");
		// A non-blank icopy that Utils.isSelectedValue does not accept is kept as the trigger
		// button number, and icopy itself becomes "true".
		if (StringUtils.isNotBlank(icopy) && !Utils.isSelectedValue(icopy)) {
			modelItemProp.setProperty("model/modelitem/icopy/@trigger_button_number",
					icopy);
			modelItemProp.setProperty("model/modelitem/@icopy", "true");
		}

		convertModelitemAction(modelItemProp, modelId, itemName);

		convertModelitemModel(modelItemProp, modelId, itemName);

		convertModelitemModelitem(modelItemProp, modelId, itemName);

		convertModelitemPresentation(modelItemProp, modelId, itemName);

		convertModelitemRefModel(modelItemProp, modelId, itemName);

		// ソート規則の移行は最後に適用する
		new MigrationRule_StorereSortrule().process(modelProp, modelItemProp,
				modelId, itemName);
	}

	protected void convertModelitemAction(Properties modelItemProp,
			String modelId, String itemName) {
		// Written only when the key is absent; an empty condition already present stays untouched.
		final String ConditionCondKey = "action/condition/@cond";
		if (modelItemProp.getProperty(ConditionCondKey) == null) {
			modelItemProp.setProperty(ConditionCondKey, "");
			logger.info("set " + modelItemProp.getProperty(ConditionCondKey) + " key " + ConditionCondKey + " modelId " + modelId + " itemName " + itemName);
		}
	}

	protected void convertModelitemModel(Properties modelItemProp,
			String modelId, String itemName) {
	}

	protected void convertModelitemModelitem(Properties modelItemProp,
			String modelId, String itemName) {
	}

	protected void convertModelitemPresentation(Properties modelItemProp,
			String modelId, String itemName) {
	}

	protected void convertModelitemRefModel(Properties modelItemProp,
			String modelId, String itemName) {
	}

	@Override
	protected void writeProperties(Properties prop, File dest) {
		// Works out the name of the folder that holds the file: for a destination ending in
		// ".menu/x.txt" the parent name is ".menu", which turns on the dot-folder value conversion
		// before the superclass writes the file.
		String path = dest.getAbsolutePath();
		String parentPath = path.substring(0,
				path.lastIndexOf(File.separator));
		String parentName = parentPath.substring(parentPath
				.lastIndexOf(File.separator) + 1);

		if (parentName.startsWith(".")) {
			r8converter.convertPropertiesValue4DotFolders(prop);
		}
		super.writeProperties(prop, dest);
	}

	@Override
	public void reconstructJfcmenu() {
		super.reconstructJfcmenu();
		// Runs after the superclass has rebuilt the menu and reads the .menu folder under the
		// destination root.
		File jfcMenuFolder = new File(baseDest.getAbsolutePath()
				+ File.separator + ".menu");
		if (!jfcMenuFolder.exists()) {
			// A missing folder is reported on standard error and is not treated as a failure.
			System.err.println(jfcMenuFolder.getAbsolutePath()
					+ " does not exists. Skip.");
			return;
		}
		File[] files = jfcMenuFolder.listFiles();
		// Only regular files directly inside .menu are converted; subfolders are neither converted
		// nor entered.
		for (File file : files) {
			if (file.isDirectory()) {
				// なにもしない
			} else {
				r8converter.convertSelectorValue4Menu(file);
			}
		}

	}

	@Override
	protected boolean processDefDotFileFolder(File srcModelFolder,
			File destModelFolder) {
		String srcModelPath = srcModelFolder.getName();
		// Any dot-prefixed folder returns true and is so reported as handled, even one that
		// matches none of the names below and is not copied; other folders return false.
		if (srcModelPath.startsWith(".")) {
			// The folders whose names start with ".project_outerlink", plus ".menu" and
			// ".userDefinedItem", are copied as they are.
			if (srcModelPath.startsWith(".project_outerlink") ||
					srcModelPath.equals(".menu") ||
					srcModelPath.equals(".userDefinedItem")) {
				try {
					FileUtils.copyDirectory(srcModelFolder, destModelFolder);
				} catch (IOException e) {
					// A copy failure is printed, and the folder is left unconverted.
					e.printStackTrace();
					return true;
				}
			}

			// Conversion runs on the copy in the destination, three levels down: each subfolder,
			// each folder inside it, then the .txt files there.
			if (srcModelPath.equals(".userDefinedItem")) {
				File[] dirs = destModelFolder.listFiles();
				for (File dir : dirs) {
					if (dir.isDirectory()) {
						File[] subDirs = dir.listFiles();
						for (File file : subDirs) {
							if (file.isDirectory()) {
								File[] itemFiles = file.listFiles();
								for (File itemFile : itemFiles) {
									if (itemFile.isFile() && itemFile.getName().endsWith(".txt")) {
										boolean isChanged = false;
										Properties prop = readProperties(itemFile);
										String key = prop.getProperty("model/userDefinedItem/@repositoryKey");
										if (StringUtils.isNotBlank(key)) {
											int ptr = key.indexOf(":");
											// The key needs a colon after at least one character;
											// a key like "chartype:x" gives key0 "chartype", while
											// ":x" or "chartype" is skipped.
											if (ptr > 0) {
												String key0 = key.substring(0, key.indexOf(":"));
												String value = prop.getProperty("model/userDefinedItem/@repositoryValue");
												String n_value = r8converter.convertPropertiesValue4Modelitem0("", key0, value);
												// A blank result from the converter is read as "no
												// conversion" and keeps the original value.
												if (StringUtils.isBlank(n_value)) {
													n_value = value;
												}
												// A file is rewritten only when a non-null value
												// actually changed, so unchanged files keep their
												// timestamps and content.
												if (value != null && !value.equals(n_value)) {
													isChanged = true;
													prop.setProperty("model/userDefinedItem/@repositoryValue", n_value);
												}
											}
										}

										if (isChanged) {
											writeProperties(prop, itemFile);
										}
									}
								}
							}
						}
					}
				}
			}

			return true;
		}
		return false;
	}

	@Override
	protected String[] getSkippableModelIds(Properties modelProp) {
		// Replaces the inherited list rather than adding to it: 37 fixed ids, of which only
		// "holidaytype_m" lacks the "jfc" prefix.
		String[] skippables = new String[] {
				"jfcDesignerTemplate",
				"jfcmailtemplate",
				"jfcmodel",
				"jfcmodel4dm",
				"jfcportal",
				"jfcportlet",
				"jfcportletGraphColor_m",
				"jfcportletGraphType_m",
				"jfcportletType_m",
				"jfcjob",
				"jfcenable_m",
				"jfclicenseholder",
				"jfclockobject",
				"jfclockforall_m",
				"jfcreporttemplate",
				"jfcdispositiontype_m",
				"jfcflow_setting",
				"jfcparticipant_setting",
				"jfcwfnodeType_m",
				"jfcworkflow_mstype_m",
				"jfcworkflow_remand_m",
				"jfcflowstatus_search_m",
				"jfcproxy_setting",
				"jfcworkflow_setting",
				"jfcworkstate",
				"jfcbatchjob",
				"jfcbatchstep",
				"jfcCalendarAllDay",
				"holidaytype_m",
				"jfcgraphsetting",
				"jfcpreferenceitem",
				"jfccspreferenceitem",
				"jfcjobstatus",
				"jfcjobstatususer",
				"jfcjobexectype_m",
				"jfcjobstatustype_m",
				"jfcgroupnode"
		};
		String version = modelProp.getProperty("system/@version");
		// A blank or pre-7.9.2 version adds "jfcsuspendworkstate" as a 38th entry; ArrayUtils.add
		// returns a new array, which is why the result is assigned back.
		if (StringUtils.isBlank(version) ||
				Utils.isBeforeDefFileVersion(version, "7.9.2")) {
			skippables = (String[])ArrayUtils.add(skippables, "jfcsuspendworkstate");
		}

		return skippables;
	}

	/**
	 * Maps a flag onto the repository's encoding, where false is stored as an empty string, not
	 * "false", to match the empty defaults written above.
	 */
	public static final String getSelectedValue(boolean selected) {
		return selected ? "true" : "";
	}

}

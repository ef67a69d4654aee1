package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.List;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Hookitem;
import jp.dravovio.jfc.gen.appschema.Hookparam;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;

/**
 * Base builder for one kind of action. create() decides whether an Action is emitted and fills id,
 * idref, type and rest. It then lets subclasses add attributes and child elements, and appends the
 * action to the project last.
 */
public abstract class BActionTemplate extends BaseConverter {

	/**
	 * May stay null, in which case setActionElement adds no child elements.
	 */
	private List<BActionElement> bActionElementList_;

	/**
	 * Action型要素情報を設定します。
	 */
	public void setBActionElement(final List<BActionElement> bActionElementList) {
		bActionElementList_ = bActionElementList;
	}

	/**
	 * Action型要素情報を取得します。
	 */
	public List<BActionElement> getBActionElement() {
		return bActionElementList_;
	}

	/**
	 * アクション種別を取得します。
	 *
	 * @return アクション種別
	 */
	public abstract ActionType getType();

	/**
	 * アクションを追加するか否かを判定します。
	 *
	 * @param modelId モデルID
	 * @param project プロジェクト
	 * @return アクションを追加する場合true、しない場合false
	 */
	public boolean isValid(final String modelId, final Project project) {
		return true;
	}

	/**
	 * スクリプト有りか否かを判定します。
	 *
	 * @param modelId モデルID
	 * @param project プロジェクト
	 * @return スクリプト有りの場合true、無しの場合false
	 */
	public boolean hasScript(final String modelId, final Project project) {
		// The default checks no keys and so always returns false, which means an invalid action is
		// skipped entirely. Subclasses pass their script keys to hasScript0.
		return hasScript0(modelId, project, new String[] {});
	}

	/**
	 * スクリプト有りか否かを判定します。
	 *
	 * @param modelId モデルID
	 * @param project プロジェクト
	 * @param keys スクリプト領域のキー一覧
	 * @return スクリプト有りの場合true、無しの場合false
	 */
	protected boolean hasScript0(final String modelId, final Project project, final String[] keys) {
		boolean hasScript = false;
		for (String key : keys) {
			// One non-blank value under any key is enough. An empty keys array yields false.
			if (StringUtils.isNotBlank(con_.getModelValue(modelId, key))) {
				hasScript = true;
				break;
			}
		}
		return hasScript;
	}

	/**
	 * アクションの属性を設定します。
	 *
	 * @param modelId モデルID
	 * @param action アクション
	 * @param project プロジェクト
	 * @param num 番号
	 */
	public void setActionAttribute(final String modelId, final Action action, final Project project, final int num) {

	}

	/**
	 * アクションの子要素を設定します。
	 *
	 * @param modelId モデルID
	 * @param modelId_ref 参照元モデルID
	 * @param action アクション
	 * @param project プロジェクト
	 * @param num 番号
	 */
	public void setActionElement(final String modelId, final String modelId_ref, final Action action,
			final Project project, final int num) {
		// A null list means no child elements. Each element decides through its own isValid
		// whether it applies to this action type.
		List<BActionElement> list = getBActionElement();
		if (list == null) {
			return;
		}

		for (BActionElement element : list) {
			if (element.isValid(modelId, getType(), action, project)) {
				setActionElement0(element, modelId, modelId_ref, action, project, num);
			}
		}
	}

	/**
	 * アクションの子要素を設定します。
	 *
	 * @param element アクション要素
	 * @param modelId モデルID
	 * @param modelId_ref 参照元モデルID
	 * @param action アクション
	 * @param project プロジェクト
	 * @param num 番号
	 */
	protected void setActionElement0(final BActionElement element, final String modelId, final String modelId_ref,
			final Action action, final Project project, final int num) {
		// Only a positive num selects the numbered create. The create() overloads without num pass
		// -1, and zero also takes the un-numbered form.
		if (num > 0) {
			element.create(modelId, getType(), action, project, num);
		} else {
			element.create(modelId, getType(), action, project);
		}
	}

	/**
	 * 個別フック要素を設定します。
	 *
	 * @param modelId モデルID
	 * @param action アクション
	 * @param project プロジェクト
	 */
	public void setHooklist(final String modelId, final Action action, final Project project) {
	}

	/**
	 * 個別フック項目要素を生成します。
	 *
	 * @param position 位置
	 * @return Hookitem
	 */
	protected Hookitem createHookitem(final String position) {
		// A null hookparam leaves the item's content unset.
		return createHookitem(position, null);
	}

	/**
	 * 個別フック項目要素を生成します。
	 *
	 * @param position 位置
	 * @param hookparam Hookparam
	 * @return Hookitem
	 */
	protected Hookitem createHookitem(final String position, final Hookparam hookparam) {
		final Hookitem hookitem = new Hookitem();
		// A blank position or a null hookparam leaves that attribute or content unset rather than
		// empty.
		if (StringUtils.isNotBlank(position)) {
			hookitem.setPosition(position);
		}

		if (hookparam != null) {
			hookitem.setContent(hookparam);
		}

		return hookitem;
	}

	/**
	 * 個別フックパラメータ要素を生成します。
	 *
	 * @param type 種別
	 * @param content 内容
	 * @return Hookparam
	 */
	protected Hookparam createHookparam(final String type, final String content) {
		return createHookparam(type, content, null);
	}

	/**
	 * 個別フックパラメータ要素を生成します。
	 *
	 * @param type 種別
	 * @param content 内容
	 * @param modelId モデルID
	 * @return Hookparam
	 */
	protected Hookparam createHookparam(final String type, final String content, final String modelId) {
		final Hookparam hookparam = new Hookparam();
		// Each field is set only when non-blank, so blank inputs leave the attribute absent.
		if (StringUtils.isNotBlank(type)) {
			hookparam.setType(type);
		}

		if (StringUtils.isNotBlank(modelId)) {
			hookparam.setModelid(modelId);
		}

		if (StringUtils.isNotBlank(content)) {
			hookparam.setContent(content);
		}

		return hookparam;
	}

	/**
	 * アクションIDを取得します。
	 *
	 * @param modelId モデルID
	 * @param num 番号
	 * @return アクションID
	 */
	public String getId(final String modelId, final int num) {
		// num is ignored here. The id is the type's string form followed by capFirst(modelId); a
		// type printing as "showList" with model "order" would give "showListOrder".
		return getType() + SourceGenerator.capFirst(modelId);
	}

	/**
	 * アクションを生成します。
	 *
	 * @param modelId モデルID
	 * @param project プロジェクト
	 */
	public void create(final String modelId, final Project project) {
		// -1 means "no number"; setActionElement0 then uses the un-numbered element create.
		create(modelId, modelId, project, -1);
	}

	/**
	 * アクションを生成します。
	 *
	 * @param modelId 移送元モデルID
	 * @param modelId_ref 参照元モデルID
	 * @param project プロジェクト
	 */
	public void create(final String modelId, final String modelId_ref, final Project project) {
		create(modelId, modelId_ref, project, -1);
	}

	/**
	 * アクションを生成します。
	 *
	 * @param modelId モデルID
	 * @param project プロジェクト
	 * @param num 番号
	 */
	public void create(final String modelId, final Project project, final int num) {
		create(modelId, modelId, project, num);
	}

	/**
	 * アクションを生成します。
	 *
	 * @param modelId 移送元モデルID
	 * @param modelId_ref 参照元モデルID
	 * @param project プロジェクト
	 * @param num 番号
	 */
	public void create(final String modelId, final String modelId_ref, final Project project, final int num) {
		boolean hasScript = false;

		// An invalid action is still emitted, marked valid=false, when hasScript finds script
		// content. Otherwise nothing is added to the project.
		boolean isValid = isValid(modelId, project);
		if (!isValid) {
			hasScript = hasScript(modelId, project);
			if (!hasScript) {
				// アクション無し
				return;
			}
		}

		// -------------------------------
		// アクションを生成します。
		// -------------------------------
		Action action = new Action();

		// valid is written only when false; valid actions keep the Action's default.
		if (!isValid) {
			action.setValid(false);
		}

		action.setId(getId(modelId, num));
		action.setIdref(modelId_ref);
		action.setType(getProperAppSchemaActionType(getType()));
		boolean rest = isUseRest(modelId);
		// rest is touched only when it differs from what the new Action already reports.
		if (action.getRest() != rest) {
			action.setRest(rest);
		}

		// アクションの属性を設定します。
		setActionAttribute(modelId, action, project, num);

		// アクションの子要素を設定します。
		setActionElement(modelId, modelId_ref, action, project, num);

		// アクションを追加します。
		project.addContent(action);
	}

	/**
	 * RestでやりとりするAPIか否かを判定します。
	 *
	 * @param modelId モデルID
	 * @return RestでやりとりするAPIの場合true、それ以外の場合false
	 */
	public boolean isUseRest(final String modelId) {
		return Utils.isUseRest(modelId, con_);
	}

	/**
	 * 正しい型を取得します。
	 *
	 * @param actionType アクション種別
	 * @return the properAppSchemaActionType アクション種別
	 */
	public static final String getProperAppSchemaActionType(final ActionType actionType) {
		// updateList, reportList, searchList and searchListForRefgroup all map to "showList". Any
		// type not listed returns null.
		String ret = null;
		if (actionType == ActionType.show) {
			ret = "show";
		} else if (actionType == ActionType.showList || actionType == ActionType.showListGeneration) {
			ret = "showList";
		} else if (actionType == ActionType.updateList) {
			ret = "showList";
		} else if (actionType == ActionType.reportList) {
			ret = "showList";
		} else if (actionType == ActionType.searchList) {
			ret = "showList";
		} else if (actionType == ActionType.searchListForRefgroup) {
			ret = "showList";
		} else if (actionType == ActionType.insert) {
			ret = "insert";
		} else if (actionType == ActionType.copy) {
			ret = "copy";
		} else if (actionType == ActionType.update) {
			ret = "update";
		} else if (actionType == ActionType.delete) {
			ret = "delete";
		} else if (actionType == ActionType.download) {
			ret = "download";
		} else if (actionType == ActionType.uploadUpdate) {
			ret = "uploadUpdate";
		}
		return ret;
	}

	public static String replaceBRTagToLF(final String value) {
		// Null and blank values are returned unchanged. Only the exact form "<br/>" becomes a
		// newline.
		if (StringUtils.isBlank(value)) {
			return value;
		}
		return value.replaceAll("<br/>", "\n");
	}

	/**
	 * アクションにメニューの表示情報を追加します。
	 *
	 * @param action アクション
	 */
	protected void setMenuAttribute(Action action) {
		setMenuAttribute(action, null);
	}

	/**
	 * アクションにメニューの表示情報を追加します。
	 *
	 * @param action アクション
	 * @param repositoryKeySuffix リポジトリキーの接尾辞(空の場合はアクション種別を先頭大文字にしたもの)
	 */
	protected void setMenuAttribute(Action action, String repositoryKeySuffix) {

		if (action == null) {
			return;
		}

		// A blank suffix falls back to the capitalised action type, e.g. "showList" gives the key
		// "action/@menuTooltipShowList".
		if (StringUtils.isBlank(repositoryKeySuffix)) {
			repositoryKeySuffix = StringUtils.capitalize(action.getType().toString());
		}

		// ツールチップ
		StringBuilder tooltipRepositoryKey = new StringBuilder();
		tooltipRepositoryKey.append("action/@menuTooltip").append(repositoryKeySuffix);
		// Values are read from the model named by idref, not from the model being built. A key
		// that is present is copied even when its value is blank.
		if (con_.existsKeyInModel(action.getIdref(), tooltipRepositoryKey.toString())) {
			action.setMenuTooltip(con_.getModelValue(action.getIdref(), tooltipRepositoryKey.toString()));
		}

		// 画像src
		StringBuilder imgSrcRepositoryKey = new StringBuilder();
		imgSrcRepositoryKey.append("action/@menuImgSrc").append(repositoryKeySuffix);
		if (con_.existsKeyInModel(action.getIdref(), imgSrcRepositoryKey.toString())) {
			action.setMenuImgSrc(con_.getModelValue(action.getIdref(), imgSrcRepositoryKey.toString()));
		}

		// 画像style
		StringBuilder imgStyleRepositoryKey = new StringBuilder();
		imgStyleRepositoryKey.append("action/@menuImgStyle").append(repositoryKeySuffix);
		if (con_.existsKeyInModel(action.getIdref(), imgStyleRepositoryKey.toString())) {
			action.setMenuImgStyle(con_.getModelValue(action.getIdref(), imgStyleRepositoryKey.toString()));
		}

		// アイコンクラス
		StringBuilder iconClassRepositoryKey = new StringBuilder();
		iconClassRepositoryKey.append("action/@menuIconClass").append(repositoryKeySuffix);
		if (con_.existsKeyInModel(action.getIdref(), iconClassRepositoryKey.toString())) {
			action.setMenuIconClass(con_.getModelValue(action.getIdref(), iconClassRepositoryKey.toString()));
		}

	}

	/**
	 * プロパースペースを返却します。
	 *
	 * @return プロパースペース
	 */
	protected String getProperSpace() {
		return Utils.getProperSpace();
	}

	/**
	 * アクションの説明文名をセットします。
	 *
	 * @param action アクション
	 * @param modelId モデルID
	 * @param pagetitleRepositoryKey ページタイトルのリポジトリキー
	 * @param messageKey ページタイトル未設定時に付加するメッセージのキー
	 */
	protected void setDescription(final Action action, final String modelId, final String pagetitleRepositoryKey,
			final String messageKey) {

		// Fallback title: the model description (or modelId when that is blank), then the proper
		// space, then the resource message for messageKey.
		String pagetitle = con_.getModelValue(modelId, pagetitleRepositoryKey);
		if (StringUtils.isBlank(pagetitle)) {
			String description = con_.getModelValue(modelId, "model/@description");
			if (StringUtils.isBlank(description)) {
				description = modelId;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(description);
			sb.append(getProperSpace());
			sb.append(rman.getValue(messageKey));
			pagetitle = sb.toString();
		}

		action.setDescription(pagetitle);
	}

}

package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.MessageListener;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Static helpers that copy sheet settings onto appschema presentation objects. Most setters leave
 * the object unchanged when the source value is blank or the item does not qualify.
 */
public class PUtils {

	private static final MessageResourceManager rman = MessageResourceManager.getInstance();

	/**
	 * Shared by all calls and keyed "modelId::panelgroupName". A copy built once is reused for the
	 * same source model and panelgroup.
	 */
	private static Map<String, Panelgroup> foreignKeyListFromShowScreenToCopyScreenMap;

	/**
	 * <p>
	 * ハンドライティングのプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            mid
	 * @param name
	 *            項目名
	 * @param repositoryKeySuffix
	 *            サフィックス(テンプレートモジュールからの読み込みの場合のみ、"_for_{template_module}")
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setHandwritingProperties(final String modelId, final String name,
			final String repositoryKeySuffix, final Displayitem displayitem, final ElementContainer con) {

		// Hidden items get no handwriting settings, including through reference recursion.
		if ("hidden".equals(displayitem.getType())) {
			return;
		}

		String type = IType.getIType(con.getModelitemValue(modelId, name,
		        "presentation/displayitem/@type"));
		if ("handwriting".equals(type)) {

			displayitem.setType("handwriting");
			setHandwritingSize(modelId, name, repositoryKeySuffix, displayitem, con);

		} else {

			// 参照型添付ファイル項目に対するプロパティ設定
			String detailType = Utils.getDetailType(modelId, name, con);
			if (!"special-storeref-ref".equals(detailType)) {
				return;
			}

			setHandwritingSize(modelId, name, repositoryKeySuffix, displayitem, con);

			// 参照先項目のプロパティ設定
			String relation_idref = con.getModelitemValue(modelId, name,
			        "model/modelitem/relation/@idref");
			String itemname = con.getModelitemValue(modelId, name,
			        "model/modelitem/relation_storeref/@rolecontent");
			// Recurses into the referenced item, where the same rules apply again, including
			// further reference hops. Only the final non-reference item can set the type to
			// handwriting.
			setHandwritingProperties(relation_idref, itemname, repositoryKeySuffix, displayitem, con);
		}
	}

	/**
	 * <p>
	 * ハンドライティングのサイズ(height/width)を設定する。
	 * 既に値が設定されている場合は上書きしない。
	 * </p>
	 * 
	 * @param modelId
	 *            mid
	 * @param name
	 *            項目名
	 * @param repositoryKeySuffix
	 *            リポジトリキーのサフィックス
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setHandwritingSize(final String modelId, final String name,
			final String repositoryKeySuffix, final Displayitem displayitem, final ElementContainer con) {

		// The suffix is appended to the attribute key, so template-module reads use separate keys.
		final String heightRepositoryKey = "presentation/displayitem/handwriting/@height" + repositoryKeySuffix;
		final String widthRepositoryKey = "presentation/displayitem/handwriting/@width" + repositoryKeySuffix;

		// Values that are already set are kept. When recursing through references, the referencing
		// item's size therefore wins over the referenced item's size.
		if (StringUtils.isBlank(displayitem.getHandwritingHeight())) {
			String height = con.getModelitemValue(modelId, name, heightRepositoryKey);
			if (StringUtils.isNotBlank(height)) {
				displayitem.setHandwritingHeight(Utils.createProperWidthHeightString(height));
			}
		}
		if (StringUtils.isBlank(displayitem.getHandwritingWidth())) {
			String width = con.getModelitemValue(modelId, name, widthRepositoryKey);
			if (StringUtils.isNotBlank(width)) {
				displayitem.setHandwritingWidth(Utils.createProperWidthHeightString(width));
			}
		}
	}

	/**
	 * <p>
	 * displayitemgroup の折りたたむ属性(folded)を設定する
	 * </p>
	 * 
	 * <p>
	 * 特定グループの折りたたむ属性「folded」を指定するには、
	 * <pre>
	 * ：（レイアウトシート）model/displayitemgroup  @folded
	 * </pre>
	 * が追加されているかを判断し、当該属性をセットする。
	 * </p>
	 * 
	 * @param modelId modelId
	 * @param layoutName レイアウトシートに登録されている名称
	 * @param displayitemgroup {@link Displayitemgroup} オブジェクト
	 * @param con {@link ElementContainer}
	 */
	protected static void setFolded(final String modelId, final String layoutName,
			final Displayitemgroup displayitemgroup, final ElementContainer con) {

		if (!getFolded(modelId, layoutName, con)) {
			return;
		}
		displayitemgroup.setFolded(true);
	}

	/**
	 * <p>
	 * displaymodel の折りたたむ属性(folded)を設定する
	 * </p>
	 * 
	 * <p>
	 * 特定グループの折りたたむ属性「folded」を指定するには、
	 * <pre>
	 * ：（レイアウトシート）model/displayitemgroup  @folded
	 * </pre>
	 * が追加されているかを判断し、当該属性をセットする。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param layoutName
	 *            レイアウトシートに登録されている名称
	 * @param displaymodel
	 *            {@link Displaymodel} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setFolded(final String modelId, final String layoutName,
			final Displaymodel displaymodel, final ElementContainer con) {

		if (!getFolded(modelId, layoutName, con)) {
			return;
		}
		displaymodel.setFolded(true);
	}

	/**
	 * <p>
	 * 該当する template_module の折りたたむ属性(folded)の値を取得する
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param layoutName
	 *            レイアウトシートに登録されている名称
	 * @param con
	 *            {@link ElementContainer}
	 * @return folded の値 <br>
	 *         登録が無い場合はfalse
	 */
	protected static boolean getFolded(final String modelId, final String layoutName, final ElementContainer con) {

		String folded = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@folded");
		if (StringUtils.isBlank(folded)) {
			return false;
		}
		// Boolean.valueOf gives true only for "true", ignoring case. Any other non-blank value
		// gives false.
		return Boolean.valueOf(folded);
	}

	/**
	 * 
	 * @param displayitem
	 * @param modelId
	 * @param name
	 * @param key
	 * @param con
	 *            {@link ElementContainer}
	 * @param listener
	 *            {@link MessageListener}
	 */
	public static void setUseCheckYNImage(
	        final Displayitem displayitem,
	        String modelId,
	        String name,
	        final String key,
	        final ElementContainer con,
	        final MessageListener listener) {

		// NOTE: 特殊な参照型(special-storeref-ref)だった場合は、参照先を取得して処理する
		if (Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
			String modelId_ = modelId;
			String name_ = name;
			String rid = null;
			String ritem = null;
			// Follows the chain of special-storeref-ref items until it reaches an item whose
			// detail type differs. Afterwards modelId and name name that final item, not the first
			// hop.
			while (true) {
				rid = con.getModelitemValue(modelId_, name_, "model/modelitem/relation/@idref");
				ritem = con.getModelitemValue(modelId_, name_, "model/modelitem/relation_storeref/@rolecontent");
				String rtype = Utils.getDetailType(rid, ritem, con);
				if (!rtype.equals("special-storeref-ref")) {
					break;
				}
				modelId_ = rid;
				name_ = ritem;
			}
			modelId = rid;
			name = ritem;
		}
		// With && binding tighter than ||, this reads as (key selected and detail type contains
		// "check") or mobile. A mobile model always reaches the body.
		if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, key))
		        && Utils.getDetailType(modelId, name, con).contains("check")
		        || Utils.isMobile(modelId, con)) {
			boolean displaynotcheckeditem = Utils.isSelectedValue(con.getModelitemValue(modelId, name,
			        "model/modelitem/relation_masterref/@displaynotcheckeditem"));
			// The error is reported only for non-mobile models. useCheckYNimage is cleared in both
			// cases.
			if (!Utils.isMobile(modelId, con) && displaynotcheckeditem) {
				// マスター参照なのに、未チェック項目の表示 が選択されている
				if (listener != null) {
					listener.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_show.getDisplayitem.1", new Object[]{modelId, name}));
				}
			}
			displayitem.setUseCheckYNimage(false);
		}
	}

	/**
	 * <p>
	 * 時刻入力プルダウンの設定を行う。
	 * </p>
	 * 
	 * @param timeSelectInput
	 *            時刻入力で使用されるプルダウンの開始時間〜終了時間、または void の場合はvoidであることを示す文字列
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 */
	protected static void setTimeSelectInput(final String timeSelectInput, final Displayitem displayitem) {

		if (StringUtils.isBlank(timeSelectInput)) {
			return;
		}
		// An existing value is never overwritten. The referencing item's pulldown therefore takes
		// precedence over the referenced item's.
		if (StringUtils.isNotBlank(displayitem.getTimeSelectInput())) {
			return;
		}

		displayitem.setTimeSelectInput(Utils.printSelectinputForTime("HM:", timeSelectInput));
	}

	/**
	 * <p>
	 * 時刻入力プルダウンの設定を行う。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setTimeSelectInput(final String modelId, final String name, final Displayitem displayitem,
	        final ElementContainer con) {
		if ("hidden".equals(displayitem.getType())) {
			return;
		}

		if (!Utils.isModelitemType(modelId, name, con, "dateTime")) {
			// 参照型添付ファイル項目に対するプロパティ設定。
			String detailType = Utils.getDetailType(modelId, name, con);
			if (!"special-storeref-ref".equals(detailType)) {
				return;
			}

			setTimeSelectInput(
			        con.getModelitemValue(modelId, name, "model/modelitem/@selectinput=Hm_2"),
			        displayitem);

			// 参照先項目のプロパティ設定。
			String relation_idref = con.getModelitemValue(modelId, name,
			        "model/modelitem/relation/@idref");
			String itemname = con.getModelitemValue(modelId, name,
			        "model/modelitem/relation_storeref/@rolecontent");
			// Recurses into the referenced item. The return keeps the dateTime branch below from
			// running for the reference item itself.
			setTimeSelectInput(relation_idref, itemname, displayitem, con);
			return;
		}

		setTimeSelectInput(con.getModelitemValue(modelId, name, "model/modelitem/@selectinput=Hm_2"),
		        displayitem);
	}

	/**
	 * <p>
	 * 疑似チェックボックスの設定を行う。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setPseudoCheckboxProperties(final String modelId, final String name,
	        final Displayitem displayitem, final ElementContainer con) {
		
		String detailType = Utils.getDetailType(modelId, name, con);
		// The detail type is read before the hidden check, but a hidden item still returns
		// unchanged.
		if ("hidden".equals(displayitem.getType())) {
			return;
		} else if (!"special-storeref-radio".equals(detailType)) {
			return;
		} else if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name,
			        "presentation/displayitem/inputtype/pseudo_checkbox"))) {
			return;
		} else {
			// rule by .../special-storeref-radio
			// && 「疑似チェックボックス」列が設定されている場合に対応
			displayitem.setType("pseudo_checkbox");
			displayitem.setPseudoCheckboxValue(con.getModelitemValue(modelId, name, "presentation/displayitem/inputtype/pseudo_checkbox/value"));
		}
	}

	/**
	 * <p>
	 * 電話番号項目分割のプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setSeparatePhonenumberProperties(final String modelId, final String name,
	        final Displayitem displayitem, final ElementContainer con) {

		if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
		        "model/modelitem/inputsupport/phonenumber/@separate"))
		        && Utils.isDetailType(modelId, name, con, "string")) {
			// 電話番号項目分割を設定
			displayitem.setSeparatePhonenumber(true);
		}
	}

	/**
	 * <p>
	 * ふりがな項目のプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setFuriganaSrcItemProperties(final String modelId, final String name,
	        final Displayitem displayitem, final ElementContainer con) {

		String furiganaSrcItem = con.getModelitemValue(modelId, name, "model/modelitem/inputsupport/furigana/@srcitem");
		if (StringUtils.isBlank(furiganaSrcItem)) {
			return;
		} else if (!Utils.isDetailType(modelId, name, con, "string")) {
			return;
		}
		displayitem.setFuriganaSrcItem(furiganaSrcItem);

		String furiganaCharType = con.getModelitemValue(modelId, name, "model/modelitem/inputsupport/furigana/@chartype");
		if (StringUtils.isNotBlank(furiganaCharType)) {
			displayitem.setFuriganaCharType(furiganaCharType);
		}
	}

	/**
	 * 
	 * 
	 * @param modelId
	 * @param idreftype
	 * @param displaymodel
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setDisplaymodelWidth(final String modelId, final String idreftype,
	        final Displaymodel displaymodel, final ElementContainer con) {

		// A null default means a missing table width falls back to the "showlist.width" resource.
		setDisplaymodelWidth(modelId, idreftype, displaymodel, null, con);
	}

	/**
	 * 
	 * 
	 * @param modelId
	 * @param idreftype
	 * @param displaymodel
	 * @param defaultWidth
	 *            一覧テーブルの幅が取得できない場合の既定値
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setDisplaymodelWidth(final String modelId, final String idreftype,
	        final Displaymodel displaymodel, final String defaultWidth, final ElementContainer con) {

		// The width is chosen in this order: the showListTable width, then defaultWidth, then the
		// "showlist.width" resource.
		String tableWidth = con.getModelValue(modelId,
		        "presentation/displaymodel/showListTable/@width");
		if (StringUtils.isBlank(tableWidth)) {
			if (StringUtils.isNotBlank(defaultWidth)) {
				tableWidth = defaultWidth;
			} else {
				tableWidth = rman.getValue("showlist.width");
			}
		}
		// For updateList displaymodels, an explicit updateListTable width replaces the base.
		// Otherwise the base is widened by 200.
		if (StringUtils.startsWith(idreftype, "updateList")) {
			String updateListTableWidth = con.getModelValue(modelId,
			        "presentation/displaymodel/updateListTable/@width");
			if (StringUtils.isNotBlank(updateListTableWidth)) {
				tableWidth = updateListTableWidth;
			} else if (NumberUtils.isCreatable(tableWidth)) {
				try {
					int width = Integer.parseInt(tableWidth);
					// For example, a base width of "800" becomes "1000" on update lists. A value
					// that passes isCreatable but is not an int, such as "1.5", stays unchanged.
					tableWidth = String.valueOf(width + 200);
				} catch (Exception e) {
					// 握り潰す
				}
			}
		}
		displaymodel.setWidth(tableWidth);
	}

	/**
	 * <p>
	 * バーコードリーダー型displayitemのプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setBarcodeReaderPropertiesForInput(final String modelId, final String name,
	        final Displayitem displayitem, final ElementContainer con) {

		String displayitemType = Utils.getDisplayitemType(modelId, name, con);
		// Any other displayitem type falls through to the plain barcode string handling.
		if ("barcodeReader".equals(displayitemType)) {
			setBarcodeReaderProperties(modelId, name, "", displayitem, con);
		} else {
			setBarcodeProperties(modelId, name, displayitem, con);
		}
	}

	/**
	 * <p>
	 * バーコードリーダー型displayitemのプロパティを設定する。
	 * </p>
	 * 
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setBarcodeReaderPropertiesForSearch(final String modelId, final String name,
	        final Displayitem displayitem, final ElementContainer con) {

		setBarcodeReaderProperties(modelId, name, "ForSearch", displayitem, con);
	}

	/**
	 * <p>
	 * バーコードリーダー型displayitemのプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param repositoryKeyType
	 *            リポジトリキーのサフィックス
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setBarcodeReaderProperties(final String modelId, final String name,
	        final String repositoryKeyType, final Displayitem displayitem, final ElementContainer con) {

		displayitem.setType("barcodeReader");

		String barcodeType = con.getModelitemValue(modelId, name, getRepositoryKeyByType(
				"presentation/displayitem/barcode/@type", repositoryKeyType));
		displayitem.setBarcodeType(barcodeType);

		String height = con.getModelitemValue(modelId, name, getRepositoryKeyByType(
				"presentation/displayitem/barcode/camera/@height", repositoryKeyType));
		if (StringUtils.isNotBlank(height)) {
			displayitem.setHeight(Utils.createProperWidthHeightString(height));
		}

		String width = con.getModelitemValue(modelId, name, getRepositoryKeyByType(
				"presentation/displayitem/barcode/camera/@width", repositoryKeyType));
		if (StringUtils.isNotBlank(width)) {
			displayitem.setWidth(Utils.createProperWidthHeightString(width));
		}

		String streamStartOnLoad = con.getModelitemValue(modelId, name, getRepositoryKeyByType(
				"presentation/displayitem/barcode/camera/@streamStartOnLoad", repositoryKeyType));
		if (StringUtils.isNotBlank(streamStartOnLoad)) {
			// A non-blank value other than "true", ignoring case, turns streaming off.
			displayitem.setStreamStartOnLoad(Boolean.valueOf(streamStartOnLoad));
		}
	}

	/**
	 * <p>
	 * バーコード形式の文字列項目のプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setBarcodeProperties(final String modelId, final String name, final Displayitem displayitem,
	        final ElementContainer con) {

		// Read as (string and autocalc barcode defined) or the relation's detail type is barcode.
		// A matching item is also made editable.
		if (Utils.isDetailType(modelId, name, con, "string")
		        && Utils.isAutocalcBarcodeDefined(modelId, name, con)
		        || "barcode".equals(getRelationDetailType(modelId, name, con))) {
			displayitem.setType("barcode");
			displayitem.setReadonly(false);
		}
	}

	/**
	 * 
	 * @param repositoryKey
	 * @param repositoryKeyType
	 * @return 例) "presentation/displayitem/barcode/@type" or
	 *         "presentation/displayitem/barcode/@typeForSearch"
	 */
	protected static String getRepositoryKeyByType(final String repositoryKey, final String repositoryKeyType) {
		// A blank type leaves the key as is. "ForSearch" yields, for example,
		// "presentation/displayitem/barcode/@typeForSearch".
		if (StringUtils.isBlank(repositoryKeyType)) {
			return repositoryKey;
		}

		StringBuilder key = new StringBuilder();
		key.append(repositoryKey).append(repositoryKeyType);

		return key.toString();
	}

	/**
	 * <p>
	 * リンクオブジェクトにアイコンコードを設定する。
	 * </p>
	 * 
	 * @param link
	 *            {@link Link} オブジェクト
	 * @param repositoryKey
	 *            リポジトリキー
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setLinkIconClass(final Link link, final String repositoryKey, final ElementContainer con) {
		link.setIconClass(con.getProjectValue(repositoryKey));
	}

	/**
	 * <p>
	 * リンクオブジェクトにアイコンコードを設定する。
	 * </p>
	 * 
	 * @param link
	 *            {@link Link} オブジェクト
	 * @param modelId
	 *            model id
	 * @param repositoryKey
	 *            リポジトリキー
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setLinkIconClass(final Link link, final String modelId, final String repositoryKey, final ElementContainer con) {
		link.setIconClass(con.getModelValue(modelId, repositoryKey));
	}

	/**
	 * <p>
	 * 単位無しの数値に単位を付ける。
	 * </p>
	 * 
	 * @param value
	 *            値
	 * @return 単位付きの値
	 *         例）「100」の場合、「100px」が返却される
	 */
	protected static String getValueWithUnit(final String value) {
		return getValueWithUnit(value, "px");
	}

	/**
	 * <p>
	 * 単位無しの数値に単位を付ける。
	 * </p>
	 * 
	 * @param value
	 *            値
	 * @param unit
	 *            単位
	 * @return 単位付きの値
	 *         例）「100」と「px」の場合、「100px」が返却される
	 */
	protected static String getValueWithUnit(final String value, final String unit) {
		if (StringUtils.isBlank(value)) {
			return value;
		}

		StringBuilder valueWithUnit = new StringBuilder(value);
		// Only plain digit strings get the unit. "100" becomes "100px", while "100%", "1.5" and
		// "-5" are returned unchanged.
		if (NumberUtils.isDigits(value)) {
			valueWithUnit.append(unit);
		}
		return valueWithUnit.toString();
	}

	/**
	 * 
	 * @param srcmodelId コピー先のモデルID
	 * @param fmodelId コピー元のモデルID
	 * @param con 設定情報コンテナ
	 * @param displaymodelgroup 出力対象モデルグループ
	 * @param project プロジェクト
	 * @return 登録したpanelgroup
	 */
	private static Panelgroup setForeignKeyListFromShowScreenToCopyScreen(final String srcmodelId,
			final String fmodelId, final ElementContainer con, final Displaymodelgroup displaymodelgroup,
			final Project project) {
		Panelgroup targetPanelgroup = null;
		Dataitem targetDataitem = null;
		// srcmodelIdに対する "show" アクションが存在しているかを確認
		Action[] actions = AppSchemaUtil.getActionByModelId(project, srcmodelId);
		if (ArrayUtils.isEmpty(actions)) {
			return targetPanelgroup;
		}
		for (Action action : actions) {
			if ("show".equals(action.getType())) {
				// action-presentation-panelgroup をたどり、目的のPanelgroupを取り出す。
				Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
				// An empty presentation on any show action ends the whole search. It returns
				// whatever an earlier show action produced, without touching the copy actions.
				if (ArrayUtils.isEmpty(presentations)) {
					return targetPanelgroup;
				}
				// Only the first presentation of the action is searched.
				Panelgroup[] panelgroups = AppSchemaUtil.findPanelgroup(presentations[0]);
				if (ArrayUtils.isEmpty(panelgroups)) {
					return targetPanelgroup;
				}
				for (Panelgroup panelgroup : panelgroups) {
					String name = panelgroup.getName();
					String __key = srcmodelId + "::" + name;
					// A cache hit returns at once, before the copy actions are edited and before
					// anything is added to displaymodelgroup. Only the first call for a given key
					// does that work.
					targetPanelgroup = foreignKeyListFromShowScreenToCopyScreenMap.get(__key);
					if (targetPanelgroup != null) {
						return targetPanelgroup;
					}
					// Two names count as the foreign-key list: the converted class name plus "FK",
					// or the raw model id plus "FK".
					String me = StringUtil.convClassname4Relax(srcmodelId) + "FK";
					if (name != null && (name.equals(me) || name.equals(srcmodelId + "FK"))) {
						// 外部キーリストを取得する。
						try {
							// A deep copy is made via a fresh document so that removing links and
							// renaming the output file never change the panelgroup owned by the
							// show screen. If the parser cannot be configured, the code falls back
							// to clone().
							targetPanelgroup = new Panelgroup(panelgroup.makeDocument());
						} catch (ParserConfigurationException e) {
							// 考えづらいが
							targetPanelgroup = (Panelgroup) panelgroup.clone();
						}
						// The copy is cached before its links are stripped. The later edits act on
						// the same object, so the cached panelgroup is the stripped one.
						foreignKeyListFromShowScreenToCopyScreenMap.put(__key, targetPanelgroup);
						Panel[] panels = targetPanelgroup.getPanel();
						if (panels != null) {
							for (Panel panel : panels) {
								for (IPanelChoice ipc : panel.getContent()) {
									if (ipc instanceof Displaymodel) {
										Displaymodel _dmodel = (Displaymodel) ipc;
										// リンクを削除する。
										List<Integer> removeContentIndex = new ArrayList<>();
										for (int i = 0; i < _dmodel.sizeContent(); i++) {
											IDisplaymodelChoice idmc = _dmodel.getContent(i);
											if (idmc instanceof Link) {
												removeContentIndex.add(Integer.valueOf(i));
											}
										}
										// Removal runs from the highest index down so that each
										// removal leaves the indices still to be removed
										// unchanged. Going forward would shift later Link entries
										// left, so wrong items would be removed.
										for (int i = removeContentIndex.size() - 1; i >= 0; i--) {
											int _index = removeContentIndex.get(i).intValue();
											_dmodel.removeContent(_index);
										}

										// さらに出力ファイル名を変更する。
										_dmodel.setOutputfilename(_dmodel.getOutputfilename() + "4copy");
									}
								}
							}
						}
						// Only the first matching foreign-key panelgroup per show action is
						// copied.
						break;
					}
				}
				// The list dataitem is looked up only on show actions that produced a panelgroup.
				// It must have idref fmodelId + "_lp" and type array2list.
				if (targetPanelgroup != null) {
					Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
					if (dataitems != null) {
						for (Dataitem dataitem : dataitems) {
							if (dataitem.getIdref().equals(fmodelId + "_lp") && dataitem.getType().equals("array2list")) {
								targetDataitem = dataitem;
								break;
							}
						}
					}
				}
			}
		}
		// Both parts are required. Otherwise no copy action changes and nothing is added to
		// displaymodelgroup.
		if (targetPanelgroup != null && targetDataitem != null) {
			for (Action action : actions) {
				if ("copy".equals(action.getType())) {
					Datalist datalist = AppSchemaUtil.getDatalist(action);
					if (datalist != null) {
						// 類似のデータを外す xy_ulp
						List<Dataitem> removeContent = new ArrayList<>();
						for (Dataitem dataitem : datalist.getDataitem()) {
							if ("updateList".equals(dataitem.getType()) && dataitem.getIdref().equals(fmodelId + "_ulp")) {
								removeContent.add(dataitem);
							}
						}
						// Matches are collected first and removed afterwards, so the datalist is
						// not changed while its own items are being iterated.
						for (Dataitem dataitem : removeContent) {
							datalist.removeDataitem(dataitem);
						}
						// 重複するDataitemが存在しなければaddする
						boolean isDuplicate = false;
						// Keeps one entry per idref and type pair, so repeated copy actions or
						// calls do not add the list dataitem twice.
						for (Dataitem _dataitem : datalist.getDataitem()) {
							if (_dataitem.getIdref().equals(targetDataitem.getIdref()) && _dataitem.getType().equals(targetDataitem.getType())) {
								isDuplicate = true;
								break;
							}
						}
						if (!isDuplicate) {
							datalist.addDataitem(targetDataitem);
						}
					}
				}
			}
			displaymodelgroup.addContent(targetPanelgroup);
		}
		return targetPanelgroup;
	}
}

/*
 * Fills presentation elements (display items, display models, links and panel groups) with
 * settings read from an ElementContainer through repository-key paths. Most setters follow one
 * pattern: return early when the item is hidden or its detail type does not match, read one or
 * more keys for the model item, and set a property only when the value read is non-blank. Several
 * helpers follow "special-storeref-ref" items through relation/@idref and
 * relation_storeref/@rolecontent to the referenced item, by recursion or by a loop, so the
 * referenced item's settings also apply. The only shared state is a static map that caches copied
 * foreign-key panel groups, keyed by model id and group name, across calls.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashMap;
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

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class PUtils {

	/**
	 * Message lookup used for the error text in setUseCheckYNImage and for the fallback show-list
	 * width.
	 */
	private static final MessageResourceManager rman = MessageResourceManager.getInstance();
	
	/**
	 * 手書き設定("presentation/displayitem/handwriting")
	 * @param modelId modelのid
	 * @param name item名
	 * @param displayitem displayitem要素
	 * @param con 設計シート表現
	 */
	protected static void setHandwritingProperties(String modelId,
			String name, Displayitem displayitem, ElementContainer con) {
		// The empty suffix makes setHandwritingSize read the base @height and @width keys
		// unchanged.
		setHandwritingProperties(modelId, name, "", displayitem, con);
	}

	/**
	 * 手書き設定("presentation/displayitem/handwriting")
	 * @param modelId modelのid
	 * @param name item名
	 * @param displayitem displayitem要素
	 * @param con 設計シート表現
	 */
	protected static void setHandwritingPropertiesForShowList(String modelId,
			String name, Displayitem displayitem, ElementContainer con) {
		// "ForShowList" is appended to the size keys, so ".../handwriting/@heightForShowList" is
		// read instead of ".../handwriting/@height".
		setHandwritingProperties(modelId, name, "ForShowList", displayitem, con);
	}

	/**
	 * 手書き設定("presentation/displayitem/handwriting")
	 * @param modelId modelのid
	 * @param name item名
	 * @param repositoryKeySuffix type(=suffix for repositoryKey)
	 * @param displayitem displayitem要素
	 * @param con 設計シート表現
	 */
	protected static void setHandwritingProperties(String modelId,
			String name, String repositoryKeySuffix, Displayitem displayitem, ElementContainer con) {

		// Hidden items are checked first so that they are never switched to "handwriting" below.
		if ("hidden".equals(displayitem.getType())) {

			return;
		}

		// The raw @type value is passed through IType.getIType before it is compared.
		String type = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type"));

		// A directly marked handwriting item gets the type and its size, and no reference is
		// followed from it.
		if ("handwriting".equals(type)) {
			displayitem.setType("handwriting");
			// 手書き指定の場合高さ幅の値を設定
			setHandwritingSize(modelId, name, repositoryKeySuffix, displayitem, con);
		} else {
			String detailType = Utils.getDetailType(modelId, name, con);
			// A "special-storeref-ref" item applies its own size first and then recurses into the
			// referenced item with the same suffix. Because setHandwritingSize fills only blank
			// fields, the nearest item in the chain wins. The chain ends at an item that is
			// handwriting or is not a store reference.
			if (!"special-storeref-ref".equals(detailType)) return;

			// 手書き指定の場合高さ幅の値を設定
			setHandwritingSize(modelId, name, repositoryKeySuffix, displayitem, con);
			
			// master参照の場合
			String relation_idref = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
			String itemname = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");

			// 再帰
			setHandwritingProperties(relation_idref, itemname, repositoryKeySuffix, displayitem, con);
		}
	}

	/**
	 * 手書きの高さ幅が未設定の場合、値を設定
	 * @param modelId
	 * @param name
	 * @param repositoryKeySuffix
	 * @param displayitem
	 * @param con
	 */
	protected static void setHandwritingSize(String modelId, String name,
			String repositoryKeySuffix, Displayitem displayitem,
			ElementContainer con) {

		// Keys are built by plain concatenation, e.g. suffix "ForShowList" gives
		// "presentation/displayitem/handwriting/@heightForShowList".
		String heightRepositoryKey = "presentation/displayitem/handwriting/@height" + repositoryKeySuffix;
		String widthRepositoryKey = "presentation/displayitem/handwriting/@width" + repositoryKeySuffix;

		// An already set height is kept, so along a store-reference chain the first non-blank
		// height found wins.
		if (StringUtils.isBlank(displayitem.getHandwritingHeight())) {
			String height = con.getModelitemValue(modelId, name, heightRepositoryKey);
			// A blank value is not written, which leaves the field empty for a later item in the
			// chain to fill.
			if (StringUtils.isNotBlank(height)) {
				displayitem.setHandwritingHeight(height);
			}
		}

		// Width follows the same rule on its own, so height and width can come from different
		// items in a chain.
		if (StringUtils.isBlank(displayitem.getHandwritingWidth())) {
			String width = con.getModelitemValue(modelId, name, widthRepositoryKey);
			if (StringUtils.isNotBlank(width)) {
				displayitem.setHandwritingWidth(width);
			}
		}
	}

	/**
	 * This only ever sets folded to true; a false or blank setting leaves the group's current
	 * value untouched.
	 */
	protected static void setFolded(String modelId, String layoutName, Displayitemgroup displayitemgroup, ElementContainer con) {
		if (!getFolded(modelId, layoutName, con)) {
			return;
		}
		displayitemgroup.setFolded(true);
	}

	/**
	 * Same rule as for display item groups: only a true setting is applied.
	 */
	protected static void setFolded(String modelId, String layoutName, Displaymodel displaymodel, ElementContainer con) {
		if (!getFolded(modelId, layoutName, con)) {
			return;
		}
		displaymodel.setFolded(true);
	}
	
	protected static boolean getFolded(String modelId, String layoutName, ElementContainer con) {
		String folded = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@folded");
		if (StringUtils.isBlank(folded)) {
			return false;
			
		} else {

			// Boolean.valueOf is true only for "true" in any letter case, so values such as "yes"
			// or "1" give false.
			return Boolean.valueOf(folded).booleanValue();
		}
	}
	
	/**
	 * storeref参照の場合は参照先の項目まで辿り、チェック項目の場合またはmobileの場合は
	 * YNのimageを使わないように設定する
	 * @param displayitem displayitem
	 * @param modelId
	 * @param name item name
	 * @param key
	 * @param con
	 * @param listener
	 */
	public static void setUseCheckYNImage(Displayitem displayitem, String modelId, String name, String key, ElementContainer con, MessageListener listener) {
		// Before the checks below, the loop moves modelId and name to each referenced item until
		// it reaches one whose detail type is not "special-storeref-ref". For example, A
		// (storeref) to B (storeref) to C (check) ends on C, and C's key and detail type decide.
		if (Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
			
			while (true){
				String relationModelId = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
				String itemname = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
				String rtype = Utils.getDetailType(relationModelId, itemname, con);
				if (rtype.equals("special-storeref-ref")) {
					modelId = relationModelId;
					name = itemname;
					
				} else {
					modelId = relationModelId;
					name = itemname;
					break;
				}
			}
		}

		// 自モデルのgroupitem
		if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, key)) && Utils.getDetailType(modelId, name, con).contains("check")
			|| // os=mobileの場合は常にYNのimageを使わない
			Utils.isMobile(modelId, con)) {

			// This branch runs when the key is selected on a detail type containing "check", or on
			// any mobile model, because && binds before ||.
			boolean displaynotcheckeditem = Utils.isSelectedValue(con.getModelitemValue(modelId, name,
					"model/modelitem/relation_masterref/@displaynotcheckeditem"));
			// On non-mobile models a selected displaynotcheckeditem is reported to the listener,
			// when one is given. The YN image is still disabled after the message.
			if (!Utils.isMobile(modelId, con)) {
				if (displaynotcheckeditem && listener != null) {
					listener.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_show.getDisplayitem.1",
							new Object[]{modelId, name}));
				}
			}

			// The value is only ever set to false; when the condition fails, the displayitem keeps
			// its current value.
			displayitem.setUseCheckYNimage(false);
		}
	}

	/**
	 * printSelectinputForTime の結果を displayitem の TimeSelectInput にセットする
	 * @param String timeSelectInput
	 * @param Displayitem displayitem
	 */
	protected static void setTimeSelectInput(String timeSelectInput, Displayitem displayitem) {
		// Blank input leaves the item unchanged.
		if(StringUtils.isBlank(timeSelectInput)) return;
		// An existing value is never overwritten, so along a store-reference chain the first item
		// with a time setting wins.
		if(StringUtils.isNotBlank(displayitem.getTimeSelectInput())) return;
		// The "HM:" prefix and the raw setting are passed to Utils.printSelectinputForTime, and
		// whatever it returns is stored.
		displayitem.setTimeSelectInput(Utils.printSelectinputForTime("HM:", timeSelectInput));
	}
	
	/**
	 * printSelectinputForTime をコールし displayitem の TimeSelectInput をセットする
	 * @param String modelId
	 * @param String name
	 * @param Displayitem displayitem
	 * @param ElementContainer con
	 */
	protected static void setTimeSelectInput(String modelId, String name, Displayitem displayitem, ElementContainer con) {

		// Hidden items get no time select input.
		if ("hidden".equals(displayitem.getType())) {

			return;
		}

		// A dateTime item applies its own setting and ends the chain. Other items continue only
		// when they are store references.
		if (!Utils.isModelitemType(modelId, name, con, "dateTime")) {
			String detailType = Utils.getDetailType(modelId, name, con);
			if (!"special-storeref-ref".equals(detailType)) return;

			// The referencing item's own setting is applied before the reference is followed, so
			// it takes precedence over the referenced item's setting.
			setTimeSelectInput(con.getModelitemValue(modelId, name, "model/modelitem/@selectinput=Hm_2"), displayitem);

			// master参照の場合
			String relation_idref = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
			String itemname = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");

			// 再帰
			setTimeSelectInput(relation_idref, itemname, displayitem, con);

		} else {

			// End of the chain: a dateTime item's own setting.
			setTimeSelectInput(con.getModelitemValue(modelId, name, "model/modelitem/@selectinput=Hm_2"), displayitem);
		}
	}

	/**
	 * 疑似チェックボックスプロパティ("presentation/displayitem/inputtype/pseudo_checkbox")
	 * @param modelId modelのid
	 * @param name item名
	 * @param displayitem displayitem要素
	 * @param con 設計シート表現
	 */
	protected static void setPseudoCheckboxProperties(String modelId,
			String name, Displayitem displayitem, ElementContainer con) {

		// The detail type is read before the hidden check, but it is only used after that check.
		String detailType = Utils.getDetailType(modelId, name, con);

		// Only visible "special-storeref-radio" items can become pseudo checkboxes.
		if ("hidden".equals(displayitem.getType())) {
			return;
		} else if (!"special-storeref-radio".equals(detailType)) {

			return;
		}

		// The pseudo_checkbox flag must also be selected according to Utils.isSelectedValue.
		if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name,
				"presentation/displayitem/inputtype/pseudo_checkbox"))) {

			return;
		}

		// 設定
		displayitem.setType("pseudo_checkbox");

		// inputtype/pseudo_checkbox/value
		displayitem.setPseudoCheckboxValue(con.getModelitemValue(modelId, name,
				"presentation/displayitem/inputtype/pseudo_checkbox/value"));
		// Unlike most setters here, the pseudo checkbox value is stored as read, with no blank
		// check.
		return;
	}

	/**
	 * inputsupport/phonenumber separate
	 * @param modelId
	 * @param name
	 * @param displayitem
	 * @param con
	 */
	protected static void setSeparatePhonenumberProperties(String modelId,
			String name, Displayitem displayitem, ElementContainer con) {

		// Only a selected separate flag has an effect; this never sets the property to false.
		if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name,
				"model/modelitem/inputsupport/phonenumber/@separate"))) {

			return;
		}

		// 設定
		displayitem.setSeparatePhonenumber(true);
		return;
	}

	/*
	 * for furigana
	 */
	protected static void setFuriganaSrcItemProperties(String modelId,
			String name, Displayitem displayitem, ElementContainer con) {

		// With no source item configured, neither the furigana source nor the char type is set.
		String furiganaSrcItem = con.getModelitemValue(modelId, name,
				"model/modelitem/inputsupport/furigana/@srcitem");

		if(StringUtils.isBlank(furiganaSrcItem)) {
			return;

		} else {
			// detailType=stringに限って生成
			String detailType = Utils.getDetailType(modelId, name, con);
			// Furigana settings apply only to items whose detail type is exactly "string".
			if (!"string".equals(detailType)) {
				return;
			}

		}

		// The source item is set first; the char type is added only when it is non-blank.
		displayitem.setFuriganaSrcItem(furiganaSrcItem);

		String furiganaCharType = con.getModelitemValue(modelId, name,
				"model/modelitem/inputsupport/furigana/@chartype");
		if(StringUtils.isNotBlank(furiganaCharType)) {
			displayitem.setFuriganaCharType(furiganaCharType);
		}
		return;
	}

	/**
	 * displaymodelのwidthを設定
	 * @param modelId
	 * @param idreftype
	 * @param displaymodel
	 * @param con
	 */
	protected static void setDisplaymodelWidth(String modelId, String idreftype,
			Displaymodel displaymodel, ElementContainer con) {
		// A null defaultWidth makes the "showlist.width" resource the fallback.
		setDisplaymodelWidth(modelId, idreftype, displaymodel, null, con);
	}
	
	/**
	 * displaymodelのwidthを設定
	 * @param modelId
	 * @param idreftype
	 * @param displaymodel
	 * @param defaultWidth 指定がない場合のデフォルトの幅
	 * @param con
	 */
	protected static void setDisplaymodelWidth(String modelId, String idreftype,
			Displaymodel displaymodel, String defaultWidth,
			ElementContainer con) {
		// Width priority: the model's showListTable/@width, then defaultWidth, then the
		// "showlist.width" resource.
		String tableWidth = con.getModelValue(modelId, "presentation/displaymodel/showListTable/@width");
		if (StringUtils.isBlank(tableWidth)) {
			if(StringUtils.isNotBlank(defaultWidth)) {
				tableWidth = defaultWidth;
			} else {
				tableWidth = rman.getValue("showlist.width");
			}
		}

		// For an idreftype starting with "updateList", updateListTable/@width replaces the width.
		// Without that setting, a numeric width is widened by 200, e.g. "600" becomes "800";
		// values such as "100%" are kept as they are.
		if (StringUtils.startsWith(idreftype, "updateList")) {
			String updateListTableWidth = con.getModelValue(modelId, "presentation/displaymodel/updateListTable/@width");
			if (StringUtils.isNotBlank(updateListTableWidth)) {
				tableWidth = updateListTableWidth;
			} else if (NumberUtils.isCreatable(tableWidth)){
				// updateListでtableWidth未設定の場合
				try {
					// NumberUtils.isCreatable accepts forms such as "600.5" that Integer.parseInt
					// rejects. The exception is then caught and the width stays as it was.
					int width = Integer.parseInt(tableWidth);
					tableWidth = String.valueOf(width + 200);
				} catch (Exception e) {}
			}
		}
		displaymodel.setWidth(tableWidth);
	}
	
	/**
	 * 入力用のbarcodeReader/barcodeプロパティを設定
	 * @param modelId
	 * @param name
	 * @param displayitem
	 * @param con
	 */
	protected static void setBarcodeReaderPropertiesForInput(String modelId,
			String name, Displayitem displayitem, ElementContainer con) {
		// An item whose display type is "barcodeReader" gets reader settings from the base keys.
		// Any other item may instead become a barcode display.
		String displayitemType = Utils.getDisplayitemType(modelId, name, con);
		if ("barcodeReader".equals(displayitemType)) {
			setBarcodeReaderProperties(modelId, name, "", displayitem, con);

		} else {
			setBarcodeProperties(modelId, name, displayitem, con);
		}
	}
	
	/**
	 * 検索用のbarcodeReaderプロパティを設定
	 * @param modelId
	 * @param name
	 * @param displayitem
	 * @param con
	 */
	protected static void setBarcodeReaderPropertiesForSearch(String modelId,
			String name, Displayitem displayitem, ElementContainer con) {
		// No display-type check is made here, so the item always becomes a reader, using keys such
		// as ".../barcode/@typeForSearch".
		setBarcodeReaderProperties(modelId, name, "ForSearch", displayitem, con);
	}

	/**
	 * barcodeReaderのプロパティを設定
	 * @param modelId
	 * @param name
	 * @param repositoryKeyType
	 * @param displayitem
	 * @param con
	 */
	protected static void setBarcodeReaderProperties(String modelId,
			String name, String repositoryKeyType, Displayitem displayitem, ElementContainer con) {
		// The type is set unconditionally, and the barcode type is stored even when it is blank.
		displayitem.setType("barcodeReader");

		String barcodeType = con.getModelitemValue(modelId, name, 
				getRepositoryKeyByType("presentation/displayitem/barcode/@type", repositoryKeyType));
		
		/*値を設定*/
		displayitem.setBarcodeType(barcodeType);

		
		// heightとwidth
		String height = con.getModelitemValue(modelId, name, 
				getRepositoryKeyByType("presentation/displayitem/barcode/camera/@height", repositoryKeyType));
		// Camera height and width are applied only when they are non-blank.
		if (StringUtils.isNotBlank(height)) {
			displayitem.setHeight(height);
		}

		String width = con.getModelitemValue(modelId, name, 
				getRepositoryKeyByType("presentation/displayitem/barcode/camera/@width", repositoryKeyType));
		if (StringUtils.isNotBlank(width)) {
			displayitem.setWidth(width);
		}

		// streamStartOnLoad
		String streamStartOnLoad = con.getModelitemValue(modelId, name, 
				getRepositoryKeyByType("presentation/displayitem/barcode/camera/@streamStartOnLoad", repositoryKeyType));
		if (StringUtils.isNotBlank(streamStartOnLoad)) {
			// Boolean.valueOf turns any value other than "true" (in any letter case) into false.
			displayitem.setStreamStartOnLoad(Boolean.valueOf(streamStartOnLoad));
		}
	}
	
	/**
	 * detailType=stringで自動計算のbarcodeが定義されている場合、
	 * または参照先のdetailTypeがbarcodeの場合、barcode表示にする
	 * @param modelId
	 * @param name
	 * @param displayitem
	 * @param con
	 */
	protected static void setBarcodeProperties(String modelId,
			String name, Displayitem displayitem, ElementContainer con) {

		// The item becomes a barcode when it is a string with an auto-calculated barcode defined,
		// or when getRelationDetailType returns "barcode".
		if ((Utils.isDetailType(modelId, name, con, "string")
				&& Utils.isAutocalcBarcodeDefined(modelId, name, con))
				// 参照先がbarcodeの場合
				|| "barcode".equals(getRelationDetailType(modelId, name, con))) {
			displayitem.setType("barcode");
			// The item is made editable together with the barcode type.
			displayitem.setReadonly(false);
		} else {
			return;
		}
		return;
	}

	protected static String getRepositoryKeyByType(String repositoryKey, String repositoryKeyType) {
		// Both null and blank types return the base key, so "" and null select the same setting.
		if(StringUtils.isBlank(repositoryKeyType)) return repositoryKey;
		StringBuilder key = new StringBuilder();
		key.append(repositoryKey).append(repositoryKeyType);
		return key.toString();
	}
	
	/**
	 * link要素に対しiconClassプロパティをセットする
	 * @param link Link link
	 * @param repositoryKey String 設計シートのリポジトリキー
	 * @param con ElementContainer 設計シート表現
	 */
	protected static void setLinkIconClass(Link link, String repositoryKey, ElementContainer con) {
		// Reads the icon class from the project-level settings.
		link.setIconClass(con.getProjectValue(repositoryKey));
	}

	/**
	 * link要素に対しiconClassプロパティをセットする
	 * @param link Link link
	 * @param modelId String modelId
	 * @param repositoryKey String 設計シートのリポジトリキー
	 * @param con ElementContainer 設計シート表現
	 */
	protected static void setLinkIconClass(Link link, String modelId, String repositoryKey, ElementContainer con) {
		// Reads the icon class from the given model's settings.
		link.setIconClass(con.getModelValue(modelId, repositoryKey));
	}

	/**
	 * 数値指定の場合単位pxを付加
	 * @param value
	 * @return
	 */
	protected static String getValueWithUnit(String value) {
		// Uses "px" as the default unit.
		return getValueWithUnit(value, "px");
	}
	
	protected static String getValueWithUnit(String value, String unit) {
		// Blank or null input is returned as it is.
		if (StringUtils.isBlank(value)) return value;
		
		StringBuilder valueWithUnit = new StringBuilder(value);
		// isDigits accepts only plain digits: "120" becomes "120px", while "120px", "12.5" and
		// "-5" are returned unchanged.
		if (NumberUtils.isDigits(value)) {
			valueWithUnit.append(unit);
		}
		return valueWithUnit.toString();
	}
	
	/**
	 * Shared by every call for the lifetime of the class and keyed "srcmodelId::panelgroupName".
	 * Entries are never removed.
	 */
	private static Map<String, Panelgroup> foreignKeyListFromShowScreenToCopyScreenMap = new HashMap<>();
	
	/**
	 * show画面に外部キー表示が設定されている場合、copyにもコピーする
	 * @param srcmodelId 参照元モデル
	 * @param fmodelId 外部キー
	 */
	private static Panelgroup setForeignKeyListFromShowScreenToCopyScreen(String srcmodelId, String fmodelId, ElementContainer con, Displaymodelgroup displaymodelgroup, Project project) {
		Panelgroup targetPanelgroup = null;
		Dataitem targetDataitem = null;

		// Makes two passes over the source model's actions. The "show" actions supply the FK panel
		// group copy and the array2list data item; the "copy" actions then receive that data item.
		Action[] actions = AppSchemaUtil.getActionByModelId(project, srcmodelId);
		if(ArrayUtils.isEmpty(actions)) return targetPanelgroup;
		for(Action action : actions) {
			if(!"show".equals(action.getType())) continue;
			Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
			// Returns whatever has been found so far, and skips the copy-action step, when a show
			// action has no presentations.
			if (ArrayUtils.isEmpty(presentations)) return targetPanelgroup;
			
			// Only the first presentation of each show action is searched.
			Panelgroup[] panelgroups = AppSchemaUtil.findPanelgroup(presentations[0]);
			if(ArrayUtils.isEmpty(panelgroups)) return targetPanelgroup;
			for(Panelgroup panelgroup : panelgroups) {
				String name = panelgroup.getName();
				String key = srcmodelId + "::" + name;
				// A cache hit returns at once, skipping the copy-action step and addContent. A
				// given group is therefore added to a display model group only on the first call
				// for its key.
				targetPanelgroup = foreignKeyListFromShowScreenToCopyScreenMap.get(key);
				if (targetPanelgroup != null) return targetPanelgroup;
				// A group matches when it is named either convClassname4Relax(srcmodelId)+"FK" or
				// srcmodelId+"FK".
				String expectedName = StringUtil.convClassname4Relax(srcmodelId) + "FK";
				if(name != null && (name.equals(expectedName) || name.equals(srcmodelId + "FK"))) {
					// 発見
					try {
						// Copies the group through makeDocument, or through clone if a
						// ParserConfigurationException occurs. The edits below are made on the
						// copy, not on the show screen's group.
						targetPanelgroup = new Panelgroup(panelgroup.makeDocument());
					} catch (ParserConfigurationException e) {
						targetPanelgroup = (Panelgroup)panelgroup.clone();
					}
					// The copy is cached before it is edited, so the cached object is the edited
					// one.
					foreignKeyListFromShowScreenToCopyScreenMap.put(key, targetPanelgroup);
					
					Panel[] panels = targetPanelgroup.getPanel();
					if (panels != null) {
						for (Panel panel : panels) {
							IPanelChoice[] ipanelChoices = panel.getContent();
							for (IPanelChoice ipanelChoice : ipanelChoices) {
								if (ipanelChoice instanceof jp.dravovio.jfc.gen.appschema.Displaymodel) {
									jp.dravovio.jfc.gen.appschema.Displaymodel itemDisplaymodel = (jp.dravovio.jfc.gen.appschema.Displaymodel)ipanelChoice;
									// Linkを除去する
									List<Integer> removeContentIndex = new ArrayList<>();
									// Link indexes are collected first and removed from the
									// highest down, so earlier removals do not shift indexes still
									// waiting; links at 1 and 3 are removed as 3, then 1.
									for (int j=0; j<itemDisplaymodel.sizeContent(); j++) {
										IDisplaymodelChoice idmc = itemDisplaymodel.getContent(j);
										if (idmc instanceof Link) {
											removeContentIndex.add(j);
										}
									}
									for (int j=removeContentIndex.size()-1; j>=0; j--) {
										int index = removeContentIndex.get(j);
										itemDisplaymodel.removeContent(index);
									}
									// The output file name gets "4copy" appended, e.g. "foo"
									// becomes "foo4copy".
									itemDisplaymodel.setOutputfilename(itemDisplaymodel.getOutputfilename() + "4copy");
								}
							}
							
						}
					}
					// Only the first matching group in this show action is copied.
					break;
				}
			}
			
			if (targetPanelgroup != null) {
				// The data item is searched only after a group was found: its idref must be
				// fmodelId+"_lp" and its type "array2list".
				Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
				if (dataitems != null) {
					for (Dataitem dataitem : dataitems) {
						if (dataitem.getIdref().equals(fmodelId + "_lp")
								&& dataitem.getType().equals("array2list")) {
							targetDataitem = dataitem;
							break;
						}
					}
				}
			}
		}
		
		// The copy actions are changed only when both the group and the data item were found.
		if (targetPanelgroup != null && targetDataitem != null) {
			// show画面に外部キー表示が設定されている場合、copyにもコピーする
			for(Action action : actions) {
				if(!"copy".equals(action.getType())) continue;
				
				Datalist datalist = AppSchemaUtil.getDatalist(action);
				if (datalist != null) {
					List<Dataitem> removeContent = new ArrayList<>();
					for (Dataitem dataitem : datalist.getDataitem()) {
						// Update-list items with idref fmodelId+"_ulp" are collected first and
						// removed afterwards, so the list is not changed while it is being
						// iterated.
						if ("updateList".equals(dataitem.getType()) && dataitem.getIdref().equals(fmodelId + "_ulp")) {
							removeContent.add(dataitem);
						}
					}
					for (Dataitem dataitem : removeContent) {
						datalist.removeDataitem(dataitem);
					}
					
					boolean isDuplicate = false;
					// The data item is added only if no item with the same idref and type exists,
					// so repeated calls do not duplicate it.
					for (Dataitem existingDataitem : datalist.getDataitem()) {
						if (existingDataitem.getIdref().equals(targetDataitem.getIdref())
								&& existingDataitem.getType().equals(targetDataitem.getType())) {
							isDuplicate = true;
							break;
						}
					}
					if (!isDuplicate) {
						datalist.addDataitem(targetDataitem);
					}
				}
			}

			// The edited group copy is appended to the caller's display model group.
			displaymodelgroup.addContent(targetPanelgroup);
		}
		
		// Returns the copied group, a cached one, or null when no matching group was found.
		return targetPanelgroup;
	}
	
}

package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers that build presentation elements from the settings held in an ElementContainer.
 */
public class PUtils
{

	/** ログ出力用 */
	private static final Logger	log	= LogManager.getLogger(PUtils.class);

	/* リソースマネージャ */
	private static final MessageResourceManager rman = MessageResourceManager.getInstance();


	/**
	 * Builds the Displayitem for one model item on the screen for the given method ("insert",
	 * "copy", "update" or another value). It returns null for flow status search items. Many later
	 * steps overwrite what earlier ones set, so the order of the steps decides the result. For
	 * example, the hidden check near the end must stay after the type logic.
	 */
	public static Displayitem getDisplayitem(final String modelId, final String name, final String method,
			final int wizNum, final ElementContainer con, final Project project)
	{
		// フローのステータス検索項目は対象外とする
		if(Utils.isFlowStatusSearch(modelId, name, con))
		{
			// Callers must handle a null result. No Displayitem is produced for this item.
			return null;
		}

		Displayitem displayitem = new Displayitem();
		displayitem.setName(name);

		// レイアウトのみの場合
		boolean isLayoutOnly = Utils.isLayoutOnly(modelId, name, con);
		// A layout-only item returns early. It carries only the name, layoutid,
		// displaylabel=false, valign "top" and possibly type "hidden". None of the settings below
		// apply to it.
		if(isLayoutOnly)
		{
			String layoutid = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@layoutid");
			displayitem.setLayoutid(layoutid);
			displayitem.setDisplaylabel(false);
			displayitem.setValign("top");

			if(Utils.isHidden(modelId, name, method, con))
				displayitem.setType("hidden");

			return displayitem;
		}

		// ラベル名・ラベルスタイル
		String labelname = Utils.getLabelName(modelId, name, con, "Show");
		if (StringUtils.isNotBlank(labelname))
		{
			displayitem.setLabelname(labelname);
		}
		String labelstyle = Utils.getLabelStyle(modelId, name, con, "Show");
		if (StringUtils.isNotBlank(labelstyle))
		{
			displayitem.setLabelstyle(labelstyle);
		}

		// サイズ
		try
		{
			// Integer.valueOf throws NumberFormatException for null, empty and non-numeric text
			// alike. In each of those cases size is left unset.
			displayitem.setSize(Integer.valueOf(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@size")
			));
		}
		catch(NumberFormatException e)
		{
			// 数値でない場合は設定しない
		}

		// アクション
		setActionAttributeInDisplayitem(project, modelId, name, con, displayitem, new ArrayList<>());

		// ラベル表示の要否設定
		if(isDisplayLabelHidden(modelId, name, con))
		{
			displayitem.setDisplaylabel(false);
		}

		// ラベルのみラベル横幅が入力されている場合有効とする
		String labelwidth = Utils.createProperWidthHeightString(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@labelwidth"));
		if(StringUtils.isNotBlank(labelwidth))
		{
			displayitem.setLabelwidth(labelwidth);
		}
		// データの横幅が入力されている場合有効とする
		String width = Utils.createProperWidthHeightString(con.getModelitemValue(modelId, name, "presentation/displayitem/@width"));
		if(StringUtils.isNotBlank(width))
		{
			displayitem.setWidth(width);
		}
		// ラベルのみラベル高さが入力されている場合有効とする
		String labelheight = Utils.createProperWidthHeightString(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@labelheight"));
		if(StringUtils.isNotBlank(labelheight))
		{
			displayitem.setLabelheight(labelheight);
		}
		// データの高さが入力されている場合有効とする
		String height = Utils.createProperWidthHeightString(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@height"));
		if(StringUtils.isNotBlank(height))
		{
			displayitem.setHeight(height);
		}

		// ヘッダー項目の配置
		String thalign = Utils.getThAlign(modelId, name, con);
		if(StringUtils.isNotBlank(thalign))
		{
			displayitem.setThalign(thalign);
		}
		String thvalign = Utils.getThVAlign(modelId, name, con);
		if(StringUtils.isNotBlank(thvalign))
		{
			displayitem.setThvalign(thvalign);
		}

		// 詳細タイプ
		final String detailType = Utils.getDetailType(modelId, name, con);

		// 項目の配置(align, valign)。参照の選択肢､読み取り専用
		if (!con.existsKeyInModelitem(modelId, name,
				"presentation/displayitem/@alignForEdit"))
		{
			// Without an alignForEdit key, align and valign are copied only for master/store
			// reference check/radio items or items read-only on edit. Other items keep the
			// Displayitem defaults.
			if ("special-masterref-check".equals(detailType) || "special-masterref-radio".equals(detailType)
					|| "special-storeref-check".equals(detailType) || "special-storeref-radio".equals(detailType)
					|| Utils.isReadonlyForEdit(modelId, name, method, wizNum, con))
			{
				String align = Utils.getAlign(modelId, name, con);
				if(StringUtils.isNotBlank(align))
				{
					displayitem.setAlign(align);
				}
				String valign = Utils.getVAlign(modelId, name, con);
				if(StringUtils.isNotBlank(valign))
				{
					displayitem.setValign(valign);
				}
			}
		}
		else
		{
			// An explicit alignForEdit value wins. If it normalizes to blank, the same
			// reference/read-only fallback as above applies. valignForEdit is read only when the
			// alignForEdit key exists.
			String align = Utils.getAlignValue(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@alignForEdit"));
			if(StringUtils.isNotBlank(align))
			{
				displayitem.setAlign(align);
			}
			else if ("special-masterref-check".equals(detailType) || "special-masterref-radio".equals(detailType)
					|| "special-storeref-check".equals(detailType) || "special-storeref-radio".equals(detailType)
					|| Utils.isReadonlyForEdit(modelId, name, method, wizNum, con))
			{
				align = Utils.getAlign(modelId, name, con);
				if(StringUtils.isNotBlank(align))
				{
					displayitem.setAlign(align);
				}
			}

			String valign = Utils.getVAlignValue(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@valignForEdit"));
			if(StringUtils.isNotBlank(valign))
			{
				displayitem.setValign(valign);
			}
			else if ("special-masterref-check".equals(detailType) || "special-masterref-radio".equals(detailType)
					|| "special-storeref-check".equals(detailType) || "special-storeref-radio".equals(detailType)
					|| Utils.isReadonlyForEdit(modelId, name, method, wizNum, con))
			{
				valign = Utils.getVAlign(modelId, name, con);
				if(StringUtils.isNotBlank(valign))
				{
					displayitem.setValign(valign);
				}
			}
		}

		// カーソル位置
		String cursorPosition = Utils.getCursorPosition(con.getModelitemValue(modelId, name,
				"presentation/displayitem/@cursorPosition"));
		// Only "right" is written. Any other cursor position leaves the attribute at its default.
		if("right".equals(cursorPosition))
		{
			displayitem.setCursorPosition("right");
		}

		// labelnowrap becomes true when the key is absent. When the key is present, it becomes
		// true only if its value counts as selected, so an unselected value leaves the Displayitem
		// default.
		if (!con.existsKeyInModelitem(modelId, name,
				"presentation/displayitem/@labelnowrap"))
		{
			displayitem.setLabelnowrap(true);
		}
		if(Utils.isSelectedValue(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@labelnowrap")))
		{
			displayitem.setLabelnowrap(true);
		}

		// 表示オプション
		if(Utils.isSelectedValue(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@nowrap")))
		{
			displayitem.setNowrap(true);
		}

		// クラス
		String valueClass = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@valueClass");
		if(StringUtils.isNotBlank(valueClass))
		{
			displayitem.setValueClass(valueClass);
		}

		// 文字数最大長
		try
		{
			displayitem.setMaxlength(Integer.valueOf(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@inputmaxlength")
			));
		}
		catch(NumberFormatException e)
		{
			// 数値でない場合は設定しない
		}

		// ツールチップ
		String tipslabel = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@tipslabel");
		String tipslabelForUpdate = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@tipslabelForUpdate");
		// Methods other than insert, copy and update get no tipslabel at all. Copy shares the
		// insert settings.
		if(!"insert".equals(method) && !"copy".equals(method))
		{
			if("update".equals(method))
			{
				// update 更新画面の場合
				// ラベル入力が無く、「ヘルプボタンにより実装する」が選択されている場合 __jfc_helpicon へ置換する
				if(StringUtils.isBlank(tipslabelForUpdate))
				{
					// When the item has no label, the project-wide help button setting turns the
					// tip into the "__jfc_helpicon" marker.
					boolean useHelpIcon = Utils.isSelectedValue(con.getProjectValue("project/customize/@helpButtonType"));
					if(useHelpIcon)
					{
						tipslabelForUpdate = "__jfc_helpicon";
					}
				}

				if (StringUtils.isNotBlank(tipslabelForUpdate))
				{
					displayitem.setTipslabel(tipslabelForUpdate);
				}
			}
		}
		else
		{
			// insert or copy 挿入画面又は複製画面の場合
			// ラベル入力が無く、「ヘルプボタンにより実装する」が選択されている場合 __jfc_helpicon へ置換する
			if(StringUtils.isBlank(tipslabel))
			{
				boolean useHelpIcon = Utils.isSelectedValue(con.getProjectValue("project/customize/@helpButtonType"));
				if(useHelpIcon)
				{
					tipslabel = "__jfc_helpicon";
				}
			}

			if (StringUtils.isNotBlank(tipslabel))
			{
				displayitem.setTipslabel(tipslabel);
			}
		}

		// displayitem/@type textarea,rtextarea
		if("textarea".equals(IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type")))
			|| "rtextarea".equals(IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type")))
		){
			setTextAreaRowAndCols( modelId,  name,  displayitem,  con);
		}

		// タイプ (/presentation/displayitem/@type)
		// ただし、insert, copy で auto, branch 指定の場合、
		// あるいは constraint target hidden の場合は hidden とする
		if((!("insert".equals(method) || "copy".equals(method)) || AppSchemaUtil.hasChildPart(name)
			|| !(Utils.isAutoId(modelId, name, con) || Utils.isBranchId(modelId, name, con)))
			&& !Utils.isConstraintTargetHidden(modelId, name, wizNum, con))
		{
			// count 型は除外
			if(!Utils.isDisplayitemType(modelId, name, con, "count"))
			{
				String type = getType(modelId, name, con);
				if(StringUtils.isNotBlank(type))
				{
					// モデル上の updatePermission 指定も対象とする
					String updatePermission = con.getModelitemValue(modelId, name, "model/modelitem/@updatePermission");

					if(Utils.isHidden(modelId, name, method, con))
					{
						displayitem.setType("hidden");
					}
					else
					{
						// textarea, rtextarea は文字列型または参照の場合のみ設定する
						if(!("textarea".equals(type) || "rtextarea".equals(type)) || Utils.isStringTypeOrLookup(modelId, name, con))
						{
							displayitem.setType(type);
						}

						// textarea2label 指定時、読み取り専用または更新権限指定がある場合は pre タグを使う
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@textarea2label"))
								&& (Utils.isReadonlyForEdit(modelId, name, method, wizNum, con)
										|| StringUtils.isNotBlank(updatePermission)))
						{
							displayitem.setUsePreTag(true);
						}
					}
				}
				else
				{
					// マスタ/ストア参照の場合、type 属性は指定なし
					setRelationSearchTypeNumber(modelId, name, displayitem, con);
				}
			}
		}
		else
		{
			displayitem.setType("hidden");
		}

		// 数値フォーマット
		String numberformat = Utils.getNumberFormat(modelId, name, con);
		if(StringUtils.isNotBlank(numberformat))
		{
			// number 型、ストア参照以外の場合は warning を出力しておく(hidden の場合は除く)
			if ("number".equals(displayitem.getType())
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))
			{
				displayitem.setNumberformat(numberformat);
			}
			else if(Utils.isDetailType(modelId, name, con, "special-storeref-ref") ||
				"hidden".equals(displayitem.getType()))
			{
				;// skip
			}
			else
			{
				// warn
				log.warn(
					rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.getDisplayitem.numberformat",
						new Object[]{modelId, name, numberformat}
					)
				);
			}
		}

		// 読み取り専用
		if(Utils.isReadonlyForEdit(modelId, name, method, wizNum, con))
		{
			displayitem.setReadonly(true);
		}

		// 項目の非表示
		if(Utils.isHidden(modelId, name, method, con))
		{
			// Applied again after all the type logic, so an isHidden item always ends up "hidden"
			// whatever type was chosen above.
			displayitem.setType("hidden");
		}

		// ヒント
		if(!"insert".equals(method) && !"copy".equals(method))
		{
			if("update".equals(method))
			{
				// Copy screens use the "insert" tips. Methods other than insert, copy and update
				// get no tips.
				setTips(modelId, name, wizNum, con, "update", displayitem);
			}
		}
		else
		{
			// insert or copy 挿入画面の場合
			setTips(modelId, name, wizNum, con, "insert", displayitem);
		}

		// ツールチップ値
		// ツールチップ内容の改行は<BR>タグへ置換します。
		if(!"insert".equals(method) && !"copy".equals(method))
		{
			if("update".equals(method))
			{
				// 更新画面では tooltipForUpdate を tooltip として出力する
				String tooltip = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@tooltipForUpdate");
				if(StringUtils.isNotBlank(tooltip))
				{
					// 改行を<BR>タグへ置換する
					displayitem.setTooltip(WebStringEncodeUtilities.replaceCR2BRTag(tooltip));
				}
			}
		}
		else
		{
			// insert or copy 挿入画面の場合
			String tooltip = con.getModelitemValue(modelId, name, "presentation/displayitem/@tooltip");
			if(StringUtils.isNotBlank(tooltip))
			{
				// 改行を<BR>タグへ置換する
				displayitem.setTooltip(WebStringEncodeUtilities.replaceCR2BRTag(tooltip));
			}
		}

		// プレースホルダー
		if(!"insert".equals(method) && !"copy".equals(method))
		{
			if("update".equals(method))
			{
				// 更新画面では placeholderForUpdate を placeholder として出力する
				String placeholder = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@placeholderForUpdate");
				if(StringUtils.isNotBlank(placeholder))
				{
					displayitem.setPlaceholder(placeholder);
				}
			}
		}
		else
		{
			// insert or copy 挿入画面の場合
			String placeholder = con.getModelitemValue(modelId, name, "presentation/displayitem/@placeholder");
			if(StringUtils.isNotBlank(placeholder))
			{
				displayitem.setPlaceholder(placeholder);
			}
		}

		// ラベルとデータ表示の配置
		if (Utils.isLabelAlign(modelId, name, con, "column"))
		{
			displayitem.setLabelalign("column");
		}

		// マスタ参照のチェック／ラジオボタン用の列数指定
		if (Utils.isDetailType(modelId, name, con, "special-masterref-check")
			|| Utils.isDetailType(modelId, name, con, "special-storeref-check")
			|| Utils.isDetailType(modelId, name, con, "special-masterref-radio")
			|| Utils.isDetailType(modelId, name, con, "special-storeref-radio")
			|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))
		{
			try
			{
				displayitem.setColumnsize(Integer.valueOf(
					con.getModelitemValue(modelId, name, "presentation/displayitem/@columnsize")
				));
			}
			catch(NumberFormatException e)
			{
				//ignore
			}
		}

		// autocomplete=false
		if (!Utils.isAutocomplete(con))
		{
			displayitem.setAutocomplete(false);
		}

		// ファイル種類
		if("file".equals(Utils.getDisplayitemType(modelId, name, con)))
		{
			// A hidden item stays hidden. Only visible file items switch to type "file".
			if (!"hidden".equals(displayitem.getType()))
			{
				displayitem.setType("file");
			}
			// The upload path is relative and keyed by model. For example, modelId "customer"
			// gives "../upload_dir/customer".
			displayitem.setPrefixdir("../upload_dir/" + modelId);
			displayitem.setAlttype("image");
			if("embedded".equals(con.getModelitemValue(modelId, name, "presentation/displayitem/pdf/@displaytype")))
			{
				displayitem.setEmbeddedPdf(true);
			}
		}

		// ファイル名・URL のリンク出力
		if(Utils.isDetailType(modelId, name, con, "special-filename")
			|| Utils.isDetailType(modelId, name, con, "special-url")
			|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {

			if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@outputfilename")) {
				if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@outputfilename")))
				{
					displayitem.setOutputfilename(false);
				}
			}

			if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@outputfilenamehref"))
			{
				// hrefに出力する
				if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@outputfilenamehref")))
				{
					displayitem.setOutputfilenamehref(false);
				}
			}

			// URLの値がイメージの値の場合、拡大表示する
			if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@urlImageEnlargeForShowList"))
			{
				displayitem.setUrlImageEnlarge(
						Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@urlImageEnlargeForShowList"))
				);
			}
		}

		// urlImageActive
		// url かストア参照で指定する
		if ((Utils.isDetailType(modelId, name, con, "special-url")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))
				&& con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@urlImageActive"))
		{
			displayitem.setUrlImageActive(Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@urlImageActive")));
		}

		// ｢クリア｣ リンクボタン
		// 編集可能な radio/check/search の参照、またはストア参照の表示が search の場合
		if (!Utils.isReadonlyForEdit(modelId, name, method, wizNum, con)
				&& (Utils.isRelationType(modelId, name, con, "radio")
					|| Utils.isRelationType(modelId, name, con, "check")
					|| Utils.isRelationType(modelId, name, con, "search")
					|| "radio".equals(getRelationDetailType(modelId, name, con))
					|| "check".equals(getRelationDetailType(modelId, name, con))
					|| "search".equals(getRelationDetailType(modelId, name, con)))
				&& Utils.isClear(modelId, name, con)
				|| "search".equals(IType.getIType(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@storerefdisplay"))))
		{
			setClearFlag(modelId, name, displayitem, con);
		}

		// ime
		String ime = Utils.getImeAttribute(modelId, name, con);
		if(StringUtils.isNotBlank(ime))
		{
			displayitem.setIme(ime);
		}

		// onchange
		String onChange = getOnChangeString(project, modelId, name, con);
		if(StringUtils.isNotBlank(onChange))
		{
			displayitem.setOnChange(onChange);
		}
		else if(isRestrictOnChangeAttr(modelId, name, con)) 
		{
			displayitem.setOnChange("submitOnChange(this);");
		}

		// 文字列型の textarea の場合は処理しない
		if(!Utils.isDisplayitemType(modelId, name, con, "textarea")
			|| !Utils.isModelitemType(modelId, name, con, "string"))
		{
			// エンターキーで実行を行う
			String enterKeyAction = Utils.getEnterkeyAction(modelId, name, con);
			if(StringUtils.isNotBlank(enterKeyAction))
			{
				displayitem.setEnterKeyAction(enterKeyAction);
			}
		}

		// displayRoleid
		String displayRoleid = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@displayRoleid");
		// displayRoleid is dropped with a warning when the referenced store item allows text
		// search. Without a relation idref, no text search check is made.
		if(StringUtils.isNotBlank(displayRoleid))
		{
			// ストア参照先の項目が textsearch 指定されている場合は警告を出し、設定しない
			final String rmodelId = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
			final String ritemname = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
			boolean hasTextSearch = false;
			if(StringUtils.isNotBlank(rmodelId))
			{
				hasTextSearch = Utils.isTextSearchAvailable(
					con.getModelitemValue(rmodelId, ritemname, "model/modelitem/@textsearch")
				);
			}

			if(hasTextSearch)
			{
				log.warn(
					rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsCondition2",
						new Object[]{modelId, name, rmodelId, ritemname}
					)
				);
			}
			else
			{
				displayitem.setDisplayRoleid(Utils.isSelectedValue(displayRoleid));
			}
		}

		// ソートボタンタイプ
		String sortbutton = Utils.getSortButtonAttribute(modelId, name, con);
		// A "/" in the name marks an item inside a repeating container. Check-type references
		// there always get sortbutton "none", overriding any configured value.
		if ("check".equals(getRelationDetailType(modelId, name, con)) && name.contains("/"))
		{
			// 繰り返しコンテナ内の check 指定の場合、ソートボタンは非表示とする
			displayitem.setSortbutton("none");
		}
		else if(StringUtils.isNotBlank(sortbutton))
		{
			displayitem.setSortbutton(sortbutton);
		}

		//  日付書式
		String dateformatForEdit = getDateformat(project, modelId, name, con);
		// The date format, and the time select input derived with it, apply only to date, dateTime
		// and time items or store reference items. A format on other types is ignored.
		if(StringUtils.isNotBlank(dateformatForEdit)
			&& (Utils.isModelitemType(modelId, name, con, "date")
				|| Utils.isModelitemType(modelId, name, con, "dateTime")
				|| Utils.isModelitemType(modelId, name, con, "time")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")
				)
			)
		{
			displayitem.setDateformat(dateformatForEdit);
			setTimeSelectInput(modelId, name, displayitem, con);
		}

		// サブフォーマット
		String subformatForEdit = Utils.getSubformat(modelId, name,
				"presentation/displayitem/@subformatForEdit", con);
		if(StringUtils.isNotBlank(subformatForEdit)
			&& (Utils.isModelitemType(modelId, name, con, "date")
				|| Utils.isModelitemType(modelId, name, con, "dateTime")
				|| Utils.isModelitemType(modelId, name, con, "time")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")
				)
		)
		{
			displayitem.setSubformat(subformatForEdit);
		}

		// アクションボタンーラベル
		String actionbuttonlabel = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@actionbuttonlabel");
		if(StringUtils.isNotBlank(actionbuttonlabel))
		{
			displayitem.setActionbuttonlabel(actionbuttonlabel);
		}

		// accept属性出力対応
		String checkAcceptFileExt = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@checkAcceptFileExt");
		if(StringUtils.isNotBlank(checkAcceptFileExt))
		{
			displayitem.setCheckAcceptFileExt(checkAcceptFileExt);
		}
		// 複数ファイル添付
		String multipleFileUpload = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@multipleFileUpload");

		// Only the exact string "false" disables multiple upload. Any other value, including
		// "FALSE" or blank, keeps the default.
		if ("false".equals(multipleFileUpload))
		{
			displayitem.setMultipleFileUpload(false);
		}

		// 表示テキスト
		if(!"insert".equals(method) && !"copy".equals(method))
		{
			if("update".equals(method))
			{
				setDisplaytextForUpdate(modelId, name, con, displayitem);
			}
		}
		else
		{
			setDisplaytextForInsert(modelId, name, con, displayitem);
		}

		// 画像サイズ－横幅
		String imagewidth = Utils.createProperImageWidthHeightString(con.getModelitemValue(modelId, name,
				"presentation/displayitem/@imagewidthForshow"));
		if(StringUtils.isNotBlank(imagewidth))
		{
			displayitem.setImagewidth(imagewidth);
		}

		// 画像サイズ－縦幅
		String imageheight = Utils.createProperImageWidthHeightString(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@imageheightForshow"));
		if(StringUtils.isNotBlank(imageheight))
		{
			displayitem.setImageheight(imageheight);
		}
		// 画像サイズの単位
		if(StringUtils.isNotBlank(imagewidth) || StringUtils.isNotBlank(imageheight))
		{
			displayitem.setImagesizeunit(Utils.getImagesizeunit(modelId, name,
					"presentation/displayitem/@imagesizeunitForshow", con));
		}

		// 検索パラメータリスト
		setSearchparamlist(modelId, name, con, displayitem, project);

		// カレンダーアイコン出力
		if((Utils.isModelitemType(modelId, name, con, "date")
				|| Utils.isModelitemType(modelId, name, con, "dateTime"))
				&& !Utils.isMobile(modelId, con))
		{
			// 日付系の場合、かつモバイル以外はカレンダーから入力可能とする
			if (Utils.isCalendarButtonTypeIcon(con))
			{
				// The calendar icon is added as content before any UI function buttons further
				// down, so it precedes them in the output.
				displayitem.addContent(getCalendarIcon());
			}

			displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
		}

		// 参照先が textarea の場合、textarea に設定する
		if("text".equals(displayitem.getType()) && detailType.equals("special-storeref-ref"))
		{
			String relation_idref = con.getModelitemValue(modelId,
					name,
					"model/modelitem/relation/@idref");
			String itemname = con.getModelitemValue(modelId,
					name,
					"model/modelitem/relation_storeref/@rolecontent");
			String r_dtype = Utils.getDisplayitemType(relation_idref, itemname, con);
			if(StringUtils.isNotBlank(r_dtype))
			{
				if("textarea".equals(r_dtype) || "rtextarea".equals(r_dtype))
				{
					displayitem.setType(r_dtype);

					// モデル上の updatePermission 指定も対象とする
					String updatePermission = con.getModelitemValue(modelId, itemname, "model/modelitem/@updatePermission");
					if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@textarea2label"))
							&& (Utils.isReadonlyForEdit(modelId, name, method, wizNum, con) || StringUtils.isNotBlank(updatePermission)))
					{
						displayitem.setUsePreTag(true);
					}

					setTextAreaRowAndCols( modelId,  name, displayitem, con);
				}
			}
		}

		// container 処理
		// Add, Insert, Delete, Move ボタンのラベルと表示条件を設定する
		if(Utils.isDetailType(modelId, name, con, "special-containerid")
				&& AppSchemaUtil.hasChildPart(name)
				)
		{
			// 親の繰り返しコンテナ名
			final String continername = name.substring(0, name.indexOf("/"));

			// 表示名を取得する
			final String addbuttonlabel = con.getModelitemValue(modelId, continername,
					"presentation/displaymodel/link[@action=\"Add\"]/@label");
			final String insertbuttonlabel = con.getModelitemValue(modelId, continername,
					"presentation/displaymodel/link[@action=\"Insert\"]/@label");
			final String removebuttonlabel = con.getModelitemValue(modelId, continername,
					"presentation/displaymodel/link[@action=\"Delete\"]/@label");

			if (StringUtils.isNotBlank(addbuttonlabel))
			{
				displayitem.setAddbuttonlabel(addbuttonlabel);
			}
			if (StringUtils.isNotBlank(insertbuttonlabel))
			{
				displayitem.setInsertbuttonlabel(insertbuttonlabel);
			}
			if (StringUtils.isNotBlank(removebuttonlabel))
			{
				displayitem.setRemovebuttonlabel(removebuttonlabel);
			}

			String addbutton_showcondition = null;
			// Definition files older than 6.5.Update09 convert the raw showcondition text. Newer
			// ones use the Show-screen converter, which reads the key itself.
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09"))
			{
				// 6.5.Update09 以前は従来通りの解析とする
				addbutton_showcondition = Utils.convertProperShowcondition(
						con.getModelitemValue(modelId, continername,
							"presentation/displaymodel/link[@action=\"Add\"]/@showcondition")
						);
			}
			else
			{
				// 6.5.Update09 以降の解析処理(Show版)
				addbutton_showcondition = Utils.convertProperShowconditionForShow(modelId, continername, con,
						"presentation/displaymodel/link[@action=\"Add\"]/@showcondition");
			}

			String insertbutton_showcondition = null;
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09"))
			{
				// 6.5.Update09 以前は従来通りの解析とする
				insertbutton_showcondition = Utils.convertProperShowcondition(
						con.getModelitemValue(modelId, continername,
							"presentation/displaymodel/link[@action=\"Insert\"]/@showcondition")
					);
			}
			else
			{
				// 6.5.Update09 以降の解析処理(Show版)
				insertbutton_showcondition = Utils.convertProperShowconditionForShow(modelId, continername, con,
						"presentation/displaymodel/link[@action=\"Insert\"]/@showcondition");
			}

			String removebutton_showcondition = null;
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09"))
			{
				// 6.5.Update09 以前は従来通りの解析とする
				removebutton_showcondition = Utils.convertProperShowcondition(
						con.getModelitemValue(modelId, continername,
							"presentation/displaymodel/link[@action=\"Delete\"]/@showcondition")
					);
			}
			else
			{
				// 6.5.Update09 以降の解析処理(Show版)
				removebutton_showcondition = Utils.convertProperShowconditionForShow(modelId, continername, con,
						"presentation/displaymodel/link[@action=\"Delete\"]/@showcondition");
			}

			String movebutton_showcondition = null;
			// 6.6.Update08以前は常にfalseとする
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.6.Update08"))
			{
				movebutton_showcondition = "false";
			}
			else
			{
				movebutton_showcondition = Utils.convertProperShowconditionForShow(modelId, continername, con,
						"presentation/displaymodel/link[@action=\"Move\"]/@showcondition");
			}

			// 参照を含むコンテナの場合、追加・挿入・削除ボタンは表示しない
			if(Utils.isContainerIncludingRelationTypeIsRef(modelId, continername, "special-container", con))
			{
				log.info(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.getDisplayitem.containerbutton",
					new Object[]{modelId, continername}));

				insertbutton_showcondition = "false";
				addbutton_showcondition = "false";
				removebutton_showcondition = "false";
			}

			if (StringUtils.isNotBlank(insertbutton_showcondition))
			{
				displayitem.setInsertbuttonshowcondition(insertbutton_showcondition);
			}
			if (StringUtils.isNotBlank(addbutton_showcondition))
			{
				displayitem.setAddbuttonshowcondition(addbutton_showcondition);
			}
			if (StringUtils.isNotBlank(removebutton_showcondition))
			{
				displayitem.setRemovebuttonshowcondition(removebutton_showcondition);
			}
			if (StringUtils.isNotBlank(movebutton_showcondition))
			{
				displayitem.setMovebuttonshowcondition(movebutton_showcondition);
			}
		}
		else if (Utils.isMultiple(modelId, name, con))
		{
			// 表示名、有効条件を取得する
			final String addbuttonlabel = con.getModelitemValue(modelId, name,
					"presentation/displaymodel/link[@action=\"Add\"]/@label");

			if(StringUtils.isNotBlank(addbuttonlabel))
			{
				displayitem.setAddbuttonlabel(addbuttonlabel);
			}

			String addbutton_showcondition = null;
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09"))
			{
				// 6.5.Update09 以前は従来通りの解析とする
				addbutton_showcondition = Utils.convertProperShowcondition(
						con.getModelitemValue(modelId, name,
							"presentation/displaymodel/link[@action=\"Add\"]/@showcondition")
					);
			}
			else
			{
				// 6.5.Update09 以降の解析処理(Show版)
				addbutton_showcondition = Utils.convertProperShowconditionForShow(modelId, name, con,
						"presentation/displaymodel/link[@action=\"Add\"]/@showcondition");
			}

			if(StringUtils.isNotBlank(addbutton_showcondition))
			{
				displayitem.setAddbuttonshowcondition(addbutton_showcondition);
			}
		}

		// スタイル情報を出力する
		String stylePlaceKey = null;
		// Style is built in two layers: the style for all inputs first, then the method-specific
		// one. stylePlaceKey follows the last non-empty layer and picks the matching "_2"
		// placement key.
		StringBuilder ssb = new StringBuilder();
		String style = Utils.getStyleInfo(modelId, name,
				"presentation/displayitem/@style_inputall",
				con);
		if (StringUtils.isNotEmpty(style))
		{
			ssb.append(style);
			stylePlaceKey = "presentation/displayitem/@style_inputall_2";
		}
		// メソッド処理ごとの分岐内容
		if ("insert".equals(method))
		{
			style = Utils.getStyleInfo(modelId, name,
					"presentation/displayitem/@style_insert",
					con);
			if (StringUtils.isNotEmpty(style))
			{
				// 式が含まれている場合、既存分を文字列として連結する
				if (Utils.isExpr(style))
				{
					// When the method style is an expression, the text so far becomes a quoted
					// string joined with "+". For example, "width:10px;" followed by expression E
					// gives "\"width:10px;\"+E". With nothing before it, the result is "\"\"+E".
					ssb.insert(0, "\"");
					ssb.append("\"+");
				}

				// A method style already contained in the buffer is not appended twice.
				if (ssb.toString().indexOf(style) < 0)
				{
					ssb.append(style);
				}
				stylePlaceKey = "presentation/displayitem/@style_insert_2";
			}
		}
		else if ("update".equals(method))
		{
			style = Utils.getStyleInfo(modelId, name,
					"presentation/displayitem/@style_update",
					con);
			if (StringUtils.isNotEmpty(style))
			{
				// 式が含まれている場合、既存分を文字列として連結する
				if (Utils.isExpr(style))
				{
					ssb.insert(0, "\"");
					ssb.append("\"+");
				}

				if (ssb.toString().indexOf(style) < 0)
				{
					ssb.append(style);
				}
				stylePlaceKey = "presentation/displayitem/@style_update_2";
			}
		}
		else if ("copy".equals(method))
		{
			style = Utils.getStyleInfo(modelId, name,
					"presentation/displayitem/@style_copy",
					con);
			if (StringUtils.isNotEmpty(style))
			{
				// 式が含まれている場合、既存分を文字列として連結する
				if (Utils.isExpr(style))
				{
					ssb.insert(0, "\"");
					ssb.append("\"+");
				}

				if (ssb.toString().indexOf(style) < 0)
				{
					ssb.append(style);
				}
				stylePlaceKey = "presentation/displayitem/@style_copy_2";
			}
		}

		// デフォルトの幅指定
		ssb.append(Utils.getDefaultWidth(modelId, name, con, ssb.toString()));

		if (ssb.length() > 0)
		{
			// The style is written only when the buffer is non-empty. Placement is set only when a
			// non-empty style layer was found.
			displayitem.setStyle(changeStyleExpression(ssb.toString(), modelId));

			// スタイルの適用箇所
			if (StringUtils.isNotEmpty(stylePlaceKey))
			{
				String stylePlace = Utils.getStylePlace(modelId, name, stylePlaceKey, con);
				if (StringUtils.isNotEmpty(stylePlace))
				{
					displayitem.setStylePlace(stylePlace);
				}
			}
		}


		// 表示ラベルに対して(label, colspan, rowspan)
		//  例:label[colspan=2,rowspan=2]
		//     label[rowspan=3]
		String label = con.getModelitemValue(modelId, name, "model/modelitem/@label");
		if (StringUtils.isNotBlank(label))
		{
			label = label.trim();

			// Only a trailing bracket is parsed. ptr > 0 means the bracket cannot be the first
			// character, so a label that is only "[...]" is ignored. For example,
			// "Price[colspan=2]" gives ptr 5 and the attribute text "colspan=2".
			if (label.endsWith("]"))
			{
				int ptr = label.lastIndexOf("[");
				if (ptr > 0)
				{
					Map<String, String> attrMap = createAttrMapByLabel(
												label.substring(ptr + 1, label.length() - 1));
					// label, colspan, rowspan の指定のみ有効とする
					String _label = attrMap.get("label");
					if (StringUtils.isNotBlank(_label))
					{
						displayitem.setLabel(_label);
					}

					String _colspan = attrMap.get("colspan");
					if (StringUtils.isNotBlank(_colspan))
					{
						int __colspan = StringUtil.intValue(_colspan);
						// Spans of zero or less are ignored, leaving the Displayitem default.
						if (__colspan > 0)
						{
							displayitem.setColspan(__colspan);
						}
					}

					String _rowspan = attrMap.get("rowspan");
					if (StringUtils.isNotBlank(_rowspan))
					{
						int __rowspan = StringUtil.intValue(_rowspan);
						if (__rowspan > 0)
						{
							displayitem.setRowspan(__rowspan);
						}
					}
				}
			}
		}

		// URL の表示項目
		if (Utils.isDetailType(modelId, name, con, "special-url")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))
		{
			String s = con.getModelitemValue(modelId,
				name,
				"model/modelitem/urlinfo/@displayfield");
			if(StringUtils.isNotBlank(s))
			{
				// 指定された項目が存在しない場合はエラーとする
				final String refitemname = con.getModelitemValue(modelId, s, "ref_model/modelitem/@name");
				// The display field must name an existing item. Otherwise an error is logged and
				// displayfield stays unset.
				if(StringUtils.isBlank(refitemname))
				{
					log.error(
						rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.3",
							new Object[]{modelId, name, s}
						)
					);
				}
				else
				{
					displayitem.setDisplayfield(s);
				}
			}
		}

		// リンクの target
		if (Utils.isDetailType(modelId, name, con, "special-url")
				|| Utils.isDetailType(modelId, name, con, "special-filename")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))
		{
			// Before 6.9 the target is always "_blank". From 6.9 on, a blank target also gives
			// "_blank", "false" in any letter case emits no target, and any other value is used as
			// given.
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.9"))
			{
				// 6.9 より前の定義ファイルは _blank 固定
				displayitem.setUrlTarget("_blank");
			}
			else
			{
				final String _target = con.getModelitemValue(modelId, name, "model/modelitem/urlinfo/@target");
				if(StringUtils.isBlank(_target))
				{
					// 無指定の場合はデフォルト通り _blank 出力
					displayitem.setUrlTarget("_blank");
				}
				else if(!"false".equals(_target.toLowerCase()))
				{
					// false 指定の場合は何も出力しない。それ以外は指定に従う
					displayitem.setUrlTarget(_target);
				}
			}
		}

		// タイプ拡張属性
		Utils.setTypeExt(modelId, name, displayitem, con);

		// ルビ指定
		String s = con.getModelitemValue(modelId, name, "presentation/displayitem/@ruby");
		if (StringUtils.isNotBlank(s))
		{
			// ルビの指定値がモデル上の項目として存在するか確認する
			boolean bingo = false;
			// The ruby value must exactly match an item name of the same model. Otherwise an error
			// is logged and no ruby or rubystyle is set.
			for (String _name : con.getModelitemNames(modelId))
			{
				if (_name.equals(s))
				{
					bingo = true;
					break;
				}
			}
			if (!bingo)
			{
				log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.5",
					new Object[]{modelId, name, s}));
			}
			else
			{
				displayitem.setRuby(s);

				final String _style = con.getModelitemValue(modelId, name, "presentation/displayitem/@rubystyle");
				if (StringUtils.isNotBlank(_style))
				{
					displayitem.setRubystyle(_style);
				}
			}
		}

		// 表示文字列の先頭および末尾に表示する文字列
		String prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
		if (StringUtils.isNotBlank(prestring))
		{
			// Pre and post strings are escaped before output, unlike label values.
			displayitem.setPrestring(Utils.escapeString(prestring));
		}
		String poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
		if (StringUtils.isNotBlank(poststring))
		{
			displayitem.setPoststring(Utils.escapeString(poststring));
		}

		// rtextarea
		if("rtextarea".equals(Utils.getDisplayitemType(modelId, name, con)))
		{
			// 高さ・幅
			setRTextareaHeightWidth(modelId, name, displayitem, con);
			// プラグイン
			setRTextareaPlugin(modelId, name, displayitem, con);
			// 追加プラグイン
			setRTextareaExtraPlugin(modelId, name, displayitem, con);
		}

		// UI機能(UIFunction)
		final String prefix = "action/uifunction";
		// Up to five UI functions are read, from keys "action/uifunction" and "action/uifunction2"
		// through "action/uifunction5". A blank type skips that slot without stopping the loop.
		for (int i = 1; i <= 5; i++)
		{
			String key = prefix;
			if (i >= 2)
			{
				key = key + i;
			}

			final String uifunctiontype = con.getModelitemValue(modelId, name, key + "/@type");
			if (StringUtils.isNotBlank(uifunctiontype))
			{
				String uifunction_layout = con.getModelitemValue(modelId, name, key + "/@layout");
				if (StringUtils.isBlank(uifunction_layout))
				{
					// A missing layout defaults to "field-right".
					uifunction_layout = "field-right";
				}
				if (StringUtils.isNotBlank(uifunction_layout) && uifunction_layout.startsWith("group"))
				{
					// グループ指定の場合は layoutname を追記する
					final String uifunction_layoutname = con.getModelitemValue(
												modelId, name, key + "/@layoutname");
					// Group layouts carry the group name. For example, "group" with layoutname
					// "g1" gives "group-g1".
					uifunction_layout +=  "-" + uifunction_layoutname;
				}
				// The id joins name, type and slot number. For example, name "tel", type "call" in
				// slot 2 gives "tel_call_2".
				final String uifunction_id = name + "_" + uifunctiontype + "_" + i;
				String uifunction_name = con.getModelitemValue(modelId, name, key + "/@name");
				if (StringUtils.isBlank(uifunction_name))
				{
					// Without a name, the type string doubles as the button name.
					uifunction_name  = uifunctiontype;
				}

				Fbutton fbutton = new Fbutton();
				fbutton.setId(uifunction_id);
				fbutton.setName(uifunction_name);
				fbutton.setLayout(uifunction_layout);

				displayitem.addContent(fbutton);
			}
		}

		// tabindex処理
		setTabindex(modelId, name, displayitem, con);

		// バーグラフ表示
		setDisplayBarGauge(modelId, name, displayitem, con);

		// 手書き入力
		setHandwritingProperties(modelId, name, displayitem, con);

		// 疑似チェックボックス
		setPseudoCheckboxProperties(modelId, name, displayitem, con);

		// 電話番号入力値分割
		setSeparatePhonenumberProperties(modelId, name, displayitem, con);

		// ふりがな自動入力
		setFuriganaSrcItemProperties(modelId, name, displayitem, con);

		// バーコードリーダー属性
		setBarcodeReaderPropertiesForInput(modelId, name, displayitem, con);

		return displayitem;
	}
}

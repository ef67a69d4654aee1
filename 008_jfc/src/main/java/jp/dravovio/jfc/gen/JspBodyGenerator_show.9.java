package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

public class JspBodyGenerator_show extends JspBodyGenerator {
	protected TipsManager tipsman;

	/** 開始要素出力時に、position が label の画像を追加する */
	protected void gStartElement_addImage(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		List<Displayimage> labels = new ArrayList<Displayimage>();
		IDisplayitemChoice[] contents = ditem.getContent();
		if (contents != null) {
			for (int i=0; i<contents.length; i++) {
				if (contents[i] instanceof Displayimage) {
					Displayimage dimage = (Displayimage)contents[i];
					if ("label".equals(dimage.getPosition()))
						labels.add(dimage);
				}
			}
		}

		int size = labels.size();
		if (size == 0) {
			return;
		}

		for (int i=0; i<size; i++) {
			Displayimage dimage = labels.get(i);
			gBody_Displayimage(dimage, sb, createAttrMap(dimage));
		}
	}

	/** 開始要素出力時に付加対象の場合、ヒント情報を追加する */
	protected void gStartElement_addTips(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		String tips = ditem.getTips();
		if (tips != null && tips.length() > 0) {
			// The parent model item's name takes precedence over the display item's name.
			String name = pitem == null ? ditem.getName() : pitem.getName();
			String target = getMatchTarget();
			String tipslabel = ditem.getTipslabel();

			addTips(target, name, tips, tipslabel, sb);
		}
	}

	/** フィールドグループ出力時に付加対象の場合、先頭の項目名をもとにツールチップを追加する */
	protected void gDisplayitemgroupElement_addTips(StringBuilder sb, Displayitemgroup ditemg) {
		String tips = ditemg.getTips();
		if (tips != null && tips.length() > 0) {
			String target = getMatchTarget();
			String tipslabel = ditemg.getTipslabel();

			String name = null;
			StringBuilder uniqueName = new StringBuilder("group.tips");
			IDisplayitemgroupChoice[] content = ditemg.getContent();
			// Items other than Displayitem are skipped, and the loop stops at the first match.
			for (IDisplayitemgroupChoice idgc : content) {
				if (!(idgc instanceof Displayitem))
					continue;

				Displayitem ditem = (Displayitem)idgc;
				name = ditem.getName();
				// Only the "?jshparam" suffix is meant to be stripped here, so "item?jshparam"
				// becomes "item".
				if (name.endsWith("jshparam")) {
					name = name.substring(0, name.length() - "?jshparam".length());
				}

				// name中の"/"を"_"に変換する
				name = StringUtil.replaceAll(name, "/", "_");

				// Only the first Displayitem names the key, so a first item "a/b" gives
				// "group.tips.a_b". With no Displayitem in the group, the key stays "group.tips".
				uniqueName.append("."+name);
				break;
			}
			addTips(target, uniqueName.toString(), tips, tipslabel, sb);
		}
	}

	private void addTips(String target, String name, String tips, String tipslabel, StringBuilder sb) {
		String id = createTipsID(target, name);

		boolean imagetype = false;
		// リソースキーの生成とメッセージ登録
		String rkey_tips = null;
		// An empty label uses the common key, which is not registered here.
		if (tipslabel == null || tipslabel.length() == 0) {
			// 空の場合は共通のリソースキーを使う
			rkey_tips = "__jfc_common.tipslabel";
		} else {
			// リソースキーの生成
			rkey_tips = createResourceKey("tipslabel", tipslabel);

			// メッセージ登録
			JFCAppResourceGenerator.put(rkey_tips, tipslabel);
		}

		// 画像タイプかどうか。
		if (JavaSourceGenerator.isGraphicData(tipslabel) || "__jfc_helpicon".equals(tipslabel)) {
			imagetype = true;
		}

		StringBuilder tipsBuf = new StringBuilder();

		tipsBuf.append("<span data-dojo-type=\"dijit/Tooltip\" connectId=\"").append(id).append("\" style=\"display: none;\">");

		// <!--BEGIN_IGNORE_INDENT--> からメッセージ出力     ※このコメントは, インデント除外マークです.
		// <span class="helpMessage"><fmt:message key="XXXXXXXXX"/></span>
		// <!--END_IGNORE_INDENT-->  ※このコメントは, インデント除外マークです.

		String rkey_tipsmsg = null;

		String tipscontent = WebStringEncodeUtilities.replaceCR2BRTag(tips);
		if (tipscontent != null && tipscontent.length() > 0) {

			// リソースキーの生成
			rkey_tipsmsg = createResourceKey(createTipsID4ResourceKey(name), tipscontent);
			// The message span and resource entry are only emitted when a key could be created, so
			// an empty tip yields an empty tooltip span.
			if (rkey_tipsmsg != null && rkey_tipsmsg.length() > 0) {
				tipsBuf.append("<!--BEGIN_IGNORE_INDENT-->");		// ※インデント除外パーサに対するアノテーションコメント

				tipsBuf.append("<span class=\"helpMessage\">")
					.append("<fmt:message key=\"").append(rkey_tipsmsg).append("\"/></span>");
				tipsBuf.append("<!--END_IGNORE_INDENT-->");		// ※インデント除外パーサに対するアノテーションコメント

				// メッセージ登録
				JFCAppResourceGenerator.put(rkey_tipsmsg, tipscontent);
			}
		}

		tipsBuf.append("</span>");		// for dijit/Tooltip

		tipsBuf.append("<span");
		tipsBuf.append(gAttrTag("id", id));

		if (!imagetype) {
			// 文字の場合は class="plain" を出力する
			tipsBuf.append(gAttrTag("class", "plain"));
		}

		tipsBuf.append(">");

		// The button id is "btn" followed by the tooltip id.
		tipsBuf.append("<button id=\"btn").append(id).append("\"");

		boolean useDefaultImage = false;
		// imagetype is checked first, so tipslabel is only compared once it is known to be an
		// image label.
		if (imagetype && tipslabel.equals("__jfc_helpicon")) {
			// 既定のヘルプアイコンを使う
			useDefaultImage = true;
		}

		// Text labels and the default help icon use the Dojo button widget. A custom image label
		// stays a plain button wrapping an img tag.
		if (!imagetype || useDefaultImage) {
			tipsBuf.append(" data-dojo-type=\"wagby/Button\"");
		}

		tipsBuf.append(gAttrTag("type", "button"));		// 「button」は、submitボタンとして動作しないようにするため。
		tipsBuf.append(gAttrTag("onClick", "showTipsMessage('"+id+"');"));

		if (useDefaultImage) {
			tipsBuf.append(gAttrTag("iconClass", "helpButtonIcon"));
			tipsBuf.append(gAttrTag("showLabel", "false"));
		}

		// Tabキー無視
		tipsBuf.append(" tabIndex=\"-1\"");

		tipsBuf.append(">");

		if (!useDefaultImage) {
			if (imagetype) {
				// 画像の場合は img タグを出力する
				tipsBuf.append("<img src=\"").append(tipslabel).append("\">");
			} else {
				// 文字の場合はリソースキーからラベルを出力する
				tipsBuf.append(createRValueStatement(rkey_tips));
			}
		}

		tipsBuf.append("</button>");
		tipsBuf.append("</span>");

		// Without a template manager, the tooltip is wrapped in a block tag and written to sb.
		// Otherwise it is registered under id + ".label", and sb is left unchanged.
		if (tplman == null) {
			insertWagbyBlockTag(id + ".label", tipsBuf, true);

			// out
			sb.append(tipsBuf.toString());
		} else {
			insertWagbyCommentInTemplate(tipsBuf);
			tplman.addContent(id + ".label", tipsBuf.toString());
		}

		// The tip is recorded for the target in both output modes.
		tipsman.add(target, id, tips);
	}

	/**
	 * tipsspanのidを生成する
	 * target + postfix + "_" + name (+ "_" + actionType)
	 */
	protected String createTipsID(String target, String name) {
		// The id is target + postfix + "_" + name, plus "_" + action type when there is an action.
		// For example, target "f", name "x" and action "show" give "f_x_show".
		StringBuilder sb = new StringBuilder();

		sb.append(target);
		sb.append(getTargetIdPostfix());

		sb.append("_");		//appconstantsクラスにセットするパーツIDのセパレータ
		sb.append(name);

		// アクションタイプを付加する
		if (action != null) {
			sb.append("_");		//appconstantsクラスにセットするパーツIDのセパレータ
			sb.append(action.getType());
		}

		// The ${__position.count} expression is evaluated in the JSP, so each repeated row of a
		// child part gets its own id.
		if (AppSchemaUtil.hasChildPart(name)) {
			sb.append("${__position.count}");
		}

		return sb.toString();
	}

	protected String getTargetIdPostfix() {
		return "";
	}

	/**
	 * リソースキーを生成するための名前
	 */
	protected String createTipsID4ResourceKey(String name) {
		// name.actionType
		StringBuilder sb = new StringBuilder();
		// With action type "show", name "x" becomes "x.show". This keeps the message key distinct
		// for each action.
		sb.append(name);

		// アクションタイプを付加する
		if (action != null) {
			sb.append(".");		//リソースキーのパーツID文字
			sb.append(action.getType());
		}

		return sb.toString();
	}

	protected void gFinishElement(StringBuilder sb, Map<String, Object> attrMap) {
		gFinishElement(sb, attrMap, false);
	}

	protected void gFinishElement(StringBuilder sb, Map<String, Object> attrMap, boolean isForceOutputFlag) {
		// In template mode the closing </td> is written only when forced.
		if (!isForceOutputFlag && tplman != null) {
			return;
		}

		sb.append(comment("gFinishElement"));
		sb.append("</td>");
	}

	/*
	 * 値表示処理
	 */
	protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		// Only the text appended by this call, from startPtr on, gets wrapped in the
		// indent-exclusion marks.
		int startPtr = sb.length();
		boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);
		// Multiple-value output is used only when sitem is non-null, multiple, and multiple items
		// are enabled. Everything else goes through the single path.
		if (sitem != null && isMultiple && getUseMultipleitem()) {
			if ("count".equals(ditem.getType())) {
				gValueOf_multi_count(sb, ditem, sitem, pitem, id);
			} else {
				gValueOf_multi(sb, ditem, sitem, pitem, id);
			}
		} else {
			gValueOf_single(sb, ditem, sitem, pitem, id, null);
		}
		int endPtr = sb.length();

		// 出力した部分をインデント除外マークで囲む
		if (endPtr > startPtr) {
			String type = ditem != null ? ditem.getType() : "";
			// File items are never wrapped in the indent-exclusion marks.
			if (!"file".equals(type)) {
				sb.insert(startPtr, "<!--BEGIN_IGNORE_INDENT-->");
				sb.append("<!--END_IGNORE_INDENT-->");
			}
		}
	}

	protected void gValueOf_single(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name) {
		if (name == null) {
			name = createSelectName(ditem, sitem);
		}

		gValueOf_single0(sb, ditem, sitem, pitem, id, name);
	}

	protected void gValueOf_single0(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name) {
		String type = ditem != null ? ditem.getType() : "";
		String atype = action != null ? action.getType() : "";

		if ("textarea".equals(type) && !ditem.getUsePreTag() &&
		  !isTypeSetValueToOpener(type)) {
			gValueOf_textarea(sb, ditem, sitem, pitem, id);
			return;
		}

		if ("rtextarea".equals(type) && !ditem.getUsePreTag() &&
		  !isTypeSetValueToOpener(type)) {
			// showList の場合は textarea と同じ出力にする
			if (("showList".equals(atype))) {
				gValueOf_textarea(sb, ditem, sitem, pitem, id);
			} else {
				gValueOf_rtextarea(sb, ditem, sitem, pitem, id);
			}
			return;
		}

		// When the item is a child part or repeated and the target is a list view, pre output is
		// skipped and the normal path is used.
		if (ditem != null && ditem.getUsePreTag() && !isTypeSetValueToOpener(type)
		  && !
		  (
		    (AppSchemaUtil.hasChildPart(ditem.getName()) && "showList".equals(atype))
		    || (sitem.getMultiple() && "showList".equals(atype))
		  )
		  // サブフォルダまたは繰り返しで、しかも表示先がリストの場合は、<pre>タグは出力しない
		) {
			gValueOf_pre(sb, ditem, sitem, pitem, id);
			return;
		}

		if (tplman == null) {
			sb.append(comment("gValueOf"));
		}

		gValueOf_normal(sb, ditem, sitem, pitem, id, name);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name) {
		gValueOf_normal(sb, ditem, sitem, pitem, id, name, true, false);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name, boolean isOutputValueOfSelectClause) {
		gValueOf_normal(sb, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, false);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name, boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode) {
		if (isShowBarGauge(ditem)) {
			gValueOf_barGauge(sb, ditem, sitem, pitem, id, name);
		} else if (isHandwriting(ditem)) {
			gValueOf_handwriting(sb, ditem, sitem, pitem, id, name);
		} else if (isBarcodeReader(ditem)) {
			gValueOf_barcodeReader(sb, ditem, sitem, pitem, id, name);
		} else if (isBarcode(ditem)) {
			gValueOf_barcode(sb, ditem, sitem, pitem, id, name);
		} else {
			StringBuilder blockSb = new StringBuilder();

			gValueOf_normal_noblock(blockSb, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, isOutputConstraintJSCode);

			// idがない場合は matchTarget を使う
			if (id == null) id = getMatchTarget();

			if (tplman == null) {
				if (!"c".equals(id)) {
					insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), blockSb);
				}

				// out
				sb.append(blockSb.toString());
			} else {
				if ("c".equals(id)) {
					// 内部用の場合は、sbにセット
					sb.append(blockSb.toString());

				} else {
					insertWagbyCommentInTemplate(blockSb);
					tplman.addContent(getMatchTarget() + "." + ditem.getName(), blockSb.toString());
				}
			}

		}
	}

	protected void gValueOf_normal_noblock(
		StringBuilder blockSb,
		Displayitem ditem, Modelitem sitem, Modelitem pitem,
		String id,
		String name,
		boolean isOutputValueOfSelectClause
	) {
		gValueOf_normal_noblock(blockSb,
			ditem, sitem, pitem,
			id,
			name,
			isOutputValueOfSelectClause, false);
	}

	protected void gValueOf_normal_noblock(
		StringBuilder blockSb,
		Displayitem ditem, Modelitem sitem, Modelitem pitem,
		String id,
		String name,
		boolean isOutputValueOfSelectClause,
		boolean isOutputConstraintJSCode
	) {
		{
			boolean isPreFormat = false;
			if (ditem.getPreformat()) {
				isPreFormat = true;
			}
			gValueOf_normal_noblock(blockSb,
				ditem, sitem, pitem,
				id,
				name,
				isOutputValueOfSelectClause,
				isOutputConstraintJSCode,
				isPreFormat
			);
		}
	}

	protected boolean isTypeSetValueToOpener(String type) {
		return "setValueToOpener".equals(type);
	}

	
}

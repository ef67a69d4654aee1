/*
 * Generates the body of a feature-phone JSP for a multi-row update screen, with rows laid out as
 * fieldset and div elements rather than table cells. gBody walks the display model's entries.
 * Links become forward fragments. Visible display items are wrapped in login checks and a null or
 * length guard. Hidden items are collected into hiddenlist and emitted later in their own forEach.
 * Each fragment is either appended with block markers when tplman is null, or registered in tplman
 * under a key made of the match target, the item name and a suffix such as ".pre_control", with
 * tplman.getResult appended last. The helper methods build the header labels, the add button with
 * its max-occurs disabling, the sort anchors and the closing of the table.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 更新画面の表形式(multi)のJSPのbody部を生成するジェネレータ
 */
public class FeaturePhoneJspBodyGenerator_update_multi_table
	extends FeaturePhoneJspBodyGenerator_update_multi
{
	/**
	 * ロガー
	 */
	protected Logger logger = Logger.getLogger(FeaturePhoneJspBodyGenerator_update_multi_table.class.getName());

	/**
	 * コンストラクタ。
	 *
	 * @param project プロジェクト定義
	 * @param action アクション定義
	 * @param presentation プレゼンテーション定義
	 * @param pmodel プレゼンテーションに割り当てられているモデル定義
	 * @param idref このプレゼンテーションに割り当てた入力画面定義ID
	 * @param displaymodel 入力画面の表示モデル定義
	 * @param isOutputJSTL jstlを生成する場合はtrue
	 */
	public FeaturePhoneJspBodyGenerator_update_multi_table(
		Project project,
		Action action,
		Presentation presentation,
		Model pmodel,
		String idref,
		Displaymodel displaymodel,
		boolean isOutputJSTL)
	{
		super(project,action,presentation,pmodel,idref,displaymodel,isOutputJSTL);
	}

	@Override
	protected void gBody(StringBuilder sb)
	{
		// Without a template manager, a marker comment naming the method is emitted before
		// anything else, so the generated JSP shows which generator wrote this section.
		if (tplman == null) { sb.append(comment("gBody")); }

		// プレゼンテーションのモデルから、モデルアイテムのリストを取得します。
		IModelChoice pimc[] = pmodel.getContent();
		// With no presentation model content nothing at all is produced: no template header, no
		// hidden items, and tplman.getResult is not appended either.
		if (pimc == null) { return ; }

		// fieldset などテンプレートの挿入場所は、後ほどわかるものも多いので、一旦StringBuilderを用意して蓄積させる
		int insertPoint = sb.length();
		StringBuilder fsb = new StringBuilder();
		gBeforeTemplate(fsb);
		gTemplate(fsb);
		gAfterTemplate(fsb);

		gBeforeActionLink(fsb);
		gActionLink(fsb,tplman);
		gAfterActionLink(fsb);

		// tb0 gathers the per-item row markup used in non-template mode, while list collects the
		// visible display items from which the parent element name is later derived.
		StringBuilder tb0 = new StringBuilder();
		List<Displayitem> list = new ArrayList<Displayitem>();

		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		// attrMap holds the display model's attributes, and each link or item layers its own
		// attributes on top of it through createAttrMap(x, attrMap).
		Map<String,Object> attrMap = this.createAttrMap(displaymodel);
		for (int i=0;i<idmc.length;i++) {
			if (idmc[i] instanceof Link) {
				// モデル表示にリンクが指定されている場合は、リンクを生成します。
				Link link = (Link)idmc[i];
				StringBuilder _sb = new StringBuilder();

				this.gForward(_sb,link,pmodel,createAttrMap(link,attrMap));
				String _str = _sb.toString();
				// A forward that renders to nothing or to whitespace only is dropped, so no empty
				// link block is registered.
				if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
					String _name = link.getName();
					// The block key falls back to the forward target when the link has no name,
					// giving a key such as "<target>.<forward>.link".
					if (_name == null || _name.length() == 0) { _name = link.getForward(); }
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link",_sb);
						tb0.append(_str);
					} else {
						// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
						insertWagbyCommentInTemplate(_sb);
						tplman.addContent(getMatchTarget() + "." + _name + ".link",_sb.toString());
					}
				}

			} else if (idmc[i] instanceof Displayitem) {
				// モデル表示にアイテムが指定されている場合は、アイテムを生成します。
				Displayitem ditem = (Displayitem)idmc[i];
				// Hidden items bypass the login and guard wrapping and the parent-name
				// calculation; gHiddenlist emits them after the visible rows.
				if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					// hiddenのdisplayitemは隠し項目にします。
					this.hiddenlist.add(ditem);
					continue;
				}

				String name = ditem.getName();

				Modelitem pitem = AppSchemaUtil.getModelitem(name,pmodel);
				String _name = createSelectName(ditem,pitem);
				// An item whose name resolves to no modelitem of the presentation model is logged
				// and skipped, so it adds neither markup nor an entry in list.
				if (pitem == null) {
					logger.error("[Internal Error] Illegal displayitem, model " + pmodel.getId() + ", modelitem " + name + " does not found.");
					continue;
				}

				// 要ログイン情報
				JspComponent_ifLogon jcl = new JspComponent_ifLogon(
					ditem.getPrincipals(),
					ditem.getPermname(),
					ditem.getPermclass(),
					ditem.getPermactions(),
					ditem.getLabel(),
					idref,
					this);
				// Both halves of the login check are produced up front; when either is null or
				// empty, the matching .pre_iflogon or .post_iflogon block is simply not emitted.
				String jcl_src0 = jcl.getBeforePart("");
				String jcl_src1 = jcl.getAfterPart("");

				if (jcl_src0 != null && jcl_src0.length() > 0) {
					StringBuilder _sb0 = new StringBuilder();
					_sb0.append(jcl_src0);
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_iflogon",_sb0);
						tb0.append(_sb0.toString());
					} else {
						// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + _name + ".pre_iflogon",_sb0.toString());
					}
				}

				// ★データなければ隠す
				boolean needsLengthCheck = false;
				// needsLengthCheck adds an fn:length test to the guard. It starts true only for a
				// store item that is multiple, masterref or storeref. It is cleared when the item
				// has neither a hidden nor a readonly control. Under a search relation it is
				// cleared only when the item is readonly and not hidden, and in every other case
				// it is cleared whenever a ref relation exists. Example: multiple item, hidden
				// control, search relation gives a length check; readonly and not hidden under
				// search gives none.
				Modelitem mitem = AppSchemaUtil.getModelitem(pitem.getName(),AppSchemaUtil.getStoreModel(pmodel));
				if (mitem != null && (mitem.getMultiple() || "masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType()))) {
					needsLengthCheck = true;

					Control control_hidden   = AppSchemaUtil.getControlTypeIsHidden(pitem);
					Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
					if (control_hidden == null && control_readonly == null) {
						needsLengthCheck = false;
					} else {
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
						if (relation != null && "search".equals(relation.getType())) {
							// searchにのみ有効
							if (control_readonly != null && control_hidden == null) {
								needsLengthCheck = false;
							}
						} else {
							relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
							if (relation != null) { needsLengthCheck = false; }
						}
					}
				}

				StringBuilder _sb0 = new StringBuilder();
				StringBuilder _sb1 = new StringBuilder();

				// The guard is built as "<c:if test=\"${P.N != null}\">" or, with the length
				// check, "${P.N != null and fn:length(P.N) > 0}". P is getParentName() and N is
				// the converted property name.
				_sb0.append("<c:if test=\"${");
				_sb0.append(getParentName());
				_sb0.append(".");
				_sb0.append(convertELProperty(_name));
				_sb0.append(" != null");
				// The closing tag is prepared together with the opening one so that pre_control
				// and post_control always come as a pair around the output of gModelitem.
				_sb1.append("</c:if>");

				if (needsLengthCheck) {
					_sb0.append(" and ");
					_sb0.append("fn:length(");
					_sb0.append(getParentName());
					_sb0.append(".");
					_sb0.append(convertELProperty(_name));
					_sb0.append(") > 0");
				}

				_sb0.append("}\">");

				if (tplman == null) {
					insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_control",_sb0);
					tb0.append(_sb0.toString());
				} else {
					// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
					insertWagbyCommentInTemplate(_sb0);
					tplman.addContent(getMatchTarget() + "." + _name + ".pre_control",_sb0.toString());
				}

				// ※変数idはマスタまたはストアそのものの項目名を表す
				String id = AppSchemaUtil.getParentPart(pitem.getName());
				// Only items that reach this point are added to list, and list alone decides
				// parentname after the loop.
				list.add(ditem);
				this.gModelitem(tb0,ditem,pmodel,createAttrMap(ditem,attrMap),id);

				if (tplman == null) {
					insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_control",_sb1);
					tb0.append(_sb1.toString());
				} else {
					// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
					insertWagbyCommentInTemplate(_sb1);
					tplman.addContent(getMatchTarget() + "." + _name + ".post_control",_sb1.toString());
				}

				if (jcl_src1 != null && jcl_src1.length() > 0) {
					_sb0 = new StringBuilder();
					_sb0.append(jcl_src1);
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_iflogon",_sb0);
						tb0.append(_sb0.toString());
					} else {
						// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + _name + ".post_iflogon",_sb0.toString());
					}
				}
			}
		}

		// A null parentname means the whole row section is skipped: fsb, the header, the forEach
		// opened by gTemplate2, tb0 and gEndTable are all left out, while the hidden items below
		// are still generated.
		Displayitem[] ditems = (Displayitem[])list.toArray(new Displayitem[0]);
		String parentname = this.getParentName(ditems);
		if (parentname != null) {
			// The template and action links go in at the position recorded before the loop, so
			// they stay ahead of the header and rows written next.
			sb.insert(insertPoint,fsb.toString());

			this.gDisplayRowName(sb,pimc,ditems,displaymodel,parentname);
			this.gTemplate2(sb,parentname);

			// In non-template mode the row div wraps the item markup, and this block then closes
			// the forEach and fieldset opened by gTemplate2. In template mode the items were
			// already registered in tplman and none of these tags are written here.
			if (tplman == null) {
				sb.append("<div class=\"row\">");
				sb.append(tb0.toString());
				sb.append("</div>");

				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("</c:forEach>");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");

				sb.append("</fieldset>");
			}
			this.gEndTable(sb);
		}

		// 隠し項目を生成
		StringBuilder sb_hiddenlist = new StringBuilder();
		// Hidden items are placed in their own forEach over the same collection, so every row
		// carries its hidden values; this runs even when no visible row section was written.
		gHiddenlist(sb_hiddenlist);
		if (sb_hiddenlist.length() > 0) {
			if (tplman == null) {
				String elementname = this.getParentName();

				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				// The loop variable takes the getParentName() value and iterates that property of
				// the match target. varStatus __position is the same name that the add button's
				// row index relies on.
				sb.append("<c:forEach var=\"" + elementname + "\" ");
				sb.append("varStatus=\"__position\" items=\"${");
				sb.append(convertELId(getMatchTarget()) + "." + convertELProperty(elementname));
				sb.append("}\">");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
			}

			sb.append(sb_hiddenlist);

			if (tplman == null) {
				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("</c:forEach>");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
			}
		}

		// In template mode every fragment registered above is rendered by tplman in one piece at
		// the end, after any hidden list.
		if (tplman != null) { sb.append(tplman.getResult()); }
	}

	/**
	 * Overridden with an empty body, so nothing is emitted after the action links in this layout.
	 */
	@Override
	protected void gAfterActionLink(StringBuilder sb)
	{
	}

	/**
	 * Opens the fieldset and a forEach over the parent collection, named by elementname, with
	 * __position as its status. It writes nothing in template mode, and the matching closing tags
	 * are written by gBody.
	 */
	protected void gTemplate2(StringBuilder sb,String elementname)
	{
		if (tplman == null) { sb.append(comment("gTemplate2")); }

		if (tplman == null) {
			sb.append("<fieldset>");
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			sb.append("<c:forEach var=\"" + elementname + "\" ");
			sb.append("varStatus=\"__position\" items=\"${");
			sb.append(convertELId(getMatchTarget()) + "." + convertELProperty(elementname));
			sb.append("}\">");
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}
	}

	/**
	 * In non-template mode this first probes the row arrays and then sets up the heading. In both
	 * modes it resolves the store model id and the label, then writes either an h2 label (fieldset
	 * mode) or the start of the table together with the thclass variable.
	 */
	protected void gDisplayRowName(StringBuilder sb,IModelChoice[] imc,Displayitem[] ditems,Displaymodel displaymodel,String elementname)
	{
		if (tplman == null) {
			String target = convertELId(getMatchTarget());
			sb.append(comment("gDisplayRowName"));

			// 対象となる配列が明示的に存在するかチェック
			// 配列が存在すれば配列、なければnullが設定されます
			sb.append("<c:catch var=\"_exception\">");
			// Reading the array is wrapped in c:catch; if the EL evaluation throws, _exception is
			// set and the following c:if resets the _-prefixed variable to null.
			sb.append("<c:set var=\"_" + elementname + "\" value=\"${");
			sb.append(target + "." + convertELProperty(elementname));
			sb.append("}\"/>");
			sb.append("</c:catch>");
			sb.append("<c:if test=\"${_exception != null}\">");
			sb.append("<c:set var=\"_" + elementname + "\" value=\"null\"/>");
			sb.append("</c:if>");

			// リクエスト・スコープの、@　の後ろに付いている表示モデルID（_edit_multi）の対象となる配列が明示的に存在するかチェック
			// 配列が存在すれば配列、なければnullが設定されます
			sb.append("<c:catch var=\"__exception\">");
			sb.append("<c:set var=\"__" + elementname + "\" value=\"${");
			// The second probe reads the first element ([0]) of the same property on the store
			// model bean derived from the target, and stores it in request scope as the
			// __-prefixed variable, or null on failure.
			sb.append(AppSchemaUtil.getStoreModelId(target) + "." + convertELProperty(elementname));
			sb.append("[0]}\" scope=\"request\"/>");
			sb.append("</c:catch>");
			sb.append("<c:if test=\"${__exception != null}\">");
			sb.append("<c:set var=\"__" + elementname + "\" value=\"null\" scope=\"request\"/>");
			sb.append("</c:if>");
		}

		Model smodel = null;
		IRNode node = pmodel.getIdrefAsIRNode();
		// sid stays an empty string when the presentation model's idref is not a Model, so
		// getControlType2 then receives '' as its first argument.
		if (node != null && node instanceof Model) { smodel = (Model)node; }
		String sid = smodel != null ? smodel.getId() : "";

		// ラベルのname_0 とかの部分を調査し内容を整える－ここから
		Modelitem pitem = null;
		String plabel = displaymodel.getLabel();
		// The label comes from the display model when it is set; otherwise it is taken from the
		// first presentation modelitem whose name equals elementname, and it remains null or empty
		// if none matches.
		if ((plabel == null || plabel.length() == 0) && elementname != null && imc != null) {
			for (int i=0;i<imc.length;i++) {
				if (imc[i] instanceof Modelitem) {
					pitem = (Modelitem)imc[i];
					if (elementname.equals(pitem.getName())) {
						plabel = pitem.getLabel();
						break;
					}
				}
			}
		}
		// ラベルのname_0 とかの部分を調査し内容を整える－ここまで

		// モデル表示に対応する表を開始します。
		String labelclass = "display_label";
		Map<String,Object> attrMap = new LinkedHashMap<String,Object>();
		// In fieldset mode the label is registered as a resource and rendered through fmt:message.
		// Otherwise the table starts, and thclass is set to display_label_readonly when
		// elementname's control type is Readonly, or to display_label when it is not.
		if (displaymodel.getUseFieldSet()) {
			String rkey = createResourceKey(plabel);
			JFCAppResourceGenerator.put(rkey,plabel);

			if (tplman == null) { sb.append("<h2>"); }
			StringBuilder sb0 = new StringBuilder();
			sb0.append("<fmt:message key=\"");
			sb0.append(rkey);
			sb0.append("\"/>");

			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label",sb0);
				sb.append(sb0.toString());
			} else {
				// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + elementname + ".label",sb0.toString());
			}

			if (tplman == null) { sb.append("</h2>"); }
		} else {
			if (tplman == null) {
				this.gBeginTable(sb,createAttrMap(displaymodel,attrMap));

				// ここでスタイルを設定します
				sb.append("<c:choose>");
				sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
				sb.append(sid);
				sb.append("','");
				sb.append(pmodel.getId());
				sb.append("','");
				sb.append(elementname);
				sb.append("') == 'Readonly'}\">");
				sb.append("<c:set var=\"thclass\" value=\"" + labelclass + "_readonly\"/>");
				sb.append("</c:when>");
				sb.append("<c:otherwise>");
				sb.append("<c:set var=\"thclass\" value=\"" + labelclass + "\"/>");
				sb.append("</c:otherwise>");
				sb.append("</c:choose>");
			}
		}
	}

	/**
	 * One instance is shared across the header cells of a row, so the addButtonOutputFlag set by
	 * one call is seen by the next and the add button appears at most once.
	 */
	private class gDisplayRowName_item_status
	{
		/**
		 * 追加ボタンを出力済みの場合はtrue。
		 */
		boolean addButtonOutputFlag = false;
	}

	/**
	 * Emits one header cell for a detail item, in this order: login wrapper, hidden-control guard,
	 * readonly-dependent class, th tag, label, optional add button, then the closing guard and
	 * login part. smodel must be non-null because its content is read directly.
	 */
	protected void gDisplayRowName_item(
		StringBuilder sb,
		Model smodel,
		Modelitem mitem,
		Displayitem ditem,
		String elementname,
		gDisplayRowName_item_status status) {
		String sid = smodel != null ? smodel.getId() : "";
		IModelChoice[] simc = smodel.getContent();
		String id = this.getMatchTarget();

		// DisplayitemとModelitemは異なるので、対応するModelitemを取得する
		// DisplayitemはMultiItemを参照する場合があるため逆引きができない
		Modelitem _pitem = AppSchemaUtil.getModelitem(mitem.getName(),this.pmodel);
		Modelitem smitem = null;
		for (int k=0; k<simc.length; k++) {
			if (simc[k] instanceof Modelitem) {
				smitem = (Modelitem)simc[k];
				if (smitem.getName().equals(ditem.getName())) { break; }
			}
		}
		// _cname, the child part of the item name, is the base for the label and add-button
		// resource keys.
		String _cname = AppSchemaUtil.getChildPart(mitem.getName());

		// 要ログイン情報
		JspComponent_ifLogon jcl = new JspComponent_ifLogon(
			ditem.getPrincipals(),
			ditem.getPermname(),
			ditem.getPermclass(),
			ditem.getPermactions(),
			ditem.getLabel(),
			this.idref,
			this
		);
		String jcl_src0 = jcl.getBeforePart("");
		String jcl_src1 = jcl.getAfterPart("");

		if (jcl_src0 != null && jcl_src0.length() > 0) {
			StringBuilder _sb0 = new StringBuilder();
			_sb0.append(jcl_src0);
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".pre_iflogon",_sb0);
				sb.append(_sb0.toString());
			} else {
				// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
				insertWagbyCommentInTemplate(_sb0);
				tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".pre_iflogon",_sb0.toString());
			}
		}

		StringBuilder sb0 = null;
		boolean isOutputControlHidden = false;
		// A hidden control wraps the cell in a c:if built from getHiddenJspExpression, and
		// isOutputControlHidden makes sure the matching </c:if> is emitted further down.
		Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(_pitem);
		if (control_hidden != null) {
			sb0 = new StringBuilder();
			sb0.append("<c:if test=\"${");
			sb0.append(AppSchemaUtil.getHiddenJspExpression(this.pmodel,mitem));
			sb0.append("}\">");
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".pre_control",sb0);
				sb.append(sb0.toString());
			} else {
				// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".pre_control",sb0.toString());
			}
			isOutputControlHidden = true;
		}

		// The header text falls back to the item name, and the width falls back from labelwidth to
		// the general width.
		String th_label = mitem.getLabel();
		if (th_label == null || th_label.length() == 0) { th_label = mitem.getName(); }

		String th_width = ditem.getLabelwidth();
		if (th_width == null || th_width.length() == 0) { th_width = ditem.getWidth(); }

		String th_class;
		// The class starts as display_label or display_label_nowrap, and "_notnull" is appended
		// once for each Notnull child. Example: a nowrap label with one Notnull gives
		// display_label_nowrap_notnull, and in readonly state
		// display_label_nowrap_notnull_readonly.
		if (ditem.getLabelnowrap()) { th_class = "display_label_nowrap"; } else { th_class = "display_label"; }
		IModelitemChoice imic[] = mitem.getContent();
		if (imic != null) {
			for (int k=0; k<imic.length; k++) {
				if (imic[k] instanceof Notnull) { th_class += "_notnull"; }
			}
		}

		// ここでスタイルを設定します
		if (tplman == null) {
			sb.append("<c:choose>");
			// The cell is styled readonly when either the row element or this particular item has
			// the Readonly control type.
			sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
			sb.append(sid);
			sb.append("','");
			sb.append(this.pmodel.getId());
			sb.append("','");
			sb.append(elementname);
			sb.append("') == 'Readonly' or ");

			sb.append("jfc:getControlType2(pageContext.request,'");
			sb.append(sid);
			sb.append("','");
			sb.append(this.pmodel.getId());
			sb.append("','");
			sb.append(mitem.getName());
			sb.append("') == 'Readonly'}\">");

			sb.append("<c:set var=\"thclass\" value=\"" + th_class + "_readonly\"/>");
			sb.append("</c:when>");
			sb.append("<c:otherwise>");
			sb.append("<c:set var=\"thclass\" value=\"" + th_class + "\"/>");
			sb.append("</c:otherwise>");
			sb.append("</c:choose>");

			sb.append("<th");
			sb.append(this.gAttrTag("class","${thclass}"));
			// The width attribute is written only when a width was found, so an empty width never
			// produces width="".
			if (th_width != null && th_width.length() > 0) { sb.append(this.gAttrTag("width",th_width)); }

			sb.append(">");
		}

		// sb0 collects the message tag, which is then output or registered as the .label block.
		sb0 = new StringBuilder();
		// For an autokey item no label message is produced, but the .label block is still emitted
		// or registered with empty content.
		if (!smitem.getAutokey()) {
			String rkey = createResourceKey(_cname,th_label);
			JFCAppResourceGenerator.put(rkey,th_label);

			StringBuilder sb1 = new StringBuilder();
			sb1.append("<fmt:message key=\"");
			sb1.append(rkey);
			sb1.append("\"/>");

			sb0.append(sb1.toString());
		}

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".label",sb0);
			sb.append(sb0.toString());
		} else {
			// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".label",sb0.toString());
		}

		// 追加ボタンの表示
		// 明細に対応する項目の中に、自動キーの項目が存在した場合には、追加ボタンを一度だけ表示します
		if (smitem != null && smitem.getAutokey() && !status.addButtonOutputFlag && displaymodel.getMultipleAddButton()) {
			// 追加ボタン表示条件が"false"の場合は表示しない
			String showcondition = ditem.getAddbuttonshowcondition();
			// Only the text "false", in any letter case, suppresses the button; a null or any
			// other condition lets it through.
			if (!"false".equalsIgnoreCase(showcondition)) {
				String rkey = null;
				String addbuttonlabel = ditem.getAddbuttonlabel();
				// The resource key is the common add-button key when no label is given, and a
				// generated key when the label is plain text. A label containing an EL expression
				// leaves rkey null and registers no resource.
				if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
					rkey = "__jfc_common.link.button.add";
				} else {
					if (!isIncludeELExpr(addbuttonlabel)) {
						rkey = createResourceKey(_cname + ".addbutton",addbuttonlabel);
						JFCAppResourceGenerator.put(rkey,addbuttonlabel);
					}
				}

				sb0 = new StringBuilder();
				gOutputAddButton(sb0,smodel,smitem,mitem,ditem,elementname,id,rkey,addbuttonlabel,showcondition);

				// The flag is set before the block is emitted, so later items sharing this status
				// object skip the button.
				status.addButtonOutputFlag = true;

				if (tplman == null) {
					insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + "." + rkey,sb0);
					sb.append(sb0.toString());
				} else {
					// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(getMatchTarget() + "." + mitem.getName() + "." + rkey,sb0.toString());
				}
			}
		}

		if (isOutputControlHidden) {
			sb0 = new StringBuilder();
			sb0.append("</c:if>");

			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".post_control",sb0);
				sb.append(sb0.toString());
			} else {
				// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".post_control",sb0.toString());
			}
		}

		if (jcl_src1 != null && jcl_src1.length() > 0) {
			StringBuilder _sb0 = new StringBuilder();
			_sb0.append(jcl_src1);
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".post_iflogon",_sb0);
				sb.append(_sb0.toString());
			} else {
				// wagby:block_begin/end形式のタグをコメント形式に置き換え、TPLManagerに蓄積させます。
				insertWagbyCommentInTemplate(_sb0);
				tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".post_iflogon",_sb0.toString());
			}
		}
	}

	/**
	 * [追加] ボタンを出力します。
	 *
	 * @param sb0 出力用StringBuilder
	 * @param smodel ストアモデル
	 * @param smitem ストアモデルの要素
	 * @param mitem プレゼンテーションモデルの要素
	 * @param ditem 表示モデルの要素
	 * @param elementname 当該要素の要素名
	 * @param id 要素IDを表す文字列
	 * @param rkey ボタンに表示するメッセージ文字列のリソースキー
	 * @param addbuttonlabel 追加ボタンラベル
	 * @param showcondition 追加ボタン表示条件
	 */
	private void gOutputAddButton(
		StringBuilder sb0,
		Model smodel,
		Modelitem smitem,
		Modelitem mitem,
		Displayitem ditem,
		String elementname,
		String id,
		String rkey,
		String addbuttonlabel,
		String showcondition
	) {
		String sid = smodel != null ? smodel.getId() : "";
		String parentname = this.getParentName();
		Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname,smodel);
		// nodename is the store item name up to its first "/"; for example "detail/qty" gives
		// "detail".
		String nodename = smitem.getName().substring( 0, smitem.getName().indexOf( "/" ) );
		sb0.append("<c:if test=\"");
		// 「追加ボタン表示条件」処理
		if(StringUtils.isNotBlank(showcondition)) {
			String methodname = JspGenerator.getMethodName4ButtonControlAddCondition(ditem, this.pmodel, this.presentation);
			if(StringUtils.isNotBlank(methodname)) {
				sb0.append("${jfc:buttonControl_conditionMulti");
				sb0.append("(pageContext.request,'");
				sb0.append(sid);
				sb0.append("','");
				sb0.append(this.pmodel.getId());
				sb0.append("','");
				sb0.append(methodname);
				sb0.append("',__position.index");
				sb0.append(")==true");
			}else{
				sb0.append("${").append(ditem.getAddbuttonshowcondition());
			}
			sb0.append(" and ");
		}else{
			sb0.append("${");
		}
		sb0.append("jfc:getControlType2(pageContext.request,'");
		sb0.append(sid);
		sb0.append("','");
		sb0.append(this.pmodel.getId());
		sb0.append("','");
		sb0.append(elementname);
		sb0.append("') != 'Readonly' and jfc:getControlType2(pageContext.request,'");
		sb0.append(sid);
		sb0.append("','");
		sb0.append(this.pmodel.getId());
		sb0.append("','");
		sb0.append(mitem.getName());
		sb0.append("') != 'Readonly'}");
		sb0.append("\">");
		// A positive maxOccurs disables the button once the collection has reached it; for
		// example, with a maximum of 5 and 5 rows, disabled is set to disabled="disabled". With
		// zero or less there is no limit and no disabled attribute.
		if (parentsmitem.getMaxOccurs() > 0) {
			sb0.append("<c:set var=\"disabled\" value=\"\"/>");
			sb0.append("<c:if test=\"${fn:length(");
			sb0.append(convertELId(this.getMatchTarget()));
			sb0.append(".");
			sb0.append(convertELProperty(parentname));
			sb0.append(") >= " + parentsmitem.getMaxOccurs() + "}\">");
			sb0.append("<c:set var=\"disabled\" value=\"disabled=&quot;disabled&quot;\"/>");
			sb0.append("</c:if>");
		}
		StringBuilder elementId = new StringBuilder();
		// The button name is the converted "btnAdd_<id>/<nodename>" followed by the converted "[",
		// "0" and "]", and the onclick handler looks the button up by this same name.
		elementId.append(convertJavaVariableString("btnAdd_"+id+"/"+nodename));
		elementId.append(convertJavaVariableString("["));
		elementId.append("0");
		elementId.append(convertJavaVariableString("]"));

		StringBuilder nextElementId = new StringBuilder();
		nextElementId.append(convertJavaVariableString("btnAdd_"+id+"/"+nodename));
		nextElementId.append(convertJavaVariableString("["));
		nextElementId.append("${fn:length(");
		nextElementId.append(convertELId(this.getMatchTarget()));
		nextElementId.append(".");
		nextElementId.append(convertELProperty(parentname));
		nextElementId.append(")+1}");
		nextElementId.append(convertJavaVariableString("]"));

		// On click the SENDACTION name becomes action_Add_<id>/<nodename>[a:<length+1>], so with 3
		// rows it carries 4, and the scroll position is saved before submitting.
		StringBuilder onclickCode = new StringBuilder();
		onclickCode.append("dojo.byId('").append(elementId.toString()).append("')");
		onclickCode.append(".form.SENDACTION.name='action_Add_");
		onclickCode.append(convertJavaVariableString(id+"/"+nodename+"["));
		onclickCode.append(convertJavaVariableString("a:"));
		onclickCode.append("${fn:length(").append(convertELId(this.getMatchTarget())).append(".");
		onclickCode.append(convertELProperty(parentname)).append(")+1}");
		onclickCode.append(convertJavaVariableString("]")).append("';");
		onclickCode.append("setScrollPosition('" + elementId.toString() + "');");

		String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;

		// A scriptlet try/catch surrounds the button tag, so a rendering exception prints a stack
		// trace instead of aborting the page.
		sb0.append("<% try { %>");
		sb0.append("<tags:display_button");
		sb0.append(" name=\"").append(elementId.toString()).append("\"");
		sb0.append(" messageKey=\"").append(rkey).append("\"");
		sb0.append(" type=\"submit\"");
		sb0.append(" onclick=\"").append(onclickCode.toString()).append("\"");
		if(StringUtils.isNotBlank(enterKeyAction)) {
			sb0.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
		}
		if (parentsmitem.getMaxOccurs() > 0) {
			sb0.append(" disabled=\"${disabled}\"");
		}
		sb0.append("/>");
		sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
		sb0.append("</c:if>");
	}

	/**
	 * ソートできるアンカーを作成。
	 *
	 * @param sb 出力用StringBuilder
	 * @param name アンカーのターゲットに指定する名前
	 * @param label アンカーに表示するラベル文字列
	 * @param pname 要素の変数名
	 * @param id 要素IDを表す文字列
	 * @param sortbutton ソートボタン表示指定
	 */
	protected void gOutputSortableAnchor(
		StringBuilder sb,
		String name,
		String label,
		String pname,
		String id,
		String sortbutton
	) {
		// The target URL is the presentation's filename, or its idref when the filename is empty,
		// with ".do" appended.
		String url = this.presentation.getFilename();
		if (url == null || url.length() == 0) { url = this.presentation.getIdref(); }
		url = url + ".do";
		// Anchors are written only when sortbutton is null or "both"; any other value returns with
		// nothing appended.
		if (sortbutton != null && !"both".equals(sortbutton)) { return; }

		// 多明細での一覧
		sb.append("<c:if test=\"${fn:contains(");
		sb.append(id);
		sb.append(".sortable, '");
		sb.append(name);
		sb.append(" ");
		sb.append("')}\">");
			// There are three states. Sorted by this name in normal order shows a fixed normal
			// mark plus a DESC button. Sorted by this name in another order shows an ascending
			// button plus a fixed reverse mark. Not sorted by this name shows both buttons.
			sb.append("<c:choose>");
			sb.append("<c:when test=\"${");
			sb.append(id);
			sb.append(".sort");
			sb.append(" == '");
			sb.append(name);
			sb.append("'}\">");
				sb.append("<c:choose>");
				sb.append("<c:when test=\"${");
				sb.append(id);
				sb.append(".order == 'normal'}\">");

					sb.append("<img src=\"img/sortmarkNormal.png\" border=\"0\"/>");
					sb.append("<input type=\"image\" name=\"btnSort\" src=\"img/sortmarkReverse.png\"");
					sb.append(" onClick=\"SENDACTION.name='action_Sort_");
					sb.append(name);
					sb.append(":DESC");
					sb.append("';this.form.action='");
					sb.append(url);
					sb.append("';setScrollPosition(this.id);\"/>");

				sb.append("</c:when>");
				sb.append("<c:otherwise>");
					sb.append("<input type=\"image\" name=\"btnSort\" src=\"img/sortmarkNormal.png\"");
					sb.append(" onClick=\"SENDACTION.name='action_Sort_");
					sb.append(name);
					sb.append("';this.form.action='");
					sb.append(url);
					sb.append("';setScrollPosition(this.id);\"/>");
					sb.append("<img src=\"img/sortmarkReverse.png\" border=\"0\"/>");
				sb.append("</c:otherwise>");
				sb.append("</c:choose>");
			sb.append("</c:when>");
			sb.append("<c:otherwise>");

					sb.append("<input type=\"image\" name=\"btnSort\" src=\"img/sortmarkNormal.png\"");
					sb.append(" onClick=\"SENDACTION.name='action_Sort_");
					sb.append(name);
					sb.append("';this.form.action='");
					sb.append(url);
					sb.append("';setScrollPosition(this.id);\"/>");
					sb.append("<input type=\"image\" name=\"btnSort\" src=\"img/sortmarkReverse.png\"");
					sb.append(" onClick=\"SENDACTION.name='action_Sort_");
					sb.append(name);
					sb.append(":DESC");
					sb.append("';this.form.action='");
					sb.append(url);
					sb.append("';setScrollPosition(this.id);\"/>");

			sb.append("</c:otherwise>");
			sb.append("</c:choose>");
		sb.append("</c:if>");
	}

	/**
	 * 表の終了を出力します。
	 *
	 * @param sb 出力用StringBuilder
	 */
	@Override
	protected void gEndTable(StringBuilder sb)
	{
		// 表を閉じる
		if (tplman == null) {
			// Closes the section's div, plus one more div in fieldset mode. gHiddenIfEnd runs in
			// both modes.
			sb.append("</div>");
			if (this.displaymodel.getUseFieldSet()) { sb.append("</div>"); }
		}
		this.gHiddenIfEnd(sb);
	}

	/**
	 * 表示アイテムの要素部分の開始タグを出力します。
	 *
	 * @param sb 出力用StringBuilder
	 * @param ditem 表示アイテム
	 * @param pitem プレゼンテーションモデルのアイテム
	 * @param sitem ストアモデルの要素
	 * @param id 要素のID
	 * @param attrMap その他属性のObjectをString配列で連想する連想配列
	 * @return つねにtrueを返します。
	 */
	@Override
	protected boolean gStartElement(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem pitem,
		Modelitem sitem,
		String id,
		Map<String,Object> attrMap)
	{
		// ツールチップのリソースキーを用意
		String rkey4tooltip = null;		// 対応するリソースキー
		// A non-blank tooltip is registered under a key built from the store model id, the item
		// name, ".tooltip." and the action type, and becomes the field div's title through
		// fmt:message.
		String tooltip = ditem.getTooltip();
		if (StringUtils.isNotBlank(tooltip)) {
			Model smodel = AppSchemaUtil.getStoreModel(this.pmodel);
			rkey4tooltip = JFCAppResourceGenerator.createValueResourceKey(
				smodel.getId(),
				ditem.getName() + ".tooltip." + this.getActionType(),
				tooltip
			);
			JFCAppResourceGenerator.put(rkey4tooltip,tooltip);
		}

		if (tplman == null) {
			sb.append(comment("gStartElement"));
			sb.append("<div class=\"field\"");
			if (rkey4tooltip != null) {
				sb.append(" title=\"<fmt:message key='");
				sb.append(rkey4tooltip);
				sb.append("'/>\"");
			}
			sb.append(">");
		}

		// A copy of attrMap is passed on, so additions made by gStartElement_additional do not
		// leak into the caller's map.
		Map<String,Object> attrMap2 = new LinkedHashMap<String,Object>(attrMap);
		gStartElement_additional(sb,ditem,pitem,sitem,id,attrMap2);

		return true;
	}

	@Override
	protected boolean getUseAutokeyitem(Displayitem ditem)
	{
		// Returns true only when addbutton is exactly "everyline"; null or any other value gives
		// false.
		String addbutton = ditem.getAddbutton();
		if (addbutton != null && "everyline".equals(addbutton)) {
			return true;
		}
		return false;
	}
}

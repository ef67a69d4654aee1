/*
 * Builds the XSL for a display model that repeats one template per element and shows each row's
 * items as editable table cells. gBody first writes the surrounding templates and action links. It
 * then writes the row cells into a separate TabBuffer and collects the non-hidden display items.
 * Next, gDisplayRowName writes the caption and header row, and gTemplate2 closes the outer
 * template and opens a per-row template into which the buffered cells are pasted. Items of type
 * "hidden" are kept in hiddenlist, which gEndTable writes through gHiddenlist after closing the
 * tables it shares with gDisplayRowName.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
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
import jp.dravovio.util.FileTemplateManager;

import org.apache.log4j.Logger;

/**
 * <code>Displaymodel</code> の項目を複数件ループしてテーブルの行に編集可能な入力項目を表示するためのXSLを生成するクラス。
 * @see jp.dravovio.jfc.gen.XslGenerator_update_multi
 */
public class XslGenerator_update_multi_table extends XslGenerator_update_multi {
	protected Logger logger = Logger.getLogger(XslGenerator_update_multi_table.class.getName());



	public XslGenerator_update_multi_table(Project project,
			Action action, Presentation presentation,
			Model pmodel, String idref, Displaymodel displaymodel) {
		super(project, action, presentation, pmodel, idref, displaymodel);
	}

	/**
	 * When the parent model has no content, the method returns after only the indent and the gBody
	 * comment are written.
	 */
	protected void gBody(TabBuffer sb) {
		sb.indent();
		sb.append(comment("gBody"));
		IModelChoice pimc[] = pmodel.getContent();
		if (pimc == null) {
			return;
		}

		gBeforeTemplate(sb);
		gTemplate(sb);
		gAfterTemplate(sb);

		String enc = JavaSourceGenerator.getWebEncoding(project);
		FileTemplateManager tplman = new FileTemplateManager(displaymodel.getHtmltemplate(), enc);

		// onConditionになっているリンクより前方に位置するリンクをまとめて表示する
		gBeforeActionLink(sb);

		// アクションリンク（戻るボタン）
		gActionLink(sb, tplman);

		gAfterActionLink(sb);

		// The cells are built here rather than in sb because the header row must come first, and
		// the header needs the item list that this loop produces; tb0 starts at position 6 instead
		// of following sb's position.
		TabBuffer tb0 = new TabBuffer();
		tb0.setIndentSize(sb.getIndentSize());
		tb0.setPosition(6);
		List list = new ArrayList();
		IDisplaymodelChoice idmc[] = displaymodel.getContent();
		Map attrMap = createAttrMap(displaymodel);
		// Links become forward output, "hidden" items are set aside for gEndTable, and other items
		// become cells. A cell is wrapped in xsl:if on its select name when its model item carries
		// a hidden control.
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Link) {
				Link link = (Link)idmc[i];
				tb0.indent();
				gForward(tb0, link, pmodel, createAttrMap(link, attrMap));
			} else	if (idmc[i] instanceof Displayitem) {
				boolean isHiddenFlag = false;
				Displayitem ditem = (Displayitem)idmc[i];
				if ("hidden".equals(ditem.getType())) {
					hiddenlist.add(ditem);
				} else {
					String name = ditem.getName();
					Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
					// ModelItemのControlにhiddenが設定されている場合は対応する条件処理を出力
					if (pitem != null) {
						Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
						if (control != null) {
							tb0.indent();
							tb0.append("<xsl:if test=\"");
							tb0.append(createSelectName(ditem, pitem));
							tb0.append_cr("\">");
							tb0.forward();
							isHiddenFlag = true;
						}
					}
					list.add(ditem);
					tb0.indent();
					gModelitem(tb0, ditem, pmodel, createAttrMap(ditem, attrMap), true);
					if (isHiddenFlag) {
						tb0.back();
						tb0.append_cr("</xsl:if>");
					}
				}
			}
		}
		// The next step reads ditems[0], so at least one display item that is neither a link nor
		// of type "hidden" is required.
		Displayitem ditems[] = (Displayitem[])list.toArray(new Displayitem[0]);

		// テーブル出力開始
		String parentname = getParentName(ditems[0]);
		gDisplayRowName(sb, pimc, ditems, displaymodel, parentname);

		// After gTemplate2, sb is inside the per-row template, so the tr written below is repeated
		// once for each matched element.
		gTemplate2(sb, parentname);
		sb.forward();
		sb.append_cr(gElemTag("tr"));
		sb.forward();
		// When the display model gives no valueClass, the pair
		// "display_field_center,display_field2_center" is handed to gExpandAttrMap0 together with
		// the XPath position().
		String _valueClass = (String)attrMap.get("valueClass");
		if (_valueClass == null || _valueClass.length() == 0) {
			_valueClass = "display_field_center,display_field2_center";
		}
		gExpandAttrMap0("class", _valueClass, "position()", sb);
		// The buffered cells are pasted between the row's opening and closing tr tags.
		sb.append(tb0.toString());
		sb.back();
		sb.append_cr(gElemTag("/tr"));

		// テーブル出力終了
		gTips(sb);
	}

	/**
	 * Overridden with no output so that nothing is written after the action links in this layout.
	 */
	protected void gAfterActionLink(TabBuffer sb) {
		// ここでは処理しない
		return;
	}

	/**
	 * Steps, in order: apply templates to the rows, close the tables via gEndTable, and close an
	 * xsl:if when the parent model item has a hidden control. It then ends the current template
	 * and opens one matching elementname that declares $pos from position().
	 */
	protected void gTemplate2(TabBuffer sb, String elementname) {
		sb.indent();
		sb.append(comment("gTemplate2"));

		sb.append_cr("<xsl:apply-templates select=\"" + elementname + "\"/>");
		gEndTable(sb);

		String parentname = getParentName();
		Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
		Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
		if (control != null) {
			sb.back();
			sb.append_cr("</xsl:if>");
		}

		sb.back();
		sb.append("</xsl:template>");
		sb.cr();
		sb.cr();
		sb.indent();
		sb.append_cr("<xsl:template match=\"" + elementname + "\">");
		sb.forward();
		sb.append_cr("<xsl:variable name=\"pos\" select=\"position()\"/>");
	}

	/**
	 * フィールド名（テーブルのキャプション）とテーブルヘッダとを出力します。<br>
	 * @param sb
	 * @param imc
	 * @param ditems
	 * @param displaymodel
	 * @param elementname
	 */
	protected void gDisplayRowName(TabBuffer sb,
			IModelChoice []imc, Displayitem []ditems, Displaymodel displaymodel,
			String elementname) {
		sb.indent();
		sb.append_cr(comment("gDisplayRowName"));

		// The model referenced by the parent's idref is used only to find autokey items for the
		// add button; it stays null when the idref is not a Model.
		Model smodel = null;
		IRNode node = pmodel.getIdrefAsIRNode();
		if (node!=null && node instanceof Model) {
			smodel = (Model)node;
		}
		IModelChoice simc[] = smodel != null ? smodel.getContent() : null;
		Modelitem pitem = null;
		String plabel = displaymodel.getLabel();
		// Finds the parent model item named elementname. If the display model has no label, that
		// item's label is used as the caption.
		if (elementname != null && imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem _item = (Modelitem)imc[i];
					if (elementname.equals(_item.getName())) {
						pitem = _item;
						if (plabel == null || plabel.length() == 0) {
							plabel = pitem.getLabel();
						}
						break;
					}
				}
			}
		}
		String labelclass = "display_label";
		Map attrMap = new HashMap();
		// When no matching item was found, pitem stays null here. A non-null readonly control
		// makes every header class below end in "_readonly".
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);

		// With a fieldset, the caption goes into a legend. Otherwise an outer table is written
		// with a th caption and a td that holds the inner table.
		if (displaymodel.getUseFieldSet()) {
			String rkey = createResourceKey(plabel);
			JFCAppResourceGenerator.put(rkey, plabel);
			sb.forward();
			sb.append_cr(gElemTag("fieldset"));
			sb.indent();
			sb.append(gElemTag("legend"));
			sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
			sb.append(rkey);
			sb.append("', $__jfc_locale)\"/>");
			sb.append_cr(gElemTag("/legend"));
		} else {
			// フィールド名の出力
			attrMap.put("class", "display_table");
			attrMap.put("width", "100%");
			attrMap.put("cellspacing", "1");
			gBeginTable(sb, createAttrMap(displaymodel, attrMap));
			sb.forward();
			sb.append_cr(gElemTag("tr"));
			sb.forward();

			sb.append_cr(gElemTag("th"));
			sb.forward();

			if (control != null) {
				sb.append_cr("<xsl:choose>");
				sb.forward();
				sb.append("<xsl:when test=\"");
				sb.append(elementname);
				sb.append_cr("/@controlType = 'readonly'\">");
				sb.forward();
				sb.append_cr(gAttrTag("class", labelclass + "_readonly"));
				sb.back();
				sb.append_cr("</xsl:when>");
				sb.indent();
				sb.append_cr("<xsl:otherwise>");
				sb.forward();
				sb.append_cr(gAttrTag("class", labelclass));
				sb.back();
				sb.append_cr("</xsl:otherwise>");
				sb.back();
				sb.append_cr("</xsl:choose>");
			} else {
				sb.append_cr(gAttrTag("class", labelclass));
			}

			String rkey = createResourceKey(elementname, plabel);
			JFCAppResourceGenerator.put(rkey, plabel);
			sb.indent();
			sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
			sb.append(rkey);
			sb.append_cr("', $__jfc_locale)\"/>");

			sb.back();
			sb.append_cr(gElemTag("/th"));
			sb.indent();
			sb.append_cr(gElemTag("td"));
			sb.forward();
			sb.append_cr(gAttrTag("class", "display_field_inner"));
		}
		// The div and the inner table are opened in both branches; gEndTable closes them in
		// reverse order.
		sb.append_cr(gElemTag("div"));
		sb.forward();
		sb.append_cr(gAttrTag("class", "display_field_div"));
		sb.forward();
		sb.append_cr(gElemTag("table"));
		sb.forward();
		sb.append_cr(gAttrTag("cellspacing", "1"));
		sb.indent();
		sb.append_cr(gAttrTag("width", "100%"));
		sb.indent();
		sb.append_cr(gAttrTag("class", "display_container_table"));
		sb.indent();
		sb.append_cr(gElemTag("tr"));
		sb.forward();

		// テーブルのヘッダを出力する。
		// テーブルヘッダのラベル表示処理が終わったら一度だけ追加ボタンを出力する。
		boolean addButtonOutputFlag = false;
		String th_label = null;
		String th_width = null;
		String th_class = null;
		// The match target becomes part of the add button's name and its action name.
		String id = getMatchTarget();
		// Headers follow the order of the model items, not the display items. The break further
		// down limits each model item to one th, taken from the first display item with the same
		// name.
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];
				for (int j = 0; j < ditems.length; j++) {
					Displayitem ditem = ditems[j];
					if (mitem.getName().equals(ditem.getName())) {

						// ModelItemのControlにhiddenが設定されている場合は対応する条件処理を出力
						Modelitem _pitem = AppSchemaUtil.getModelitem(mitem.getName(), pmodel);
						Control _control = AppSchemaUtil.getControlTypeIsHidden(_pitem);
						if (_control != null) {
							sb.indent();
							sb.append("<xsl:if test=\"");
							sb.append(mitem.getName());
							sb.append_cr("\">");
							sb.forward();
						}

						// An empty label falls back to the item name, and an empty labelwidth
						// falls back to the display width.
						th_label = mitem.getLabel();
						if (th_label == null || th_label.length() == 0) {
							th_label = mitem.getName();
						}
						th_width = ditem.getLabelwidth();
						if (th_width == null || th_width.length() == 0) {
							th_width = ditem.getWidth();
						}
						sb.indent();
						if (ditem.getLabelnowrap()) {
							th_class = "display_label_nowrap";
						} else {
							th_class = "display_label";
						}

						// 必須項目の場合、表示クラスを変更する
						IModelitemChoice[] imic = mitem.getContent();
						// Each Notnull child appends "_notnull" once, so two Notnull entries give
						// "display_label_notnull_notnull".
						if (imic != null) {
							for (int k=0;k<imic.length;k++) {
								if (imic[k] instanceof Notnull) {
									th_class += "_notnull";
								}
							}
						}

						sb.append_cr(gElemTag("th"));
						sb.forward();
						// A readonly parent control fixes the class at generation time. A readonly
						// control on this item is instead decided at run time from the element's
						// controlType attribute.
						if (control != null) {
							th_class = th_class + "_readonly";
							sb.append_cr(gAttrTag("class",th_class));
						} else if (_control != null && "readonly".equals(_control.getType())) {
							sb.append_cr("<xsl:choose>");
							sb.forward();
							sb.append("<xsl:when test=\"");
							sb.append(mitem.getName());
							sb.append_cr("/@controlType = 'readonly'\">");
							sb.forward();
							sb.append_cr(gAttrTag("class",th_class + "_readonly"));
							sb.back();
							sb.append_cr("</xsl:when>");
							sb.indent();
							sb.append_cr("<xsl:otherwise>");
							sb.forward();
							sb.append_cr(gAttrTag("class",th_class));
							sb.back();
							sb.append_cr("</xsl:otherwise>");
							sb.back();
							sb.append_cr("</xsl:choose>");
						} else {
							sb.append_cr(gAttrTag("class",th_class));
						}
						if (th_width != null && th_width.length() > 0) {
							sb.indent();
							sb.append_cr(gAttrTag("width", th_width));
						}

						String rkey = createResourceKey(mitem.getName(), th_label);
						JFCAppResourceGenerator.put(rkey, th_label);
						sb.indent();
						sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
						sb.append(rkey);
						sb.append_cr("', $__jfc_locale)\"/>");

						// 追加ボタンの出力
						if (simc != null && !addButtonOutputFlag) {
							for (int k = 0; k < simc.length; k++) {
								if (simc[k] instanceof Modelitem) {
									Modelitem smitem = (Modelitem)simc[k];
									if (smitem.getName().equals(ditem.getName())
											&& smitem.getAutokey()) {
										// The node name is the part before the first "/", for
										// example "detail" from "detail/no". An autokey item name
										// without "/" makes indexOf return -1, and substring then
										// throws.
										String nodename = smitem.getName().substring(0,smitem.getName().indexOf("/"));
										rkey = null;
										String addbuttonlabel = ditem.getAddbuttonlabel();
										if (addbuttonlabel==null || addbuttonlabel.length()==0) {
											// Without an addbuttonlabel, the shared
											// "__jfc_common.link.button.add" resource key is used,
											// and no new resource is registered.
											rkey = "__jfc_common.link.button.add";
										} else {
											rkey = createResourceKey(mitem.getName(), addbuttonlabel);
											JFCAppResourceGenerator.put(rkey, addbuttonlabel);
										}
										sb.indent();
										if (control != null) {
											sb.append("<xsl:if test=\"");
											sb.append(nodename);
											sb.append_cr("/@controlType != 'readonly'\">");
											sb.forward();
										}
										sb.append_cr(gElemTag("a"));
										sb.forward();
										sb.append_cr(gAttrTag("name",nodename));
										sb.back();
										sb.append_cr(gElemTag("/a"));
										sb.indent();
										sb.append_cr(gElemTag("input"));
										sb.forward();
										sb.append_cr(gAttrTag("type","submit"));
										sb.indent();
										sb.append(gAttrTag("name"));
										sb.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
										sb.append(convertJavaVariableString("["));
										sb.append("<xsl:value-of select=\"position()\"/>");
										sb.append(convertJavaVariableString("]"));
										sb.append_cr(gAttrTag("/name"));
										sb.indent();
										sb.append(gAttrTag("onClick"));
										// The click stores an action name built from the id, the
										// node name and the position in SENDACTION. It also points
										// the form action at "#nodename", the anchor written just
										// above.
										sb.append("SENDACTION.name='action_Add_");
										sb.append(convertJavaVariableString(id + "/" + nodename + "["));
										sb.append(convertJavaVariableString("a:"));
										sb.append("<xsl:value-of select=\"position()\"/>");
										sb.append(convertJavaVariableString("]"));
										sb.append("';");
										sb.append("this.form.action='"+getInputForm());
										sb.append("#");
										sb.append(nodename);
										sb.append("';");
										sb.append_cr(gAttrTag("/onClick"));
										sb.indent();
										sb.append_cr(gAttrTag("value",
												createRValueStatement(
														rkey)));
										sb.back();
										sb.append_cr(gElemTag("/input"));
										addButtonOutputFlag = true;
										if (control != null) {
											sb.back();
											sb.append_cr("</xsl:if>");
										}
									}
								}
							}
						}

						sb.back();
						sb.append_cr(gElemTag("/th"));

						if (_control != null) {
							sb.back();
							sb.append_cr("</xsl:if>");
						}

						break;
					}
				}
			}
		}
		sb.back();
		sb.append_cr(gElemTag("/tr"));
	}

	/**
	 * Closes, in reverse, the elements opened by gDisplayRowName: the inner table and div, then
	 * either the fieldset or the td, tr and outer table. After that it writes the hidden fields.
	 */
	protected void gEndTable(TabBuffer sb) {
		sb.back();
		sb.append(comment("gEndTable"));
		sb.append_cr(gElemTag("/table"));
		sb.forward();
		sb.append_cr(gElemTag("/div"));
		sb.back();
		if (displaymodel.getUseFieldSet()) {
			sb.append_cr(gElemTag("/fieldset"));
		} else {
			sb.append_cr(gElemTag("/td"));
			sb.back();
			sb.append_cr(gElemTag("/tr"));
			sb.back();
			sb.append_cr(gElemTag("/table"));
		}
		// hiddenフィールドを出力する
		gHiddenlist(sb);
	}

	protected boolean gStartElement(TabBuffer sb, Displayitem ditem, Modelitem pitem,
			Modelitem sitem, Map attrMap) {
		sb.indent();
		sb.append_cr(comment("gStartElement"));
		sb.indent();
		sb.append_cr(gElemTag("td"));
		sb.forward();
		// The cast requires that the caller passes a HashMap. The copy keeps the forced
		// align=center out of the caller's map, which is later passed on to
		// gStartElement_additional.
		Map attrMap2 = (Map)((HashMap)attrMap).clone();
		attrMap2.put("align","center");
		String attrs[] = {
				"align",
				"nowrap",
		};
		// Only align and nowrap are expanded onto the td; the method always returns true.
		gExpandAttrMap(attrMap2, attrs, sb);

		// 追加のエレメント情報を出力する
		gStartElement_additional(sb, ditem, pitem, sitem, attrMap2);

		gStartElement_addTips(sb, ditem, pitem);
		sb.indent();
		return true;
	}

	/**
	 * 追加ボタンが行ごと（"everyline"）に設定されているかどうかを返す。
	 * @param ditem 実行対象のDisplayitemインスタンス
	 * @return true：行ごとに追加ボタンを出力する
	 */
	protected boolean getUseAutokeyitem(Displayitem ditem) {
		String addbutton = ditem.getAddbutton();
		// This is true only for the exact value "everyline"; null or any other value gives false.
		if (addbutton!=null && "everyline".equals(addbutton)) return true;
		return false;
	}
}

/*
 * Generates the XSL for a show page that lays repeated data out as a table: a header row with one
 * label cell per display item, then one body row per repeated element. gBody drives the sequence:
 * it opens the outer template, writes action links, and builds the row cells in a separate buffer.
 * It then writes the header through gDisplayRowName, and gTemplate2 closes the tables and the
 * outer template and opens the template for the repeated element, where the buffered cells go into
 * a tr. Hidden display items are set aside in hiddenlist and written by gEndTable once the tables
 * are closed.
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
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XslGenerator_show_multi_table extends XslGenerator_show_multi {

	protected Logger logger = LogManager.getLogger(XslGenerator_show_multi_table.class
			.getName());

	public XslGenerator_show_multi_table(
	        Project project,
            Action action,
            Presentation presentation,
            Model pmodel,
            String idref,
            Displaymodel displaymodel) {
		super(project,action,presentation,pmodel,idref,displaymodel);
	}

	@Override
    protected void gBody(final TabBuffer sb) {
		sb.indent();
		sb.append_cr(comment("gBody"));
		final IModelChoice[] pimc = pmodel.getContent();
		// With no model content, only the gBody comment is written.
		if(pimc == null) return;
		gBeforeTemplate(sb);
		gTemplate(sb);
		// gAfterTemplate is empty in this class, so the template and xsl:if opened by gTemplate
		// stay open until gTemplate2 closes them.
		gAfterTemplate(sb);
		final String enc = JavaSourceGenerator.getWebEncoding(project);
		final FileTemplateManager tplman = new FileTemplateManager(displaymodel.getHtmltemplate(),enc);
		gBeforeActionLink(sb);
		gActionLink(sb, tplman);
		gAfterActionLink(sb);

		// Row cells go to their own buffer so they can be written after the header row, which
		// needs the full item list first.
		TabBuffer tb0 = new TabBuffer();
		tb0.setIndentSize(2);
		// The starting position is twice the indent size, 2 + 2 = 4.
		tb0.setPosition(tb0.getIndentSize() + tb0.getIndentSize());
		final Map attrMap = createAttrMap(displaymodel);
		final IDisplaymodelChoice[] idmc = displaymodel.getContent();
		List list = new ArrayList();
        boolean isHiddenFlag = false;
		for(int i = 0; i < idmc.length; i++) {
			if(idmc[i] instanceof Link) {
				final Link link = (Link)idmc[i];
				tb0.indent();
				gForward(tb0,link,pmodel,createAttrMap(link,attrMap));
			} else if(idmc[i] instanceof Displayitem) {
				// Reset for each display item, so only an xsl:if opened for this item gets closed
				// after its cell.
				isHiddenFlag = false;
				final Displayitem ditem = (Displayitem)idmc[i];

				if("hidden".equals(ditem.getType())) {
					//hidden 項目は hiddenlist に集め、gEndTable で出力する。
					hiddenlist.add(ditem);
					continue;
				} else {
					String name = ditem.getName();
					final Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
					if(pitem != null) {
						final Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
						// A hidden-type control on the item wraps its cell in an xsl:if on the
						// item's select path, so the cell is written only when that node exists.
						if(control != null) {
							tb0.indent();
							tb0.append("<xsl:if test=\"");
							tb0.append(createSelectName(ditem, pitem));
							tb0.append_cr("\">");
							tb0.forward();
                            isHiddenFlag = true;
						}
					}
					// Only non-hidden display items reach this list, which also drives the header
					// cells.
					list.add(ditem);
					tb0.indent();
					gModelitem(tb0,ditem,pmodel,createAttrMap(ditem,attrMap));
                    if(isHiddenFlag) {
                        // back() undoes the forward() above, so the closing tag lines up with the
                        // opening xsl:if.
                        tb0.back();
                        tb0.append_cr("</xsl:if>");
                    }
				}
			}
		}

		final Displayitem[] ditems = (Displayitem[]) list.toArray(new Displayitem[0]);
		// The parent element name comes from the first non-hidden display item, so at least one
		// such item is expected.
		final String parentname = getParentName(ditems[0]);
		gDisplayRowName(sb,pimc,ditems,displaymodel,parentname);

		// gTemplate2 writes the apply-templates inside the header table and closes it; the row
		// written below lands in the template it opens for the repeated element.
		gTemplate2(sb,parentname);

		sb.forward();
		sb.append_cr(gElemTag("tr"));
		sb.forward();
		String _valueClass = (String)attrMap.get("valueClass");
		// With no valueClass attribute, the default names two classes separated by a comma; it is
		// passed to gExpandAttrMap0 together with the XPath position() of the current element.
		if(_valueClass == null || _valueClass.length() == 0) _valueClass = "display_field_center,display_field2_center";
		gExpandAttrMap0("class",
				       _valueClass,
					   "position()",
					   sb);
		sb.indent();
		// The buffered cells from the display loop go inside this tr.
		sb.append(tb0.toString());
		sb.back();
		sb.append_cr(gElemTag("/tr"));
		gTips(sb);
	}

	/**
	 * Left empty; gTemplate2 does the closing work instead, after the header row has been written.
	 */
	@Override
    protected void gAfterTemplate(final TabBuffer sb) {}

	/**
	 * Closes what gBody opened, innermost first: apply-templates for elementname inside the inner
	 * table, then gEndTable closes the tables and writes the hidden items, then the xsl:if from
	 * gTemplate when the parent item has a hidden-type control, then the outer template. It
	 * finishes by opening the template matching elementname and leaves it open for the row that
	 * gBody writes.
	 */
	protected void gTemplate2(final TabBuffer sb, final String elementname) {
		sb.indent();
		sb.append_cr(comment("gTemplate2"));
		sb.indent();
		sb.append_cr("<xsl:apply-templates select=\""+elementname+"\"/>");

		gEndTable(sb);

		final String parentname = getParentName();
		Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
		final Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
		if(control != null) {
			sb.back();
			sb.append_cr("</xsl:if>");
		}

		sb.back();
		sb.append("</xsl:template>");
		sb.cr();
		sb.cr();
		sb.indent();
		sb.append_cr("<xsl:template match=\""+elementname+"\">");
	}

    /**
     * Writes the group label as a fieldset legend or as a label th, then opens a div and an inner
     * table and writes the header row; the inner table is left open for gTemplate2 and gEndTable.
     */
    protected void gDisplayRowName(final TabBuffer sb, final IModelChoice[] imc, final Displayitem[] ditems, final Displaymodel displaymodel, final String elementname) {
		sb.indent();
		sb.append_cr(comment("gDisplayRowName"));
		String plabel = displaymodel.getLabel();
		Modelitem pitem = null;
		// With no display model label, the label of the first model item named elementname in imc
		// is used; plabel stays null when no such item exists.
		if((plabel == null || plabel.length() == 0) && elementname != null && imc != null){
			for(int i = 0; i < imc.length; i++) {
				if(imc[i] instanceof Modelitem) {
					pitem = (Modelitem)imc[i];
					if(elementname.equals(pitem.getName())) {
						plabel = pitem.getLabel();
						break;
					}
				}
			}
		}
		final String labelclass = "display_label";
		final Map attrMap = new HashMap();
		// The readonly control is taken from the model item named elementname.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(elementname == null ? null : AppSchemaUtil.getModelitem(elementname, pmodel));

		// The same flag is checked in gEndTable, which closes either the fieldset or the outer td,
		// tr and table.
		if(useFieldSetFlag) {
			//fieldset
			String rkey = createResourceKey(plabel);
			// The label is registered under a resource key and read at run time through
			// jfcutils:getRValue with the locale in $__jfc_locale.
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
			//テーブル
			//title row
			attrMap.put("class", "display_table");
			attrMap.put("width", "100%");
			attrMap.put("cellspacing", "1");
			gBeginTable(sb, createAttrMap(displaymodel,attrMap));

			sb.forward();
			sb.append_cr(gElemTag("tr"));
			sb.forward();
			sb.append_cr(gElemTag("th"));

			sb.forward();
			// With a readonly control on the parent item, the label class is picked at run time
			// from the element's controlType attribute.
			if(control != null) {
				sb.append_cr("<xsl:choose>");
				sb.forward();
				sb.append("<xsl:when test=\"");
				sb.append(elementname);
				sb.append_cr("/@controlType = 'readonly'\">");
				sb.forward();
				sb.append_cr(gAttrTag("class",labelclass + "_readonly"));
				sb.back();
				sb.append_cr("</xsl:when>");
				sb.indent();
				sb.append_cr("<xsl:otherwise>");
				sb.forward();
				sb.append_cr(gAttrTag("class",labelclass));
				sb.back();
				sb.append_cr("</xsl:otherwise>");
				sb.back();
				sb.append_cr("</xsl:choose>");
			} else {
				sb.append_cr(gAttrTag("class",labelclass));
			}

			String rkey = createResourceKey(elementname, plabel);
			JFCAppResourceGenerator.put(rkey, plabel);
			sb.indent();
			sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
			sb.append(rkey);
			sb.append("', $__jfc_locale)\"/>");
			sb.back();
			sb.append_cr(gElemTag("/th"));

			sb.indent();
			sb.append_cr(gElemTag("td"));
			sb.forward();
			sb.append_cr(gAttrTag("class","display_field_inner"));
		}//fieldset/table

		sb.append_cr(gElemTag("div"));
		sb.forward();
		sb.append_cr(gAttrTag("class","display_field_div"));
		sb.indent();
		sb.append_cr(gElemTag("table"));
		sb.forward();

		sb.append_cr(gAttrTag("cellspacing","1"));
		sb.indent();
		sb.append_cr(gAttrTag("width","100%"));
		sb.indent();
		sb.append_cr(gAttrTag("class","display_container_table"));
		sb.indent();
		sb.append_cr(gElemTag("tr"));
		sb.forward();

		String th_label;
		String th_width;
		String th_class = null;
		// Header cells follow display order, like the row cells. Display items with no model item
		// of the same name get no header.
		for(int j = 0; j < ditems.length; j++) {
			final Displayitem ditem = ditems[j];
			for(int i = 0; i < imc.length; i++) {
				if(imc[i] instanceof Modelitem) {
					pitem = (Modelitem)imc[i];
					if(pitem.getName().equals(ditem.getName())) {
						// A hidden-type control on the item wraps its header cell in an xsl:if on
						// the item name.
						final Control _control = AppSchemaUtil.getControlTypeIsHidden(pitem);
						if(_control != null) {
							sb.indent();
							sb.append("<xsl:if test=\"");
							sb.append(pitem.getName());
							sb.append_cr("\">");
							sb.forward();
						}
						th_label = pitem.getLabel();
						// The label falls back to the item name, and the width falls back to the
						// item width when labelwidth is empty.
						if(th_label == null || th_label.length() == 0) th_label = pitem.getName();

						th_width = ditem.getLabelwidth();
						if(th_width == null || th_width.length() == 0) th_width = ditem.getWidth();

						sb.indent();
						if(ditem.getLabelnowrap()) {
							th_class = labelclass + "_nowrap";
						} else {
							th_class = labelclass;
						}

						final IModelitemChoice[] imic = pitem.getContent();
						if(imic != null) {
							for(int k = 0; k < imic.length; k++) {
								if(imic[k] instanceof Notnull) {
									// One _notnull is added per Notnull child, so a nowrap item
									// with one Notnull gets display_label_nowrap_notnull.
									th_class += "_notnull";
								}
							}
						}

						sb.append_cr(gElemTag("th"));
						sb.forward();
						// A readonly control on the parent adds the _readonly suffix to every
						// header; otherwise an item-level readonly control picks the class at run
						// time, as for the group label.
						if(control != null && "readonly".equals(control.getType())) {
							th_class += "_readonly";
							sb.append_cr(gAttrTag("class",th_class));
						} else if(_control != null && "readonly".equals(_control.getType())) {
							sb.append_cr("<xsl:choose>");
							sb.forward();
							sb.append("<xsl:when test=\"");
							sb.append(pitem.getName());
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

						if(th_width != null && th_width.length() > 0) {
							sb.indent();
							sb.append_cr(gAttrTag("width",th_width));
						}
						// The key is built from the item name and its label, then registered for
						// the locale lookup below.
						String rkey = createResourceKey(pitem.getName(), th_label);
						JFCAppResourceGenerator.put(rkey, th_label);
						sb.indent();
						sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
						sb.append(rkey);
						sb.append("', $__jfc_locale)\"/>");
						sb.back();
						sb.append_cr(gElemTag("/th"));

						if(_control != null && "hidden".equals(_control.getType())) {
							sb.back();
							sb.append_cr("</xsl:if>");
						}

						// Only the first model item with a matching name produces a header cell.
						break;
					}
				}
			}
		}
		sb.back();
		sb.append_cr(gElemTag("/tr"));
	}

	@Override
    protected void gEndTable(final TabBuffer sb) {
		// Closes the inner table and the grid div, matching what gDisplayRowName opened after the
		// label.
		sb.back();
		sb.append(gElemTag("/table"));
		sb.append(comment("gEndTable"));
		sb.cr();

		//grid container div
		sb.forward();
		sb.append_cr(gElemTag("/div"));

		sb.back();
		if(useFieldSetFlag) {
			sb.append_cr(gElemTag("/fieldset"));
		} else {
		sb.append_cr(gElemTag("/td"));
		sb.back();
		sb.append_cr(gElemTag("/tr"));
		sb.back();
		sb.append_cr(gElemTag("/table"));
		}

		// Hidden items collected by gBody are written after all tables are closed, outside the
		// grid.
		gHiddenlist(sb);
	}

	@SuppressWarnings("unchecked")
	@Override
    protected boolean gStartElement(final TabBuffer sb, final Displayitem ditem, final Modelitem mitem, final Modelitem sitem, Map attrMap) {
		sb.indent();
		sb.append_cr(comment("gStartElement"));
		sb.indent();
		sb.append_cr(gElemTag("td"));
		sb.forward();
		// Defaults align to center unless the map already has it; this changes the caller's map,
		// and a null map gets no default.
		if(attrMap != null && !attrMap.keySet().contains("align")) attrMap.put("align","center");
		String[] attrs = {"align","nowrap"};
		gExpandAttrMap(attrMap,
				       attrs,
				       sb);
		gStartElement_addTips(sb,ditem,mitem);
		sb.indent();
		// Returns true in every case, with the td start tag written and its attributes and tips
		// added.
		return true;
	}

}

/*
 * Generates the XSL for a show page whose data repeats under a parent element. gTemplate opens the
 * match template and, when the parent model item has a hidden-type control, an xsl:if on the
 * parent element. gAfterTemplate must follow it: it repeats the same lookup to close that xsl:if,
 * closes the template, and opens a second template matching the parent element that stores
 * position() in $pos. Field values are then selected relative to that element.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XslGenerator_show_multi extends XslGenerator_show {

	protected Logger logger = LogManager.getLogger(XslGenerator_show_multi.class
			.getName());

	public XslGenerator_show_multi(
	        Project project,
			Action action,
			Presentation presentation,
			Model pmodel,
			String idref,
			Displaymodel displaymodel) {
		super(project,action,presentation,pmodel,idref,displaymodel);
	}

	@Override
	protected String getFilenamePrefix() {
		return "showMulti";
	}

	@Override
	protected void gTemplate(final TabBuffer sb) {
		sb.indent();
		sb.append(comment("gTemplate"));
		sb.append("<xsl:template match=\"");
		sb.append(getMatchTarget());
		sb.append("\">");
		sb.cr();
		// The xsl:if opened here is closed in gAfterTemplate, which repeats this lookup so the
		// open and close stay in step.
		String parentname = getParentName();
		Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
		Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
		if(control != null) {
			sb.forward();
			sb.append("<xsl:if test=\"");
			sb.append(parentname);
			sb.append_cr("\">");
		}

		// Leaves the buffer one level deeper, so the content that follows goes inside the
		// template, and inside the xsl:if when there is one.
		sb.forward();
	}

	@Override
	protected void gAfterTemplate(TabBuffer sb) {
		String parentname = getParentName();
		Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
		Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);

		sb.indent();
		// apply-templates on the parent element runs the second template opened below once for
		// each matching element.
		sb.append_cr("<xsl:apply-templates select=\""+parentname+"\"/>");
		sb.back();

		if(control != null) {
			sb.append_cr("</xsl:if>");
			sb.indent();
		}
		sb.append("</xsl:template>");
		sb.cr();
		sb.cr();
		sb.indent();
		sb.append_cr("<xsl:template match=\""+parentname+"\">");
		sb.forward();
		// $pos holds the current element's position among the nodes selected by the
		// apply-templates above.
		sb.append_cr("<xsl:variable name=\"pos\" select=\"position()\"/>");
	}

	@Override
    protected void gValueOf(TabBuffer sb, Displayitem ditem, Modelitem mitem, Modelitem pitem) {
		String type = ditem.getType();
		if("textarea".equals(type)) {
			gValueOf_textarea(sb,ditem,mitem,pitem);
			return;
		}

		sb.forward();
		sb.append_cr(comment("gValueOf"));

		String name = (mitem == null)? ditem.getName() : mitem.getName();
		// Drops everything up to and including the first slash, so "order/item" becomes "item";
		// with no slash indexOf gives -1 and the name is kept whole.
		name = name.substring(name.indexOf("/") + 1);
		gValueOf_single0(sb, ditem, mitem, pitem, name);
	}

	@Override
    protected void gValueOf_textarea(TabBuffer sb, Displayitem ditem, Modelitem mitem, Modelitem pitem) {
		sb.forward();
		sb.append_cr(comment("gValueOf_textarea"));

		final String name = (mitem == null)? ditem.getName() : mitem.getName();
		final String caller = getMatchTarget();
		// The select path comes from createSelectName, not from the slash-stripped name used for
		// other types.
		final String sname = createSelectName(ditem, mitem);

		sb.indent();
		sb.append_cr(gElemTag("textarea"));
		sb.forward();
		sb.append_cr(gAttrTag("readonly","true"));
		sb.indent();
		sb.append_cr(gAttrTag("rows",ditem.getRows()));
		sb.indent();
		sb.append_cr(gAttrTag("cols",ditem.getCols()));
		sb.indent();
		sb.append_cr(gAttrTag("wrap", ditem.getWrap()));
		sb.indent();
		sb.append("<xsl:value-of select=\"");
		sb.append(sname);
		sb.append("\"/>");
		sb.cr();
		sb.back();
		sb.append_cr(gElemTag("/textarea"));
	}

}

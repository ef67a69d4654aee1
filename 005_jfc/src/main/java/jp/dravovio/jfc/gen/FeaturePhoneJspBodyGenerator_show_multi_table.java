/*
 * Builds the body of a feature-phone show page for repeating model data, shown as a header row
 * followed by one row per element of a parent collection. gBody walks the displaymodel entries in
 * order. Links become forward fragments. Hidden items are set aside for a separate loop after the
 * table. Every other item is wrapped in its logon and hidden-control conditions and rendered by
 * gModelitem into a row buffer. Without a template manager (tplman) each fragment is marked as a
 * named block and written inline; with one it is registered under keys such as
 * target.name.pre_iflogon, and tplman's result is appended last. When the rendered items yield a
 * parent name, the form parts are inserted ahead of the table, then gDisplayRowName writes the
 * header, gTemplate2 opens the loop, and gEndTable closes it.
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
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class FeaturePhoneJspBodyGenerator_show_multi_table
    extends FeaturePhoneJspBodyGenerator_show_multi {

    /**
     * Used to report display items whose model item cannot be found in the parent model.
     */
    protected Logger logger = Logger.getLogger(FeaturePhoneJspBodyGenerator_show_multi_table.class.getName());

    /**
     * 構築します。
     *
     * @param project
     */
    public FeaturePhoneJspBodyGenerator_show_multi_table(
        Project project,
        Action action,
        Presentation presentation,
        Model pmodel,
        String idref,
        Displaymodel displaymodel,
        boolean isOutputJSTL) {
        super(project, action, presentation,
              pmodel, idref, displaymodel, isOutputJSTL);
    }

    /**
     * Bodyを生成します。
     */
    @Override
    protected void gBody(StringBuilder sb) {
        // The gBody marker comment is written only in inline mode; in template mode output is
        // collected through tplman instead.
        if (tplman == null) {
            sb.append(comment("gBody"));
        }

        IModelChoice[] pimc = pmodel.getContent();
        // A parent model with no content produces nothing at all, not even hidden items or
        // template output.
        if (pimc == null) {
            return;
        }

        // Remembers where the body starts so the form parts built in fsb can be inserted in front
        // of the table later. fsb is used only when a parent name is found; otherwise it is
        // dropped.
        int insertPoint = sb.length();
        StringBuilder fsb = new StringBuilder(); //--Form

        // Form parts go into their own buffer so they can be placed before the header row.
        // gAfterTemplate is overridden below to write nothing.
        gBeforeTemplate(fsb);
        gTemplate(fsb);
        gAfterTemplate(fsb);
        gBeforeActionLink(fsb);
        gActionLink(fsb, tplman);
        gAfterActionLink(fsb);

        //
        // displaymodel で指定されたものを優先して表示します。
        StringBuilder tb0 = new StringBuilder();

        // The displaymodel attributes are passed as the base map when attributes are built for
        // each link and item below.
        Map<String, Object> attrMap = createAttrMap(displaymodel);
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        List<Displayitem> list = new ArrayList<Displayitem>();
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Link) {
                Link link = (Link)idmc[i];
                StringBuilder _sb = new StringBuilder();
                // The forward is rendered into a scratch buffer so it can be dropped when it is
                // empty or only whitespace.
                gForward(_sb, link, pmodel,
                         createAttrMap(link, attrMap));
                String _str = _sb.toString();
                if ((_str.length() > 0)
                    && !StringUtil.isWhitespace(_str)) {
                    String _name = link.getName();
                    // The block key falls back to the forward name. For example, a link with no
                    // name and forward showItem gives the key target.showItem.link.
                    if ((_name == null) || (_name.length() == 0)) {
                        _name = link.getForward();
                    }
                    if (tplman == null) {
                        insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
                        tb0.append(_str);
                    } else {
                        insertWagbyCommentInTemplate(_sb);
                        tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
                    }
                }
            } else if (idmc[i] instanceof Displayitem) {
                Displayitem ditem = (Displayitem)idmc[i];
                // Hidden items are not rendered in the row. gHiddenlist emits them after the table
                // inside their own loop.
                if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                    hiddenlist.add(ditem);
                } else {
                    String name = ditem.getName();
                    Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
                    // An item with no matching model item is logged and skipped. It never reaches
                    // the list, so it gets no column in the header row.
                    if (pitem == null) {
                        logger.error("[Internal Error] Illegal displayitem, model " + pmodel.getId() +
                                     ", modelitem " + name + " does not found.");
                    } else {
                        // This name is the key segment shared by all blocks of this item:
                        // pre_iflogon, pre_control, post_control and post_iflogon.
                        String _name = createSelectName(ditem, pitem);
                        JspComponent_ifLogon jcl = new JspComponent_ifLogon(
                            ditem.getPrincipals(),
                            ditem.getPermname(),
                            ditem.getPermclass(),
                            ditem.getPermactions(),
                            ditem.getLabel(),
                            idref,
                            this);
                        // The logon wrapper's before and after parts enclose the item, and each is
                        // written only when it is non-empty.
                        String jcl_src0 = jcl.getBeforePart("");
                        String jcl_src1 = jcl.getAfterPart("");
                        if ((jcl_src0 != null) && (jcl_src0.length() > 0)) {
                            StringBuilder _sb0 = new StringBuilder();
                            _sb0.append(jcl_src0);
                            if (tplman == null) {
                                insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_iflogon", _sb0);
                                tb0.append(_sb0.toString());
                            } else {
                                insertWagbyCommentInTemplate(_sb0);
                                tplman.addContent(getMatchTarget() + "." + _name + ".pre_iflogon", _sb0.toString());
                            }
                        }

                            StringBuilder _sb0 = null;
                            boolean isOutputControlHidden = false;

                            // When the model item's control is of hidden type, the item is
                            // enclosed in a c:if on the hidden JSP expression. The flag makes sure
                            // the matching closing tag is written after the item.
                            Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
                            if (control_hidden != null) {
                                _sb0 = new StringBuilder();
                                _sb0.append("<c:if test=\"${");
                                _sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, name));
                                _sb0.append("}\">");
                                if (tplman == null) {
                                    insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_control", _sb0);
                                    tb0.append(_sb0.toString());
                                } else {
                                    insertWagbyCommentInTemplate(_sb0);
                                    tplman.addContent(getMatchTarget() + "." + _name + ".pre_control", _sb0.toString());
                                }

                                isOutputControlHidden = true;
                            }

                            // The parent part of the model item's name is passed to gModelitem as
                            // its id.
                            String id = AppSchemaUtil.getParentPart(pitem.getName());
    						// Only items that get this far are collected, so the header row and
    						// the parent-name lookup see exactly the rendered items, in
    						// displaymodel order.
    						list.add(ditem);
                            // gModelitem writes into the row buffer directly, in both inline and
                            // template mode.
                            gModelitem(tb0, ditem, pmodel, createAttrMap(ditem, attrMap), id);

                            // Closes the c:if opened above for a hidden-type control.
                            if (isOutputControlHidden) {
                               _sb0 = new StringBuilder();
                               _sb0.append("</c:if>");
                               if (tplman == null) {
                                   insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_control", _sb0);
                                   tb0.append(_sb0.toString());
                               } else {
                                   insertWagbyCommentInTemplate(_sb0);
                                   tplman.addContent(getMatchTarget() + "." + _name + ".post_control", _sb0.toString());
                               }
                            }

                        // The logon after part closes what the before part opened around this
                        // item.
                        if ((jcl_src1 != null) && (jcl_src1.length() > 0)) {
                            _sb0 = new StringBuilder();
                            _sb0.append(jcl_src1);
                            if (tplman == null) {
                                insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_iflogon", _sb0);
                                tb0.append(_sb0.toString());
                            } else {
                                insertWagbyCommentInTemplate(_sb0);
                                tplman.addContent(getMatchTarget() + "." + _name + ".post_iflogon", _sb0.toString());
                            }
                        }
                    }
                }
            }
        }

        //
        // displaytable の次の階層の要素を表示します。
        Displayitem[] ditems = (Displayitem[])list.toArray(new Displayitem[0]);
        // A null parent name skips the header, loop and table end entirely; only the hidden list
        // and template output follow.
        String parentname = getParentName(ditems);
        if (parentname != null) {
            //--insertPoint に gBeforeTemplate, gTemplate, gAfterTemplate の出力を挿入し、
            //--ここで gDisplayRowName, gTemplate2 を出力する。
            sb.insert(insertPoint,fsb.toString());
            // The header row comes right after the inserted form parts and before the forEach
            // opened by gTemplate2, so it is written once rather than per element.
            gDisplayRowName(sb, pimc, ditems, displaymodel, parentname);
            gTemplate2(sb, parentname);

            // The row, wrapped in a row div, and the forEach close are written only inline. In
            // template mode the row buffer is not appended here.
            if (tplman == null) {
            //item の出力
            String _valueClass = (String)attrMap.get("valueClass");
            if ((_valueClass == null) || (_valueClass.length() == 0)) {
                _valueClass = "display_field_center,display_field2_center";
            }
            sb.append("<div class=\"row\">");
            sb.append(tb0.toString());
            sb.append("</div>");

            // This closing tag matches the c:forEach opened by gTemplate2 with the same protective
            // markers.
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("</c:forEach>");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
            }

            // gEndTable runs in both modes because it also calls gHiddenIfEnd.
            gEndTable(sb);
        }

        // Hidden items are rendered into their own buffer. A second forEach over the parent
        // collection is wrapped around them only when they produced output and the mode is inline.
        StringBuilder sb_hiddenlist = new StringBuilder();
        gHiddenlist(sb_hiddenlist);
        if (sb_hiddenlist.length() > 0) {
            if (tplman == null) {
                // The no-argument getParentName supplies the loop variable here, unlike the
                // item-based lookup used for the table.
                String elementname = getParentName();
                sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
                sb.append("<c:forEach var=\"" + elementname + "\" ");
                sb.append("varStatus=\"__position\" items=\"${");
                sb.append(convertELId(getMatchTarget()) + "."
                          + convertELProperty(elementname));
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
		// In template mode every fragment registered above comes out here, after everything else.
		if (tplman != null) {
			sb.append(tplman.getResult());
		}
    }

    /**
     * Writes nothing, so that gBody's call to it adds nothing to the form parts.
     */
    @Override
    protected void gAfterTemplate(StringBuilder sb) {
        //nop
    }
    
    /**
     * Opens the per-element loop in inline mode: the variable is elementname, the position is
     * __position, and the items expression is convertELId of the match target, a dot, then
     * convertELProperty of elementname.
     */
    protected void gTemplate2(StringBuilder sb, String elementname) {
        if (tplman == null) {
            sb.append(comment("gTemplate2"));
        }

        if (tplman == null) {
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("<c:forEach var=\"" + elementname + "\" ");
            sb.append("varStatus=\"__position\" items=\"${");
            sb.append(convertELId(getMatchTarget()) + "."
                      + convertELProperty(elementname));
            sb.append("}\">");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }
    }

    /**
     * Writes the header row. It uses the displaymodel label, or else the label of the model item
     * named elementname. It then writes either an h2 heading or the table start, followed by one
     * th cell for each model item that some rendered display item names.
     */
    protected void gDisplayRowName(StringBuilder sb,
                                     IModelChoice[] imc,
                                     Displayitem[] ditems,
                                     Displaymodel displaymodel,
                                     String elementname) {
        if (tplman == null) {
            sb.append(comment("gDisplayRowName"));
        }

        Modelitem pitem = null;
        String plabel = displaymodel.getLabel();
        // The label falls back to the model item's label only when the displaymodel has none and
        // both elementname and the content are present.
        if (((plabel == null) || (plabel.length() == 0))
            && (elementname != null) && (imc != null)) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    pitem = (Modelitem)imc[i];
                    if (elementname.equals(pitem.getName())) {
                        plabel = pitem.getLabel();
                        break;
                    }
                }
            }
        }

        Map<String, Object> attrMap = new LinkedHashMap<String, Object>();

        if (useFieldSetFlagInModel) {
            // The resource key is registered in both modes, but the h2 wrapper is written only
            // inline.
            String rkey = createResourceKey(plabel);
            JFCAppResourceGenerator.put(rkey, plabel);
            if (tplman == null) {
                sb.append("<h2>");
            }
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<fmt:message key=\"");
            sb0.append(rkey);
            sb0.append("\"/>");
            if (tplman == null) {
                // The label slot is keyed by the parent element name.
                insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label", sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + "." + elementname + ".label", sb0.toString());
            }
            if (tplman == null) {
                sb.append("</h2>");
            }
        } else {
            if (tplman == null) {
                // Without the field-set flag the table start is written instead, and only in
                // inline mode.
                gBeginTable(sb, createAttrMap(displaymodel, attrMap));
            }
        }

        String th_label = null;
        String th_width = null;

        // Columns follow the order of the model's content, not the order of the display items. The
        // inner break keeps only the first display item with a matching name.
        for (int i = 0; i < imc.length; i++) {
            if (imc[i] instanceof Modelitem) {
               Modelitem _pitem = (Modelitem)imc[i];
               for (int j = 0 ; j < ditems.length; j++) {
                   Displayitem ditem = ditems[j];
                   if (_pitem.getName().equals(ditem.getName())) {
                       JspComponent_ifLogon jcl = new JspComponent_ifLogon(
                           ditem.getPrincipals(),
                           ditem.getPermname(),
                           ditem.getPermclass(),
                           ditem.getPermactions(),
                           ditem.getLabel(),
                           idref,
                           this);
                       String jcl_src0 = jcl.getBeforePart("");
                       String jcl_src1 = jcl.getAfterPart("");
                       if ((jcl_src0 != null) && (jcl_src0.length() > 0)) {
                           StringBuilder _sb0 = new StringBuilder();
                           _sb0.append(jcl_src0);
                           if (tplman == null) {
                               insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".pre_iflogon", _sb0);
                               sb.append(_sb0.toString());
                           } else {
                               insertWagbyCommentInTemplate(_sb0);
                               tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".pre_iflogon", _sb0.toString());
                           }
                       }

                           // The pre_control and post_control blocks stay empty here, so the
                           // header cells get the same block slots as the items in gBody.
                           StringBuilder sb0 = new StringBuilder();
                           if (tplman == null) {
                               insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".pre_control", sb0);
                               sb.append(sb0.toString());
                           } else {
                               insertWagbyCommentInTemplate(sb0);
                               tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".pre_control", sb0.toString());
                           }
                           
                           // The label falls back to the item name. For example, a model item
                           // named price with no label gives a header of price.
                           th_label = _pitem.getLabel();
                           if ((th_label == null) || (th_label.length() == 0)) {
                               th_label = _pitem.getName();
                           }
                           // The width is the display item's label width, or else its plain width;
                           // with neither, the th gets no width attribute.
                           th_width = ditem.getLabelwidth();
                           if ((th_width == null) || (th_width.length() == 0)) {
                               th_width = ditem.getWidth();
                           }
                           if (tplman == null) {
                               sb.append("<th");
                               if ((th_width != null) && (th_width.length() > 0)) {
                                   sb.append(gAttrTag("width", th_width));
                               }
                               sb.append(">");
                           }
                           // The key is built from the item name and the label, and the label is
                           // stored as its text so fmt:message can resolve it.
                           String rkey = createResourceKey(_pitem.getName(), th_label);
                           JFCAppResourceGenerator.put(rkey, th_label);
                           sb0 = new StringBuilder();
                           sb0.append("<fmt:message key=\"");
                           sb0.append(rkey);
                           sb0.append("\"/>");
                           if (tplman == null) {
                               insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".label", sb0);
                               sb.append(sb0.toString());
                           } else {
                               insertWagbyCommentInTemplate(sb0);
                               tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".label", sb0.toString());
                           }
                           if (tplman == null) {
                               sb.append("</th>");
                           }
                           
                               sb0 = new StringBuilder();
                               if (tplman == null) {
                                   insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".post_control", sb0);
                                   sb.append(sb0.toString());
                               } else {
                                   insertWagbyCommentInTemplate(sb0);
                                   tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".post_control", sb0.toString());
                               }

                           if ((jcl_src1 != null) && (jcl_src1.length() > 0)) {
                               StringBuilder _sb0 = new StringBuilder();
                               _sb0.append(jcl_src1);
                               if (tplman == null) {
                                   insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".post_iflogon", _sb0);
                                   sb.append(_sb0.toString());
                               } else {
                                   insertWagbyCommentInTemplate(_sb0);
                                   tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".post_iflogon", _sb0.toString());
                               }
                           }

                           // Stops at the first matching display item so each model item yields at
                           // most one header cell.
                           break;
                   }
               }
            }
        }
    }

    /**
     * テーブルの終わり部を作成します。
     **/
    @Override
    protected void gEndTable(StringBuilder sb) {
        // One div is always closed inline, and a second is closed when the field-set flag is on.
        if (tplman == null) {
            sb.append("</div>");
            sb.append(comment("gEndTable"));

            if (useFieldSetFlagInModel) {
                sb.append("</div>");
            }
        }

        // gHiddenIfEnd is called in both modes, after the table markup.
        gHiddenIfEnd(sb);
    }
	
    /**
     * Returns true inline and false in template mode. The tooltip resource is registered either
     * way, but the field div with its title attribute is opened only inline.
     */
    @Override
    protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem mitem, 
        						  Modelitem sitem, String id, Map<String, Object> attrMap) {
        boolean ret = true;
        if (tplman != null) {
            ret = false;
        }

        String rkey4tooltip = null;

        String tooltip = ditem.getTooltip();
        if (StringUtils.isNotBlank(tooltip)) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            // The key combines the store model id with the item name, .tooltip and the action
            // type. For example, item price on a show page uses price.tooltip.show.
            rkey4tooltip = JFCAppResourceGenerator.createValueResourceKey(smodel.getId(), 
                                                                          ditem.getName() + ".tooltip" + "." + getActionType(), tooltip);
            JFCAppResourceGenerator.put(rkey4tooltip, tooltip);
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
		return ret;
    }
}

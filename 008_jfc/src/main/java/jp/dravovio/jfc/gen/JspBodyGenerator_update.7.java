package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Emits JSP/JSTL markup for check items: an editable list of checkboxes, or a read-only list of
 * check images, one entry per element of the item's collection.
 */
public class JspBodyGenerator_update extends JspBodyGenerator_multi_base {

    /**
     * Read-only items take the read-only path instead. Otherwise the markup goes into sb, or into
     * tplman under "matchTarget.name" when a template manager exists.
     */
    protected void gValueOf_check_org(final StringBuilder sb,
        final Displayitem ditem, final Modelitem sitem,
        final Modelitem pitem, final String id,
        boolean isChildFlag) {

    	String type = (ditem != null? ditem.getType() : "");
  
        // for readonly
    	boolean isReadOnlyFlag = false;
    	// A null ditem gives type "", so it can only reach the editable path.
    	if (("readonly".equals(type)) || (ditem != null && ditem.getReadonly())) {
    		isReadOnlyFlag = true;
    	}
    	if (isReadOnlyFlag) {
    		gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
    		return;
    	}
    	
    	// for search
        boolean isCheckSearch = false;
        Relation rel = AppSchemaUtil.getRelation(sitem);
        // In "search" UI only chosen entries are shown, and rows are broken with <br> instead of
        // the closure table.
        if (rel != null && "search".equals(rel.getUi())) {
			isCheckSearch = true;
    	}
    	
        String sname = createSelectName(ditem, sitem);

        String _name = (ditem != null ? ditem.getName() : pitem.getName() // normal
            );
                
        // 複合キーparameterをlabelidの後にいれる
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
        String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
        Model _rmodel;
        PrimaryKey[] _r_pkeys;
        if( rel != null ) {
            // オブジェクト参照
            _rmodel = (Model)rel.getIdrefAsIRNode();
            _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
            // With a composite key of more than one column, both ids get the key parameter, so
            // labelid and the header id stay consistent.
            if (_r_pkeys != null && _r_pkeys.length > 1) {
                StringBuilder sb_labelid = new StringBuilder(labelid);
                gAppendCompositeKeyParameter4Label(sitem, sb_labelid);
                labelid = sb_labelid.toString();

                StringBuilder sb_labelid_header = new StringBuilder(labelid_header);
                gAppendCompositeKeyParameter4Label(sitem, sb_labelid_header);
                labelid_header = sb_labelid_header.toString();
            }
        }
        
        Model refmodel = (Model)pmodel.getIdrefAsIRNode();
        if (tplman == null) {
        	sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
        }
            
        StringBuilder block = new StringBuilder();

        String style = createStyle(pmodel, ditem, this.getActionType());
        
        block.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\"");
        // A style "div{width:100px} color:red;" splits into a div style "width:100px" and a
        // trimmed remainder "color:red;" for the span. Without "}", the whole rest becomes the div
        // style and the span gets none.
        if(StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
        	// div{dstyle}style・・・
            String dstyle = null;
            int ptr = style.indexOf("}");
            if (ptr > 0) {
                dstyle = style.substring("div{".length(), ptr);
                style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
            } else {
                dstyle = style.substring("div{".length());
                style = "";
            }

        	block.append(" style=\"").append(dstyle).append("\"");
        }
        block.append(">");
        
        // choose
        Control control = null;
        // A child item takes its control from its parent container.
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
        	String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        // When this returns true it has opened a c:choose/c:when, which the readOnly branch
        // further down must close.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, block);
        
        // for ClosureTable
        if (isClosureTable() && !isCheckSearch) {
            // テーブルのborder-spacingは0pxとする
            block.append("<table style=\"border-spacing:0px\">");

            // 最初のtr
            block.append("<tr>");
        }
        
        block.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        block.append("items=\"${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}\">");

        if(!isCheckSearch) {
        	// Entries flagged noId are never rendered. In search mode only chosen ones are.
        	block.append("<c:if test=\"${!c.noId}\">");
        } else {
        	block.append("<c:if test=\"${!c.noId && c.choose == 'true'}\">");
        }
        // for ClosureTable
        if (isClosureTable() && !isCheckSearch) {
            // tdタグを入れる
            block.append("<td ");
            block.append("style=\"");
            if(ditem.getNowrap()){
            	block.append("white-space: nowrap;").append(" ").append("word-wrap: normal;");
            }
            block.append("border:0px;\">"); 
        }

        if(getSpanClassForCheckItem() != null) {
        	block.append("<span class=\"").append(getSpanClassForCheckItem()).append("\"");
        } else {
        	block.append("<span class=\"plain\"");
        }
        
        // spanのStyle
        String stylePlace = ditem.getStylePlace();
        if(StringUtils.isNotBlank(style) && (StringUtils.isEmpty(stylePlace) ||
        	"centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
        	block.append(" style=\"display: inline-block; margin-bottom: 5px;").append(style).append("\"");
        }
        
        block.append(">");
        
        block.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
        
        block.append("</span>");
        
        // for ClosureTable
        if (isClosureTable() && !isCheckSearch) {
            block.append("</td>");
        }
        
        // With no ditem the width defaults to 4. A configured column size is used as given here,
        // including 0.
        int size;
        if(ditem != null) {
            size = ditem.getColumnsize();
        } else {
        	// default
            size = 4;
        }
        
        if(isCheckSearch) {
            // __pos.count is 1-based and counts every iteration, including entries hidden by the
            // c:if. With size 4 a <br> follows the 4th, 8th, ... iteration.
            block.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
            block.append("<c:out value=\"<br>\" escapeXml=\"false\"/>");
            block.append("</c:if>");
        }
        
        block.append("</c:if>");
        
        // generate javaScriptTable.
        jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Columnsize, Integer.toString(size));

        // for ClosureTable
        if (isClosureTable() && !isCheckSearch) {
            // Rows are closed and reopened as escaped-off c:out text so the unbalanced </tr><tr>
            // does not appear as markup inside c:if.
            block.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
    
            block.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
            block.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
    
            block.append("</c:if>");
        }
        
        block.append("</c:forEach>");

        // for ClosureTable
        if (isClosureTable() && !isCheckSearch) {
            // Closes the last row, which may be empty when the count was a multiple of size.
            block.append("</tr>");
            block.append("</table>");
        }

        // readOnly
        if(isControlTypeReadOnly) {
        	block.append("</c:when>");
            block.append("<c:otherwise>");
            gValueOf_check_readonly(block, ditem, sitem, pitem, id, isChildFlag, false, isControlTypeReadOnly, false);
            block.append("</c:otherwise>");
            block.append("</c:choose>");
        }
        
        // div end
        block.append("</div>");
        
        appendPreAndPostString(ditem, labelid, block);
            
        addCancelOfConstraintElement(sitem, labelid, pitem,
            ditem);

        // Without a template the block is wrapped in a block tag and appended. Otherwise it is
        // stored in the template under the same key.
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), block);
            sb.append(block.toString());
        } else {
           	insertWagbyCommentInTemplate(block);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), block.toString());
        }
    }
        
    /**
     * Uses a tab layout when the first element has id 0. Elements with id 0 start a new tab titled
     * by categoryContent, and the others are checkboxes listed under it. Any other collection,
     * including an empty or null one, falls back to gValueOf_check_org inside c:otherwise.
     */
    private void gValueOf_check_jprincipal(final StringBuilder sb,
        final Displayitem ditem, final Modelitem sitem,
        final Modelitem pitem, final String id,
        boolean isChildFlag) {

        String _name = (ditem != null ? ditem.getName() : pitem.getName() // normal
            );
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
        String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
        StringBuilder itemName = new StringBuilder();
        itemName.append(convertELId(id)).append(".").append(convertELProperty(createSelectName(ditem, sitem)));
        sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"false\"/>");
        sb.append("<c:if test=\"${").append(itemName.toString()).append(" != null && fn:length(").append(itemName.toString()).append(") > 0}\">");
        sb.append("<c:if test=\"${").append(itemName.toString()).append("[0].id == 0}\">");
        sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"true\"/>");
        sb.append("</c:if>");
        sb.append("</c:if>");
        sb.append("<c:choose>");
        sb.append("<c:when test=\"${isPrincipalTabLayout}\">");
        sb.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\">");
        sb.append("<div style=\"padding-bottom: 3px; height: 150px; width: 900px;\">");
        sb.append("<div data-dojo-type=\"dijit/layout/TabContainer\" style=\"height: 100%; width: 100%;\">");
        sb.append("<c:set var=\"prevCategoryId\" value=\"-1\"/>");
        sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(itemName.toString()).append("}\">");
        sb.append("<c:choose>");
        sb.append("<c:when test=\"${!c.noId && c.id == 0}\">");
        sb.append("<c:set var=\"principalCountByCategory\" value=\"0\"/>");
        // Closes the four divs opened for the previous tab before the next tab begins.
        sb.append("<c:if test=\"${!c.noId && prevCategoryId != -1 && c.category == -1}\">");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</c:if>");
        sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" data-dojo-props=\"title:'<c:out value=\"${c.categoryContent}\"/>'\">");
        sb.append("<div style=\"display: flex; overflow: auto;\">");
        sb.append("<div style=\"display: flex;\">");
        sb.append("<div style=\"padding-right: 15px; white-space: nowrap;\">");
        sb.append("</c:when>");
        sb.append("<c:otherwise>");
        // Only entries in the same category as the previous element are counted. The counter
        // restarts at 0 on each tab header, and each count divisible by 4 opens a new column
        // before the entry.
        sb.append("<c:if test=\"${prevCategoryId == c.category}\">");
        sb.append("<c:set var=\"principalCountByCategory\" value=\"${principalCountByCategory + 1}\"/>");
        sb.append("<c:if test=\"${principalCountByCategory % 4 == 0}\">");
        sb.append("</div>");
        sb.append("<div style=\"padding-right: 15px; white-space: nowrap;\">");
        sb.append("</c:if>");
        sb.append("</c:if>");
        sb.append("<span class=\"plain\" style=\"display: block;\">");
        sb.append(getCheckBoxCode(ditem, sitem, pitem, (Model)pmodel.getIdrefAsIRNode(), labelid));
        sb.append("</span>");
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
        sb.append("<c:set var=\"prevCategoryId\" value=\"${c.category}\"/>");
        sb.append("</c:forEach>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</c:when>");
        sb.append("<c:otherwise>");
        this.gValueOf_check_org(sb, ditem, sitem, pitem, id, isChildFlag);
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
    }

    protected void gValueOf_check_readonly(final StringBuilder sb,
        final Displayitem ditem, final Modelitem sitem,
        final Modelitem pitem, final String id,
        boolean isChildFlag) {
    	// Defaults: insert the block tag, no control-driven choose, and emit the wrapping div.
    	this.gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, true, false, true);
    }

    protected void gValueOf_check_readonly(final StringBuilder sb,
        final Displayitem ditem, final Modelitem sitem,
        final Modelitem pitem, final String id,
        boolean isChildFlag,boolean doCallInsertWagbyBlockTagFlag) {
    	this.gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, doCallInsertWagbyBlockTagFlag, false, true);
    }
    
    protected void gValueOf_check_readonly(final StringBuilder sb,
            final Displayitem ditem, final Modelitem sitem,
            final Modelitem pitem, final String id,
            boolean isChildFlag,boolean doCallInsertWagbyBlockTagFlag,
            boolean isControlTypeReadOnly) {
        this.gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, doCallInsertWagbyBlockTagFlag, isControlTypeReadOnly, true);
    	
    }
    
    /**
     * doCallInsertWagbyBlockTagFlag false means the caller wraps and registers the block.
     * isOutputDivTag false omits the div, for callers already inside one.
     */
    protected void gValueOf_check_readonly(final StringBuilder sb,
        final Displayitem ditem, final Modelitem sitem,
        final Modelitem pitem, final String id,
        boolean isChildFlag,boolean doCallInsertWagbyBlockTagFlag,
        boolean isControlTypeReadOnly, boolean isOutputDivTag) {

        if (tplman == null) {
        	sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
        }
            
        StringBuilder block = new StringBuilder();
        String sname = createSelectName(ditem, sitem);
        
        // A null id falls back to the match target as the EL root.
        String _id = id;
        if( _id == null ) {
            _id = getMatchTarget();
        }
        String _name = (ditem != null ? ditem.getName() : pitem.getName() // normal
            );
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
        String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
                
        String style = createStyle(pmodel, ditem, this.getActionType());

        if (isOutputDivTag) {
            block.append("<div id=\"" + addSpecialIdentifier(labelid_header) + "\"");
            if(StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
            	// div{dstyle}style・・・
             	String dstyle = null;
                int ptr = style.indexOf("}");
                if (ptr > 0) {
                    dstyle = style.substring("div{".length(), ptr);
                    style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
                } else {
                    dstyle = style.substring("div{".length());
                    style = "";
                }
            	block.append(" style=\"").append(dstyle).append("\"");
            }
            block.append(">");
        }

        if (isClosureTable()) {
            block.append("<table style=\"border-spacing:0px\">");
            block.append("<tr>");
            block.append("<c:set var=\"__cnt\" value=\"0\"/>");
        }
        
        block.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        block.append("items=\"${" + convertELId(_id) + ".");
        block.append(convertELProperty(sname));
        block.append("}\">");
 
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        // With displaynotcheckeditem every entry with content is listed, and unchecked ones get
        // check_N. Otherwise only chosen entries are listed. Entries with empty content are always
        // skipped.
        boolean displaynotcheckeditem = (relation != null) ? relation.getDisplaynotcheckeditem() : false;
        block.append("<c:if test=\"${fn:length(c.content) > 0");
        if(!displaynotcheckeditem)
        	block.append(" and c.choose == 'true'");
        block.append("}\">");

        if (isClosureTable()) {
                block.append("<td ");
                block.append("style=\"");
                if(ditem.getNowrap()){
                	block.append("white-space: nowrap;").append(" ").append("word-wrap: normal;");
                }
                block.append("border:0px;\">"); 
        }
        
        block.append("<span class=\"plain\" style=\"padding-right:16px;\"");
        block.append(">");

        if(displaynotcheckeditem) {
	        block.append("<c:choose>");
	        block.append("<c:when test=\"${c.choose == 'true'}\">");
        }

        // hidden追加
        block.append("<input");
        block.append(gAttrTag("type", "hidden"));
        block.append(gAttrTag("name", labelid));
        StringBuilder keyArgs = new StringBuilder();
        gAppendCompositeKeyParameter(sitem, keyArgs);
        block.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>" + keyArgs.toString()));
        block.append("/>");
        
        block.append("<img");
        block.append(gAttrTag("src", "img/check_Y.gif"));
        block.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
        block.append("/>");
        
        if(displaynotcheckeditem) {
		   	block.append("</c:when>");
	        block.append("<c:otherwise>");
	    
		    block.append("<img");
	        block.append(gAttrTag("src", "img/check_N.gif"));
	        block.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
	        block.append("/>");
	       
	        block.append("</c:otherwise>");
	        block.append("</c:choose>");
        }

        block.append("<c:out value=\"${c.content}\"/>");

        block.append("</span>");
            
        if (isClosureTable()) {
            block.append("</td>");
        }
        
        int size;
        if(ditem != null) {
            size = ditem.getColumnsize();
        } else {
            size = 0;
        }
        // A missing ditem or a column size of 0 both become 4.
        if (size == 0) {
        	// default
            size = 4;
        }

        // generate javaScriptTable.
        jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Columnsize, Integer.toString(size));
        // Only the false setting is registered with the JavaScript table.
        if(!displaynotcheckeditem) {
        		jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Displaynotcheckeditem, Boolean.valueOf(displaynotcheckeditem).toString());
        }

        // for ClosureTable
        if (isClosureTable()) {
        	// A separate counter is needed because it sits inside the c:if and so counts only
        	// rendered entries. With size 3 a row closes after the 3rd, 6th, ... shown entry,
        	// whereas __pos.count would also count skipped ones.
        	block.append("<c:set var=\"__cnt\" value=\"${__cnt+1}\"/>");

            block.append("<c:if test=\"${__cnt % ").append(size).append(" == 0}\">");
    
            block.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
            block.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
    
            block.append("</c:if>");
        }
        
        block.append("</c:if>");
        block.append("</c:forEach>");

        // クローズテーブルの場合は</tr>を出力
        if (isClosureTable()) {
            block.append("</tr>");
            block.append("</table>");
        }

        if (isOutputDivTag) {
            block.append("</div>");
        }
        
        appendPreAndPostString(ditem, labelid, block);
        
        // the caller inserts the block tag itself
        if (!doCallInsertWagbyBlockTagFlag) {
            sb.append(block.toString());
            return;
        }
        
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), block);
            sb.append(block.toString());
        } else {
            insertWagbyCommentInTemplate(block);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), block.toString());
        }
    }
}

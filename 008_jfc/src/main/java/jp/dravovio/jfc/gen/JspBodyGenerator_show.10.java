package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.commons.lang3.StringUtils;

/**
 * Generates read-only JSP markup for a display item. Subclasses for update screens reuse it and
 * are checked with instanceof below.
 */
public class JspBodyGenerator_show extends JspBodyGenerator {

    
    private boolean useNBSPFlag;
    
    
    
    
    /**
     * Appends the JSP for one item's value to sb0. Open tags (pre, forEach, link c:if and a) are
     * closed in reverse order near the end. A password item emits nothing.
     */
    protected void gValueOf_normal_noblock(StringBuilder sb0,
            Displayitem ditem, Modelitem sitem, Modelitem pitem, 
            String id, String name, boolean isOutputValueOfSelectClause, 
            boolean isOutputConstraintJSCode, boolean isPreFormat
            ) {
        String type = ditem != null ? ditem.getType() : "";
        if("password".equals(type)) {
            return;
        }
        String relax_name = convertELProperty(name);
        Model smodel = null;
        if(smodel==null)
            smodel=AppSchemaUtil.getStoreModel((Model) pmodel.getIdrefAsIRNode());
        String mitemFooter = smodel.getRealFilenameRefModelitemFooter();
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name,
        		pmodel, false, true, null);
        String numberformat = ditem.getNumberformat();
        // A pre-formatted value gets no number-format guard and no links, since href stays null.
        // getCoutValueTag still reads the item's own number format.
        if(isPreFormat) {
            numberformat = null;
            sb0.append("<pre>");
        }
        if(id==null) {
            id = getMatchTarget();
        }
        boolean containerFlag = false;
        // Child items in a list model are rendered once per element of the parent collection.
        // Count items skip the loop because they count the collection once instead.
        if(AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
            containerFlag = true;
        }
        boolean isCountType = "count".equals(ditem.getType());
        if(containerFlag && !isCountType) {
            // __pos is the loop status that gOutputComma uses to place separators between
            // elements.
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
            sb0.append("items=\"${item.");
            sb0.append(convertELProperty(
                    AppSchemaUtil.getParentPart(pitem.getName())));
            sb0.append("}\">");
        }
        String key = createKey(id, name, containerFlag, isCountType, sitem.getName());
        String alt_key = null;
        if(StringUtils.isNotBlank(ditem.getDisplayfield())) {
            // replaceAll treats the EL form of name as a regex. The displayfield's child part
            // replaces it inside the key.
            alt_key = key.replaceAll(convertELProperty(name), 
                    convertELProperty(
                            AppSchemaUtil.getChildPart(ditem.getDisplayfield())));
            
          boolean isRef=false;
          Modelitem titem = AppSchemaUtil
        				.getModelitem(ditem.getDisplayfield(), smodel);
		  if (titem != null && titem.getType().equals("storeref") && AppSchemaUtil.getRelationTypeIsRef(titem)!=null) {
			  Modelitem _nitem =AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), titem);
			  if (_nitem.getType().equals("storeref"))
					isRef = true;
		  }
		  // A storeref displayfield that points to another storeref is read through its first
		  // element. For example, "x.content" and "x" both become "x[0].content".
		  if (isRef && !alt_key.endsWith("[0].content")) {
			  if (alt_key.endsWith(".content"))
				  alt_key = alt_key.substring(0,alt_key.length() - ".content".length());
			  alt_key+="[0].content";
		  }
        }
        boolean isImage = false;
        boolean isImageEnlarge = false;
        String alttype = ditem.getAlttype();
        if("image".equals(alttype)) {
            isImage = true; // 画像を表示します。
        }
        
        List<Displaychart> displaycharts = new ArrayList<Displaychart>();
        IDisplayitemChoice[] idc = ditem.getContent();
        if(idc!=null && idc.length>0) {
            for(int i=0; i<idc.length; i++) {
                if(idc[i] instanceof Displaychart) {
                    displaycharts.add((Displaychart) idc[i]);
                }
            }
        }
        
        boolean isLinkFile = false;
        boolean isLinkUrl = false;
        boolean isLinkEmail = false;
        boolean isSetValueToOpener = false;
        String prefix = null;
        String winPrefix = null;
        if("file".equals(type)) {
            isLinkFile = true;
        } else if("url".equals(type)){
            isLinkUrl = true;
            if(ditem.getUrlImageActive()) {
                isImage = true;
            }
        } else if("email".equals(type)) {
            isLinkEmail = true;
        } else if(isTypeSetValueToOpener(type)) {
            isSetValueToOpener = true;
        }
        // Enlarging applies only to file links or images, and only when the schema enables it for
        // this action.
        if((isLinkFile||isImage) && AppSchemaUtil
                .isUrlImageEnlarge(project, action, ditem)) {
            isImageEnlarge = true;
        }

        if(isSetValueToOpener) {
            // Take the link type from the first matching item of the showList presentation
            String _idref = action.getIdref();
            Action _showListAction = 
                    AppSchemaUtil.getActionByModelIdAndType(project, _idref, "showList");
            if(_showListAction!=null) {
                Presentation[] _presentations = 
                        AppSchemaUtil.getPresentation(project, _showListAction);
                if(_presentations!=null) {
                    for(Presentation _presentation : _presentations) {
                        Displayitem _ditem = 
                                AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);
                        if(_ditem!=null) {
                            String _type = _ditem.getType();
                            if("file".equals(_type)) {
                                isLinkFile = true;
                            } else if("url".equals(_type)){
                                isLinkUrl = true;
                                // This reads urlImageActive from ditem, not from the showList item
                                // _ditem.
                                if(ditem.getUrlImageActive()) {
                                    isImage = true;
                                }
                            } else if("email".equals(_type)) {
                                isLinkEmail = true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        
        StringBuilder href = null;
        if(!isPreFormat) {
            href = new StringBuilder();
            if(isLinkFile) {
            	prefix = ditem.getPrefixdir();
    	        if (prefix !=null && prefix.length()!=0) {
    	            prefix = prefix + "/";
    	        } else {
    	        	prefix = "";
    	        }
    	        // The replacement "\\\\" is one literal backslash after Java and regex unescaping,
    	        // so "docs/img/" becomes "docs\img\".
    	        winPrefix = prefix.replaceAll("/", "\\\\");
    	        if (winPrefix == null || winPrefix.length() == 0) {
    	        	winPrefix = "";
    	        }
                href.append(getWagbyDownloadUrl(sitem, id, 
                        name, mitemFooter));
            } else if(isLinkUrl||isLinkEmail) {
                if(isLinkEmail) {
                    href.append("mailto:");
                }
                href.append("${jfc:encodeURL(").append(key).append(")}");
            }
            
            if(isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener) {
                sb0.append("<c:if test=\"${");
                sb0.append(key);
                sb0.append(" != null}\">");
                // The opening anchor is written only when the filename is a link or the image can
                // be enlarged. Set-value items get id "a_"+labelid and href "#" for the click
                // handler.
                if(ditem.getOutputfilenamehref()||isImageEnlarge) {
                    sb0.append("<a");
                    if(isSetValueToOpener) {
                        sb0.append(gAttrTag("id", "a_"+labelid));
                        sb0.append(gAttrTag("href", "#"));
                    } else if(isLinkFile || isLinkUrl || isLinkEmail) {
                        sb0.append(gAttrTag("href", href.toString()));
                    }
                    if(isLinkUrl || isLinkFile) {
                        sb0.append(getEnlargeImageAttr(key, isLinkUrl, isLinkFile, isImageEnlarge));
                        String _target = ditem.getUrlTarget();
                        if(StringUtils.isNotBlank(_target)) {
                            sb0.append(gAttrTag("target", _target));
                        }
                    }
                    if(isSetValueToOpener) {
                        gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name);
                    }
                    sb0.append(">");
                }
            }
        }
        // The item is also treated as multiple when the item it references is multiple.
        boolean isMultiple = sitem.getMultiple();
		Relation _ref_relation = 
				AppSchemaUtil.getRelationTypeIsRef(sitem);
		if(_ref_relation!=null) {
		    Model _ref_model = 
		            (Model) _ref_relation.getIdrefAsIRNode();
		    Modelitem _ref_modelitem = 
		            AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);
		    if(_ref_modelitem!=null) {
		        isMultiple |= _ref_modelitem.getMultiple();
		    }
		}

        if(isImage) {
            // fn:length is 0 for both null and empty, so nothing is shown without a stored value.
            sb0.append("<c:if test=\"${fn:length(" + key +") > 0}\">");
            if(isLinkUrl) {
                sb0.append(gValueOf_normal_isImage(key, "${"+key+"}", ditem, false));
            } else {
                String url = getWagbyDownloadUrl(sitem, id, 
                        name, mitemFooter);
                // The first matching c:when wins: embedded PDF (only when enabled), then mp4
                // video, then image.
                sb0.append("<c:choose>");
                if (ditem.getEmbeddedPdf()) {
                	sb0.append("<c:when test=\"${fn:contains(").append(key).append(", '.pdf')}\">")
                    .append(gValueOf_embeddedPdf(labelid, key, url, ditem))
                    .append("</c:when>");
                }
                sb0.append("<c:when test=\"${fn:contains(").append(key).append(", '.mp4')}\">")
                    .append(gValueOf_video(labelid, key, url, ditem))
                    .append("</c:when>")
                    .append("<c:otherwise>")
                    .append(gValueOf_normal_isImage(key, url, ditem, true));
                sb0.append("</c:otherwise>")
                   .append("</c:choose>");
            }
            if(ditem.getOutputfilename()) {
                // The anchor opened above wraps the enlargeable image. It is closed here, and a
                // second anchor to href wraps the filename, so the image enlarges while the
                // filename navigates.
                if (href != null && isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl)) {
                    sb0.append("</a>");
                    sb0.append("<a").append(gAttrTag("href", href.toString()));
                    String _target = ditem.getUrlTarget();
                    if(StringUtils.isNotBlank(_target)) {
                        sb0.append(gAttrTag("target", _target));
                    }
                    sb0.append(">");
                }
                sb0.append("<span");
                sb0.append(gAttrTag("id", "content_"+labelid));
                sb0.append(gAttrTag("name", labelid));
                sb0.append(">");
                if(mitemFooter!=null && mitemFooter.length()>0 || isLinkUrl) {
                    gValueOf_cout_tag(sb0, ditem, id, labelid, 
                            "${"+key+"}");
                } else {
                    // fn:substringAfter yields an empty string when the prefix is not found. For a
                    // nonempty prefix, a name stored with only one separator style therefore
                    // produces text from just one of the two expressions.
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append("${fn:substringAfter(" + key
                            + ", '" + prefix +  "')}"); 
                    sb1.append("${fn:substringAfter(" + key
                            + ", '" + winPrefix +  "')}"); 
                    gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
                }
                sb0.append("</span>");
            }
            if(containerFlag && !isCountType) {
                gOutputComma("__pos", sb0, ditem);
            }
            sb0.append("</c:if>");
        } else if(!displaycharts.isEmpty()) {
            sb0.append(gBody_Displaychart(displaycharts, labelid));
        } else {
            // Read-only autocalc values in updateList return early. They close their own link
            // wrappers, but the forEach, pre and prestring/poststring steps below are not reached
            // on this path.
            if(!AppSchemaUtil.isModelitemTypeNumber(project, smodel.getId(), sitem) && isUpdateList() && ditem.getReadonly()
                    && AppSchemaUtil.hasAutocalc(sitem)) {
                sb0.append(getCoutValueTag(ditem, sitem, pitem, key, alt_key));
                sb0.append("<span data-dojo-type=\"wagby/ReferenceLinkage\"")
                    .append(" id=\"").append(labelid).append("\"")
                    .append(" value=\"<c:out value=\"${__value}\"/>\""); 
                sb0.append("></span>");
                if(isPreFormat||(!isLinkFile && !isLinkUrl && !isLinkEmail && !isSetValueToOpener)) {
                } else {
                    if(ditem.getOutputfilenamehref()) {
                        sb0.append("</a>");
                    }
                    sb0.append("</c:if>");
                }

                return;
            }
            
            // Multiple values get no wrapping span; gValueOf_cout_tag receives isMultiple instead.
            if(!isMultiple) {
                sb0.append("<span");
                sb0.append(gAttrTag("id", "content_"+labelid));
                sb0.append(gAttrTag("name", labelid));
                if(ditem.getReadonly() && !"showList".equals(getActionType())
                        && !"updateList".equals(getActionType())) {
                    String style = createStyle(pmodel, ditem, getActionType());
                    if(style!=null && style.length()>0) {
                        // Any style already on the open span is merged with the new one.
                        // "color:red" plus "font-weight:bold" gives "color:red;font-weight:bold".
                        String o_style = removeStyleAttribute(sb0);
                        if(StringUtils.isNotBlank(o_style)) {
                            if(!o_style.endsWith(";")) {
                                o_style += ";";
                            }
                            style = o_style + style;
                        }
                        sb0.append(gAttrTag("style", style));
                    }
                }
                sb0.append(">");
            }
            // This guard is closed at 336 under the same condition.
            if(StringUtils.isNotBlank(numberformat)) {
                sb0.append("<c:if test=\"${").append(key).append(" != null}\">");
            }
            boolean useRuby = false;
            if(StringUtils.isNotBlank(ditem.getRuby())) {
                useRuby = true;
            }
            sb0.append(getCoutValueTag(ditem, sitem, pitem, key, alt_key));
            if(useRuby) {
                sb0.append("<ruby>");
            }
            gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}", isMultiple, sitem);
            if(useRuby) {
                String rubyitemname = AppSchemaUtil.getChildPart(ditem.getRuby());
                String rubykey = createKey(id, rubyitemname, containerFlag, isCountType, rubyitemname);
                String rubystyle = ditem.getRubystyle();
                sb0.append("<rt");
                if(StringUtils.isNotBlank(rubystyle)) {
                    sb0.append(" style=\"").append(rubystyle).append("\"");
                }
                sb0.append(">");
                sb0.append("<c:out value=\"${");
                sb0.append(rubykey);
                sb0.append("}\"/>");
                sb0.append("</rt></ruby>");
            }
            if(containerFlag && !isCountType) {
                gOutputComma("__pos", sb0, ditem);
            }
            if(StringUtils.isNotBlank(numberformat)) {
                sb0.append("</c:if>");
            }
            if(!isMultiple) {
                sb0.append("</span>");
                // A read-only value in updateList still needs a hidden input so it is submitted
                // with the form.
                if(isUpdateList() && ditem.getReadonly()) {
                    String coutKey = "__value";
                    // Number items post the raw key (or alt_key) rather than __value, because
                    // __value may hold fmt:formatNumber output such as grouped digits.
                    if(AppSchemaUtil.isModelitemTypeNumber(project, smodel.getId(), sitem)) {
                        coutKey = alt_key == null ? key : alt_key;
                    }
                    sb0.append("<input");
                    sb0.append(gAttrTag("type", "hidden"));
                    sb0.append(gAttrTag("name", labelid));
                    sb0.append(gAttrTag("id", labelid));
                    sb0.append(gAttrTag("value", "<c:out value=\"${"+coutKey+"}\"/>"));
                    sb0.append("/>");
                }
                // The whole buffer is searched, so at most one &nbsp; placeholder is added. It
                // keeps an empty value's cell from collapsing.
                if (useNBSPFlag && sb0.toString().indexOf("&nbsp;") < 0) {
                    sb0.append("<c:if test=\"${fn:length(__value");
                    sb0.append(") == 0}\">");
                    sb0.append("&nbsp;");
                    sb0.append("</c:if>");
                }
            }
        }
        // This close must mirror the open at 175: the c:if was opened only when not pre-formatted
        // and some link flag is set, so changing either condition alone leaves unbalanced tags.
        if(isPreFormat || (!isLinkFile&&!isLinkUrl&&!isLinkEmail&&!isSetValueToOpener)) {
        } else {
            if(ditem.getOutputfilenamehref()) {
                sb0.append("</a>");
            }
            sb0.append("</c:if>");
        }
        if(containerFlag && !isCountType) {
            sb0.append("</c:forEach>");
        }
        if(isPreFormat) {
            sb0.append("</pre>");
        }
        // File links on update screens get no prestring or poststring.
        if (isLinkFile && this instanceof JspBodyGenerator_update) {
        	/* do nothing */
        } else {
	        String prestring = ditem.getPrestring();
	        if(StringUtils.isNotBlank(prestring) && !(this instanceof JspBodyGenerator_updateList)) {
	            StringBuilder sb1 = new StringBuilder();
	            sb1.append("<span id=\"").append(labelid).append("_prestring")
	                .append("\">");
	            // The text is registered as a message resource and rendered through fmt:message,
	            // not written inline.
	            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
	            JFCAppResourceGenerator.put(rkey, prestring);
	            sb1.append("<fmt:message key=\"" + rkey + "\"/>");
	            sb1.append("</span>");
	            // Inserting at index 0 puts the prestring ahead of everything already in sb0,
	            // including the pre, forEach and link openings and anything the caller appended
	            // before this call.
	            sb0.insert(0, sb1);
	        }
	        String poststring = ditem.getPoststring();
	        if(StringUtils.isNotBlank(poststring) && !(this instanceof JspBodyGenerator_updateList)) {
	            sb0.append("<span id=\"").append(labelid).append("_poststring")
	               .append("\">");
	            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
	            JFCAppResourceGenerator.put(rkey, poststring);
	            sb0.append("<fmt:message key=\"" + rkey + "\"/>");
	            sb0.append("</span>");
	        }
        }
    }
    protected String getCoutValueTag(
            Displayitem ditem, Modelitem sitem, Modelitem pitem, String key, String alt_key) {
        StringBuilder sb = new StringBuilder();
        
        String altcontent = ditem.getAltcontent();
        // altcontent takes precedence over every other rule and is placed verbatim into the value
        // attribute.
        if(StringUtils.isNotBlank(altcontent)) {
            sb.append("<c:set var=\"__value\" value=\"")
                .append(altcontent)
                .append("\"/>");
            return sb.toString();
        }
        
        String numberformat = ditem.getNumberformat();
        
        if(StringUtils.isNotBlank(numberformat)) {
            // If formatting throws, for example on a non-numeric value, c:catch swallows it and
            // __value falls back to the unformatted alt_key or key.
            sb.append("<c:catch var=\"exception\">")
                .append("<fmt:formatNumber value=\"${").append(key).append("}\"")
                .append(" pattern=\"").append(numberformat).append("\" var=\"__value\"/>")
                .append("</c:catch>");
            sb.append("<c:if test=\"${exception != null}\">")
                .append("<c:set var=\"__value\" value=\"${");
            if(alt_key!=null) {
                sb.append(alt_key); // 表示フィールド
            } else {
                sb.append(key);
            }
            sb.append("}\"/>");
            sb.append("</c:if>");
        } else {
            boolean containerFlag = false;
            if(AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
                containerFlag = true;
            }
            boolean isCountType = "count".equals(ditem.getType());
            // Count items in a list model count the parent collection, so the key is rebuilt from
            // the parent part. In updateList the ".content" wrapper is also added.
            if(containerFlag && isCountType) {
                if(isListModelProcess()) {
                    String _pname = null;
                    if(StringUtils.isNotBlank(ditem.getDisplayfield())) {
                        _pname = AppSchemaUtil.getParentPart(ditem.getDisplayfield());
                    } else {
                        _pname = AppSchemaUtil.getParentPart(sitem.getName());
                    }
                    key = "item." + convertELProperty(_pname);
                    if(isUpdateList()) {
                        key += ".content";
                    }
                }
                gCountObject(key, "__value", sb);
                return sb.toString();
            }
    
            String _key = null;
            if(alt_key!=null) {
                _key = alt_key; // 表示フィールド
            } else {
                _key = key;
            }
            int maxlength = ditem.getMaxlength();
            if(maxlength>0) {
                // Values longer than maxlength are cut and marked. With maxlength 5, "abcdefgh"
                // shows as "abcde...".
                sb.append("<c:choose>")
                    .append("<c:when test=\"${fn:length(")
                    .append(_key)
                    .append(") > ")
                    .append(maxlength)
                    .append("}\">")
                    .append("<c:set var=\"__value\" value=\"${fn:substring(")
                    .append(_key)
                    .append(", 0, ")
                    .append(Math.max(0, maxlength))
                    .append(")")
                    .append("}...\"/>")
                    .append("</c:when>")
                    .append("<c:otherwise>")
                    .append("<c:set var=\"__value\" value=\"${")
                    .append(_key)
                    .append("}\"/>")
                    .append("</c:otherwise>")
                    .append("</c:choose>");
            } else {
                sb.append("<c:set var=\"__value\" value=\"${").append(_key).append("}\"/>");
            }
        }
        return sb.toString();
    }
    protected String getEnlargeImageAttr(String key, boolean isLinkUrl, 
            boolean isLinkFile, boolean isImageEnlarge) {
        if(!isImageEnlarge) return "";
        
        String enlargeImageAttr = " data-dojo-type=\"dojox/image/LightboxNano\" class=\"enlargeImage\"";
        if(isLinkUrl) {
            return enlargeImageAttr;
        } else if(isLinkFile) {
            StringBuilder sb = new StringBuilder();
            // For files, the lightbox attribute is emitted only when the name contains an image
            // extension, ignoring case.
            sb.append("<c:if test=\"${fn:containsIgnoreCase(").append(key).append(", '.jpg')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.jpeg')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.png')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.gif')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.bmp')}\">");
            sb.append(enlargeImageAttr);
            sb.append("</c:if>");
            return sb.toString();
        }
        return ""; 
    }
    protected boolean isShowBarGauge(Displayitem ditem) {
        if(ditem!=null && ditem.getBarGauge()) {
            // Editable items on update screens never show a bar gauge; only single-valued numeric
            // items do.
            if((this instanceof JspBodyGenerator_update) && !ditem.getReadonly()) {
                return false;
            }
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            Modelitem mitem = 
            		AppSchemaUtil.getModelitem(ditem.getName(), smodel);
            if(mitem.getMultiple()) {
                return false;
            }
            return AppSchemaUtil.isInputTypeNumber(project, smodel.getId(), mitem, ditem);
        }
        return false;
    }
    protected boolean isHandwriting(Displayitem ditem) {
        if(ditem!=null && "handwriting".equals(ditem.getType())) {
            return true;
        }
        return false;
    }
    protected boolean isBarcodeReader(Displayitem ditem) {
        if(ditem!=null && "barcodeReader".equals(ditem.getType())) {
            return true;
        }
        return false;
    }
    protected boolean isBarcode(Displayitem ditem) {
        if(ditem!=null && "barcode".equals(ditem.getType())) {
            return true;
        }
        return false;
    }
}

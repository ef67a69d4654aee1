package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates JSP markup that shows stored values as text, links, images or counts.
 */
public class JspBodyGenerator_show2 extends JspBodyGenerator {
    private boolean useNBSPFlag;

    protected CSSLayout cssLayout;

    /**
     * Appends the display markup for one item to sb0. It can also insert text at position 0 of
     * sb0, so sb0 should hold only this item's markup. In pre-format mode, number formatting is
     * dropped and no link markup is produced.
     */
    protected void gValueOf_normal_noblock(
            StringBuilder sb0,
            Displayitem ditem, Modelitem sitem, Modelitem pitem,
            String id, String name, boolean isOutputValueOfSelectClause,
            boolean isOutputConstraintJSCode, boolean isPreFormat
    ) {
        String type = ditem != null ? ditem.getType() : "";
        boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);
        // Password values are never written. Only an empty div, classed unless multiple, is
        // output.
        if ("password".equals(type)) {
            sb0.append("<div");
            if (!isMultiple)
                sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false)));
            sb0.append("></div>");

            return;
        }

        String relax_name = convertELProperty(name);

        Model smodel = null;
        //modelitemFooterの実ファイル名を取得
        if (smodel == null) {
            smodel = AppSchemaUtil.getStoreModel((Model) pmodel.getIdrefAsIRNode());
        }
        String mitemFooter = smodel.getRealFilenameRefModelitemFooter();

        // ここではdisplayfieldの内容を考慮しない
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
        String numberformat = ditem.getNumberformat();

        // A pre block shows the raw value, so the number format is cleared here. href stays null,
        // so no link markup is produced.
        if (isPreFormat) {
            numberformat = null;
            sb0.append("<pre>");
        }

        if (id == null) {
            id = getMatchTarget();
        }

        // ----------------
        // EL式を作成
        boolean containerFlag = false;
        if (AppSchemaUtil.hasChildPart(ditem.getName()) &&
                isListModelProcess()) {
            containerFlag = true;
        }

        boolean isCountType = "count".equals(ditem.getType());

        // The loop variable status __pos is what gOutputComma uses to place separators between
        // elements. The loop is closed after the link tags.
        if (containerFlag && !isCountType) {
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
            sb0.append("items=\"${item.");
            sb0.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
            sb0.append("}\">");
        }

        String key = createKey(id, name, containerFlag, isCountType, sitem.getName());

        // displayfieldが指定されている場合は、その項目を参照する代替キーを作成する
        String alt_key = null;
        if (StringUtils.isNotBlank(ditem.getDisplayfield())) {
            // Every occurrence of the EL form of name in the key is replaced by the child part of
            // the displayfield. This way the value is read from the displayfield while the rest of
            // the path is kept.
            alt_key = key.replaceAll(convertELProperty(name), convertELProperty(AppSchemaUtil.getChildPart(ditem.getDisplayfield())));

            // データ型がstorerefの場合（外部参照）
            boolean isRef = false;
            Modelitem titem = AppSchemaUtil.getModelitem(ditem.getDisplayfield(), smodel);
            if (titem != null &&
                    titem.getType().equals("storeref") &&
                    AppSchemaUtil.getRelationTypeIsRef(titem) != null) {
                Modelitem _nitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), titem);
                if (_nitem.getType().equals("storeref")) {
                    isRef = true;
                }
            }
            // A displayfield that is a storeref, whose related item is also a storeref, must be
            // read through its first element. "item.x.content" becomes "item.x[0].content", and
            // "item.x" becomes the same. A key already ending in "[0].content" is left unchanged.
            if (isRef &&
                    !alt_key.endsWith("[0].content")) {
                if (alt_key.endsWith(".content")) {
                    alt_key = alt_key.substring(0, alt_key.length() - ".content".length());
                }
                alt_key = alt_key + "[0].content";
            }
        }

        //----------------
        // URLイメージを判定
        boolean isImage = false;
        boolean isImageEnlarge = false;

        String alttype = ditem.getAlttype();
        if ("image".equals(alttype)) {
            isImage = true;
        }

        String altcontent = ditem.getAltcontent();
        if (altcontent == null ||
                altcontent.length() == 0) {
            altcontent = null;
        }

        boolean isLinkFile = false;
        boolean isLinkUrl = false;
        boolean isLinkEmail = false;
        boolean isSetValueToOpener = false;
        String prefix = null;
        String winPrefix = null;
        if ("file".equals(type)) {
            isLinkFile = true;
        } else if ("url".equals(type)) {
            isLinkUrl = true;
            if (ditem.getUrlImageActive()) {
                isImage = true;
            }

        } else if ("email".equals(type)) {
            isLinkEmail = true;
        } else if ("setValueToOpener".equals(type)) {
            isSetValueToOpener = true;
        }

        // Enlargement applies to file links and images alike.
        if ((isLinkFile || isImage) && AppSchemaUtil.isUrlImageEnlarge(project, action, ditem)) {
            isImageEnlarge = true;
        }


        // For setValueToOpener, the link kind comes from the referenced model's showList screen.
        // The first presentation that contains this item decides, and the loop stops there.
        if (isSetValueToOpener) {
            // 参照先モデルのshowList画面の表示項目の型からリンク種別を判定する
            String _idref = action.getIdref();
            Action _showListAction = AppSchemaUtil.getActionByModelIdAndType(project, _idref, "showList");
            if (_showListAction != null) {
                Presentation[] _presentations = AppSchemaUtil.getPresentation(project, _showListAction);
                if (_presentations != null) {
                    for (Presentation _presentation : _presentations) {
                        Displayitem _ditem = AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);
                        if (_ditem != null) {
                            String _type = _ditem.getType();
                            if ("file".equals(_type)) {
                                isLinkFile = true;
                                break;
                            } else if ("url".equals(_type)) {
                                isLinkUrl = true;
                                if (ditem.getUrlImageActive()) {
                                    isImage = true;
                                }
                                break;
                            } else if ("email".equals(_type)) {
                                isLinkEmail = true;
                            }
                            break;
                        }
                    }
                }
            }
        }

        //----------------
        // リンク
        StringBuilder href = null;
        boolean needsDiv = true;                    // divタグ出力が必要なことを示すフラグ
        boolean needsClassInnerDiv = false;     // classを設定するdivタグ実体が必要なことを示すフラグ
        if (!isPreFormat) {
            href = new StringBuilder();
            if (isLinkFile) {
                prefix = ditem.getPrefixdir();
                if (prefix == null ||
                        prefix.length() == 0) {
                    prefix = "";
                } else {
                    prefix = prefix + "/";
                }

                // Slashes become backslashes in the replacement, so "dir/sub/" becomes "dir\sub\".
                // This lets the file name be cut after either separator style.
                winPrefix = prefix.replaceAll("/", "\\\\");
                if (winPrefix == null ||
                        winPrefix.length() == 0) {
                    winPrefix = "";
                }

                href.append(getWagbyDownloadUrl(sitem, id, name, mitemFooter));

            } else if (isLinkUrl || isLinkEmail) {
                if (isLinkEmail) {
                    href.append("mailto:");
                }
                href.append("${jfc:encodeURL(");
                href.append(key);
                href.append(")}");
            }

            // A plain value gets its class on the content div only when there is neither a
            // prestring nor a poststring.
            if (!isLinkFile && !isLinkUrl && !isLinkEmail && !isSetValueToOpener) {
                if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
                    needsClassInnerDiv = true;
                } else {
                    needsClassInnerDiv = false;
                }
            } else {
                if (isLinkFile) {
                    // ファイルの処理では、prestringあるいはpoststringがある場合、
                    // divタグ出力せずclass設定を行う。
                    if (StringUtils.isNotBlank(ditem.getPrestring()) ||
                            StringUtils.isNotBlank(ditem.getPoststring())) {
                        needsDiv = false;
                        needsClassInnerDiv = true;
                    } else {
                        needsDiv = true;
                        needsClassInnerDiv = false;
                    }
                } else if ((this instanceof JspBodyGenerator_update2) ||
                        StringUtils.isBlank(ditem.getPrestring()) &&
                                StringUtils.isBlank(ditem.getPoststring())) {
                    needsDiv = true;
                    needsClassInnerDiv = false;
                } else {
                    needsDiv = false;
                    needsClassInnerDiv = false;
                }

                if (needsDiv) {
                    sb0.append("<div");
                    if (!isMultiple) {
                        String attr = getFieldClass(cssLayout, ditem);
                        if ("file".equals(type)) {
                            attr = attr + " middle";
                        }
                        if (StringUtils.isNotBlank(ditem.getPrestring()) ||
                                StringUtils.isBlank(ditem.getPoststring())) {
                            sb0.append(gAttrTag("class", attr));
                            needsClassInnerDiv = false;
                        }
                    }

                    sb0.append(">");
                }

                // All link markup is emitted only when the value is non-null. This c:if is closed
                // by the common link-closing code after the value.
                sb0.append("<c:if test=\"${");
                sb0.append(key);
                sb0.append(" != null}\">");

                if (ditem.getOutputfilenamehref()) {
                    sb0.append("<a");

                    if (isLinkFile || isLinkUrl || isLinkEmail) {
                        sb0.append(gAttrTag("href", href.toString()));
                    } else if (isSetValueToOpener) {
                        sb0.append(gAttrTag("id", "a_" + labelid));
                        sb0.append(gAttrTag("href", "#"));
                    }
                    if (isLinkUrl || isLinkFile) {
                        sb0.append(getEnlargeImageAttr(key, isLinkUrl, isLinkFile, isImageEnlarge));
                        String _target = ditem.getUrlTarget();
                        if (StringUtils.isNotBlank(_target)) {
                            sb0.append(gAttrTag("target", _target));
                        }
                    }

                    if (isSetValueToOpener) {
                        gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name);
                    }

                    sb0.append(">");
                }

            }
        }

        // ----------------
        // 書式

        Relation _ref_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
        if (_ref_relation != null) {
            Model _ref_model = (Model) _ref_relation.getIdrefAsIRNode();
            Modelitem _ref_modelitem = AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);
            if (_ref_modelitem != null) {
                // isMultiple is widened when the referenced item is multiple. A multiple value
                // gets no content div, hidden input or nbsp placeholder.
                isMultiple |= _ref_modelitem.getMultiple();
            }

        }

        if (isImage) {

            sb0.append("<c:if test=\"${fn:length(" + key + ") > 0}\">");

            if (isLinkUrl) {
                gValueOf_normal_isImage(sb0, key, "${" + key + "}", ditem, false);
            } else {
                String url = getWagbyDownloadUrl(sitem, id, name, mitemFooter);
                gValueOf_normal_isImage(sb0, key, url, ditem, true);
            }

            if (ditem.getOutputfilename()) {
                // The anchor opened above carries the enlarge attribute, so it is closed after the
                // image. A new plain anchor with the same href and target then wraps the file
                // name, and it is closed by the common link-closing code below.
                if ((href != null) && isImageEnlarge &&
                        ditem.getOutputfilenamehref() &&
                        (isLinkFile || isLinkUrl)) {
                    sb0.append("</a>");

                    sb0.append("<a").append(gAttrTag("href", href.toString()));
                    String _target = ditem.getUrlTarget();
                    if (StringUtils.isNotBlank(_target)) {
                        sb0.append(gAttrTag("target", _target));
                    }
                    sb0.append(">");

                }

                sb0.append("<div");
                sb0.append(gAttrTag("id", "content_" + labelid));
                sb0.append(gAttrTag("name", labelid));
                sb0.append(">");

                if ((mitemFooter != null && mitemFooter.length() > 0) ||
                        isLinkUrl) {
                    // ファイル名フッタがある場合、またはURLの場合は値をそのまま出力
                    gValueOf_cout_tag(
                            sb0,
                            ditem,
                            id,
                            labelid,
                            "${" + key + "}"
                    );
                } else {
                    StringBuilder sb1 = new StringBuilder();
                    // ファイル名を表示
                    sb1.append("${fn:substringAfter(" + key + ", '" + prefix + "')}");
                    sb1.append("${fn:substringAfter(" + key + ", '" + winPrefix + "')}");

                    gValueOf_cout_tag(
                            sb0,
                            ditem,
                            id,
                            labelid,
                            sb1.toString()
                    );
                }

                sb0.append("</div>");
            }

            if (containerFlag && !isCountType) {
                gOutputComma("__pos", sb0, ditem);
            }

            sb0.append("</c:if>");

        } else {
            // Read-only auto-calculated values in updateList take an early exit. The value and a
            // ReferenceLinkage span carrying it are written, the link wrappers are closed here,
            // and the method returns. The content div, hidden input and prestring/poststring
            // handling are never reached.
            if (isUpdateList() &&
                    ditem.getReadonly() &&
                    AppSchemaUtil.hasAutocalc(sitem)) {
                sb0.append(getCoutValueTag(ditem, sitem, pitem, key, alt_key));

                sb0.append("<span data-dojo-type=\"wagby/ReferenceLinkage\" id=\"").append(labelid).append("\" value=\"<c:out value=\"${__value}\"/>\"");
                sb0.append("></span>");

                if (!isPreFormat) {
                    if (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener) {
                        if (ditem.getOutputfilenamehref()) {
                            sb0.append("</a>");
                        }
                        sb0.append("</c:if>");

                        if (needsDiv) {
                            sb0.append("</div");
                            // The marker goes inside the closing tag only for file links in
                            // update2. The same rule is repeated at the normal exit below, so keep
                            // both in step.
                            if (isLinkFile && (this instanceof JspBodyGenerator_update2)) {
                                sb0.append(" NEED_TO_MOVE");
                            }
                            sb0.append(">");
                        }
                    }
                }

                return;
            }

            if (!isMultiple) {
                sb0.append("<div");
                sb0.append(gAttrTag("id", "content_" + labelid));
                sb0.append(gAttrTag("name", labelid));

                if (needsClassInnerDiv) {
                    // divタグ実体が必要なので、class用にdivタグ出力
                    sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
                }

                if (ditem.getReadonly() &&
                        !"showList".equals(getActionType()) &&
                        !"updateList".equals(getActionType())) {
                    // 読み取り専用の場合のスタイル指定（showList、updateListを除く）
                    String style = createStyle(pmodel, ditem, getActionType());
                    if (style != null && style.length() > 0) {
                        // Any style attribute already written on the open div is taken out and
                        // merged. For example, "color:red" plus "width:10px" gives
                        // style="color:red;width:10px", so the tag keeps a single style attribute.
                        String o_style = removeStyleAttribute(sb0);
                        if (StringUtils.isNotBlank(o_style)) {
                            if (!o_style.endsWith(";")) {
                                o_style = o_style + ";";
                            }
                            style = o_style + style;
                        }
                        sb0.append(gAttrTag("style", style));

                    }
                }

                sb0.append(">");
            }

            // This c:if is opened only when a number format is set, and the matching check after
            // the value closes it. Both tests must stay identical.
            if (StringUtils.isNotBlank(numberformat)) {
                sb0.append("<c:if test=\"${").append(key).append(" != null}\">");
            }

            boolean useRuby = false;
            if (StringUtils.isNotBlank(ditem.getRuby())) {
                useRuby = true;
            }

            sb0.append(getCoutValueTag(ditem, sitem, pitem, key, alt_key));

            if (useRuby) {
                sb0.append("<ruby>");
            }

            gValueOf_cout_tag(
                    sb0,
                    ditem,
                    id,
                    labelid,
                    "${__value}",
                    isMultiple,
                    null
            );

            if (useRuby) {
                String rubyitemname = AppSchemaUtil.getChildPart(ditem.getRuby());
                String rubykey = createKey(id, rubyitemname, containerFlag, isCountType, rubyitemname);

                String rubystyle = ditem.getRubystyle();
                sb0.append("<rt");
                if (StringUtils.isNotBlank(rubystyle)) {
                    sb0.append(" style=\"").append(rubystyle).append("\"");
                }
                sb0.append(">");
                sb0.append("<c:out value=\"${");
                sb0.append(rubykey);
                sb0.append("}\"/>");
                sb0.append("</rt></ruby>");
            }

            if (containerFlag && !isCountType) {
                gOutputComma("__pos", sb0, ditem);
            }

            if (StringUtils.isNotBlank(numberformat)) {
                // 数値書式用の<c:if>を閉じる
                sb0.append("</c:if>");
            }

            if (!isMultiple) {
                // In updateList a read-only value is not an input field. The hidden input submits
                // it under labelid as both name and id.
                if (isUpdateList() && ditem.getReadonly()) {
                    sb0.append("<input");
                    sb0.append(gAttrTag("type", "hidden"));
                    sb0.append(gAttrTag("name", labelid));//name属性にも出力しておく
                    sb0.append(gAttrTag("id", labelid));
                    sb0.append(gAttrTag("value", "<c:out value=\"${__value}\"/>"));
                    sb0.append("/>");
                }

                // The check scans the whole buffer, including text the caller appended before this
                // call. If any "&nbsp;" is already there, the empty-value placeholder is not
                // added.
                if (useNBSPFlag && sb0.toString().indexOf("&nbsp;") < 0) {
                    // 値が空の場合は空白文字を出力
                    sb0.append("<c:if test=\"${fn:length(__value").append(") == 0}\">");
                    sb0.append("&nbsp;");
                    sb0.append("</c:if>");
                }

                sb0.append("</div>"); // id属性の付与したDIV閉じ
            }

        }


        if (!isPreFormat) {
            if (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener) {
                if (ditem.getOutputfilenamehref()) {
                    sb0.append("</a>");
                }
                sb0.append("</c:if>");

                if (needsDiv) {
                    sb0.append("</div");
                    if (isLinkFile && (this instanceof JspBodyGenerator_update2)) {
                        sb0.append(" NEED_TO_MOVE");
                    }
                    sb0.append(">");
                }
            }
        }
        if (containerFlag && !isCountType) {
            sb0.append("</c:forEach>");
        }

        if (isPreFormat) {
            sb0.append("</pre>");
        }

        // File links in update2 get no prestring or poststring, which leaves the NEED_TO_MOVE
        // closing tag as the last output.
        if (!isLinkFile ||
                !(this instanceof JspBodyGenerator_update2)) {
            String prestring = ditem.getPrestring();
            if (StringUtils.isNotBlank(prestring)) {
                if (!(this instanceof JspBodyGenerator_updateList2)) {
                    StringBuilder sb1 = new StringBuilder();
                    appendDiv4PreAndPostString(ditem, sb1);

                    sb1.append("<span id=\"").append(labelid).append("_prestring").append("\">");
                    // The text is registered as a message resource under a generated key, and the
                    // page shows it through fmt:message.
                    String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
                    JFCAppResourceGenerator.put(rkey, prestring);
                    sb1.append("<fmt:message key=\"" + rkey + "\"/>");
                    sb1.append("</span>");
                    // This prepends to the whole of sb0, so the wrapper div and the prestring span
                    // land before everything this method has already written. That includes
                    // anything the caller put in sb0 beforehand. The div is closed at the end by
                    // the shared check on prestring and poststring.
                    sb0.insert(0, sb1);
                }
            }

            String poststring = ditem.getPoststring();
            if (StringUtils.isNotBlank(poststring)) {
                if (!(this instanceof JspBodyGenerator_updateList2)) {

                    // With only a poststring, the wrapper div still has to be opened at the front.
                    // Otherwise the closing div appended below would have no opening tag.
                    if (StringUtils.isBlank(prestring)) {
                        StringBuilder sb1 = new StringBuilder();
                        appendDiv4PreAndPostString(ditem, sb1);
                        sb0.insert(0, sb1);
                    }

                    sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");
                    String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
                    JFCAppResourceGenerator.put(rkey, poststring);
                    sb0.append("<fmt:message key=\"" + rkey + "\"/>");
                    sb0.append("</span>");
                }
            }

            if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(ditem.getPoststring())) {
                sb0.append("</div>");
            }
        }
    }

    /**
     * 値を__valueに設定するタグを生成して返す。altcontentが存在する場合は優先。
     */
    protected String getCoutValueTag(Displayitem ditem, Modelitem sitem, Modelitem pitem, String key, String alt_key) {
        StringBuilder sb = new StringBuilder();

        // altcontentを考慮
        String altcontent = ditem.getAltcontent();
        // A non-blank altcontent replaces the value completely, and number format and maxlength
        // are ignored.
        if (StringUtils.isNotBlank(altcontent)) {
            sb.append("<c:set var=\"__value\" value=\"").append(altcontent).append("\"/>");
            return sb.toString();
        }

        // 数値書式
        String numberformat = ditem.getNumberformat();
        if (StringUtils.isNotBlank(numberformat)) {
            // If formatNumber throws, the exception is caught. __value then falls back to the raw
            // value, taken from alt_key when set, so output still appears when formatting fails.
            sb.append("<c:catch var=\"exception\">")
                    .append("<fmt:formatNumber value=\"${").append(key)
                    .append("}\"").append(" pattern=\"").append(numberformat).append("\" var=\"__value\"/>")
                    .append("</c:catch>");

            sb.append("<c:if test=\"${exception != null}\">");

            sb.append("<c:set var=\"__value\" value=\"${");
            if (alt_key != null) {
                sb.append(alt_key);
            } else {
                sb.append(key);
            }
            sb.append("}\"/>");

            sb.append("</c:if>");

            return sb.toString();
        } else {
            // 数値書式ではない通常のタグ
            boolean containerFlag = false;
            if (AppSchemaUtil.hasChildPart(ditem.getName()) &&
                    isListModelProcess()
            ) {
                containerFlag = true;
            }
            boolean isCountType = "count".equals(ditem.getType());

            // For a count item inside a list container, the count is taken over the parent
            // collection rather than the item. The key becomes "item." plus the EL form of the
            // parent part, with ".content" added in updateList.
            if (containerFlag && isCountType) {
                if (isListModelProcess()) {
                    //一覧処理の場合、書き換えが必要
                    String _pname = null;
                    if (StringUtils.isNotBlank(ditem.getDisplayfield())) {
                        _pname = AppSchemaUtil.getParentPart(ditem.getDisplayfield());
                    } else {
                        _pname = AppSchemaUtil.getParentPart(sitem.getName());
                    }
                    key = "item." + convertELProperty(_pname);
                    if (isUpdateList()) {
                        key = key + ".content";
                    }
                }
                gCountObject(key, "__value", sb);
                return sb.toString();
            }

            String _key = null;
            if (alt_key != null) {
                _key = alt_key;
            } else {
                _key = key;
            }
            int maxlength = ditem.getMaxlength();
            // A value longer than maxlength is cut and gets "...". With maxlength 5, "abcdefgh"
            // shows "abcde...", while "abcde" shows unchanged. Zero or a negative value means no
            // limit.
            if (maxlength > 0) {
                // 最大長を超える場合は切り詰めて"..."を付加
                sb.append("<c:choose>")
                        .append("<c:when test=\"${fn:length(").append(_key).append(") > ").append(maxlength).append("}\">")
                        .append("<c:set var=\"__value\" value=\"${fn:substring(").append(_key).append(", 0, ").append(Math.max(0, maxlength)).append(")").append("}...\"/>")
                        .append("</c:when>")
                        .append("<c:otherwise>")
                        .append("<c:set var=\"__value\" value=\"${").append(_key).append("}\"/>")
                        .append("</c:otherwise>")
                        .append("</c:choose>");
            } else {
                sb.append("<c:set var=\"__value\" value=\"${").append(_key).append("}\"/>");
            }

            return sb.toString();
        }
    }

    protected String getEnlargeImageAttr(
            String key, boolean isLinkUrl, boolean isLinkFile,
            boolean isImageEnlarge) {
        // Without enlargement no attribute is returned. URLs always get the lightbox attribute,
        // while files get it only for image extensions.
        if (!isImageEnlarge)
            return "";

        final String enlargeImageAttr = " data-dojo-type=\"dojox/image/LightboxNano\" class=\"enlargeImage\"";

        if (isLinkUrl)
            return enlargeImageAttr;
        // ファイルの場合は画像の拡張子のときのみ拡大表示する
        if (isLinkFile) {
            StringBuilder sb = new StringBuilder();

            // Each extension is matched anywhere in the value, ignoring case, not only at its end.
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

    /**
     * A bar gauge is shown only when it is enabled, the item is not multiple and it counts as a
     * numeric input. On the edit screen it also has to be read-only.
     */
    protected boolean isShowBarGauge(Displayitem ditem) {
        if (ditem == null || !ditem.getBarGauge()) {
            return false;
        }
        if (this instanceof JspBodyGenerator_update2 && !ditem.getReadonly()) {
            // 編集画面では読み取り専用の場合のみ
            return false;
        }

        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        Modelitem mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);

        if (mitem.getMultiple()) {
            return false;
        }

        return AppSchemaUtil.isInputTypeNumber(project, smodel.getId(), mitem, ditem);
    }

}

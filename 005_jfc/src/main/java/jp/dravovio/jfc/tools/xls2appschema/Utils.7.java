package jp.dravovio.jfc.tools.xls2appschema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BUploadAction;
import jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

public class Utils {
    private static ResourceManager rman               = ResourceManager.getInstance("x2aj");
    private static ResourceManager ropt = ResourceManager.getInstance("options");

    private static HashMap<String, HashMap<String, String>> constraintTargets = null;

    private static Map<String, Boolean> cachedVersionCheckMap;

    /**
     * The constraint map is built only while the field is still null, from the container passed on
     * that first call. Later calls reuse it whatever container they pass. Its keys are source
     * names and its values are target names, so this method asks whether name appears as a target.
     */
    public static final boolean isConstraintTarget(String modelId, String name, ElementContainer con) {
        if (constraintTargets == null) {
            initConstraintTargets(con);
        }

        if (constraintTargets.containsKey(modelId) == false) {
            return false;
        }
        HashMap<String, String> targets = (HashMap<String, String>) constraintTargets.get(modelId);
        if (targets != null && targets.containsValue(name)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the key whose value equals name. If several sources map to the same name, iteration
     * order decides, and HashMap gives no fixed order.
     */
    public static final String getConstraintSrcName(String modelId, String name, ElementContainer con) {
        if (constraintTargets == null) {
            initConstraintTargets(con);
        }

        if (constraintTargets.containsKey(modelId) == false) {
            return null;
        }

        HashMap<String, String> targets = (HashMap<String, String>) constraintTargets.get(modelId);
        if (targets == null) {
            return null;
        }

        Set<String> srcNames = targets.keySet();
        for (String srcName : srcNames) {
            if (name.equals(targets.get(srcName))) {
                return srcName;
            }
        }
        return null;
    }

    /**
     * Here name must be a source key, not a target. The wizard attribute is compared as text with
     * the decimal form of wizNum, so "01" does not match 1.
     */
    public static final boolean isConstraintSrcDisplayWizardPage(String modelId, String name, int wizNum, ElementContainer con) {
        if (constraintTargets == null) {
            initConstraintTargets(con);
        }

        if (constraintTargets.containsKey(modelId) == false) {
            return false;
        }
        HashMap<String, String> targets = (HashMap<String, String>) constraintTargets.get(modelId);
        if (targets.containsKey(name) == false) {
            return false;
        }

        String wizardNum = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
        if (StringUtils.isNotBlank(wizardNum) && wizardNum.equals(String.valueOf(wizNum))) {
            return true;
        }
        return false;
    }

    /**
     * Only all-lowercase or all-uppercase names are recognised. "Csv" or a blank type gives null.
     */
    public static final String getDelimiter(String type) {
        String ret = null;
        if (!StringUtils.isBlank(type)) {
            if ("CSV".equals(type) || "csv".equals(type)) {
                ret = "csv";
            } else if ("TSV".equals(type) || "tsv".equals(type)) {
                ret = "tsv";
            }
        }
        return ret;
    }

    /**
     * ストアモデルにおけるリレーションアイテムの 並べ替えの種類 を表します。
     * 
     * @param name
     *            リレーションアイテムのname属性値
     * @return 並べ替えの種類。
     */
    public static String getRelationSortrule(String modelId, String name, ElementContainer con) {
        // Unrecognised or blank values give null, as does a missing key.
        if (con.existsKeyInModelitem(modelId, name, "model/modelitem/relation_storeref/@sortrule") == false) {
            return null;
        }

        String sortrule = null;
        String s = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@sortrule");
        if (StringUtils.isBlank(s) == false) {
            if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_1_value"))) {
                // ロール優先度
                sortrule = "rolepriority";
            } else if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_2_value"))) {
                // ロールにて選択したモデルアイテム
                sortrule = "roleid";
            } else if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_3_value"))) {
                // 表示時の並び順項目名
                sortrule = "rolecontent";
            } else if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_4_value"))) {
                // 並び順項目
                sortrule = "sortkey";
            }
        }
        return sortrule;
    }

    /**
     * ストアモデルにおけるリレーションアイテムの 並び順 を表します。
     * 
     * @param name
     *            リレーションアイテムのname属性値
     * @return 並び順が昇順ならば "ascending" を、降順ならば "descending" を返します。
     *         初期値（オプション値取得がうまくいかなかったときの値も含む）は "descending" です。
     */
    public static String getRelationSortorder(String modelId, String name, ElementContainer con) {
        // Only the first roleorder option gives "ascending". A missing key or any other value
        // stays "descending".
        String order = "descending";
        if (con.existsKeyInModelitem(modelId, name, "model/modelitem/relation_storeref/@roleorder") == false) {
            return order;
        }
        String s = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleorder");
        if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleorder_1_value").equals(s)) {
            order = "ascending";
        }
        return order;
    }

    /**
     * Uses the storeref option values for the masterref attribute, and has no "sortkey" case.
     */
    public static String getRelationSortruleForMasterModel(String modelId, String name, ElementContainer con) {
        if (con.existsKeyInModelitem(modelId, name, "model/modelitem/relation_masterref/@sortrule") == false) {
            return null;
        }
        String sortrule = null;
        String s = con.getModelitemValue(modelId, name, "model/modelitem/relation_masterref/@sortrule");
        if (StringUtils.isBlank(s) == false) {
            if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_1_value"))) {
                // ロール優先度
                sortrule = "rolepriority";
            } else if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_2_value"))) {
                // ロールにて選択したモデルアイテム
                sortrule = "roleid";
            } else if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_3_value"))) {
                // 表示時の並び順項目名
                sortrule = "rolecontent";
            }
        }
        return sortrule;
    }

    public static String getRelationSortorderForMasterModel(String modelId, String name, ElementContainer con) {
        String order = "descending";
        if (con.existsKeyInModelitem(modelId, name, "model/modelitem/relation_masterref/@roleorder") == false) {
            return order;
        }
        String s = con.getModelitemValue(modelId, name, "model/modelitem/relation_masterref/@roleorder");
        if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleorder_1_value").equals(s)) {
            order = "ascending";
        }
        return order;
    }

    public static String getAuthenticationType(ElementContainer con_) {
        String value = con_.getProjectValue("project/environment/security/@authenticationType");
        String authentication_type = null;
        // Only the second option maps to "remote_user". Every other value gives null.
        if (ropt.getValue("OPTION_project_environment_authenticationType_2_value").equals(value)) {
            authentication_type = "remote_user";
        }

        return authentication_type;
    }

    public static boolean isAuthenticationTypeIsRemoteUser(ElementContainer con_) {
        if ("remote_user".equals(getAuthenticationType(con_))) {
            return true;
        }

        return false;
    }

    public static String getAUTHLDAPScope(ElementContainer con_) {
        // Configured scope values map to "0", "1" and "2". An unknown or missing value gives null.
        // If two option values are the same, the later entry wins.
        Map<String, String> map = new HashMap<String, String>();
        map.put(ropt.getValue("OPTION_project_environment_auth_LDAP_scope_1_value"), "0");
        map.put(ropt.getValue("OPTION_project_environment_auth_LDAP_scope_2_value"), "1");
        map.put(ropt.getValue("OPTION_project_environment_auth_LDAP_scope_3_value"), "2");

        return map.get(con_.getProjectValue("project/environment/@auth_LDAP_scope"));
    }

    /**
     * Unlike the ForShow variant, this one accepts only the "true" option spelling. It returns
     * blank or unknown input unchanged, including null, instead of "false".
     */
    public static String convertProperShowcondition(String value) {
        String ret = null;
        if (StringUtils.isNotBlank(value)) {
            if ("false".equalsIgnoreCase(value)) {
                ret = "false";
            } else if ("true".equalsIgnoreCase(value) || ropt.getValue("true").equals(value)) {
                ret = "";
            }
        }
        if (ret == null) {
            ret = value;
        }
        return ret;
    }

    public static String convertProperShowconditionForShow(String modelId, ElementContainer con, String key) {
        if (con.existsKeyInModel(modelId, key) == false) {
            return "";
        } else {
            String value = con.getModelValue(modelId, key);
            return convertProperShowconditionForShow(value);
        }
    }

    /**
     * モデルアイテムの showcondition 指定を変換して返します。
     * 
     * @return キーが未定義の場合は空文字列、それ以外は変換後の値
     */
    public static String convertProperShowconditionForShow(String modelId, String itemname, ElementContainer con, String key) {
        // A missing key gives "", but a present key with a blank value gives "false".
        if (con.existsKeyInModelitem(modelId, itemname, key) == false) {
            return "";
        } else {
            String value = con.getModelitemValue(modelId, itemname, key);
            return convertProperShowconditionForShow(value);
        }
    }

    /**
     * A blank value gives "false". A value that means true, including both configured spellings,
     * gives the empty string, and anything else such as an EL expression is passed through.
     */
    public static String convertProperShowconditionForShow(String value) {
        String ret;
        if (StringUtils.isNotBlank(value)) {
            if ("false".equalsIgnoreCase(value)) {
                ret = "false";
            } else if ("true".equalsIgnoreCase(value) || ropt.getValue("true").equals(value) || ropt.getValue("true2").equals(value)) {
                ret = "";
            } else {
                // それ以外（${...} ）は showcondition から取得した値をそのまま返す
                ret = value;
            }
        } else {
            ret = "false";
        }
        return ret;
    }

    /**
     * There is no existence check here, so a blank value always ends up as "false".
     */
    public static String convertProperShowconditionForUpdateshowlist(String modelId, ElementContainer con, String key) {
        return convertProperShowconditionForShow(con.getModelValue(modelId, key));
    }

    public static String convertProperShowconditionForInsertForiegnModel(String modelId, ElementContainer con, String key) {
        return convertProperShowconditionForShow(con.getModelValue(modelId, key));
    }

    public static boolean isIncludeELExpr(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        // Only a "${" after the first character counts, because ptr1 must be above 0. The first
        // "}" in the string must come after it. For example, "a${x}" gives true and "${x}" gives
        // false.
        int ptr1 = str.indexOf("$" + "{");
        int ptr2 = str.indexOf("}");
        if ((ptr1 > 0) && (ptr2 > 0) && (ptr1 < ptr2)) {
            return true;
        }
        return false;
    }

    public static boolean isExpr(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        // Any "(" anywhere makes the string count as an expression.
        return str.indexOf("(") >= 0;
    }

    public static boolean isTextsearchInFile(String modelId, String itemname, ElementContainer con) {
        String key = "model/modelitem/@textsearchInFile";
        String value = con.getModelitemValue(modelId, itemname, key);
        if (con.existsKeyInModelitem(modelId, itemname, key) == false) {
            return false;
        }
        if (ropt.getValue("true").equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * Only items whose detail type is special-filename are considered.
     */
    public static boolean hasTextsearchInFile(String modelId, ElementContainer con) {
        boolean hasTextsearchInFile = false;
        for (String itemname : con.getModelitemNames(modelId)) {
            if (Utils.isDetailType(modelId, itemname, con, "special-filename")) {
                if (Utils.isTextsearchInFile(modelId, itemname, con)) {
                    hasTextsearchInFile = true;
                    break;
                }
            }
        }
        return hasTextsearchInFile;
    }

    /**
     * 参照モデルアイテムにテキスト検索が指定されているか調べる
     * 
     * @return テキスト検索が指定されていれば true
     */
    public static boolean hasTextsearchRefmodelitem(String modelId, String itemname, ElementContainer con) {
        // Both the referenced model id and its content item must be set. Otherwise the result is
        // false without any lookup.
        String rmodelId = con.getModelitemValue(modelId, itemname, "model/modelitem/relation/@idref");
        String ritemname = con.getModelitemValue(modelId, itemname, "model/modelitem/relation_storeref/@rolecontent");

        if (StringUtils.isNotBlank(rmodelId) && StringUtils.isNotBlank(ritemname)) {
            return Utils.isTextSearchAvailable(con.getModelitemValue(rmodelId, ritemname, "model/modelitem/@textsearch"));
        }
        return false;
    }

    /**
     * Each character is mapped on its own. The ASCII, full-width and ideographic commas and
     * semicolons all become ",", and both percent signs become "%". Any single digit
     * Integer.parseInt accepts is kept in ASCII form, and everything else is dropped. For example,
     * "３，% x" becomes "3,%".
     */
    public static String createProperSeparateString(String separate) {
        if (StringUtils.isBlank(separate)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            int length = separate.length();
            for (int i = 0; i < length; i++) {
                char c = separate.charAt(i);
                switch (c) {
                case ',':
                case ';':
                case '\uFF0C':
                case '\u3001':
                case '\uFF1B':
                    sb.append(",");
                    break;
                case '.':
                    sb.append(".");
                    break;
                case '%':
                case '\uFF05':
                    sb.append("%");
                    break;
                default:
                    // 数値の場合
                    try {
                        // A lone "-" or "+" throws here and is dropped like any other non-digit.
                        int d = Integer.parseInt(String.valueOf(c));
                        sb.append(String.valueOf(d));
                    } catch (NumberFormatException nfe) {
                        // no process
                    }
                    break;
                }
            }
            return sb.toString();
        }
    }

    /**
     * アンダースコアを除き大文字に直した ユニークな値を返します。
     * 
     * @param s
     *            対象となる文字列
     * @return ユニークな文字列
     */
    public static final String getUniqueName(String s) {
        // For example, "user_id" becomes "USERID". "a_b" and "ab" give the same result.
        return StringUtil.replaceAll(s, "_", "").toUpperCase();
    }

    /**
     * All three must hold: a condition model flag, a relation to jfcflowstatus_search_m, and
     * flowstatussearch selected.
     */
    public static boolean isFlowStatusSearch(String modelId, String name, ElementContainer con) {
        if (Utils.isSelectedOrIntegerValue(con.getModelitemValue(modelId, name, "model/modelitem/@hasConditionModel")) && "jfcflowstatus_search_m".equals(con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref"))
                && Utils.isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/@flowstatussearch"))) {
            return true;
        }
        return false;
    }

    public static boolean isFlowStatusDisplayitem(String modelId, String name, ElementContainer con) {
        // The value is trimmed and lowercased first, so " FlowStatus(x)" also matches. Null gives
        // false.
        String autoCalc = StringUtils.lowerCase(StringUtils.trim(con.getModelitemValue(modelId, name, "model/modelitem/autocalc_2")));
        if (StringUtils.startsWith(autoCalc, "flowstatus(")) {
            return true;
        }
        return false;
    }

    /**
     * Follows the main model reference upward until a model is marked as workflow or has no main
     * model. The chain of references must end, since each step recurses once.
     */
    public static boolean isWorkflowModel(String modelId, ElementContainer con) {
        if (Utils.isSelectedValue(con.getModelValue(modelId, "model/@workflow"))) {
            return true;
        }
        String mainModelId = Utils.getMainmodelidref(modelId, con);
        if (mainModelId != null) {
            return Utils.isWorkflowModel(mainModelId, con);
        }
        return false;
    }

    public static boolean isConstraintParticipant(String modelId, ElementContainer con) {
        // Requires the model to be a workflow model as well as the participant flag.
        if (Utils.isSelectedValue(con.getModelValue(modelId, "model/@workflow")) && Utils.isSelectedValue(con.getModelValue(modelId, "action/@constraintparticipant"))) {
            return true;
        }
        return false;
    }

    public static boolean isFlowselectorSearch(String modelId, ElementContainer con) {
        String key = "presentation/workflow/displayflowselector/@inputtype";
        String value = con.getModelValue(modelId, key);
        if (ropt.getValue("OPTION_presentation_workflow_displayflowselector_inputtype_2_value").equals(value)
                || ropt.getValue("OPTION_presentation_workflow_displayflowselector_inputtype_2_value_alt").equals(value)) {
            return true;
        }
        return false;
    }

    public static String getUnreadStatusSearch(String modelId, String name, ElementContainer con) {
        return con.getModelitemValue(modelId, name, "action/condition/@unreadStatusSearch");
    }

    public static boolean isGenerateParseCsvDataMethod(String modelId, ElementContainer con, Project project) {
        // True when either the upload action is valid or the job inserts from mail.
        return BUploadAction.isValid(con, modelId, project) || BJob.isInsertFromMail(con, modelId);
    }

    /**
     * ストアモデルのメニューリファレンスを表すキーの値を返します. <br />
     * 指定されたキーの値が存在するばあいはそのキーの値を返します.<br />
     * 存在しない場合は, model/@menuref の値を返します.<br />
     */
    public static String getStoreModelMenuref(String modelId, String keyname, ElementContainer con_) {
        // When the given key is blank, this falls back to model/@menuref. On mobile, if that is
        // blank too, the fixed category is returned without going through adjustProperMenuref.
        String menuref = con_.getModelValue(modelId, keyname);
        if (StringUtils.isBlank(menuref)) {
            menuref = con_.getModelValue(modelId, "model/@menuref");

            if (Utils.isMobile(modelId, con_)) {
                if (StringUtils.isBlank(menuref)) {
                    return "jfcNoneOfMenuCategory";
                }
            }
        }
        return Utils.adjustProperMenuref(menuref);
    }

    /**
     * ストアモデルのメニューオーダーを表すキーの値を返します. <br />
     * 指定されたキーの値が整数ならばそのキーの値を返します.<br />
     * そうでない場合は, model/@menuorder の値を返します.<br />
     */
    public static Integer getStoreModelMenuorder(String modelId, String keyname, ElementContainer con_) {
        // Each candidate is used only if it parses as an integer. Otherwise the result is null,
        // never zero.
        String menuorder = con_.getModelValue(modelId, keyname);
        if (Utils.isInteger(menuorder) == false) {
            menuorder = con_.getModelValue(modelId, "model/@menuorder");
        }
        if (Utils.isInteger(menuorder) == false) {
            return null;
        }

        return Integer.valueOf(menuorder);
    }

    /**
     * マスタモデルのメニューリファレンスを表すキーの値を返します。 model/@menuref 属性の未定義の場合 Default値を返す
     */
    public static String getMasterModelMenuref(String modelId, ElementContainer con_) {
        // A blank model/@menuref falls back to the default master menu from the x2aj resources.
        String menuref = con_.getModelValue(modelId, "model/@menuref");
        if (StringUtils.isBlank(menuref)) {
            menuref = rman.getValue("r.project.menu.mastermenu");
        }

        return adjustProperMenuref(menuref);
    }

    /**
     * マスタモデルのメニューオーダーを表すキーの値を返します。 model/@menuorder 属性が整数でない場合 null を返す
     */
    public static Integer getMasterModelMenuorder(String modelId, ElementContainer con_) {
        String menuorder = con_.getModelValue(modelId, "model/@menuorder");
        if (Utils.isInteger(menuorder) == false) {
            return null;
        }

        return Integer.valueOf(menuorder);
    }

    public static boolean isBeforeDefFileVersion(String target, String version) {
        if (StringUtils.isBlank(target)) {
            return false;
        }
        if (StringUtils.isBlank(version)) {
            // version に空文字が入ってきたら、target>version の関係をFALSEにするため、
            // コード上適当な値である「999」バージョンを version に設定。
            version = "999";
        }

        // Results are cached under "target:version" after the blank version has become "999", so a
        // blank version and an explicit "999" share one entry.
        String key = target + ":" + version;
        if (cachedVersionCheckMap.containsKey(key)) {
            Boolean ret = cachedVersionCheckMap.get(key);
            if (ret != null) return ret.booleanValue();
        }

        String[] target_tokens = separateTokenVersion(target);
        String[] version_tokens = separateTokenVersion(version);
        boolean isBefore = false;

        // Tokens are compared pairwise up to the longer list, and the first differing pair
        // decides. For example, "6.10" against "6.9" compares 10 with 9 numerically and gives
        // false, and "7.0" against "7.0" runs out of tokens and gives false. Equal versions are
        // never "before".
        int length = Math.max(target_tokens.length, version_tokens.length);
        for (int i = 0; i < length; i++) {
            String t_token = target_tokens.length > i ? target_tokens[i] : null;
            String v_token = version_tokens.length > i ? version_tokens[i] : null;

            if (v_token == null) {
                // target が 7.0.1、version が 7.0 のように version の要素数が少ない場合、
                // target, versionは 同一とみなす。
                isBefore = false;
                break;
            }
            if (t_token == null) {
                // 比較元が短いほど、バージョンは大きい - ok case (ex:
                // 6 < 6.0.0, 6.0 < 6.0.1)
                isBefore = true;
                break;
            }

            int t_num;
            int v_num;
            try {
                t_num = Integer.parseInt(t_token);
                v_num = Integer.parseInt(v_token);
                if (t_num != v_num) {
                    if (t_num < v_num) {
                        // ok case
                        isBefore = true;
                        break;
                    } else {
                        isBefore = false;
                        break;
                    }
                }
                // 同じ値だったので、比較をパスする。
            } catch (NumberFormatException nfe) {
                // バージョン値に数字以外の場合がやってきた場合はStringで比較。
                if (t_token.compareTo(v_token) != 0) {
                    if (t_token.compareTo(v_token) < 0) {
                        // ok case
                        isBefore = true;
                        break;
                    } else {
                        isBefore = false;
                        break;
                    }
                }

            }
        }

        // Every computed result is stored, including false.
        cachedVersionCheckMap.put(key, isBefore);
        return isBefore;
    }

    private static String[] separateTokenVersion(String s) {
        List<String> list = new ArrayList<String>();
        // StringTokenizer drops empty tokens, so "7..1" splits into "7" and "1", the same as
        // "7.1".
        StringTokenizer st = new StringTokenizer(s, ".");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            list.add(token);
        }
        return list.toArray(new String[0]);
    }

    /**
     * Relationmodeitem の検索条件で使用する Calendarinput の確認用
     * 
     * @param modelId
     *            Target Model
     * @param name
     *            relation Name
     * @return Calendarinput true/false
     */
    public static final boolean isDateComboForSearch(String modelId, String name, ElementContainer con) {
        // Any non-blank value other than the first calendarinput option counts as true.
        String value = con.getModelitemValue(modelId, name, "model/modelitem/@calendarinputForSearch");
        if (StringUtils.isBlank(value) == false) {
            if (ropt.getValue("OPTION_model_modelitem_calendarinput_1_value").equals(value) == false) {
                return true;
            }
        }
        return false;
    }

    /**
     * そのモデル内にtextsearchのモデルアイテムがあればtrueを返す
     * 
     * @param modelId
     *            モデル
     * @return textsearchのモデルアイテムがあれば true
     */
    public static final boolean hasTextSearchModelitem(String modelId, ElementContainer con) {
        String[] itemnames = con.getModelitemNames(modelId);
        boolean hasTextSearch = false;
        for (String itemname : itemnames) {
            hasTextSearch = Utils.isSelectedValue(con.getModelitemValue(modelId, itemname, "model/modelitem/@textsearch"));
            if (hasTextSearch) {
                break;
            }
        }

        return hasTextSearch;
    }

    /**
     * Unlike hasTextSearchModelitem, this also accepts the second textsearch option.
     */
    public static final boolean hasTextSearchOrSuggestModelitem(String modelId, ElementContainer con) {
        String[] itemnames = con.getModelitemNames(modelId);
        boolean hasTextSearch = false;
        for (String itemname : itemnames) {
            String textSearch = con.getModelitemValue(modelId, itemname, "model/modelitem/@textsearch");
            hasTextSearch = Utils.isTextSearchAvailable(textSearch);
            if (hasTextSearch) {
                break;
            }
        }

        return hasTextSearch;
    }

    /**
     * すべての styleキーに共通するメソッドです。 <br />
     * 指定されたキーの値が "HIDE" のばあいは, 空文字を返します.<br />
     * 存在するが, ";"で終わっていな場合は終わらせて返します.<br />
     * 空白の場合はそのまま返します.
     */
    public static String getStyleInfo(String modelId, String name, String key, ElementContainer con) {
        String style = con.getModelitemValue(modelId, name, key);
        return getStyleInfoValue(style);
    }

    /**
     * Outer whitespace is removed before the "HIDE" test, so " HIDE " also gives "". For example,
     * " color:red " becomes "color:red;". Blank or null input is returned as it is.
     */
    public static String getStyleInfoValue(String style) {
        if (StringUtils.isNotBlank(style)) {
            style = StringUtil.removePreAndPostWhitespaceWithoutInside(style);
            if ("HIDE".equals(style)) {
                return "";
            }

            if (style.endsWith(";") == false) {
                style += ";";
            }
        }

        return style;
    }

    public static String getStylePlace(String modelId, String name, String key, ElementContainer con) {
        String s = con.getModelitemValue(modelId, name, key);
        // Only null or "" returns early. A whitespace-only value goes on and yields null unless it
        // matches an option.
        if (StringUtils.isEmpty(s)) {
            return null;
        } else {
            return getStylePlaceValue(s);
        }
    }

    public static String getStylePlaceValue(String s) {
        if (ropt.getValue("OPTION_presentation_displayitem_style_inputall_2_1_value").equals(s)) {
            return "centerfield";
        } else if (ropt.getValue("OPTION_presentation_displayitem_style_inputall_2_2_value").equals(s)) {
            return "around";
        } else if (ropt.getValue("OPTION_presentation_displayitem_style_inputall_2_3_value").equals(s)) {
            return "all";
        }
        return null;
    }

    /**
     * Both the literal "smartPhone" and any selected value normalise to "smartPhone". Any other
     * value is returned raw, including null.
     */
    public static String getMobile(String modelId, ElementContainer con_) {
        String value = con_.getModelValue(modelId, "presentation/@mobile");
        if ("smartPhone".equals(value) == false && Utils.isSelectedValue(value) == false) {
            return value;
        }

        return "smartPhone";
    }

    public static boolean isSmartPhone(String modelId, ElementContainer con_) {
        if ("smartPhone".equals(Utils.getMobile(modelId, con_))) {
            return true;
        }

        return false;
    }

    /**
     * Currently true exactly when isSmartPhone is true.
     */
    public static boolean isMobile(String modelId, ElementContainer con_) {
        if (isSmartPhone(modelId, con_)) {
            return true;
        }

        return false;
    }

    /**
     * コンテナモデルにつかえないリレーション有無をチェックします。
     */
    public static boolean isContainerIncludingRelationTypeIsRef(String modelId, String name, String detailType, ElementContainer con_) {
        // Only container items are checked. The result is true when a child item "name/..." is a
        // store reference chosen by the second roleid option, its roleid_2 points outside this
        // container, and its rolecontent has a "/" after the first character.
        if ("special-container".equals(detailType)) {
            for (String itemname : con_.getModelitemNames(modelId)) {
                if (itemname.startsWith(name + "/")) {
                    String _item_detailType = Utils.getDetailType(modelId, itemname, con_);
                    if (_item_detailType.startsWith("special-storeref")) {
                        String roleid_type = con_.getModelitemValue(modelId, itemname, "model/modelitem/relation_storeref/@roleid");
                        if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value").equals(roleid_type)) {
                            String roleid = con_.getModelitemValue(modelId, itemname, "model/modelitem/relation_storeref/@roleid_2");

                            if (roleid != null && roleid.startsWith(name + "/") == false) {
                                String rolecontent = con_.getModelitemValue(modelId, itemname, "model/modelitem/relation_storeref/@rolecontent");

                                if (rolecontent != null && rolecontent.indexOf("/") > 0) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * [displayitem]表示仕様の属性 type_ext の項目の値 (URL入力,E-Mail入力など)を返します。 表示仕様の属性 type_ext
     * の項目の値次第でnameのinputタグのtype属性の値が変わります。(text -> email, text -> urlなど) <br/>
     * 
     * @return type_ext 属性の 項目の値
     */
    public static String getTypeExt(String modelId, String name, ElementContainer con) {
        // Maps the mail and URL types to the HTML input types "email" and "url", and "number" to
        // "int". Any other non-blank type is returned unchanged.
        String type = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type_ext"));
        if (StringUtils.isBlank(type)) {
            return null;
        }

        if ("special-mailaddress".equals(type)) {
            return "email";
        } else if ("special-url".equals(type)) {
            return "url";
        } else if ("number".equals(type)) {
            return "int";
        }

        return type;
    }

    /**
     * Changes the type only for mobile models, only for items that are neither hidden nor
     * read-only, and only when a non-blank extension exists.
     */
    public static void setTypeExt(String modelId, String name, Displayitem displayitem, ElementContainer con) {
        if (Utils.isMobile(modelId, con) == false) {
            return;
        }

        if ("hidden".equals(displayitem.getType()) || displayitem.getReadonly()) {
            return;
        }

        String typeExt = Utils.getTypeExt(modelId, name, con);
        if (StringUtils.isNotBlank(typeExt)) {
            displayitem.setType(typeExt);
        }
    }

    /**
     * True for a selected value or for the second textsearch option.
     */
    public static final boolean isTextSearchAvailable(String s) {
        boolean b = Utils.isSelectedValue(s);
        if (b == false) {
            if (ropt.getValue("OPTION_model_modelitem_textsearch_2_value").equals(s)) {
                b = true;
            }
        }
        return b;
    }

}

package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

/**
 * Generates Java source for calculated items. The nested processes add declaration, loop and
 * assignment lines to preformula and append the result variable name to formula.
 */
public class HelperGenerator_calc_operation extends HelperGenerator_calc_base implements IHelperGenerator_calc, HelperGenerator_calc_parser_handler {

    private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_operation.class.getName());

    Modelitem sitem;
    StringBuilder formula;
    List<String> preformula;
    Map<String, VariableStatus> varMap;
    Set<String> declareVarSet;
    boolean isMust;

    class VariableStatus {
        String type;
        boolean isMust;
        boolean isContainer;
        VariableStatus(String type, boolean isMust, boolean isContainer) {
            this.type = type;
            this.isMust = isMust;
            this.isContainer = isContainer;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("<VariableStatus>");
            // type is left out when null; both flags are always printed.
            if (type != null)
                sb.append("<type>"+type+"</type>");
            sb.append("<isMust>"+isMust+"</isMust>");
            sb.append("<isContainer>"+isContainer+"</isContainer>");
            sb.append("</VariableStatus>");
            return sb.toString();
        }
    }

/**
 * Base for the first and last operations; subclasses supply the index expression. The defaults
 * here give a plain "length > 0" guard, no index declaration and no fallback content for an empty
 * array.
 */
abstract class CalcProcess_FirstLast extends CalcProcess_Func {
    CalcProcess_FirstLast(String id, String tname, String org_tname, String condition, StringBuilder formula, List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
        super(id, tname, org_tname, condition, formula, preformula, sitem, model, declareVarSet, varMap);
    }

    public abstract String getIndexCode(String aryName);
    public abstract String getForeignModelIndexCode(String name);
    @Override
    boolean needsitemtypeCheck() {
        return false;
    }
    public String getLowerLimitOfArrayInMultiple(String name) {
        return getLowerLimitOfArray();
    }
    public String getLowerLimitOfArrayInContainer(String name) {
        return getLowerLimitOfArray();
    }
    public String getLowerLimitOfArrayInForeignModel(String name) {
        return getLowerLimitOfArray();
    }
    public String getNoExistContent() {
        return null;
    }
    /**
     * Together with the next method, this produces "<ary>.length > 0" in the generated guard.
     */
    public String getLimitValue4FirstOperation() {
        return "0";
    }
    public String getLimitValue4LastOperation() {
        return "length";
    }
    public String getIndexDeclareCode(String vname) {
        return null;
    }

    @Override
    public void multiple() {

        Modelitem multiple_item = AppSchemaUtil.getModelitem(org_tname, model);
        String multiple_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), multiple_item);
        // Falls back to the source item type when the type of the multiple item cannot be
        // resolved.
        if (multiple_type == null)
            multiple_type = sitemtype;

        String vname = createVariableNameForResult(org_tname);
        StringBuilder _sb = null;

        addDeclareArrayVariableFromStoreModel(vname, targetitemtype, id, org_tname, multiple_item);

        _sb = new StringBuilder();
        _sb.append(JavaSourceGenerator.getProperType(multiple_type));
        _sb.append(" ");
        _sb.append(vname);
        _sb.append(" = ");
        // masterref results start at 0 instead of the type's default value.
        if ("masterref".equals(multiple_type))
            _sb.append("0");
        else
            _sb.append(JavaSourceGenerator.getValidValue(multiple_type));
        _sb.append(";");
        preformula.add(_sb.toString());

        String mtab = "";
        // When index-declare code is returned, the whole null check is wrapped in an extra block
        // so the declared index stays local. mtab indents everything inside that block by one
        // level.
        String _code = getIndexDeclareCode(vname+"_ary");
        if (_code != null) {
            preformula.add("{");
            preformula.add("    " + _code);
            mtab = "    ";
        }

        _sb = new StringBuilder();

        _sb.append("if (");
        _sb.append(vname+"_ary");
        _sb.append(" != null) {");
        preformula.add(mtab + _sb.toString());

        String ll_str = getLowerLimitOfArrayInMultiple(vname+"_ary");

        _sb = new StringBuilder();
        _sb.append("    ");
        _sb.append("if (" + vname+"_ary.");
        _sb.append(getLimitValue4LastOperation());
        _sb.append(" > ");
        _sb.append(getLimitValue4FirstOperation());
        // A lower limit of "0" needs no extra guard. Any other lower-limit expression must also be
        // non-negative, e.g. "if (x_ary.length > 0 && <limit> >= 0) {".
        if (! ll_str.equals("0")) {
            _sb.append(" && ");
            _sb.append(ll_str);
            _sb.append(" >= 0");
        }
        _sb.append(") {");

        preformula.add(mtab + _sb.toString());

        op_code0(vname+"_ary", org_tname, vname+"_ary", vname, multiple_type, null, model, null, null);

        _sb = new StringBuilder();
        _sb.append("    ");
        _sb.append("}");

        // With a condition, the result is reset to the type's default when no element matched.
        // This happens inside the length check, before its closing brace.
        if (StringUtils.isNotBlank(condition)) {
            String _default = JavaSourceGenerator.getValidValue(JavaSourceGenerator.getProperType(multiple_type));
            preformula.add("        if (!_processed) {");
            preformula.add("            " + vname + " = " + _default + ";");
            setProcessedFlag(true);
            preformula.add("        }");
        }

        // getNoExistContent() is null in this class, so no else branch is generated unless a
        // subclass supplies content for an empty array.
        if (getNoExistContent() != null) {
            _sb.append(" else {");
            preformula.add(mtab + _sb.toString());

            _sb = new StringBuilder();
            _sb.append("        ");
            _sb.append(vname);
            _sb.append(" = ");
            _sb.append(getNoExistContent());
            _sb.append(";");
            preformula.add(mtab + _sb.toString());

            setProcessedFlag(true);

            _sb = new StringBuilder();
            _sb.append("    ");
            _sb.append("}");
        }

        preformula.add(mtab + _sb.toString());

        addMultipleFinishCode(vname+"_ary", vname, multiple_type);

        // With the extra block, this brace closes the null check and the unindented brace below
        // closes the block. Without the block, the brace below closes the null check itself.
        if (_code != null) {
            preformula.add(mtab + "}");
        }

        _sb = new StringBuilder();
        _sb.append("}");
        preformula.add(_sb.toString());

        // The expression only names the result variable; all the code that computes it has already
        // been added to preformula.
        formula.append(vname);
    }

    @Override
    public void addMultipleOperationCode(String tname, String vname, String multiple_type, String tab) {
        op_code0(tname, tname, vname, vname, multiple_type, null, model, null, null);
    }

    @Override
    public void container(String pname, String cname) {
        Modelitem container_item = AppSchemaUtil.getModelitem(pname+"/"+cname, model);
        String container_type = AppSchemaUtil.getModelitemType(model.getId(), container_item, rtype, true);
        if (container_type == null)
            container_type = sitemtype;

        Modelitem p_mitem = AppSchemaUtil.getModelitem(pname, model);
        String p_classname = AppSchemaUtil.getModelitemClassname(p_mitem);

        String vname = createVariableNameForResult(pname);
        StringBuilder _sb = null;

        addDeclareArrayVariableFromStoreModel(vname, p_classname, id, pname, container_item);

        _sb = new StringBuilder();
        _sb.append(JavaSourceGenerator.getProperType(container_type));
        _sb.append(" ");
        _sb.append(vname);
        _sb.append(" = ");
        if ("masterref".equals(container_type))
            _sb.append("0");
        else
            _sb.append(JavaSourceGenerator.getValidValue(container_type));
        _sb.append(";");
        preformula.add(_sb.toString());

        String mtab = "";
        String _code = getIndexDeclareCode(vname+"_ary");
        if (_code != null) {
            preformula.add("{");
            preformula.add("    " + _code);
            mtab = "    ";
        }

        _sb = new StringBuilder();
        _sb.append("if (");
        _sb.append(vname+"_ary");
        _sb.append(" != null) {");
        preformula.add(mtab + _sb.toString());

        String ll_str = getLowerLimitOfArrayInContainer(vname+"_ary");

        _sb = new StringBuilder();
        _sb.append("    ");
        _sb.append("if (" + vname+"_ary.");
        _sb.append(getLimitValue4LastOperation());
        _sb.append(" > ");
        _sb.append(getLimitValue4FirstOperation());
        if (! ll_str.equals("0")) {
            _sb.append(" && ");
            _sb.append(ll_str);
            _sb.append(" >= 0");
        }
        _sb.append(") {");
        preformula.add(mtab + _sb.toString());

        String idx_code = getIndexCode(vname + "_ary");
        // The fullness check wraps the operation code only when the index is not "_i". "_i" is the
        // loop variable that op_code0 declares inside its own for loop, so it cannot be referenced
        // before that loop. This condition must stay identical to the one that emits the closing
        // brace below, or the generated braces stop balancing.
        if (! HelperGenerator_calc_operation.this.isMust &&
            ! needsPresentationModel &&
            JavaSourceGenerator.isBasicType(container_type) &&
            ! "_i".equals(idx_code) &&
            ! container_item.getAutokey()) {

            _sb = new StringBuilder();
            _sb.append("        ");
            _sb.append("if (");
            _sb.append(vname + "_ary[");
            _sb.append(idx_code);
            _sb.append("]");
            _sb.append(JavaSourceGenerator.checkFullMethod(cname));
            _sb.append(") {");
            preformula.add(mtab + _sb.toString());
        }

        addContainerOperationCode(vname+"_ary", pname, cname, vname, HelperGenerator_calc_operation.this.type, null, model);

        // Must match the condition that opened the fullness check above exactly.
        if (! HelperGenerator_calc_operation.this.isMust &&
            ! needsPresentationModel &&
            JavaSourceGenerator.isBasicType(container_type) &&
            ! "_i".equals(idx_code) &&
            ! container_item.getAutokey()) {

            _sb = new StringBuilder();
            _sb.append("        ");
            _sb.append("}");
            preformula.add(mtab + _sb.toString());
        }

        if (StringUtils.isNotBlank(condition)) {
            String _default = JavaSourceGenerator.getValidValue(JavaSourceGenerator.getProperType(HelperGenerator_calc_operation.this.type));
            preformula.add("        if (!_processed) {");
            preformula.add("            " + vname + " = " + _default + ";");
            setProcessedFlag(true);
            preformula.add("        }");
        }

        _sb = new StringBuilder();
        _sb.append("    ");
        _sb.append("}");

        if (getNoExistContent() != null) {
            _sb.append(" else {");
            preformula.add(mtab + _sb.toString());

            _sb = new StringBuilder();
            _sb.append("        ");
            _sb.append(vname);
            _sb.append(" = ");
            _sb.append(getNoExistContent());
            _sb.append(";");
            preformula.add(mtab + _sb.toString());

            setProcessedFlag(true);

            _sb = new StringBuilder();
            _sb.append("    ");
            _sb.append("}");
        }

        preformula.add(mtab + _sb.toString());

        addContainerFinishCode(vname+"_ary", vname, HelperGenerator_calc_operation.this.type);

        if (_code != null) {
            preformula.add(mtab + "}");
        }

        _sb = new StringBuilder();
        _sb.append("}");
        preformula.add(_sb.toString());

        formula.append(vname);
    }

    @Override
    public void addContainerOperationCode(String pname, String cname, String vname, String container_type) {
        addContainerOperationCode(null, pname, cname, vname, container_type, null, model);
    }

    public void addContainerOperationCode(String ary_name, String pname, String cname, String vname, String container_type, String tname, Model model) {
        op_code0(ary_name, pname, cname, vname, container_type, tname, model, null, null);
    }

    private void op_code0(String ary_name, String pname, String cname, String vname, String container_type, String tname, Model model, String s_varname, String checkCode) {

        String tab = HelperGenerator_calc_operation.getProperTab(preformula);
        StringBuilder _sb = new StringBuilder();
        _sb.append(tab);

        // An array name ending in "_p" marks a foreign-model reference. It is read as a single
        // object, so no index is appended and no for loop is generated.
        boolean foreignModelMode = false;
        if (ary_name.endsWith("_p")) {
            foreignModelMode = true;
        }


        String mtab = "";
        if (StringUtils.isNotBlank(condition)) {
            ExpandExpression[] _expressions = null;
            // If the condition cannot be parsed, the error is logged and nothing is emitted for
            // the element. The result then keeps the default value declared by the caller.
            try {
                _expressions = parsePlaceHolderInOperator(condition, pname, (foreignModelMode ? s_varname : (ary_name+"[_i]")), model);
            } catch (Exception e) {
                Object[] o = {model.getId(), pname, getType(), condition, e.getMessage()};
                HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o));
                return;
            }

            if (ArrayUtils.isNotEmpty(_expressions) &&
                StringUtils.isNotBlank(_expressions[0].content)) {
                if (! foreignModelMode) {

                    // "first" scans forward and "last" scans backward. Together with the break
                    // emitted after the assignment, the result is the first or last element whose
                    // condition holds.
                    if ("first".equals(getType())) {
                        _sb.append("for (int _i=0; _i<").append(ary_name).append(".length; _i++) {");
                    } else if ("last".equals(getType())) {
                        _sb.append("for (int _i=").append(ary_name).append(".length-1; _i>=0; --_i) {");
                    }

                    preformula.add(_sb.toString());
                }

                if (checkCode != null) {
                    preformula.add("    " + checkCode);
                    mtab += "    ";
                }

                addCondition(_expressions, model, pname, "",
                             ( foreignModelMode ? s_varname : (ary_name + "[_i]") ), tab+mtab);

                mtab += "        ";

                _sb = new StringBuilder();
                _sb.append(tab + mtab);
            }
        } else {
            if (checkCode != null) {
                _sb.append(checkCode);
                preformula.add(checkCode);
                mtab = "    ";
                _sb = new StringBuilder();
                _sb.append(tab + mtab);
            }
        }

        // In presentation models each element holds a list. The code runs only when that list is
        // non-empty.
        if (needsPresentationModel &&
            ( ! mode_ref || mode_ref_multiple )) {

            _sb.append("if (");
            _sb.append(ary_name);
            if (! ary_name.endsWith("_p")) {
                _sb.append("[");

                String idx_code = getIndexCode(ary_name);
                _sb.append(idx_code);
                _sb.append("]");
            }

            if (tname == null && AppSchemaUtil.hasChildPart(org_tname)) {
                _sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(org_tname)));
            } else if (tname != null) {
                _sb.append(JavaSourceGenerator.getterFullMethod(tname));
            }

            _sb.append(".length > 0) {");

            preformula.add(_sb.toString());

            _sb = new StringBuilder();
            _sb.append(tab + "    " + mtab);
        }

        boolean useTargetObject = (needsPresentationModel && (! mode_ref || mode_ref_multiple));

        // Iterates the presentation model's entries and uses only those whose getChoose() is true.
        if (useTargetObject) {

            String _packagename = AppSchemaUtil.getPackagename(pmodel, HelperGenerator_calc_operation.this.project);
            Modelitem _targetitem = AppSchemaUtil.getModelitem(cname, model);

            _sb.append("for (");
            _sb.append(_packagename);
            _sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
            _sb.append(" __target : ");
            _sb.append(ary_name);
            if (! ary_name.endsWith("_p")) {
                _sb.append("[");
                _sb.append(getIndexCode(ary_name));
                _sb.append("]");
            }
            _sb.append(JavaSourceGenerator.getterFullMethod(cname));
            _sb.append(") {");

            preformula.add(_sb.toString());

            _sb = new StringBuilder();
            _sb.append(tab + "        " + mtab);
            _sb.append("if (__target.getChoose()) {");

            preformula.add(_sb.toString());

            _sb = new StringBuilder();
            _sb.append(tab + "            " + mtab);
        }

        _sb.append(vname);
        _sb.append(" = ");

        boolean isAddConvertFunction = false;
        if (needsPresentationModel &&
            mode_ref &&
            ary_name.endsWith("_p")) {

            isAddConvertFunction = addConvertFunction4Ref(refitemtype, useTargetObject, container_type, _sb);
        }

        String reftype = null;

        if (useTargetObject) {

            if ("masterref".equals(targetitemtype)) {

                _sb.append(processMasterref(targetitem, "__target"));

            } else if ("storeref".equals(targetitemtype)) {

                _sb.append(processStoreref(targetitem, "__target"));

            } else if (mode_id) {
                _sb.append("__target.getId()");
                reftype = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), targetitem, "roleid");
            } else {
                // mode_content
                _sb.append("__target.getContent()");
                reftype = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), targetitem, "rolecontent");
            }
            if (isAddConvertFunction) {
                _sb.append(")");
            }

        } else {

            _sb.append(ary_name);

            if (! ary_name.endsWith("_p")) {
                _sb.append("[");
                _sb.append(getIndexCode(ary_name));
                _sb.append("]");
            }

            if (tname == null && AppSchemaUtil.hasChildPart(org_tname)) {
                _sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(org_tname)));
            } else if (tname != null) {
                _sb.append(JavaSourceGenerator.getterFullMethod(tname));
            }

            if (needsPresentationModel) {
                if (mode_id) {
                    // mode_id_suffix_no is one-based: suffix 1 selects the composite-key getter at
                    // index 0. Without composite keys, the plain id getter is used.
                    String _getter = ( (getter4presentationWithCompositeKey == null) ? ".getId()" : 
                                           getter4presentationWithCompositeKey[mode_id_suffix_no-1] );
                    _sb.append(_getter);
                } else if (mode_content) {
                    _sb.append(".getContent()");
                } else {
                    _sb.append(".getContent()");
                }

                if (isAddConvertFunction) {
                    _sb.append(")");
                }
            }
        }

        _sb.append(";");

        // A type mismatch still emits the assignment. It also tags the line with an inline comment
        // and logs an error, so the generated source shows where the mismatch occurred.
        if (reftype != null &&
            ! HelperGenerator_calc_operation.this.isMatchType(reftype, container_type) ) {

            _sb.append("/* type mismatch : reftype="+reftype+","+cname+".type="+container_type+" */");

            Object[] o = {id, sitem.getName(), model.getId() + "."+ targetitem.getName(), reftype, container_type};
            HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman.getValue("helper.invalid.autocalc.content.mismatch", o));
        }

        preformula.add(_sb.toString());

        setProcessedFlag(true);

        // Only one break is emitted. With a condition, it ends the scan at the first match.
        // Otherwise, when iterating targets, the break below stops at the first chosen target, so
        // only one value is assigned.
        boolean isOutputBreakStatement = false;
        if (StringUtils.isNotBlank(condition)) {
            _sb = new StringBuilder();
            _sb.append(tab + mtab);
            _sb.append("break;");
            preformula.add(_sb.toString());
            isOutputBreakStatement = true;
        }

        if (useTargetObject) {
            if (! isOutputBreakStatement) {
                _sb = new StringBuilder();
                _sb.append(tab + "            " + mtab);
                _sb.append("break;");
                preformula.add(_sb.toString());
            }

            _sb = new StringBuilder();
            _sb.append(tab + "        " + mtab);
            _sb.append("}");

            preformula.add(_sb.toString());

            _sb = new StringBuilder();
            _sb.append(tab + "    " + mtab);
            _sb.append("}");

            preformula.add(_sb.toString());
        }

        boolean isOutputReturnNullCode = false;
        if (needsPresentationModel &&
            ( ! mode_ref || mode_ref_multiple )) {

            _sb = new StringBuilder();

            String _sitemname = sitem.getName();

            // For non-transient "last" or "slice" items without a child part, an empty
            // presentation list sets the source item on the id object to null.
            // isOutputReturnNullCode records this, so the later branches do not emit a second
            // else.
            if (! sitem.getTransient() &&
                ( "last".equals(getType()) || "slice".equals(getType()) ) &&
                ! AppSchemaUtil.hasChildPart(_sitemname)) {

                _sb.append(tab + mtab);
                _sb.append("} else {");

                preformula.add(_sb.toString());

                _sb = new StringBuilder();
                _sb.append(tab + mtab + "    ");
                _sb.append(id).append(".");
                _sb.append(JavaSourceGenerator.setterMethod(_sitemname) + "(null);");

                preformula.add(_sb.toString());

                _sb = new StringBuilder();
                _sb.append(tab + mtab);
                _sb.append("}");
                preformula.add(_sb.toString());

                isOutputReturnNullCode = true;
            } else {
                _sb.append(tab + mtab);
                _sb.append("}");
                preformula.add(_sb.toString());
            }
        }


        if (StringUtils.isNotBlank(condition)) {
            if (checkCode != null) {
                String _sitemname = sitem.getName();
                // Each four-space step removed from mtab undoes one nesting level added above.
                // This step backs out of the checkCode level before the condition's closing brace.
                mtab = mtab.substring(0, mtab.length() - "    ".length());

                if (! sitem.getTransient() &&
                    ( "last".equals(getType()) || "slice".equals(getType()) ) &&
                    StringUtils.isBlank(getNoExistContent()) &&
                    ! isOutputReturnNullCode &&
                    ! AppSchemaUtil.hasChildPart(_sitemname) ) {

                    preformula.add(tab + mtab + "} else {");
                    _sb = new StringBuilder();
                    _sb.append(tab + mtab + "    ");
                    _sb.append(id).append(".");
                    _sb.append(JavaSourceGenerator.setterMethod(_sitemname) + "(null);");

                    preformula.add(_sb.toString());

                } else {
                    preformula.add(tab + mtab + "}");
                }
            }

            // Closes the block opened by addCondition. The last brace closes the for loop, which
            // is not generated in foreign-model mode.
            mtab = mtab.substring(0, mtab.length() - "    ".length());
            preformula.add(tab + mtab + "}");

            if (! foreignModelMode)
                preformula.add(tab + "}");
        } else {
            if (checkCode != null) {
                preformula.add(tab + "}");
            }

            String _sitemname = sitem.getName();
            // Without a condition, this else continues the caller's "if (<ary>.length > 0)" block.
            // It is written one level out from tab and left open, so the caller's closing "    }"
            // ends it; tab must therefore be at least four characters long. It is emitted only
            // when getNoExistContent() is blank, so it never competes with the caller's own else
            // branch.
            if (! sitem.getTransient() &&
                ( "last".equals(getType()) || "slice".equals(getType()) ) &&
                StringUtils.isBlank(getNoExistContent()) &&
                ! isOutputReturnNullCode &&
                ! AppSchemaUtil.hasChildPart(_sitemname)) {

                String _tab = tab.substring(0, tab.length() - "    ".length());
                preformula.add(_tab + "} else {");
                _sb = new StringBuilder();
                _sb.append(_tab + "    ");
                _sb.append(id).append(".");
                _sb.append(JavaSourceGenerator.setterMethod(_sitemname) + "(null);");

                preformula.add(_sb.toString());

            }
        }

    }

    }

}

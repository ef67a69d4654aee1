package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Calculation helper class generator.
 */
public class HelperGenerator_calc_operation extends HelperGenerator_calc_base implements IHelperGenerator_calc, HelperGenerator_calc_parser_handler {
    private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_operation.class.getName());

    Modelitem sitem;

    String cnt;

    StringBuilder formula;
    List<String> preformula;
    Map<String, VariableStatus> varMap;
    boolean isMust_sitem;

    /**
     * Block holds the text of one ___valueN sub-expression, keyed by its id.
     */
    class Block {
        int id;
        String type;
        StringBuilder sb;
        int parenthesis;
        public Block(int id) {
            this.id = id;
            this.sb = new StringBuilder();
        }
        @Override
        public String toString() {
            return (sb != null) ? sb.toString() : "";
        }
    }

    /**
     * A TreeMap keeps the block ids in ascending order, both for the generated comment and for
     * iteration.
     */
    Map<Integer, Block> blockMap = new TreeMap<Integer, Block>();

    private static Map<String, String> funcMap = new HashMap<String, String>();

    /**
     * VariableStatus records how a variable is declared and read in the generated code: its type,
     * whether it is must, and whether id or id0 holds it.
     */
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
            if (this.type != null) {
                sb.append("<type>" + this.type + "</type>");
            }
            sb.append("<isMust>" + this.isMust + "</isMust>");
            sb.append("<isContainer>" + this.isContainer + "</isContainer>");
            sb.append("</VariableStatus>");
            return sb.toString();
        }
    }

    private String getTypeUsingExpr(String expr1, String expr2, String defaultType, Modelitem sitem) {
        String ret = null;
        String type1 = null;
        String type2 = null;

        // A call is recognised by a "(" after position 0, and it only gets a type when its name
        // matches a funcMap key exactly. An expression that starts with "(" goes to solveType
        // instead.
        if (expr1.indexOf("(") > 0) {
            String dec = expr1.substring(0, expr1.indexOf("(")).trim();
            for (String s : funcMap.keySet()) {
                if (dec.equals(s)) {
                    type1 = funcMap.get(s);
                    break;
                }
            }
        } else {
            type1 = solveType(expr1);
        }
        if (expr2.indexOf("(") > 0) {
            String dec = expr2.substring(0, expr2.indexOf("(")).trim();
            for (String s : funcMap.keySet()) {
                if (dec.equals(s)) {
                    type2 = funcMap.get(s);
                    break;
                }
            }
        } else {
            type2 = solveType(expr2);
        }

        // Merge rule: when only one side has a known type, that type wins. When both sides agree,
        // the shared type is used. When they disagree or both are unknown, defaultType is used.
        if (type1 == null && type2 == null) {
            ret = defaultType;
        } else if (type1 == null && type2 != null) {
            ret = type2;
        } else if (type1 != null && type2 == null) {
            ret = type1;
        } else if (type1 != null && type2 != null && type1.equals(type2)) {
            ret = type1;
        } else {
            ret = defaultType;
        }

        // The literal types from solveType are narrowed to the target. A long becomes double or
        // int, and a masterref scalar becomes int. A basic type yields to a date or time target.
        if ("masterref".equals(defaultType) && !ret.endsWith("[]")) {
            ret = "int";
        } else if ("long".equals(ret) && "double".equalsIgnoreCase(defaultType)) {
            ret = "double";
        } else if ("long".equals(ret) && ("int".equals(defaultType) || "Integer".equals(defaultType))) {
            ret = "int";
        } else if (JavaSourceGenerator.isBasicType(ret) && JavaSourceGenerator.isDateOrTimeType(defaultType)) {
            ret = defaultType;
        }

        // Array types are returned unchanged, so the boxing below applies only to scalars.
        if (ret.endsWith("[]")) {
            return ret;
        }

        // The type is boxed when the target is a storeref, or when an operand is the literal null
        // and the item is optional, so that the result can hold null.
        if (JavaSourceGenerator.isBasicType(ret) && sitem != null && sitem.getType().equals("storeref")) {
            ret = JavaSourceGenerator.b2wc(ret);
        } else if (JavaSourceGenerator.isBasicType(ret) && ("null".equals(expr1) || "null".equals(expr2)) && !sitem.getMust()) {
            ret = JavaSourceGenerator.b2wc(ret);
        }
        return ret;
    }

    private String solveType(String expr) {
        expr = expr.trim();
        if (expr.startsWith("\"") && expr.endsWith("\"")) {
            return "String";
        }
        try {
            Double.parseDouble(expr);
            // "1.5" and "2d" give double. "1e5" parses as a double but has neither '.' nor 'd', so
            // it goes on to Long parsing, which fails, and the result is null.
            if ((expr.indexOf(".") >= 0) || expr.toLowerCase().endsWith("d")) {
                return "double";
            }
        } catch (java.lang.NumberFormatException nfe) {
        }
        // "42" gives long. Any other text gives null, so the caller treats its type as unknown.
        try {
            Long.parseLong(expr);
            return "long";
        } catch (java.lang.NumberFormatException nfe) {
        }
        return null;
    }

    private int[] searchValueVariable(String s) {
        List<String> varids = new ArrayList<String>();
        int ptr = -1;
        StringBuilder buf = new StringBuilder();
        boolean goNextFlag = false;
        // Each pass collects the digits after one "___value" marker and then cuts s to begin just
        // past that marker, so the next indexOf finds the following marker. For
        // "___value1+___value23" the result is {1, 23}. A marker followed by a non-digit adds an
        // empty id, which fails parsing below, is logged, and leaves 0 in that slot.
        while ((ptr = s.indexOf("___value")) >= 0) {
            ptr += "___value".length();
            goNextFlag = false;
            for (int i=ptr; i<s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isDigit(c)) {
                    buf.append(c);
                } else {
                    varids.add(buf.toString());
                    buf = new StringBuilder();
                    s = s.substring(ptr);
                    goNextFlag = true;
                    break;
                }
            }
            if (goNextFlag) {
                continue;
            }
            // Digits that run to the end of s never meet a non-digit, so they are added here
            // before the loop ends.
            if (buf.length() > 0) {
                varids.add(buf.toString());
            }
            break;
        }

        int[] ret = new int[varids.size()];
        for (int i=0; i<ret.length; i++) {
            try {
                ret[i] = Integer.parseInt(varids.get(i));
            } catch (java.lang.NumberFormatException nfe) {
                logger.error("[Internal Error] illegal parameter is detected, varids[" + i + "]=" + varids.get(i) + ", s=" + s);
            }
        }
        return ret;
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean isError_child() {
        return false;
    }

    @Override
    public void process_single0(String basetab) {
        process_single0(basetab, id, id, name, type, true);
    }
    public void process_single0(String basetab, String id, String id0, String name, String type, boolean wrapFlag) {
        boolean outputReturnStatementInCatchClause = false;
        boolean isIgnoreCalcFlag = false;
        String vname = "_ret_" + name;
        String mtab = "";
        // The wrapper is a plain block for transient items. Other items are wrapped in an
        // isIgnoreCalc check, and the body is indented one step further.
        if (wrapFlag) {
            sb.append(basetab);
            if (sitem.getTransient()) {
                sb.append("{");
            } else {
                sb.append("if (!isIgnoreCalc(\"" + sitem.getName() + "\", p, ignoreIfSaveDBFlag)) { ");
                isIgnoreCalcFlag = true;
            }
            sb.append(CR);
            mtab = "    ";
        }
        // The generated _processed flag gates the computation. It starts false only for an
        // optional item that has variables or preformula lines, and true otherwise. A must item
        // that is transient gets neither the flag nor the gate.
        if (!isMust_sitem || !sitem.getTransient()) {
            sb.append(basetab + mtab);
            sb.append("boolean _processed = ");
            if (!isMust_sitem && (varMap.size() != 0 || preformula.size() != 0)) {
                sb.append("false;");
            } else {
                sb.append("true;");
            }
            sb.append(CR);
        }
        if (varMap.size() > 0) {
            Iterator<String> it = varMap.keySet().iterator();
            while (it.hasNext()) {
                String varname = it.next();
                VariableStatus vstatus = varMap.get(varname);
                String vartype = vstatus.type;
                boolean _isMust = vstatus.isMust;
                boolean _isMultiple = false;
                boolean _isContainer = vstatus.isContainer;
                boolean isCheckBox = false;
                // An int[] variable comes from a checkbox. It is declared as int[] and read
                // straight through the getter, with no null guard.
                if ("int[]".equals(vartype)) {
                    vartype = "int";
                    isCheckBox = true;
                }
                // A leading underscore names a model item, looked up without the underscore. A
                // multiple item is declared as an array.
                if (varname.charAt(0) == '_') {
                    String orig_varname = varname.substring(1);
                    Modelitem __mitem = AppSchemaUtil.getModelitem(orig_varname, model);
                    if (__mitem != null && __mitem.getMultiple()) {
                        _isMultiple = true;
                    }
                }
                sb.append(basetab + mtab);
                sb.append(JavaSourceGenerator.getProperType(vartype));
                if (_isMultiple || isCheckBox) {
                    sb.append("[]");
                }
                sb.append(" ");
                sb.append(varname);
                sb.append(" = ");
                if (isCheckBox) {
                    sb.append(_isContainer ? id : id0).append(JavaSourceGenerator.getterFullMethod(varname)).append(";").append(CR);
                } else if (_isMust) {
                    sb.append(_isContainer ? id : id0).append(JavaSourceGenerator.getterFullMethod(varname)).append(";");
                } else if (JavaSourceGenerator.isBasicType(vartype) && (!isMultiple || isChild)) {
                    sb.append("(").append(_isContainer ? id : id0).append(" != null && ").append(_isContainer ? id : id0).append(JavaSourceGenerator.checkFullMethod(varname)).append(") ? ").append(_isContainer ? id : id0).append(JavaSourceGenerator.getterFullMethod(varname)).append(" : ").append(JavaSourceGenerator.getValidValue(vartype)).append(";");
                } else {
                    sb.append("(").append(_isContainer ? id : id0).append(" != null) ? ").append(_isContainer ? id : id0).append(JavaSourceGenerator.getterFullMethod(varname)).append(" : null").append(";");
                }
                sb.append(CR);
            }
        }
        if (preformula.size() > 0) {
            for (int i=0; i<preformula.size(); i++) {
                String line = preformula.get(i);
                sb.append(basetab + mtab);
                sb.append(line);
                sb.append(CR);
            }
        }
        String ltab = "";
        sb.append(basetab + mtab);
        sb.append("try {");
        sb.append(CR);
        if (!isMust_sitem || !sitem.getTransient()) {
            sb.append(basetab + mtab + "    ");
            sb.append("if (_processed) {"); // processed
            sb.append(CR);
            ltab = "    ";
        }
        sb.append(basetab + mtab + "    " + ltab);
        boolean isCheckbox = false;
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation != null && relation.getType().equals("check")) {
            isCheckbox = true;
        }
        String _type = AppSchemaUtil.getProperTypeConsideringNull(type, sitem, model);
        if (blockMap.size() == 0) {
            String _wtype = null;
            if (JavaSourceGenerator.isBasicType(_type)) {
                _wtype = JavaSourceGenerator.b2wc(_type);
            } else {
                _wtype = _type;
            }
            boolean useVarN = false;
            // For a checkbox with a numeric result in _calc_ or _defaultValue_ methods, __n is
            // declared as a primitive array, and the wrapper type is reduced to match.
            if ((JavaSourceGenerator.isWrapperClass(_type) || JavaSourceGenerator.isBasicType(_type)) && isCheckbox && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_"))) {
                if (JavaSourceGenerator.isWrapperClass(_type)) {
                    _type = JavaSourceGenerator.wc2b(_type);
                    _wtype = _type;
                } else if (JavaSourceGenerator.isWrapperClass(_wtype)) {
                    _wtype = JavaSourceGenerator.wc2b(_wtype);
                }
                sb.append(_type).append("[] __n");
                useVarN = true;
            } else if (JavaSourceGenerator.isWrapperClass(_wtype) && !"Boolean".equals(_wtype)) {
                if (isMultiple && !isChild && !this.hasChild && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_"))) {
                    sb.append(_wtype).append("[]");
                } else {
                    sb.append("Number");
                }
                sb.append(" __n");
                useVarN = true;
            } else {
                sb.append(_wtype);
                if ((isMultiple && !isChild && !this.hasChild || isCheckbox) && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_") || methodNamePrefix.startsWith("_copy_formula_"))) {
                    sb.append("[]");
                }
                sb.append(" ");
                sb.append(vname);
            }
            sb.append(" = ");
            boolean illegalState = false;
            String _expr = convertProperMethodCall(formula.toString());
            if (StringUtils.isNotBlank(_expr)) {
                boolean useToObjectMethod = false;
                // ArrayUtils.toObject turns a primitive array result into the wrapper array
                // declared for multiple items. It is not applied when the expression refers to
                // wf_nextgroupid or WFNEXTGROUPID.
                if (JavaSourceGenerator.isWrapperClass(_wtype) && !"Boolean".equals(_wtype) && isMultiple && !isChild && !this.hasChild &&
                        _expr.indexOf(".wf_nextgroupid") <= 0 && _expr.indexOf("WFNEXTGROUPID") < 0) {
                    sb.append("ArrayUtils.toObject(");
                    useToObjectMethod = true;
                }
                sb.append(_expr);
                if (useToObjectMethod) {
                    sb.append(")");
                }
            } else {
                // No expression
                if (JavaSourceGenerator.isBasicType(_type)) {
                    if (isMultiple && !isChild && !this.hasChild && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_"))) {
                        sb.append("new ").append(_wtype).append("[0]");
                    } else {
                        sb.append(JavaSourceGenerator.getValidValue(_type));
                    }
                } else {
                    sb.append("null");
                }
                illegalState = true;
            }
            sb.append(";");
            if (illegalState) {
                sb.append(" // illegal expression has detected. " + cnt);
                sb.append(", _expr=" + _expr + ",formula=" + formula + ",preformula=" + preformula);
                Object o[] = {id, cnt};
                logger.error(rman.getValue("helper.comment.autocalc.error2", o));
            }
            sb.append(CR);
            // This second step declares the result as null and assigns it from __n only when __n
            // is non-null, so a null calculation result never gets unwrapped.
            if ((JavaSourceGenerator.isWrapperClass(_wtype) || isCheckbox) && !"Boolean".equals(_wtype) && useVarN) {
                sb.append(basetab + mtab + "    " + ltab);
                sb.append(_wtype);
                if ((isMultiple && !isChild && !this.hasChild || isCheckbox) && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_") || methodNamePrefix.startsWith("_copy_formula_"))) {
                    sb.append("[]");
                }
                sb.append(" ");
                sb.append(vname);
                sb.append(" = null;");
                sb.append(CR);
                sb.append(basetab + mtab + "    " + ltab);
                sb.append("if (__n != null) {");
                sb.append(CR);
                sb.append(basetab + mtab + "        " + ltab);
                sb.append(vname);
                sb.append(" = ");
                sb.append("__n");
                // Unwrap to the basic type unless an array is returned
                if ((!isMultiple || isChild || this.hasChild) && !isCheckbox || !"_calc_".equals(methodNamePrefix) && !methodNamePrefix.startsWith("_defaultValue_") && !methodNamePrefix.startsWith("_copy_formula_")) {
                    sb.append(JavaSourceGenerator.getWc2b_method(_type));
                    sb.append("()");
                }
                sb.append(";");
                sb.append(CR);
                sb.append(basetab + mtab + "    " + ltab);
                sb.append("}");
                sb.append(CR);
            }
        } else {
            // When there are blocks, the result comes from the if-ladder. A checkbox result is
            // declared as an array, except in __permission_ and getStyle_ methods.
            boolean needsAddArray = false;
            if ((JavaSourceGenerator.isWrapperClass(_type) || JavaSourceGenerator.isBasicType(_type)) && isCheckbox) {
                if (JavaSourceGenerator.isWrapperClass(_type)) {
                    _type = JavaSourceGenerator.wc2b(_type);
                }
                if (JavaSourceGenerator.isWrapperClass(_type) || isCheckbox) {
                    needsAddArray = true;
                }
            } else if ((JavaSourceGenerator.isStringType(_type) || JavaSourceGenerator.isDateOrTimeType(_type)) && isCheckbox) {
                needsAddArray = true;
            }
            if (methodNamePrefix.startsWith("__permission_")) {
                needsAddArray = false;
            }
            if (methodNamePrefix.startsWith("getStyle_")) {
                needsAddArray = false;
            }
            // The generated code carries a comment that lists the formula and each ___valueN block
            // in ascending id order.
            sb.append("/*" + CR);
            sb.append(" " + formula + CR);
            for (Iterator<Integer> it = blockMap.keySet().iterator(); it.hasNext();) {
                Integer key = it.next();
                Block block = blockMap.get(key);
                String expr = (block != null) ? block.sb.toString() : null;
                sb.append(" ___value" + key + "=" + expr + CR);
            }
            sb.append(basetab + mtab + "    " + ltab);
            sb.append(" */" + CR);
            sb.append(basetab + mtab + "    " + ltab);
            sb.append(_type);
            if (needsAddArray) {
                sb.append("[]");
            }
            sb.append(" ");
            sb.append(vname);
            sb.append(" = ");
            // The result starts from a valid default for a basic scalar type, and from null
            // otherwise, so a ladder branch that assigns nothing still returns a value.
            if (JavaSourceGenerator.isBasicType(_type) && !needsAddArray) {
                sb.append(JavaSourceGenerator.getValidValue(_type));
            } else {
                sb.append("null");
            }
            sb.append(";");
            sb.append(CR);
            sb.append(outputIfLadder(vname, type, _type + (needsAddArray ? "[]" : ""), basetab + mtab + "    " + ltab));
        }
        // A multiple string or date result from _calc_ or _defaultValue_ is returned through
        // ARRAY(...).
        if (isMultiple && !isChild && !this.hasChild && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_")) && (JavaSourceGenerator.isStringType(type) || JavaSourceGenerator.isDateOrTimeType(type))) {
            sb.append(basetab + mtab + "    " + ltab);
            sb.append("return ");
            sb.append("ARRAY");
            sb.append("(");
            sb.append(vname);
            sb.append(");");
            sb.append(CR);
        } else {
            sb.append(basetab + mtab + "    " + ltab);
            sb.append("return ");
            sb.append(vname);
            sb.append(";");
            sb.append(CR);
        }
        if (!isMust_sitem || !sitem.getTransient()) {
            sb.append(basetab + mtab + "    ");
            sb.append("}");
            // When _processed stays false, a non-transient single item returns its stored value
            // instead. For an optional basic type, the check method guards this so that an unset
            // value falls through.
            if (!sitem.getTransient() && !sitem.getMultiple()) {
                sb.append(" else {");
                sb.append(CR);
                String ntab = "";
                if (JavaSourceGenerator.isBasicType(sitem.getType()) && !sitem.getMust()) {
                    sb.append(basetab + mtab + "        ");
                    sb.append("if (").append(id).append(JavaSourceGenerator.checkFullMethod(name)).append(") {");
                    sb.append(CR);
                    ntab = "    ";
                }
                sb.append(basetab + mtab + ntab + "        ");
                sb.append("return ").append(id).append(JavaSourceGenerator.getterFullMethod(name)).append(";");
                sb.append(CR);
                if (ntab.length() > 0) {
                    sb.append(basetab + mtab + "        ");
                    sb.append("}");
                    sb.append(CR);
                }
                sb.append(basetab + mtab + "    ");
                sb.append("}");
            }
            sb.append(CR);
        }
        sb.append(basetab + mtab);
        sb.append("} catch (java.lang.Exception e) {");
        sb.append(CR);
        sb.append(basetab + mtab + "    ");
        sb.append("logger.warn(\"An exceptional arithmetic condition has occurred, " + sitem.getName() + " in " + id + ". \" + e.getMessage());");
        sb.append(CR);
        // A must item still returns a default when the calculation throws. A non-boolean checkbox
        // gets a one-element ARRAY_<TYPE>(...), and other basic types are returned boxed.
        if (isMust_sitem) {
            sb.append(basetab + mtab + "    ");
            sb.append("return ");
            if (JavaSourceGenerator.isBasicType(type)) {
                if ((isCheckbox && !"boolean".equals(type))) {
                    sb.append("ARRAY_").append(type.toUpperCase()).append("(");
                    sb.append(JavaSourceGenerator.getValidValue(type));
                    sb.append(")");
                } else {
                    sb.append(JavaSourceGenerator.b2wc(type));
                    sb.append(".valueOf(");
                    sb.append(JavaSourceGenerator.getValidValue(type));
                    sb.append(")");
                }
            } else {
                sb.append(JavaSourceGenerator.getValidValue(type));
            }
            sb.append(";");
            sb.append(CR);
            outputReturnStatementInCatchClause = true;
        }
        sb.append(basetab + mtab);
        sb.append("}");
        sb.append(CR);
        if (wrapFlag) {
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        }
        boolean isOutputFinalReturnNullFlag = false;
        // A final "return null;" is written whenever the isIgnoreCalc wrapper was emitted, because
        // that wrapper can skip the whole body. Without the wrapper it is left out only when the
        // catch clause already returns a default.
        if (isIgnoreCalcFlag) {
            isOutputFinalReturnNullFlag = true;
        } else if (outputReturnStatementInCatchClause) {
            // Finish the process by inserting return sentence in catch clause
        } else {
            isOutputFinalReturnNullFlag = true;
        }
        if (isOutputFinalReturnNullFlag) {
            sb.append(basetab);
            sb.append("return null;");
            sb.append(CR);
        }
    }
    /** If a model exists and the prefix is not _calc_, calls go to the DIcon helper class */
    private String convertProperMethodCall(String formula) {
        if (model != null && !"_calc_".equals(methodNamePrefix)) {
            String methodCallPrefix = AppSchemaUtil.getHelperClassname4Dicon(model, project);
            return StringUtil.replaceAll(formula, "__calc_", methodCallPrefix + ".__calc_");
        }
        return formula;
    }
    @Override
    public void process_child_op(String basetab) {
        // The child form reads through "__" + pname, uses the "__" + cname property, and writes no
        // isIgnoreCalc wrapper.
        process_single0(basetab, "__" + pname, id, "__" + cname, type, false);
    }

}

package jp.dravovio.jfc.gen;

import java.util.List;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.commons.lang3.StringUtils;

/**
 * Emits Java source lines into preformula that join several item values into one string, with
 * _sepchar between them.
 */
public class HelperGenerator_calc_operation extends HelperGenerator_calc_base
                    implements IHelperGenerator_calc, HelperGenerator_calc_parser_handler {

  Modelitem sitem=null;
  List<String> preformula = null;

  /**
   * When true, the value is read without the checkX() ? ... : "" guard, so the item is taken to be
   * always set.
   */
  boolean isMust;

  class CalcProcess_Join extends CalcProcess_MaxMin {

    private String _sepchar;
    private JoinMode _joinMode;

    @Override
    protected void op_code0(String pname, String cname, String vname, String type, String pname_postfix, Model model) {
      Model pmodel = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project, model.getId(), "presentation");
      String _packagename = AppSchemaUtil.getPackagename(pmodel, HelperGenerator_calc_operation.this.project);
      String __vname = vname + pname_postfix;
      boolean usePresentationModel = false;
      String post_accessor = null;
      String __targetobj = null;
      // A non-empty postfix picks one element; without cname the element sits in the vname +
      // "_ary" array.
      if (pname_postfix.length() > 0) {
        if (cname == null)
          __targetobj = vname + "_ary" + pname_postfix;
        else {
          __targetobj = __vname;
        }
      }
      else {
        __targetobj = pname;
        if (__targetobj.equals(pmodel.getId())) {
          usePresentationModel = true;
        }
      }
      
      Modelitem containerId = null;
      boolean isCheckboxInContainerFlag = false;
      // Only a masterref or storeref item with a child part and a "check" relation counts as a
      // checkbox in a container. That flag keeps the per-entry loop open so that every chosen
      // entry is joined.
      if (AppSchemaUtil.hasChildPart(targetitem.getName())
          && ("masterref".equals(targetitemtype) || "storeref".equals(targetitemtype))) {
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
        if (rel != null && "check".equals(rel.getType())) {
          isCheckboxInContainerFlag = true;
          containerId = AppSchemaUtil.getContainerIdItem(targetitem, model);
        }
      }
      
      String tab = HelperGenerator_calc_operation.getProperTab(preformula);
      StringBuilder _sb = new StringBuilder();
      _sb.append(tab);
      String mtab = "";
      if (needsPresentationModel) {
        if (!mode_ref) {
          _sb.append("if (");
          _sb.append(__targetobj);
          _sb.append(JavaSourceGenerator.getterFullMethod(cname));
          _sb.append(".length > 0");
          if (isCheckboxInContainerFlag) {
            if (AppSchemaUtil.hasChildPart(sitem.getName())) {
              String getter = JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(containerId.getName()));
              _sb.append(" && StringUtil.intValue(");
              _sb.append(__targetobj);
              _sb.append(getter);
              _sb.append(".getContent()) == ");
              _sb.append("__").append(pname);
              _sb.append(getter);
            }
          }
          _sb.append(") {");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+"    ");
          mtab = "    ";
        }
        else if (mode_ref && mode_ref_multiple) {
          __vname = "_" + cname + "s[k]";
          Modelitem c_mitem = AppSchemaUtil.getModelitem(cname, model);
          String c_classname = AppSchemaUtil.getModelitemClassname(c_mitem);
          _sb.append(_packagename);
          _sb.append(c_classname);
          _sb.append("[] ");
          _sb.append("_" + cname + "s");
          _sb.append(" = ");
          _sb.append(__targetobj);
          _sb.append(JavaSourceGenerator.getterFullMethod(cname));
          _sb.append(";");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab);
          _sb.append("for (int k=0; k<");
          _sb.append("_" + cname + "s");
          _sb.append(".length; k++) {");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+"    ");
          _sb.append("if (!");
          _sb.append(__vname);
          _sb.append(".getChoose()) continue;");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+"    ");
          mtab = "    ";
        }
      }

      post_accessor = "";
      if (StringUtils.isNotBlank(cname)) {
        if (mode_ref && mode_ref_multiple) {
          post_accessor = ".getContent()";
        }
        else {
          post_accessor = JavaSourceGenerator.getterFullMethod(cname);
          if (needsPresentationModel) {
            if (!mode_ref)
              post_accessor += "[0]";
            if (mode_id) {
              // mode_id_suffix_no is 1-based: a suffix of 2 reads
              // getter4presentationWithCompositeKey[1].
              String _getter = (getter4presentationWithCompositeKey == null)
                                ? ".getId()"
                                : getter4presentationWithCompositeKey[mode_id_suffix_no-1];
              post_accessor += _getter;
            }
            else if (mode_content) {
              post_accessor += ".getContent()";
            }
            else {
              post_accessor += ".getContent()";
            }
          }
        }
      }
      
      boolean useDateFormat = false;
      // Formatting is skipped when the accessor ends in getContent(), since that value is already
      // a string. Only the first Format is used. The emitted continue needs an enclosing loop in
      // the generated code.
      if (isDateOrTimeType(type) && !post_accessor.endsWith(".getContent()")) {
        Format[] formats = AppSchemaUtil.getFormat(targetitem);
        if (formats!=null && formats.length>0) {
          _sb.append("if (").append(__targetobj);
          if (post_accessor != null)
            _sb.append(post_accessor);
          _sb.append(" == null) continue;");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab);
          String formatstr = formats[0].getContent();
          String formatstrExpr = AppSchemaUtil.convertRuntimeFormat(formatstr);
          _sb.append("SimpleDateFormat __fmt = new SimpleDateFormat(");
          // When the format has no runtime expression, it is emitted as a quoted literal.
          if (formatstrExpr != null)
            _sb.append(formatstrExpr);
          else
            _sb.append("\"").append(formatstr).append("\"");
          _sb.append(");");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab);
          useDateFormat=true;
        }
      }
      
      _sb.append("String __cnt = ");
      
      String qtab = "";
      // Takes the first chosen entry and breaks. For a checkbox the loop and if stay open, so all
      // chosen entries are joined, and qtab indents the rest.
      if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
        _sb.append("null;");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab);
        Modelitem _targetitem = AppSchemaUtil.getModelitem(cname, model);
        _sb.append("for (");
        _sb.append(_packagename);
        _sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
        _sb.append(" __target : ");
        _sb.append(__targetobj + JavaSourceGenerator.getterFullMethod(cname));
        _sb.append(") {");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab+"    ");
        _sb.append("if (__target.getChoose()) {");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab+"        ");
        if (mode_id) {
          String _type = AppSchemaUtil.getModelitemType(model.getId(), _targetitem, "roleid", false);
          // __cnt is a String, so a primitive roleid must go through String.valueOf.
          if (JavaSourceGenerator.isBasicType(_type))
            _sb.append("__cnt = String.valueOf(__target.getId());");
          else
            _sb.append("__cnt = __target.getId();");
        }
        else {
          _sb.append("__cnt = __target.getContent();");
        }
        preformula.add(_sb.toString());
        if (!isCheckboxInContainerFlag) {
          _sb = new StringBuilder();
          _sb.append(tab+mtab+"        ");
          _sb.append("break;");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab+"    ");
          _sb.append("}");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab);
          _sb.append("}");
          preformula.add(_sb.toString());
        }
        else
          qtab = "        ";
      }
      else {
        boolean isBasicType = false;
        // A masterref read by id is treated like a basic type.
        if (JavaSourceGenerator.isBasicType(targetitemtype)
            || (("masterref".equals(targetitemtype) && mode_id))) {
          isBasicType = true;
        }
  
        if (!usePresentationModel) {
          if (isBasicType && !needsPresentationModel) {
            if (!mode_ref && StringUtils.isNotBlank(cname) && !isContainerFlag
                && !"masterref".equals(targetitemtype)
                && !HelperGenerator_calc_operation.this.isMust) {
              _sb.append("(" + __targetobj);
              _sb.append(JavaSourceGenerator.checkFullMethod(cname));
              _sb.append(") ? ");
            }
            _sb.append(JavaSourceGenerator.b2wc(type));
            _sb.append(".toString(");
          }
          else if (isDateOrTimeType(type)) {
  
            if (StringUtils.isNotBlank(cname)) {
              _sb.append("(" + __targetobj);
              _sb.append(JavaSourceGenerator.getterFullMethod(cname));
              _sb.append(" != null");
              if (post_accessor.length() > 0) {
                _sb.append(" && ");
                _sb.append(__targetobj);
                _sb.append(post_accessor);
                _sb.append(" != null");
                if (post_accessor.endsWith(".getContent()")) {
                  _sb.append(" && ");
                  _sb.append(__targetobj);
                  _sb.append(post_accessor);
                  _sb.append(".length() > 0");
                }
              }
              _sb.append(") ? ");
            }
            
            if (useDateFormat) {
              _sb.append("__fmt.format(");
            }
          
          }
        }
        _sb.append(__targetobj);
        _sb.append(post_accessor);
        
        if (!usePresentationModel) {
          if (isBasicType && !needsPresentationModel) {
            _sb.append(")");
            if (!mode_ref && StringUtils.isNotBlank(cname) && !isContainerFlag
                && !"masterref".equals(targetitemtype)
                && !HelperGenerator_calc_operation.this.isMust)
              _sb.append(" : \"\"");
          }
          else if (isDateOrTimeType(type)) {
            if (useDateFormat) {
              _sb.append(")");
            }
            if (StringUtils.isNotBlank(cname))
              _sb.append(" : null");
          }
        }
        
        _sb.append(";");
        preformula.add(_sb.toString());
      }

      _sb = new StringBuilder();
      _sb.append(tab+mtab+qtab);
      // Blank values are skipped before any separator is appended, so they leave no empty slots.
      _sb.append("if (StringUtils.isBlank(__cnt)) continue;");
      preformula.add(_sb.toString());
      
      boolean use_L_loop = false;
      String cntVarName = "__cnt";
      String ntab = "";
      _sb = new StringBuilder();
      _sb.append(tab+mtab+qtab);
      // Distinct drops repeated whole values. DoubleDistinct splits each value into tokens and
      // drops repeated tokens, all through __processedValueSet.
      if (_joinMode != JoinMode.Simple) {
        if (_joinMode == JoinMode.DoubleDistinct) {
          // The second argument to StringUtils.split is a set of separator characters. Adjacent
          // separators merge, so with "," the value "a,,b" yields "a" and "b".
          _sb.append("String[] __tokens = StringUtils.split(" + cntVarName + ", \"" + _sepchar + "\");");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab+qtab);
          // StringUtils.split returns null for null input.
          _sb.append("if (__tokens == null) __tokens = new String[0];");
          preformula.add(_sb.toString());
          
          ntab = "    ";
          cntVarName = "__token";
          
          _sb = new StringBuilder();
          _sb.append(tab+mtab+qtab);
          _sb.append("for (int l=0; l<__tokens.length; l++) {");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab+ntab+qtab);
          _sb.append("String __token = __tokens[l];");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab+ntab+qtab);
          _sb.append("if (StringUtils.isBlank(__token)) continue;");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab+ntab+qtab);
          use_L_loop = true;
        }
        _sb.append("if (__processedValueSet.contains(" + cntVarName + "))");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab+ntab+"    "+qtab);
        _sb.append("continue;");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab+ntab+qtab);
        _sb.append("__processedValueSet.add(" + cntVarName + ");");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab+ntab+qtab);
      }
      _sb.append("__sb.append(" + cntVarName + ");");
      preformula.add(_sb.toString());

      if (_joinMode == JoinMode.DoubleDistinct
          && !(mode_ref && mode_ref_multiple)) {
        add_separator("l", "__tokens",
                needsPresentationModel && !mode_ref ? tab+mtab+"        "+qtab : tab+mtab+"    "+qtab);
      }
      
      if (mode_ref && mode_ref_multiple) {
        add_separator("k", "_" + cname + "s",
            _joinMode == JoinMode.DoubleDistinct ? tab+mtab+"    "+qtab : tab+mtab+qtab);
            
        _sb = new StringBuilder();
        _sb.append(tab + (use_L_loop ? mtab+qtab : ""+qtab));
        _sb.append("}");
        preformula.add(_sb.toString());
      }
      // Closes the token loop and stores the joined text in vname without setting the processed
      // flag. It then reseeds __sb with that text so that later values append to it.
      if (_joinMode == JoinMode.DoubleDistinct) {
        _sb = new StringBuilder();
        _sb.append(tab+qtab);
        _sb.append("}");
        preformula.add(_sb.toString());
        
        addMultipleFinishCode(null, 
            vname, null,
            tab + qtab, false);

        _sb = new StringBuilder();
        _sb.append(tab+qtab);
        _sb.append("__sb = new StringBuilder(" + vname + ");");
        preformula.add(_sb.toString());        
      }
      if (!needsPresentationModel || !mode_ref || !mode_ref_multiple) {
        add_separator("j", pname,
            tab+qtab+(needsPresentationModel && !mode_ref ? "    ":""));
      }
      if (needsPresentationModel && !mode_ref) {
        _sb = new StringBuilder();
        _sb.append(tab+qtab);
        _sb.append("}");
        preformula.add(_sb.toString());
      }
        
      if (isCheckboxInContainerFlag) {
        _sb = new StringBuilder();
        _sb.append(tab+mtab);
        _sb.append("}");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab);
        _sb.append("}");
        preformula.add(_sb.toString());
      }
    }

    /**
     * Short type names match case-insensitively; java.sql class names must match exactly.
     */
    private final boolean isDateOrTimeType(String type) {
      return isDateType(type)
          || isTimeType(type)
          || isDateTimeType(type);
    }

    private final boolean isDateType(String type) {
      return "date".equalsIgnoreCase(type) || "java.sql.Date".equals(type);
    }

    private final boolean isTimeType(String type) {
      return "time".equalsIgnoreCase(type) || "java.sql.Time".equals(type);
    }
    
    private final boolean isDateTimeType(String type) {
      return "dateTime".equalsIgnoreCase(type) || "java.sql.Timestamp".equals(type);
    }

    // Emits code appending the separator after a joined value.
    private void add_separator(String loopv, String name, String tab) {
      // _sepchar goes into the generated string literal unchanged, so a quote or backslash in it
      // would alter the generated code. Every value gets a separator, and the trailing ones are
      // stripped later.
      StringBuilder _sb = new StringBuilder();
      _sb.append(tab);
      _sb.append("__sb.append(\"");
      _sb.append(_sepchar);
      _sb.append("\");");
      preformula.add(_sb.toString());
    }

    @Override
    public void addMultipleFinishCode(String name, String vname, String type) {
      // The default indentation is four spaces, and the processed flag is set.
      addMultipleFinishCode(name, vname, type, "    ", true);
    }
    
    public void addMultipleFinishCode(String name, String vname, String type, String tab, boolean isOutputSetoutFlag) {
      StringBuilder _sb = new StringBuilder();
      _sb.append(tab);
      _sb.append(vname);
      _sb.append(" = __sb.toString();");
      preformula.add(_sb.toString());
      // An empty separator would loop forever in the emitted while, because endsWith("") is always
      // true. A blank separator such as " " is left trailing.
      if (StringUtils.isNotBlank(_sepchar)) {
        removeFinalSepchar(vname, tab);
      }
      if (isOutputSetoutFlag)
        setProcessedFlag();
    }

    // Emits code stripping trailing separators from the joined result.
    private void removeFinalSepchar(String vname, String tab) {
      StringBuilder _sb;
      _sb = new StringBuilder();
      _sb.append(tab);
      _sb.append("if (" + vname + " != null) {");
      preformula.add(_sb.toString());
      _sb = new StringBuilder();
      _sb.append("    "+tab);
      // Strips every trailing separator: "a,b,," becomes "a,b".
      _sb.append("while (" + vname + ".endsWith(\"" + _sepchar + "\")) {");
      preformula.add(_sb.toString());
      _sb = new StringBuilder();
      _sb.append("        "+tab);
      _sb.append(vname + " = " + vname + ".substring(0, " + vname + ".length()-\"" + _sepchar + "\".length());");
      preformula.add(_sb.toString());
      _sb = new StringBuilder();
      _sb.append("    "+tab);
      _sb.append("}");
      preformula.add(_sb.toString());
      _sb = new StringBuilder();
      _sb.append(tab);
      _sb.append("}");
      preformula.add(_sb.toString());
    }

    @Override
    public void addContainerTmpvarDefinition(String vname, String container_type) {
      addMultipleTmpvarDefinition(vname, container_type);
    }

    @Override
    public void addContainerFinishCode(String pname, String vname, String type) {
      addMultipleFinishCode(pname, vname, type);
    }

    @Override
    public void addForeignModelTmpvarDefinition(String vname, String _refmodel_item_type) {
      addMultipleTmpvarDefinition(vname, _refmodel_item_type);
    }

    @Override
    public void addForeignModelFinishCode(String pname, String vname) {
      StringBuilder _sb;
      _sb = new StringBuilder();
      _sb.append("    ");
      _sb.append(vname);
      _sb.append(" = __sb.toString();");
      preformula.add(_sb.toString());

      if (StringUtils.isNotBlank(_sepchar)) {
        removeFinalSepchar(vname, "    ");
      }

      setProcessedFlag(true);    
    }
    
  }
  
  /**
   * Simple joins every value. Distinct skips repeated values. DoubleDistinct skips repeated tokens
   * inside values.
   */
  private enum JoinMode {Simple, Distinct, DoubleDistinct}
}

/*
 * Generates Java source text, appended to the inherited buffer sb, that gives a date or time item
 * its initial value inside a generated helper. process0 first checks the item's resolved type and
 * then takes one of two routes. A type of the form kubun plus a dot goes to setfield, which
 * changes one Calendar field of the existing value. Any other type emits a guarded block that
 * declares a local s_ variable, fills it from the target date, a now expression, a literal, the
 * null word or a request, session or map lookup, and passes it to the item's setter. Both routes
 * read the inherited type, dvname, dvcontent, target and basetab.
 */
package jp.dravovio.jfc.gen;

import java.util.Date;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.DateTimeUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *  日付・時刻型の項目に対する初期値設定処理を生成する。
 *  所定の項目に対して、指定の日付表現(now, targetdate, null, 日付文字列)、
 *  あるいは request/attribute/session/pageMap/appMap の値から set 処理を行う。
 *  date.MONTH のような表現の場合は、Calendar のフィールドを設定する。
 */
public class HelperGeneratorSubTask_defaultValue_date extends HelperGeneratorSubTask_defaultValue
{
   protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_defaultValue_date.class.getName());

   Modelitem mitem;
   /**
    * Kind of temporal value handled. It prefixes field-setting types (kubun plus a dot), picks the
    * message key and the conversion method from JavaSourceGenerator, and names the local
    * variable's class. The values time and dateTime turn on pattern matching of literal content.
    */
   String kubun;

   /**
    * Keeps mitem and kubun for the type check and the choice of code; the other arguments go to
    * the parent, which holds target, pname and addNodeCondition used below.
    */
   public HelperGeneratorSubTask_defaultValue_date(Project project, Model model,
            HelperGenerator hgen, DefaultValue dv, Modelitem mitem,
            String target, String pname, String kubun,
            boolean isMultiple, String addNodeCondition)
   {
      super(project, model, hgen, dv, target, pname, isMultiple, addNodeCondition);
      this.mitem = mitem;
      this.kubun = kubun;
   }

   @Override
   public void process0()
   {
      String mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(),
            mitem, "roleid");

      // Only date or time types, or storeref items, are handled. Any other type logs a warning
      // naming the model, item, default-value type and resolved type, and no code is emitted.
      if (!JavaSourceGenerator.isDateOrTimeType(mitem_type) && !"storeref".equals(mitem.getType())) {
         // 型が一致していない
         Object[] o = {model.getId(), mitem.getName(), type, mitem_type};
         logger.warn( rman.getValue("value.mismatch.dv.type", o) );
         return;
      }

      // The field-setting block is emitted on its own, and no main guarded block follows for the
      // same item.
      if (type.startsWith(kubun+".")) {   // JFCでは date.MONTH のような表現
         // set date fields
         setfield();
         return;
      }

      // From here to the end, everything forms one if block in the generated code. Its closing
      // brace is appended at the end of process0, and the storeref ALL branch appends its own
      // before returning.
      sb.append(basetab + "        ");
      sb.append("// " + rman.getValue("helper.comment.dv."+kubun));
      sb.append(CR);

      sb.append(basetab + "        ");
      sb.append("if (");
      // 更新のときはスキップは、ControlerのskipUpdateDatetime項目で設定した値を参照する
      if (addNodeCondition != null) {
         // A caller-supplied condition replaces the skipUpdatetime check rather than adding to it.
         sb.append(addNodeCondition);
      }
      else {
         sb.append("p.pageMap.get(\"");
         sb.append("__jfc_control.skipUpdatetime");
         sb.append("\") == null");
      }
      sb.append(") ");
      sb.append("{");
      sb.append(CR);

      // The local variable is s_ plus the optional pname and an underscore, plus dvname. For
      // example, pname order and dvname created give s_order_created, and a null pname gives
      // s_created. tname, the lookup key, defaults to dvname.
      String classname = JavaSourceGenerator.getProperType(kubun);
      String pname_var = (pname!=null) ? pname+"_" : "";
      String sid = "s_"+pname_var+dvname;
      String tname = dvname;
      String cmd = getCommand(dvcontent);
      // A command of the form source:key is split into the source word and a lookup key, so
      // session:loginDate sets cmd to session and tname to loginDate. A bare source word keeps
      // tname as dvname. Only the parenthesis branch further down reads cmd and tname.
      if (cmd != null) {
         if (cmd.startsWith("session")) {
            if (cmd.indexOf(":") > 0) {
               tname = cmd.substring("session:".length());
               cmd = "session";
            }
         } else if (cmd.startsWith("request")) {
            if (cmd.indexOf(":") > 0) {
               tname = cmd.substring("request:".length());
               cmd = "request";
            }
         } else if (cmd.startsWith("attribute")) {
            if (cmd.indexOf(":") > 0) {
               tname = cmd.substring("attribute:".length());
               cmd = "attribute";
            }
         } else if (cmd.startsWith("pageMap")) {
            if (cmd.indexOf(":") > 0) {
               tname = cmd.substring("pageMap:".length());
               cmd = "pageMap";
            }
         } else if (cmd.startsWith("appMap")) {
            if (cmd.indexOf(":") > 0) {
               tname = cmd.substring("appMap:".length());
               cmd = "appMap";
            }
         }
      }
      // The variable starts as null so that the targetdate path can test it before falling back.
      // The setter still receives null when no branch assigns it.
      sb.append(basetab+"            ");
      sb.append(classname);
      sb.append(" ");
      sb.append(sid);
      sb.append(" = ");
      sb.append("null");
      sb.append(";");
      sb.append(CR);
      boolean isTargetdateFlag = false;
      boolean isNowExprFlag = false;
      String dateTimeSentence = null;
      // Content is read into three pieces: a targetdate flag, a now-expression flag, and
      // dateTimeSentence for a fallback or literal. A lone now expression (no comma) is turned
      // into Java source text by JavaSourceGenerator.parseNowExpression.
      if ("targetdate".equalsIgnoreCase(dvcontent)) {
         isTargetdateFlag = true;
      } else if ((dvcontent.indexOf("now")>=0) && (dvcontent.indexOf(",")<0)) {
         isNowExprFlag = true;
         dateTimeSentence = JavaSourceGenerator.parseNowExpression(dvcontent, kubun);
      } else if (dvcontent.indexOf(",")>0) {
         // Parts are not trimmed. A now expression always replaces dateTimeSentence. Any other
         // part except targetdate is kept only if nothing was stored before it.
         String[] _ss = dvcontent.split(",");
         // For targetdate,now both flags are set and dateTimeSentence holds the parsed now
         // expression. For targetdate,null the stored word null is cleared below, so no fallback
         // is emitted.
         for (String _s : _ss) {
            if ("targetdate".equalsIgnoreCase(_s)) {
               isTargetdateFlag = true;
            } else if (_s.indexOf("now")>=0) {
               isNowExprFlag = true;
               dateTimeSentence = JavaSourceGenerator.parseNowExpression(_s, kubun);
            } else {
               if (dateTimeSentence == null) {
                  dateTimeSentence = _s;
               }
            }
         }
      }
      // The word null is dropped here so it never becomes a fallback such as
      // DateTimeUtil.getDate("null").
      if (dateTimeSentence != null && "null".equals(dateTimeSentence)) {
         dateTimeSentence = null;
      }
      // The generated code takes the date from the targetdate request parameter when the request
      // has a uniqueTargetDateAttrName attribute or the command is BeginInsert. A parameter that
      // DateTimeUtil.getDate cannot parse gives the current date. A missing or empty parameter
      // falls back to the Calendar stored in appMap, and the variable stays null if that is absent
      // too.
      if (isTargetdateFlag) {
         sb.append(basetab+"            ");
         sb.append("String UniqueTargetDateAttrName = ");
         sb.append(CR);
         sb.append(basetab+"                ");
         sb.append("(String)p.request.getAttribute(\"uniqueTargetDateAttrName\");");
         sb.append(CR);
         sb.append(basetab+"            ");
         sb.append("if (UniqueTargetDateAttrName != null");
         sb.append(" || p.cmd == jp.dravovio.jfc.CommandType.BeginInsert");
         sb.append(") {");
         sb.append(CR);
         sb.append(basetab+"                ");
         sb.append("String _targetdate = p.request.getParameter(\"targetdate\");");
         sb.append(CR);
         sb.append(basetab+"                ");
         sb.append("if (_targetdate != null && _targetdate.length() > 0) {");
         sb.append(CR);
         sb.append(basetab+"                    ");
         sb.append("java.util.Date d = jp.dravovio.util.DateTimeUtil.getDate(_targetdate);");
         sb.append(CR);
         sb.append(basetab+"                    ");
         sb.append("if (d != null) {");
         sb.append(CR);
         sb.append(basetab+"                        ");
         sb.append(sid+" = ");
         sb.append("DateTimeUtil.getSQLDate(d)");
         sb.append(";");
         sb.append(CR);
         sb.append(basetab+"                    ");
         sb.append("} else {");
         sb.append(CR);
         sb.append(basetab+"                        ");
         sb.append(sid+" = ");
         sb.append("DateTimeUtil.getSQLDate(new java.util.Date())");
         sb.append(";");
         sb.append(CR);
         sb.append(basetab+"                    ");
         sb.append("}");
         sb.append(CR);
         sb.append(basetab+"                ");
         sb.append("} else {");
         sb.append(CR);
         sb.append(basetab+"                    ");
         sb.append("Calendar _cal = (Calendar)p.appMap.get(IJcalendarView.TargetDateForInitValueAttrName);");
         sb.append(CR);
         sb.append(basetab+"                    ");
         sb.append("if (_cal != null) {");
         sb.append(CR);
         sb.append(basetab+"                        ");
         sb.append(sid+" = ");
         sb.append("DateTimeUtil.getSQLDate(_cal.getTime())");
         sb.append(";");
         sb.append(CR);
         sb.append(basetab+"                    ");
         sb.append("}");
         sb.append(CR);
         sb.append(basetab+"                ");
         sb.append("}");
         sb.append(CR);
         sb.append(basetab+"            ");
         sb.append("}");
         // The now expression or stored literal is emitted only as a fallback, for when the
         // target-date steps left the variable null.
         if (isNowExprFlag || dateTimeSentence != null) {
            sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("if (");
            sb.append(sid);
            sb.append(" == null) {");
            sb.append(CR);
            sb.append(basetab+"                ");
            sb.append(sid+" = ");
            sb.append(JavaSourceGenerator.getSQLObjectMethodname(kubun));
            sb.append("(");
            if (isNowExprFlag) { // default:now or [now PATTERN]
               sb.append(dateTimeSentence);
            } else {
               sb.append("DateTimeUtil.getDate(\"");
               sb.append(dateTimeSentence);
               sb.append("\")");
            }
            sb.append(");");
            sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("}");
         }
         sb.append(CR);
      } else { // targetdateがない場合=固定の値的な何か
         if (isNowExprFlag) {
            sb.append(basetab+"            ");
            sb.append(sid+" = ");
            sb.append(JavaSourceGenerator.getSQLObjectMethodname(kubun));
            sb.append("(");
            sb.append(dateTimeSentence);
            sb.append(");");
            sb.append(CR);
         }
         else if ("null".equalsIgnoreCase(dvcontent)) {
            sb.append(basetab+"            ");
            sb.append(sid+" = ");
            sb.append("null");
            sb.append(";");
            sb.append(CR);
         } else {
            // For time and dateTime, literal content is tested against the patterns in order, and
            // the first one that DateTimeUtil.getDateWithFormat accepts is used. Full date-time
            // patterns come before date-only and time-only ones.
            if ("time".equals(kubun) || "dateTime".equals(kubun)) {
               String[] input_formats = null;
               input_formats = new String[]{
                   "yyyy-MM-dd HH:mm:ss"
                   ,"yyyy-MM-dd HHmmss"
                   ,"yyyy/MM/dd HH:mm:ss"
                   ,"yyyy/MM/dd HHmmss"
                   ,"yyyyMMdd HH:mm:ss"
                   ,"yyyyMMdd HHmmss"
                   ,"yyyy-MM-dd"
                   ,"yyyy/MM/dd"
                   ,"yyyyMMdd"
                   ,"yyyy-MM"
                   ,"yyyy/MM"
                   ,"yyyyMM"
                   ,"yyyy年MM月dd日"
                   ,"yyyy年MM月"
                   ,"yyyy年"
                   ,"yyyy"
                   ,"HH:mm:ss"
                   ,"HHmmss"
                   ,"HH:mm"
                   ,"HHmm"
               };
               String match_format = null;
               if (input_formats != null) {
                  for (String iformat : input_formats) {
                     Date _dateValue = DateTimeUtil.getDateWithFormat(dvcontent, iformat);
                     if (_dateValue != null) {
                        match_format = iformat;
                        break;
                     }
                  }
               }
               // No pattern accepted the content, so it is emitted unchanged as a Java expression
               // for the variable.
               if (match_format==null) {
                  sb.append(basetab + "            ");
                  sb.append(sid + " = ");
                  sb.append(dvcontent);
                  sb.append(";");
                  sb.append(CR);
               } else {
                  // The matched pattern is written into the generated call, so run-time parsing
                  // uses the same format that accepted the content here.
                  sb.append(basetab + "            ");
                  sb.append(sid + " = ");
                  sb.append(JavaSourceGenerator.getSQLObjectMethodname(kubun));
                  sb.append("(");
                  sb.append("DateTimeUtil.getDateWithFormat(\""+dvcontent+"\", \"" + match_format + "\"));");
                  sb.append(CR);

               }
            } else {
               // For other kinds, a storeref item whose relation type is check and whose content
               // is ALL selects every choice instead of assigning a date.
               boolean isCheckbox = false;
               if ("storeref".equals(mitem.getType())) {
                  Relation rel = AppSchemaUtil.getRelation(mitem);
                  if ("check".equals(rel.getType())) {
                     isCheckbox = true;
                  }
               }
               // This branch closes the generated if block itself and returns, so no setter call
               // for the variable is emitted.
               if (isCheckbox && "ALL".equals(dvcontent.trim())) {
                  // チェックボックスタイプの場合、内部の選択肢すべてを選択状態にする
                  selectAllStorerefItem(mitem, basetab + "            ", sb);

                  sb.append(basetab + "        ");
                  sb.append("}");
                  sb.append(CR);

                  return;
               }
               sb.append(basetab+"            ");
               sb.append(sid+" = ");
                  // Content that contains a parenthesis is treated as an expression, chosen by
                  // cmd. A request value is parsed with DateTimeUtil.getDate and converted by
                  // getSQLDate. Attribute, session, pageMap and appMap values are cast to the
                  // kubun class. Any other command inserts the content verbatim.
                  if (dvcontent.indexOf("(")>=0) {
                     // 特殊文字を含む場合
                     if ("request".equals(cmd)) {
                        sb.append("DateTimeUtil.getSQLDate(DateTimeUtil.getDate(");

                        sb.append("(String)p.request.getParameter(\"");
                        sb.append(tname);
                        sb.append("\")");
                        sb.append("))");
                     } else if ("attribute".equals(cmd)) {
                        sb.append("(").append(classname).append(")");

                        sb.append("p.request.getAttribute(\"");
                        sb.append(tname);
                        sb.append("\")");
                     }
                     else if ("session".equals(cmd)) {
                        sb.append("(").append(classname).append(")");

                        sb.append("p.request.getSession().getAttribute(\"");
                        sb.append(tname);
                        sb.append("\")");
                     }
                     else if ("pageMap".equals(cmd)) {
                        sb.append("(").append(classname).append(")");

                        sb.append("p.pageMap.get(\"");
                        sb.append(tname);
                        sb.append("\")");
                     }
                     else if ("appMap".equals(cmd)) {
                        sb.append("(").append(classname).append(")");

                        sb.append("p.appMap.get(\"");
                        sb.append(tname);
                        sb.append("\")");
                     }
                     else {
                        sb.append(dvcontent);
                     }
                  } else {
                     sb.append(JavaSourceGenerator.getSQLObjectMethodname(kubun));
                     sb.append("(");
                     sb.append("DateTimeUtil.getDate(\"");
                     sb.append(dvcontent+"\"))");
                  }
                  sb.append(";");
                  sb.append(CR);
            }
         }
      }
      // Every path that reaches here, the targetdate path included, passes the variable to the
      // item's setter on target, even when the variable is null.
      sb.append(basetab+"            ");
      sb.append(target);
      sb.append(".");
      sb.append(JavaSourceGenerator.setterMethod(dvname));
      sb.append("(" + sid + ");");
      sb.append(CR);

      sb.append(basetab + "        ");
      sb.append("}");
      sb.append(CR);
   }

   /**
    * Handles types such as date.MONTH. The suffix after kubun and a dot is upper-cased into a
    * Calendar field name, so date.month becomes Calendar.MONTH, and dvcontent is inserted verbatim
    * as the field value. The generated code reads the item's current value. Only when that value
    * is non-null does it set the one field and write the result back through the conversion
    * method; a null item is left as it is.
    */
   protected void setfield()
   {
      String fieldname = dv.getType().substring((kubun+".").length()).toUpperCase();
      String methodname = JavaSourceGenerator.getSQLObjectMethodname(kubun);

      sb.append(basetab + "        ");
      sb.append("// " + rman.getValue("helper.comment.dv."+kubun));
      sb.append(CR);

      // The bare block scopes cal and _date, so several field-setting blocks can be emitted into
      // the same generated method.
      sb.append(basetab + "        ");
      sb.append("{");
      sb.append(CR);
      sb.append(basetab + "            ");
      sb.append("java.util.Calendar cal = java.util.Calendar.getInstance();");
      sb.append(CR);
      sb.append(basetab + "            ");
      sb.append("Date _date = ");
      sb.append(target);
      sb.append(JavaSourceGenerator.getterFullMethod(dvname));
      sb.append(";");
      sb.append(CR);
      sb.append(basetab + "            ");
      sb.append("if (_date != null) {");
      sb.append(CR);
      sb.append(basetab + "                ");
      sb.append("cal.setTime(_date);");
      sb.append(CR);
      sb.append(basetab + "                ");
      sb.append("cal.set(Calendar."+fieldname+", ");
      sb.append(dvcontent);
      sb.append(");");
      sb.append(CR);
      sb.append(basetab + "                ");
      sb.append(target);
      sb.append(".");
         sb.append(JavaSourceGenerator.setterMethod(dvname));
         sb.append("(");
      sb.append(methodname);
      sb.append("(cal.getTime()));");
      sb.append(CR);
      sb.append(basetab + "            ");
      sb.append("}");
      sb.append(CR);
      sb.append(basetab + "        ");
      sb.append("}");
      sb.append(CR);
   }
}

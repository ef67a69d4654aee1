/*
 * Generates the Java source of a void copyUsingFormula method plus the formula methods it calls.
 * The generated method sets items of a target model instance from formulas given as each item's
 * icopyaction text. process wraps every mapped item as an "operation" Autocalc, orders the items
 * by calculation priority, and has HelperGenerator_calc write one method per item under the prefix
 * _copy_formula_. It then rereads that generated text, picks out the prefixed declarations,
 * recovers each item name and writes a targetSet-guarded call that stores the formula's result in
 * the target. The formula methods are appended after the closing brace of copyUsingFormula.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_copyUsingFormula extends HelperGeneratorBaseTask {
    
    protected Project project;
    
    /**
     * Items copied by formula, looked up by the names that orderByCalcPriority returns; each value
     * supplies its icopyaction formula text.
     */
    private Map<String, Modelitem> icopyActionMap;
    
    protected Logger logger = LogManager.getLogger(HelperGenerator_copyUsingFormula.class.getName());
    
    /**
     * Keeps the map as given. process reads it twice: once to build the Autocalc map and once for
     * each ordered name.
     */
    public HelperGenerator_copyUsingFormula(Project project,
                                            Model model,
                                            Map<String, Modelitem> icopyActionMap) {
        this.project = project;
        this.model = model;
        this.icopyActionMap = icopyActionMap;
        
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }
    
    /*
     * コピーモデルメソッドを返す｡
     */
    @Override
    public String process() {
        return process("");
    }
    
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        
        String id = model.getId();
        String cid = "c_" + id;
        String classname = AppSchemaUtil.getClassname(model);
        
        // メソッドヘッダー
        {
            String[] msg_param = new String[2];
            msg_param[0] = id + " " + classname;
            // The header mirrors copy, but the generated method returns void, so its null check
            // returns with no value.
            sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.copyUsingFormula"),
                                                msg_param,
                                                "return copy model."));
            sb.append("    ");
            sb.append("public ");
            sb.append("void");
            sb.append(" ");
            sb.append("copyUsingFormula");
            
            sb.append("(");
            sb.append(classname);
            sb.append(" ");
            sb.append(id);
            // > copyメソッドでは、targetObj指定はなし
            sb.append(", ");
            sb.append(classname);
            sb.append(" ");
            sb.append(cid);
            sb.append(", ");
            /* > コピーするデータ項目を絞り込むための引数 */
            sb.append("Set targetSet");
            /* < コピーするデータ項目を絞り込むための引数 */
        
            // コール元Actionのインスタンスを渡すためのもの
            sb.append(", ");
            sb.append("ActionParameter p");
            sb.append(")");
            sb.append(" {");
            sb.append(CR);
            
            // nullチェック
            sb.append("        ");
            sb.append("if (");
            sb.append(id);
            sb.append(" == null || ");
            sb.append(cid);
            sb.append(" == null)");
            sb.append(CR);
            sb.append("            ");
            sb.append("return;");
            sb.append(CR);
        }
        
        // The LinkedHashMap keeps the input map's order; orderByCalcPriority then decides the
        // final order in which formula methods are generated.
        Map<Modelitem, Autocalc> mmap = new LinkedHashMap<Modelitem, Autocalc>();
        for (Map.Entry<String, Modelitem> entry : icopyActionMap.entrySet()) {
            Modelitem mitem = entry.getValue();
            Autocalc autocalc = new Autocalc();
            autocalc.setContent(mitem.getIcopyaction());
            autocalc.setType("operation");
            mmap.put(mitem, autocalc);
        }
        
        // 計算順序で並べる
        List<String> orderList = HelperGenerator_calc.orderByCalcPriority(mmap, model, project, false);
        
        // 生成する算出式メソッド名の接頭辞
        String methodNamePrefix = "_copy_formula_";
        // 算出式のメソッド定義するモジュールとモジュール内のメソッドの取り出しを
        // 利用することを想定して
        HelperGenerator_calc hcalc = new HelperGenerator_calc(project, model, hgen, methodNamePrefix);
        
        // copyUsingFormulaごとのローカル変数
        Set<String> processedItemSet = new HashSet<String>();   // 処理済み項目
        // processedItemSet lets a name appear more than once in orderList but still be generated
        // only once. lpModelAttrNameSet is passed to every gAutocalc call, so whatever it collects
        // carries over from one formula to the next.
        Set<String> lpModelAttrNameSet = new HashSet<String>();   // ループ対応
        
        
        StringBuilder calcMethodBuf = new StringBuilder();
        // Each ordered item yields one formula method, appended to calcMethodBuf in calculation
        // order.
        for (String itemname : orderList) {
            Modelitem mitem = icopyActionMap.get(itemname);
            Autocalc autocalc = mmap.get(mitem);
            
            // 処理済みの項目はスキップ
            if (processedItemSet.contains(itemname))
                continue;
            
            // _copy_formula_... メソッドを出力する
            Modelitem c_sitem = null;
            try {
                // The formula is built from a copy of the item, rebuilt from its document or
                // cloned when that throws ParserConfigurationException. The copy, not the map's
                // item, is marked transient before generation.
                c_sitem = new Modelitem(mitem.makeDocument());
            } catch (ParserConfigurationException e) {
                c_sitem = (Modelitem)mitem.clone();
            }
            c_sitem.setTransient(true);
            calcMethodBuf.append(hcalc.gAutocalc(c_sitem, autocalc, lpModelAttrNameSet));
            
            // 対象項目
            processedItemSet.add(itemname);
        }
        
        // 生成した算出式メソッドの宣言行から、項目への設定処理を出力する
        String content = calcMethodBuf.toString();
        // Rereads the generated formula text line by line. Only declaration lines, those starting
        // with four spaces and "public " and ending in "{", are examined.
        BufferedReader reader = new BufferedReader(new StringReader(content));
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                if (! line.startsWith("    public ")) {
                    continue;
                }
                if (! ( line.endsWith("{") )) {
                    continue;
                }
                // After splitting on spaces, tokens[1] is taken as the return type and tokens[2]
                // as the method name with its parameter list. Only names starting with
                // _copy_formula_ are used.
                String[] tokens = StringUtil.split(line, " ");
                if (tokens != null
                    && tokens.length >= 3
                    && tokens[2].startsWith(methodNamePrefix)) {
                    // 算出式による項目設定
                    
                    int ptr = tokens[2].indexOf("(");
                    // Example: "_copy_formula_total(" gives methodName _copy_formula_total and
                    // itemName total. "_copy_formula_line$qty(" gives item line/qty, and varName
                    // is built before the $ is turned into a slash.
                    if (ptr > 0) {
                        String methodName = tokens[2].substring(0, ptr);
                        
                        String itemName = methodName.substring(methodNamePrefix.length());
                        String varName = JavaSourceGenerator.capFirst(itemName);
                        itemName = StringUtil.replaceAll(itemName, "$", "/"); // プレフィックスの都合で結合子は$とした
                        
                        // A return type containing the primary-key separator marks a composite
                        // key, which is not supported here. An error is logged and the whole
                        // result becomes an empty string, discarding everything generated so far.
                        if (tokens[1].indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0) {
                            // 複合キーの場合
                            
                            // copyActionではサポートしない
                            Object o[] = {id, itemName, methodName, tokens[1]};
                            logger.error(rman.getValue("helper.comment.copyUsingFormula.notsupport.complexkey", o));
                            return "";
                            
                        } else if (AppSchemaUtil.hasChildPart(itemName)) {
                            // 項目指定が配下に存在する
                            
                            // model項目を取り出す
                            // 親を抽出し、多値としても、単値としても、その数の繰り返しで展開することにする
                            String pname = AppSchemaUtil.getParentPart(itemName);
                            String cname = AppSchemaUtil.getChildPart(itemName);
                            // For a child item the parent's array is read from both source and
                            // target. The generated loop runs over the source array's length and
                            // writes each result into the target element at the same index.
                            Modelitem mitem = AppSchemaUtil.getModelitem(pname, model);
                            String ppackagename = AppSchemaUtil.getPackagename(model, project);
                            String pclassname = AppSchemaUtil.getModelitemClassname(mitem);

                            sb.append("        ");
                            sb.append("{");
                            sb.append(CR);
                            
                            sb.append("            ");
                            sb.append(ppackagename);
                            sb.append(pclassname);
                            sb.append("[] ");
                            sb.append("__" + pname);
                            sb.append(" = ");
                            
                            sb.append(id);
                            sb.append(JavaSourceGenerator.getterFullMethod(pname));
                            sb.append(";");
                            sb.append(CR);

                            sb.append("            ");
                            sb.append(ppackagename);
                            sb.append(pclassname);
                            sb.append("[] ");
                            sb.append("__n_" + pname);
                            sb.append(" = ");
                            sb.append("c_" + id);
                            sb.append(JavaSourceGenerator.getterFullMethod(pname));
                            sb.append(";");
                            sb.append(CR);
                            
                            sb.append("            ");
                            sb.append("if (");
                            sb.append("__" + pname);
                            sb.append(" != null) {");
                            sb.append(CR);
                            
                            sb.append("                ");
                            sb.append("for (int i=0; i<");
                            sb.append("__" + pname);
                            sb.append(".length; i++) {");
                            sb.append(CR);
                            
                            // for文の中
                            String mtab = "";
                            
                            sb.append("                    " + mtab);
                            
                            // A null targetSet copies every item; otherwise only listed names are
                            // copied, with the full parent/child name used for children.
                            sb.append("if (targetSet == null || targetSet.contains(\"")
                                .append(pname).append("/").append(cname)
                                .append("\")) {");
                            sb.append(CR);
                            
                            sb.append("                        " + mtab);
                            sb.append("__n_" + pname).append("[i]");
                            sb.append(".");
                            sb.append(JavaSourceGenerator.setterMethod(cname));
                            sb.append("(");
                            // Child formulas receive the source, the current source element, p and
                            // false; top-level formulas receive only the source, p and false.
                            sb.append(methodName);
                            sb.append("(");
                            sb.append(id);
                            sb.append(", ");
                            sb.append("__" + pname + "[i]");
                            sb.append(", p, false));");
                            sb.append(CR);
                            
                            
                            sb.append("                    ");
                            sb.append("}");
                            sb.append(CR);
                            
                            
                            sb.append("                ");
                            sb.append("}");
                            sb.append(CR);
                            
                            sb.append("            ");
                            sb.append("}");
                            sb.append(CR);
                            
                            
                            sb.append("        ");
                            sb.append("}");
                            sb.append(CR);

                        } else {
                            
                            String mtab = "";

                            sb.append("        " + mtab);
                            
                            sb.append("if (targetSet == null || targetSet.contains(\"")
                                .append(itemName)
                                .append("\")) {");
                            sb.append(CR);
                            
                            // A top-level item is set on c_<id> through the setter named from
                            // varName, with the formula evaluated on the source as its value.
                            sb.append("            " + mtab);
                            sb.append("c_" + id);
                            sb.append(".");
                            sb.append(JavaSourceGenerator.setterMethod(varName));
                            sb.append("(");
                            sb.append(methodName);
                            sb.append("(");
                            sb.append(id);
                            sb.append(", p, false");
                            sb.append("));");
                            sb.append(CR);
                            
                            sb.append("        " + mtab).append("}").append(CR);
                        }
                    }
                }
            }
            
        } catch (IOException e) {
            // StringReader のため発生しない
            
        } finally {
            try {reader.close();} catch (IOException e) {}
        }

        // The generated method closes here. The formula methods, when any were generated, follow
        // it as separate methods in the same text.
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        if (calcMethodBuf.length() > 0) {
            sb.append(calcMethodBuf.toString());
        }
        
        return sb.toString();
    }
    
    
}

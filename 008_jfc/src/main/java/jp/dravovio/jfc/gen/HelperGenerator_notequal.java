/*
 * Generates an input check that adds an error, or a warning, when the value s fully matches the
 * pattern configured in a Notequal entry. The pattern text is registered as a resource and read
 * back at runtime with getRValue. If the text contains the separator (comma when blank) after its
 * first character, a loop over the separated tokens is emitted and each token is tested. The block
 * is wrapped in if (_isContainsId) when the item has a control and a child part. Each match runs
 * inside a try that logs an invalid regular expression as a warning; s, p, manager and logger must
 * be in scope.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notequal;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/***
 * Helperのnotequalチェックの定義生成クラス
 *
 */
public class HelperGenerator_notequal extends HelperGeneratorBaseTask{

    protected Logger        logger  = LogManager.getLogger(HelperGenerator_notequal.class.getName());
    protected Project       project;    
    protected Notequal      content;
    
    /***
     * コンストラクタ
     * <p>
     * @param project プロジェクト
     * @param model model
     * @param item item
     * @param content notequal
     */
    public HelperGenerator_notequal(Project project, Model model, Modelitem item, Notequal content){

        this.project  = project;
        this.model    = model;
        this.item     = item;
        this.content  = content;
        this.rman     = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");        
    }

    /**
     * 生成処理
     * @return ソースコード
     */
    @Override
    public String process(){
        return process("");
    }
    
    /**
     * 生成処理
     * @param basetab タブ
     * @return ソースコード
     */
    @Override
    public String process(String basetab){
        StringBuilder sb = new StringBuilder();

        // The name returned here is the field name given to the error manager, so the message is
        // attached to this field.
        String name = 
            HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);
        
        String label = item.getLabel();
        if(label == null || label.length() == 0){
            label = item.getName();
        }
        
        // 親モデルから親アイテムの関連を取得する
        Relation relation = AppSchemaUtil.getRelationFromPModel(model, item);
        
        Model smodel = AppSchemaUtil.getStoreModel(model);
        String rkey = null;
        // A label resource key is built and registered only when a store model exists.
        if (smodel != null) {
            String label_i18n = 
                AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
            rkey = 
                JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), 
                                                               item.getName(), 
                                                               label_i18n);
            JFCAppResourceGenerator.put(rkey, label_i18n);            
        }

        sb.append(basetab + "        ");
        sb.append("// " + rman.getValue("helper.comment.notequal"));
        sb.append(CR);

        // 親の項目でコントロールがあり、子項目へデータを保存する必要があるとき
        if (AppSchemaUtil.hasControl(item) 
            && AppSchemaUtil.hasChildPart(item.getName())) {
            // The brace opened here is closed by the same condition at the end of the method, so
            // both tests must stay identical.
            sb.append(basetab + "        ");
            sb.append("if (_isContainsId) {").append(CR);
        }

        String value = content.getContent();
        // A missing value becomes an empty string, which is then used as the pattern.
        value = (value == null) ? "" : value;
        
        // 区切り文字で複数指定されている場合true
        boolean multiCheck = false;
        
        String sepchar = content.getSeparator();
        if(StringUtils.isBlank(sepchar)){
            sepchar = String.valueOf(',');
        }
        // The separator must appear after the first character, e.g. "a,b" gives index 1 and a
        // token loop, while ",a" gives index 0 and one pattern.
        if(value.indexOf(sepchar) > 0){
            multiCheck = true;
        }
        
        // v (rの部分) をi18nで扱う
        String rv_key =
            JFCAppResourceGenerator.createValueResourceKey((smodel != null ? smodel : model).getId(), 
                                                           item.getName() + ".notequal", 
                                                           value);
        // The value key uses the store model id when present, otherwise the model id, with the
        // item name plus ".notequal".
        JFCAppResourceGenerator.put(rv_key, value);
    
        String mtab = "";
        if(multiCheck){
            sb.append(basetab + "        ");
            // A comma list is parsed with CSVUtil.parse. Any other separator is split with
            // Pattern.quote, so "|" splits on a literal bar and not as a regular expression.
            if (",".equals(sepchar)) {
                sb.append("String[] tokens = jp.dravovio.util.CSVUtil.parse(");
                sb.append("getRValue(\""+rv_key+"\", p)").append(");");
            } else {
                sb.append("String[] tokens = getRValue(\""+rv_key+"\", p).split(");
                sb.append("java.util.regex.Pattern.quote(\"" + sepchar + "\"));");
            }
            sb.append(CR); 
        
            sb.append(basetab + "        ");
            sb.append("for (String token : tokens) {");
            sb.append(CR);
            // Inside the token loop, every emitted line gets four more spaces.
            mtab = "    ";
        }
        
        sb.append(basetab + "        " + mtab);
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab + "            " + mtab);
        // String.matches needs the whole value to match, so the pattern "ab" does not match "abc".
        sb.append("if (s != null && s.matches(");
        if(multiCheck){
            sb.append("token");
        }else{
            sb.append("getRValue(\""+rv_key+"\", p)");
        }
        sb.append(")) {");
        sb.append(CR);
        sb.append(basetab + "                " + mtab);
        sb.append("Object[] o = { ");
        sb.append("getRValue(\""+rkey+"\", p)").append(", ");
        if(multiCheck){
            sb.append("token");
        }else{
            sb.append("getRValue(\""+rv_key+"\", p)");
        }
        sb.append(" };");
        sb.append(CR);


        sb.append(basetab + "                " + mtab);
        // The warning flag selects a Jfcwarn passed to JFCHelperUtils, otherwise a Jfcerror added
        // to p.errors.
        if (content.getWarning()) {
            sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
            sb.append(CR);

            sb.append(basetab + "                    " + mtab);
            sb.append("manager.getJfcwarn(\"").append(name).append("\", \"");
            sb.append(createErrorCode("error.input.not_equal"));
            sb.append("\", o, p.locale);");
            sb.append(CR);

            sb.append(basetab + "                " + mtab);
            sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \""+rkey+"\", \""+createErrorCode("error.input.not_equal")+"\");");

            sb.append(CR);

            HelperGenerator_input_check.generateWarnCode(
                            multiFlag, model, item, relation, sb, basetab + "                " + mtab);
        }
        else {
            sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
            sb.append(CR);

            sb.append(basetab + "                    " + mtab);
            sb.append("manager.getJfcerror(\"").append(name).append("\", \"");
            sb.append(createErrorCode("error.input.not_equal"));
            sb.append("\", o, p.locale);");
            sb.append(CR);

            // 親アイテムの関係がサーチの時
            if (relation != null) {
                String rtype = relation.getType();
                // For a search relation the error is also given the field name explicitly.
                if ("search".equals(rtype)) {
                    sb.append(basetab + "                ");
                    sb.append("_error.setName(\"").append(name).append("\");").append(CR);
                }            
            }

            sb.append(basetab + "                " + mtab);
            sb.append("p.errors.addJfcerror(_error);");
            sb.append(CR);
            HelperGenerator_input_check.generateErrorCode(
                            multiFlag, model, item, relation, sb, basetab + "                ");
        }
        sb.append(basetab + "            " + mtab);
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        " + mtab);
        // An invalid pattern only logs a warning at runtime and adds no error.
        sb.append("} catch (java.util.regex.PatternSyntaxException e) {");
        sb.append(CR);
        sb.append(basetab + "            " + mtab);
        sb.append("logger.warn(\"illegal syntax pattern, \"+e.getMessage());");
        sb.append(CR);

        sb.append(basetab + "        " + mtab);
        sb.append("}");
        sb.append(CR);

        // This closes the token loop opened when the value held several patterns.
        if(multiCheck){
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
        }

        // 親の項目でコントロールがあり、子項目へデータを保存する必要があるとき
        if (AppSchemaUtil.hasControl(item) 
            && AppSchemaUtil.hasChildPart(item.getName())) {
            sb.append(basetab + "        ").append("}").append(CR);
        }

        return sb.toString();
    }
}

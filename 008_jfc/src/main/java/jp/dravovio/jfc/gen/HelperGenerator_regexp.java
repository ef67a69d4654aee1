/*
 * Generates Java source text for one regular-expression input check, to be placed inside a
 * helper's check method. The constructor stores the project, model, item and regexp definition.
 * process(basetab) first works out the error-manager name, the resource key for the item's label,
 * the search relation and whether the item is a zip code. It then writes nested if/try blocks,
 * each indented by basetab. The generated code expects variables s, p, manager and logger to exist
 * where it is placed. A non-matching value yields a warning or an error depending on the regexp's
 * warning flag, and HelperGenerator_input_check then appends its own follow-up code.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Regexp;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 正規表現チェックヘルパー生成クラスです。
 * 
 */
public class HelperGenerator_regexp extends HelperGeneratorBaseTask
{
    /**
     * The regexp definition: its content is the pattern tested, and its warning flag picks a
     * warning or an error on mismatch.
     */
    protected Regexp regexp;

    protected Project project;

    protected Logger logger = LogManager.getLogger(HelperGenerator_regexp.class
            .getName());

    public HelperGenerator_regexp(Project project, Model model,
            Modelitem item, Regexp regexp) {
        this.project = project;
        this.model = model;
        this.item = item;
        this.regexp = regexp;
        // Resource manager for the appschema bundle; the heading comment of the generated block is
        // read from it.
        this.rman =
            ResourceManagerFactory
                .getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * ヘルパーを生成します。
     * 
     * @return ヘルパー文字列
     */
    @Override
    public String process() {
        // With an empty basetab, the outermost generated lines start at eight spaces.
        return process("");
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        // This name is the first argument of manager.getJfcwarn or getJfcerror in the generated
        // code.
        String name = HelperGenerator_input_check.getName4ErrorManager(item
                .getName(), model);
        String label = item.getLabel();
        if (label == null || label.length() == 0) {
            label = item.getName();
        }

        // The relation is handed to generateWarnCode/generateErrorCode, and in the error branch
        // its type is checked for "search".
        Relation relation =
            AppSchemaUtil.getRelationFromPModel(model, item);

        boolean isZipCodeFlag = false;
        Model smodel = AppSchemaUtil.getStoreModel(model);

        Modelitem sitem = null;

        // rkey and isZipCodeFlag keep null and false unless the model has a store model.
        String rkey = null;
        if (smodel != null) {
            String label_i18n =
                AppSchemaUtil.getLabeli18n(item, smodel.getId(), model,
                        project);
            rkey =
                JFCAppResourceGenerator.createModelResourceKey(smodel
                    .getId(), item.getName(), label_i18n);

            // Registers the label text under rkey. The generated getRValue call and
            // checkWarnedError use this same key.
            JFCAppResourceGenerator.put(rkey, label_i18n);
            sitem =
                AppSchemaUtil.getModelitem(item.getName(), smodel);
            if (sitem != null) {
                // The zip-code test runs only when the store model holds an item with the same
                // name.
                isZipCodeFlag =
                    AppSchemaUtil.isZipCode(project, sitem, smodel);
            }
        }

        sb.append(basetab + "        ");
        sb.append("// " + rman.getValue("helper.comment.regexp"));
        sb.append(CR);

        // For items with a control and a child part, the whole check is wrapped in if
        // (_isContainsId). The closing brace is written near the end under the same condition, so
        // the two conditions must stay identical to keep the braces balanced.
        if (AppSchemaUtil.hasControl(item)
                && AppSchemaUtil.hasChildPart(item.getName())) {
            sb.append(basetab + "        ");
            sb.append("if (_isContainsId) {").append(CR);
        }
        sb.append(basetab + "        ");
        // Null or empty input skips the regexp check entirely.
        sb.append("if (StringUtils.isNotEmpty(s)) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        // o carries the localized label as the message argument for the warning or error.
        sb.append("Object[] o = { ");
        sb.append("getRValue(\"" + StringUtil.convertJavaString(rkey)
                + "\", p)");
        sb.append(" };");
        sb.append(CR);

        // For zip codes, the generated code strips one leading '$' before matching, so "$123" is
        // tested as "123".
        if (isZipCodeFlag) {
            sb.append(basetab + "            ");
            sb.append("if (s.length() > 0 && s.charAt(0) == '$')");
            sb.append(CR);
            sb.append(
                basetab + "                ")
                .append(
                    "s = s.substring(1);")
                .append(CR);
        }

        sb.append(basetab + "            ");
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab + "                ");
        // String.matches needs the whole value to match the pattern. The pattern content goes
        // through StringUtil.convertJavaString before it is put inside the literal.
        sb.append("if (!s.matches(\"");
        sb.append(StringUtil.convertJavaString(this.regexp.getContent()));
        sb.append("\")) {");
        sb.append(CR);

        // Warning branch: builds a Jfcwarn and hands it to JFCHelperUtils.checkWarnedError
        // together with the value, rkey and the error code.
        if (this.regexp.getWarning()) {
            sb.append(basetab + "                    ");
            sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
            sb.append(CR);
            sb.append(
                basetab + "                        ")
                .append(
                    "manager.getJfcwarn(\"");
            sb.append(name).append("\", \"");
            sb.append(createErrorCode("error.input.regexp"));
            sb.append("\", o, p.locale);");
            sb.append(CR);
            sb.append(
                basetab + "                    ")
                .append(
                    "JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
            sb.append(StringUtil.convertJavaString(rkey));
            sb.append(
                "\", \""+createErrorCode("error.input.regexp")+"\");")
                .append(CR);

            // The deeper indentation places the appended warning code inside the generated if
            // (!s.matches(...)) block.
            HelperGenerator_input_check.generateWarnCode(multiFlag,
                    model,
                    item,
                    relation,
                    sb,
                    basetab + "                    ");
        }
        else {
            // Error branch: builds a Jfcerror with the same name, code and arguments as the
            // warning branch.
            sb.append(basetab + "                    ");
            sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
            sb.append(CR);
            sb.append(
                basetab + "                        ")
                .append(
                    "manager.getJfcerror(\"");
            sb.append(name).append("\", \"");
            sb.append(createErrorCode("error.input.regexp"));
            sb.append("\", o, p.locale);");
            sb.append(CR);
            // Only search relations get an explicit _error.setName(name) in the generated code.
            if (relation != null) {
                String rtype = relation.getType();
                if ("search"
                    .equals(rtype)) {
                    sb.append(basetab + "                    ");
                    sb.append(
                        "_error.setName(\"")
                        .append(
                            name)
                        .append("\");")
                        .append(CR);
                }
            }
            sb.append(basetab + "                    ");
            // The error is added to p.errors before generateErrorCode appends its follow-up code.
            sb.append("p.errors.addJfcerror(_error);");
            sb.append(CR);

            HelperGenerator_input_check.generateErrorCode(multiFlag,
                    model,
                    item,
                    relation,
                    sb,
                    basetab + "                    ");
        }
        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        // A bad pattern only fails when the generated code runs. The catch logs a warning, and the
        // value is then treated as passing.
        sb.append("} catch (java.util.regex.PatternSyntaxException e) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("logger.warn(\"illegal syntax pattern, \"+e.getMessage());");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        // Closes the _isContainsId block opened above.
        if (AppSchemaUtil.hasControl(item)
                && AppSchemaUtil.hasChildPart(item.getName())) {
            sb.append(basetab + "        ").append("}").append(CR);
        }
        return sb.toString();
    }
}

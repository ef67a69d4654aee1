/*
 * Generates helper source for an item whose relation is of type ref by resolving the referenced
 * item and handing the work to the generator for that item's type. process picks a single-value or
 * a multi-value path, and each path chooses among the string, basic-type and date/time generators.
 * The single path also handles masterref and storeref: the master helper's code is returned, while
 * its split code and the ref helper's code go into the asb builder supplied by the caller. Types a
 * path does not handle are logged and turned into a comment line.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_s2p_reference implements ISourceVariable {
    protected Project project;
    protected Model model;
    protected Logger logger = LogManager.getLogger(HelperGenerator_s2p_reference.class.getName());
    protected ResourceManager rman;
    /**
     * The caller owns this builder. Code that must sit outside the returned method text is
     * appended here instead of being returned.
     */
    protected StringBuilder asb;

    public HelperGenerator_s2p_reference(Project project, Model model, StringBuilder asb) {
        this.project = project;
        this.model = model;
        this.asb = asb;
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }
    
    /**
     * Entry point for top-level items: no indentation, nest level 0, and null id and rid.
     */
    protected String process(Modelitem item, Model rmodel) {
        return process(item, rmodel, "", 0, null, null);
    }

    protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        // Without a ref relation there is nothing to resolve, so the error names the model and the
        // item and no code is generated. A referenced item with no type also yields an empty
        // string.
        Relation relation =  AppSchemaUtil.getRelationTypeIsRef(item);
        if (relation == null) {
            Object[] o = { rmodel.getId(), item.getName() };
            logger.error(rman.getValue("value.null.relation", o));
            return "";
        }
        Modelitem sitem =  AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), item);
        String reftype = sitem.getType();
        if (reftype == null) return "";

        // 参照先の項目が単一か複数かで生成処理を分ける。
        if (!item.getMultiple() && (!sitem.getMultiple() || !"store".equals(rmodel.getType()))) {
            return gReference_single(item, rmodel, basetab, nestlevel, id, rid, reftype);
        } else {
            return gReference_multi(item, rmodel, basetab, nestlevel, id, rid, reftype);
        }
    }

    protected String gReference_single(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid, String reftype) {
        String ret = null;
        // string and zipcode are tested first, so both go to the string generator whatever the
        // later type tests would say.
        if ("string".equals(reftype) || "zipcode".equals(reftype)) {
            HelperGenerator_s2p_string hg = new HelperGenerator_s2p_string(project, model);
            ret = hg.gString_single(item, rmodel, basetab, nestlevel, id, rid);
        } else if (JavaSourceGenerator.isBasicType(reftype)) {
            HelperGenerator_s2p_basictype hg = new HelperGenerator_s2p_basictype(reftype, project, model);
            ret = hg.gBasictype_single(item, rmodel, basetab, nestlevel, id, rid);
        } else if (JavaSourceGenerator.isDateOrTimeType(reftype)) {
            HelperGenerator_s2p_datetime hg = new HelperGenerator_s2p_datetime(project, model);
            ret = hg.gDateTime_single(item, rmodel, basetab, nestlevel, id, rid);
        } else if ("masterref".equals(reftype)) {
            HelperGenerator_s2p_master hg = new HelperGenerator_s2p_master(project, model);
            HelperGenerator_s2p_masterref masterrefHg = new HelperGenerator_s2p_masterref(project, model);
            // The output is split in a fixed order. The master helper's method is the return
            // value, while asb receives its split code followed by the ref helper's code,
            // generated at the same nest level but with no indentation.
            ret = hg.process(item, rmodel, basetab, nestlevel, id, rid);
            asb.append(hg.getSplitCode());
            asb.append(masterrefHg.process(item, rmodel, "", nestlevel, id, rid));
        } else if ("storeref".equals(reftype)) {
            HelperGenerator_s2p_master hg = new HelperGenerator_s2p_master(project, model);
            HelperGenerator_s2p_storeref storerefHg = new HelperGenerator_s2p_storeref(project, model);
            ret = hg.process(item, rmodel, basetab, nestlevel, id, rid);
            asb.append(hg.getSplitCode());
            asb.append(storerefHg.process(item, rmodel, "", nestlevel, id, rid));
        } else {
            Object[] o = { rmodel.getId(), item.getName(), reftype };
            logger.error(rman.getValue("helper.comment.s2p.ref.invalidtype", o));
            // An unsupported type becomes a placeholder comment in the generated source instead of
            // stopping generation.
            ret = "        // Ignore type : " + reftype;
        }
        if (ret == null) {
            ret = "";
        }
        return ret;
    }
    
    protected String gReference_multi(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid, String reftype) {
        String ret = null;
        if ("string".equals(reftype) || "zipcode".equals(reftype)) {
            HelperGenerator_s2p_string hg = new HelperGenerator_s2p_string(project, model);
            ret = hg.gString_multi(item, rmodel, basetab, nestlevel, id, rid);
        } else if (JavaSourceGenerator.isBasicType(reftype)) {
            HelperGenerator_s2p_basictype hg = new HelperGenerator_s2p_basictype(reftype, project, model);
            ret = hg.gBasictype_multi(item, rmodel, basetab, nestlevel, id, rid);
        } else if (JavaSourceGenerator.isDateOrTimeType(reftype)) {
            HelperGenerator_s2p_datetime hg = new HelperGenerator_s2p_datetime(project, model);
            ret = hg.gDateTime_multi(item, rmodel, basetab, nestlevel, id, rid);
        } else {
            Object[] o = { rmodel.getId(), item.getName(), reftype };
            logger.error(rman.getValue("helper.comment.s2p.ref.invalidtype", o));
            ret = "        // Ignore type : " + reftype;
        }
        // A delegate may return null, but callers of either path always get a non-null string.
        if (ret == null) {
            ret = "";
        }
        return ret;
    }
}

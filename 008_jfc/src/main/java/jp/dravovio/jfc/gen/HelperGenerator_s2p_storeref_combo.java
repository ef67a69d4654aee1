/*
 * Base for generators of combo reference helpers: it reports the Combo select type and supplies
 * text snippets that subclasses assemble into a helper method. The snippets cooperate through
 * variables of the generated code. The r_code declaration comes first. The cache check then
 * assigns r_code from the CacheManager list and returns it on a hit. The store step fills the
 * cache from a filled r_code, reusing the cman and cachelist variables declared by the cache
 * check. For that reason, the snippets must be placed in that order and in one scope where p and
 * code are also visible.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class HelperGenerator_s2p_storeref_combo extends
							HelperGenerator_s2p_storeref_common {

	protected Logger logger = LogManager.getLogger(HelperGenerator_s2p_storeref_combo.class.getName());

	public HelperGenerator_s2p_storeref_combo(Project project,
												Model model,
												Modelitem mitem,
												Model rmodel,
												Model smodel,
												int nestlevel,
												String id, 
												String rid, 
												Relation relation) {
		super(project, model, mitem, rmodel, smodel, nestlevel, id, rid, relation);
	}

	@Override
	protected SelectType getSelectType() {
		return SelectType.Combo;
	}

	/**
	 * Emits the r_code declaration that the cache-check snippet assigns and tests, followed by a
	 * blank line.
	 */
	protected void do_set_r_code_var(StringBuilder sb, String basetab) {
		sb.append(basetab + "        ");
		if (needsOutputPackagename) {
			sb.append(packagename);
		}
		sb.append(pre_mitem_classname);
		sb.append(" ");
		sb.append("r_code = null;");
		sb.append(CR);
		sb.append(CR);
	}

	/**
	 * Emitted code fetches the cached list for the item class and walks it, skipping entries that
	 * fail the restrict condition. On the first entry whose key equals code, it copies that entry
	 * into a new r_code, marks it chosen and stops. If nothing matches, or the cache is missing or
	 * empty, execution continues past the snippet, because return r_code is emitted only for a
	 * non-null r_code.
	 */
	protected String gMasterCombo_show_checkCache(String pre_mitem_classname,
							String spackagename, String sclassname,
							String fid,
							String fid_type,
							String[] rel_obj_method_r,
							String type,
							boolean isJavaBasicType,
							boolean useI18n,
							String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("CacheManager cman = CacheManager.getInstance(p);");
		sb.append(CR);

		sb.append(basetab);
		sb.append("List cachelist = null;");
		sb.append(CR);
		sb.append(basetab);
		sb.append("if (cman != null)");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("cachelist = (List)cman.getUpdateChoiceObj(");
		sb.append(sp_packagename4cache);
		sb.append(pre_mitem_classname4cache + ".class.getName()");
		sb.append(");");
		sb.append(CR);

		sb.append(basetab);
		sb.append("if (cachelist != null && cachelist.size() > 0) {");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("int size = cachelist.size();");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("for (int i=0; i<size; i++) {");
		sb.append(CR);

		sb.append(basetab + "        ");
		sb.append(sp_packagename4cache);
		sb.append(pre_mitem_classname4cache);
		sb.append(" cache_code = ");
		sb.append("(");
		sb.append(sp_packagename4cache);
		sb.append(pre_mitem_classname4cache);
		sb.append(")cachelist.get(i);");
		sb.append(CR);

		// A restrict condition is emitted only when fid is non-null; when the generated condition
		// is true, the loop moves on to the next cache entry.
		if (fid != null) {
			sb.append(CR);
			
			sb.append(basetab + "        ");
			sb.append("if (");

			// For a composite key, one condition is emitted per sub-key and the conditions are
			// joined with &&, so two sub-keys yield cond0 && cond1. The i-th entries of fid_subs
			// and rel_obj_method_r pair with the i-th sub-key.
			if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {			
				outputSkipRestrictCondition4CacheComboShow(
						fid, 
						fid_type,
						declare_fid_type,
						rel_obj_method_r[0],
						sb);
			}
			else {
				String[] _declare_fid_types = AppSchemaUtil.decompositePrimaryKey(declare_fid_type);
				String[] _fid_types = AppSchemaUtil.decompositePrimaryKey(fid_type);
				for (int i = 0; i < _declare_fid_types.length; i++) {
					outputSkipRestrictCondition4CacheComboShow(
							fid_subs[i],
							_fid_types[i],
							_declare_fid_types[i],
							rel_obj_method_r[i],
							sb);
					if (i < _declare_fid_types.length - 1) {
						sb.append(" && ");
					}
				}
			}

			sb.append(")");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("continue;");
			sb.append(CR);
			sb.append(CR);

		}

		// Matches on getContent instead of getId when the relation searches itself and its id and
		// content roles name the same field.
		String getter = "getId";
		if (relation.getSelfsearch() && relation.getRoleid().equals(relation.getRolecontent())) {
			getter = "getContent";
		}

		sb.append(basetab + "        ");
		sb.append("if (code != null && cache_code.").append(getter).append("()");


		// Keys of a Java basic type are compared with == against code, unwrapped by the method
		// getWc2b_method returns for type; all other keys are compared with equals.
		if (isJavaBasicType) {
			sb.append(" == code");
			sb.append(JavaSourceGenerator.getWc2b_method(type));
			sb.append("()");
		}
		else {
			sb.append(".equals(code)");
		}

		sb.append(") {");
		sb.append(CR);

		sb.append(basetab + "            ");
		sb.append("r_code = new ");
		if (needsOutputPackagename) {
			sb.append(packagename);
		}
		sb.append(pre_mitem_classname);
		sb.append("();");
		sb.append(CR);

		sb.append(gCopyRCodeFromCacheCode(relation,
						invalidMark,
						useI18n,
						basetab + "            "));

		sb.append(basetab + "            ");
		sb.append("r_code.setChoose(true);");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("break;");
		sb.append(CR);

		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab);
		sb.append("}");
		sb.append(CR);


		sb.append(basetab);
		sb.append("if (r_code != null)");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("return r_code;");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * The emitted code assigns cachelist and calls cman without declaring either, so it must
	 * follow the cache-check snippet, and r_code must already be filled. The new entry is
	 * registered under the item class name, with the store class name as the last argument.
	 */
	@Deprecated
	protected String gMasterCombo_show_storeCache(String pre_mitem_classname,
							String spackagename, String sclassname,
							String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("// " + rman.getValue("helper.comment.s2p.storeref.4cache"));
		sb.append(CR);
		sb.append(basetab);
		sb.append("cachelist = new ArrayList(1);");
		sb.append(CR);
		sb.append(basetab);

		sb.append(sp_packagename4cache);
		sb.append(pre_mitem_classname4cache);
		sb.append(" cache_code = new ");
		sb.append(sp_packagename4cache);
		sb.append(pre_mitem_classname4cache);
		sb.append("();");
		sb.append(CR);

		sb.append(gCopyCacheCodeFromRCode(relation, basetab));

		sb.append(basetab);
		sb.append("cachelist.add(cache_code);");
		sb.append(CR);
		sb.append(basetab);
		sb.append("cman.addUpdateChoiceObj(");
		sb.append(pre_mitem_classname + ".class.getName(), ");
		sb.append("cachelist, ");
		sb.append(spackagename);
		sb.append(sclassname);
		sb.append(".class.getName());");
		sb.append(CR);

		return sb.toString();
	}
}

/*
 * Generates Java source text for a checkCsvHeader method, using this task's model and the model
 * that its idref points to. process writes the method header, then a primary key check guarded by
 * _checkpkey, then a loop that sends checkbox-relation columns to per-item methods, and appends
 * those per-item methods after the closing brace. Each header label is registered with
 * JFCAppResourceGenerator under a helper resource key as the code is written, and the generated
 * code reads it back through JFCUtils.getRValue with the caller's locale. Separate builders hold
 * the pieces that must appear elsewhere in the output, such as the _pkeyidmap entries and the
 * extra methods.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class HelperGenerator_checkCsvHeader extends HelperGeneratorBaseTask {

	protected jp.dravovio.jfc.gen.appschema.Project project;

	protected Logger logger = Logger.getLogger(HelperGenerator_checkCsvHeader.class.getName());

	public HelperGenerator_checkCsvHeader (jp.dravovio.jfc.gen.appschema.Project project, jp.dravovio.jfc.gen.appschema.Model model) {
		this.project = project;
		this.model = model;
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	@Override
	public String process() {
		return process("");
	}

	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		IRNode node = model.getIdrefAsIRNode();
		// If the idref does not resolve to a Model, an error is logged and an empty string is
		// returned, so no method is generated.
		if(node ==null || node instanceof Model == false){
			Object[] o = new Object[]{model.getId(),model.getIdref()};
			logger.error(rman.getValue("value.null.rmodel", o));
			return sb.toString();
		}
		Model rmodel = (Model)node;

		String[] msg_param = new String[4];
		msg_param[0] = "_header header of csv file.";
		msg_param[1] = "p ActionParameter";
		msg_param[2] = "_manager JFCErrorManager";
		msg_param[3] = "_checkpkey check the existence of primary key.";

		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.checkCsvHeader"),msg_param,null));

		sb.append("    ").append("@Override").append(CR);
		sb.append("    ").append("public void checkCsvHeader(");sb.append(CR);
		sb.append("        ").append("String[] _header, ActionParameter p, JFCErrorManager _manager, boolean _checkpkey)");sb.append(CR);
		sb.append("    ").append("{");sb.append(CR);
		{
			IModelChoice[] rimc = rmodel.getContent();
			// A referenced model with no content still gets a complete method whose body is only
			// return;.
			if(rimc == null || rimc.length ==0){
				sb.append("        ").append("return;");sb.append(CR);
				sb.append("    ").append("}");sb.append(CR);
				return sb.toString();
			}
			sb.append("        ").append("if (_checkpkey) {");sb.append(CR);
			// The label map returned here is passed on to the storeref step, so both parts of the
			// method use the same header labels.
			Map<String,String> labels = gCheckCsvHeader_pkey(sb,"            ",model,rmodel);
			sb.append("        ").append("}");sb.append(CR);
			sb.append(CR);
			// sb2 collects whole extra methods, which cannot sit inside checkCsvHeader, so it is
			// appended only after that method's closing brace.
			StringBuilder sb2 = new StringBuilder();
			gCheckCsvHeader_storeref_check(sb,sb2,labels,model,rmodel);
			sb.append("    ").append("}");sb.append(CR);
			sb.append(CR);
			sb.append(sb2.toString());
		}
		return sb.toString();
	}

	/**
	 * Emits code that fills _pkeyset with the localized header name of each primary key column and
	 * then removes every name found in _header. Any name left over produces one no_required_header
	 * error. Example: keys A and B with header [A, C] leave B, giving one error.
	 */
	private Map<String,String> gCheckCsvHeader_pkey(StringBuilder sb,String basetab,Model model,Model rmodel){
		IModelChoice[] rimc = rmodel.getContent();
		sb.append(basetab).append("// ").append(rman.getValue("helper.comment.checkCsvHeader.pkey"));sb.append(CR);

		sb.append(basetab).append("HashSet<String> _pkeyset = new HashSet<String>();");sb.append(CR);

		// Collects the _pkeyidmap.put lines. The map is declared, and used in the emitted loop,
		// only when this builder is non-empty.
		StringBuilder sb_pkeyid = new StringBuilder();
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
		Map<String,String> labels = AppSchemaUtil.createCsvHeaderMap(rmodel,model);
		for (int i=0; i<rimc.length; i++) {
			if (!(rimc[i] instanceof Modelitem)) {
				continue;
			}
			Modelitem mitem = (Modelitem)rimc[i];
			gCheckCsvHeader_add_pkeyset(sb,sb_pkeyid,basetab,model,rmodel,pkeys,labels,mitem);
		}
		sb.append(CR);
		if(sb_pkeyid.length() > 0){
			sb.append(basetab).append("HashMap<String, String> _pkeyidmap = new HashMap<String, String>();");sb.append(CR);
			sb.append(sb_pkeyid);
			sb.append(CR);
		}

		sb.append(basetab).append("for (int i = 0 ; i < _header.length ; i++) {");sb.append(CR);
		{
			// A header found in _pkeyidmap, such as the id column of a key, removes its base key
			// name instead, so either form of the column satisfies the check.
			if(sb_pkeyid.length() >0){
				sb.append(basetab + "    ").append("if (_pkeyidmap.containsKey(_header[i])) {");sb.append(CR);
				{
					sb.append(basetab + "        ").append("_pkeyset.remove(_pkeyidmap.get(_header[i]));");sb.append(CR);
					sb.append(basetab + "        ").append("continue;");sb.append(CR);
				}
				sb.append(basetab + "    ").append("}");sb.append(CR);
			}
			sb.append(basetab + "    ").append("_pkeyset.remove(_header[i]);");sb.append(CR);

		}
		sb.append(basetab).append("}");sb.append(CR);
		sb.append(basetab).append("if (_pkeyset.size() > 0) {");sb.append(CR);
		{

			sb.append(basetab + "    ").append("Iterator<String> i = _pkeyset.iterator();");sb.append(CR);
			sb.append(basetab + "    ").append("while (i.hasNext()) {");sb.append(CR);
			{
				sb.append(basetab + "        ").append("String _itemname = (String)i.next();");sb.append(CR);
				sb.append(basetab + "        ").append("Object[] o = { _itemname };");sb.append(CR);
				sb.append(basetab + "        ").append("jp.dravovio.jfc.error.Jfcerror _error = _manager.getJfcerror(\"error.input.no_required_header\", o, p.locale);");sb.append(CR);
				sb.append(basetab + "        ").append("p.errors.addJfcerror(_error);");sb.append(CR);
			}
			sb.append(basetab + "    ").append("}");sb.append(CR);
		}
		sb.append(basetab).append("}");sb.append(CR);

		return labels;
	}

	/**
	 * Adds a _pkeyset line only for a single, childless, non-transient item with no "/" in its
	 * name, whose same-named item in model is CSV-output and labelled, and which is a primary key.
	 * For reference columns it also writes an id-column mapping into sb2.
	 */
	private void gCheckCsvHeader_add_pkeyset(
			StringBuilder sb,
			StringBuilder sb2,
			String basetab,
			Model model,
			Model rmodel,
			PrimaryKey[] pkeys,
			Map<String,String> labels,
			Modelitem mitem
			) {
		IModelChoice[] imc = model.getContent();
		if(mitem.getMultiple() ||mitem.getHasChild() || mitem.getName().indexOf("/") >=0){
			return;
		}
		if(mitem.getTransient()){
			return;
		}
		// The first item in model with the same name is taken as the CSV-side counterpart; if
		// there is none, the item is skipped.
		Modelitem pitem = null;
		if(imc !=null){
			for(int j=0;j<imc.length;j++){
				if(!(imc[j] instanceof Modelitem)){
					continue;
				}
				Modelitem pitem1 = (Modelitem)imc[j];
				if(pitem1.getName().equals(mitem.getName())){
					pitem = pitem1;
					break;
				}
			}
		}
		if(pitem ==null || !pitem.getCsvOutput()){
			return;
		}
		String label = labels.get(mitem.getName());
		if(label == null){
			return;
		}

		boolean isPrimaryKey = false;
		for(int j=0;j<pkeys.length;j++){
			PrimaryKey pkey = pkeys[j];
			if(pkey.getName().equals(mitem.getName())){
				isPrimaryKey = true;
				break;
			}
		}
		if(!isPrimaryKey){
			return;
		}

		String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", rmodel.getId(), mitem.getName(), label);
		JFCAppResourceGenerator.put(rkey, label);
		sb.append(basetab).append("_pkeyset.add(JFCUtils.getRValue(\"" + rkey + "\", p.locale));");sb.append(CR);

		Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,rmodel.getId(),mitem);
		// The id mapping is added only for a combo item when model is of type store, or when the
		// related item is a masterref or storeref.
		if( !( ("combo".equals(mitem.getDualinputmethod()) && "store".equals(model.getType())) ||
				"masterref".equals(smitem2.getType()) || "storeref".equals(smitem2.getType()))
				){
			return;
		}
		CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
		boolean outputOneColumnForCheckbox = cpm != null ? cpm.getOutputOneColumnForCheckbox() : false;
		// Check relations get no id mapping unless the CSV parameters ask for a single checkbox
		// column.
		if(AppSchemaUtil.isCheckRelation(smitem2) && outputOneColumnForCheckbox==false){
			return;
		}
		// This test uses rmodel's type, whereas the one above uses model's; a combo item in a
		// store-type referenced model gets no id mapping.
		if("combo".equals(mitem.getDualinputmethod()) && "store".equals(rmodel.getType())){
			return;
		}
		String label2 = labels.get(mitem.getName());
		// Example: label "Customer" becomes "Customer#id", and that column maps back to the
		// resource key of "Customer".
		label2 = label2 +"#id";
		String rkey_id = JFCAppResourceGenerator.createHelperResourceKey("csvHeader_id", rmodel.getId(), mitem.getName(), label2);
		JFCAppResourceGenerator.put(rkey_id, label2);
		sb2.append(basetab).append("_pkeyidmap.put(");sb2.append(CR);
		{	sb2.append(basetab + "    ").append("JFCUtils.getRValue(\"" + rkey_id + "\", p.locale),");sb2.append(CR);
			sb2.append(basetab + "    ").append("JFCUtils.getRValue(\"" + rkey + "\", p.locale));");sb2.append(CR);
		}

	}

	/**
	 * For each CSV-output storeref or masterref item with a check relation that is not limited to
	 * one column, this writes either a routing test or a comment line into sb3. The header loop is
	 * emitted only if sb3 ends up non-empty.
	 */
	private void gCheckCsvHeader_storeref_check(
			StringBuilder sb,
			StringBuilder sb2,
			Map<String,String> labels,
			Model model,
			Model rmodel) {
		IModelChoice[] imc = model.getContent();
		IModelChoice[] rimc = rmodel.getContent();
		String rid = rmodel.getId();
		StringBuilder sb3 = new StringBuilder();

		for (int i=0; i<rimc.length; i++) {
			if (!(rimc[i] instanceof Modelitem)) {
				continue;
			}
			Modelitem mitem = (Modelitem)rimc[i];
			if(mitem.getMultiple() ||mitem.getHasChild() || mitem.getName().indexOf("/") >=0){
				continue;
			}
			if(mitem.getTransient()){
				continue;
			}
			Modelitem pitem = null;
			if(imc !=null){
				for(int j=0;j<imc.length;j++){
					if(!(imc[j] instanceof Modelitem)){
						continue;
					}
					Modelitem pitem1 = (Modelitem)imc[j];
					if(pitem1.getName().equals(mitem.getName())){
						pitem = pitem1;
						break;
					}
				}
			}

			if(pitem ==null || !pitem.getCsvOutput()){
				continue;
			}
			String label = labels.get(mitem.getName());
			if(label == null){
				continue;
			}
			Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,rid,mitem);
			if(!("storeref".equals(smitem2.getType()) || "masterref".equals(smitem2.getType()))){
				continue;
			}
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
			if(!("check".equals(relation.getType()))){
				continue;
			}
			CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
			boolean outputOneColumnForCheckbox = cpm != null ? cpm.getOutputOneColumnForCheckbox() : false;
			if(outputOneColumnForCheckbox == true){
				continue;
			}
			Relation mitem_relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
			if(mitem_relation == null){
				mitem_relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
			}
			// The routing code is written only when the item's relation has no restrict value and
			// the item has no restrict parameter; restricted items only get the comment line
			// below.
			if(!(mitem_relation !=null && !StringUtils.isEmpty(mitem_relation.getRestrict()) ||
					AppSchemaUtil.hasRestrictparam(mitem))){
				String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", rmodel.getId(), mitem.getName(),label);
				JFCAppResourceGenerator.put(rkey, label);
				// The generated test uses startsWith, so any header that begins with the label is
				// routed, not only an exact match.
				sb3.append("            ").append("if (_key.startsWith(JFCUtils.getRValue(\"" + rkey + "\", p.locale))) {");sb3.append(CR);
				sb3.append("                ").append("checkCsvHeader_" + mitem.getName() + "(_key, p, _manager);");sb3.append(CR);
				sb3.append("                ").append("continue;");sb3.append(CR);
				sb3.append("            ").append("}");sb3.append(CR);
				// The matching per-item method is written into sb2, which process appends after
				// checkCsvHeader.
				gCheckCsvHeader_storeref_check(sb2,pitem,mitem,rkey,rmodel);
				// Skips the comment line, which is reserved for restricted items.
				continue;
			}
			sb3.append("            ").append("// ").append(rman.getValue("helper.comment.checkCsvHeader.storeref.check",new Object[] {mitem.getName()}));sb3.append(CR);
		}

		if(sb3.length() >0){
			sb.append("        ").append("// ").append(rman.getValue("helper.comment.checkCsvHeader.check.exist"));sb.append(CR);
			sb.append("        ").append("for (int i = 0 ; i < _header.length ; i++) {");sb.append(CR);
			sb.append("            ").append("String _key = _header[i];");sb.append(CR);
			sb.append(sb3.toString());
			sb.append("        ").append("}");sb.append(CR);
		}
	}

	/**
	 * Writes one method, checkCsvHeader_<item name>, that calls checkCsvHeader_checkbox with the
	 * referenced model id, the item name and a class literal for the item's class. Its name
	 * matches the call emitted in the loop, because pitem was found by the same name as mitem.
	 */
	private void gCheckCsvHeader_storeref_check(
			StringBuilder sb,
			Modelitem pitem,
			Modelitem smitem,
			String rkey,
			Model rmodel
			) {

		String classname = AppSchemaUtil.getModelitemClassname(pitem);
		// The package comes from this task's model field, not from rmodel.
		String packagename = AppSchemaUtil.getPackagename(model, project);
		boolean isCompositeKey = AppSchemaUtil.isCompositeKeyModelInRelationIdref(smitem);

		sb.append("    ").append("public void checkCsvHeader_" + pitem.getName() + "(");sb.append(CR);
		{
			sb.append("        ").append("String _key, ActionParameter p, JFCErrorManager _manager)");sb.append(CR);
		}
		sb.append("    ").append("{");sb.append(CR);
		{
			sb.append("        ").append("checkCsvHeader_checkbox(");
			sb.append("\"").append(rmodel.getId()).append("\", ");
			sb.append("\"").append(pitem.getName() + "\", ");
			// The class literal gets its package prefix only when the relation targets a
			// composite-key model.
			if(isCompositeKey){
				sb.append(packagename);
			}
			sb.append(classname).append(".class, _key, p, _manager);").append(CR);
		}
		sb.append("    ").append("}");sb.append(CR);
		sb.append(CR);
	}
}

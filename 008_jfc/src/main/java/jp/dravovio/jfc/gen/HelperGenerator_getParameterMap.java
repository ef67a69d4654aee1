/*
 * Generates the Java source text of a helper's getParameterMap and addParameterMap methods for a
 * presentation model whose idref points to a store model, or to a list model when the presentation
 * model is an update list. process checks that the model qualifies. gGetParameterMap then emits
 * getParameterMap, plus autowired helper fields for the update-list models that the parent store's
 * copy, insert and update actions use. Next, gAddParameterMapUlp or gAddParameterMap emits
 * addParameterMap by walking the model items and emitting code for each item. Lines are first
 * collected in lists, and the append helpers then indent them and write them into the builder,
 * each followed by CR.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_getParameterMap  extends  HelperGeneratorBaseTask  {
	
	protected Logger logger = LogManager.getLogger( HelperGenerator_getParameterMap.class.getName() );

	
	protected Project project;
	/**
	 * Store model derived from the model in the constructor. The update-list path looks items up
	 * in it, and it also supplies the id in the jfcdelete keys and the id passed when resolving
	 * type-ref items.
	 */
	protected Model smodel = null;
	
	public HelperGenerator_getParameterMap( Project project, Model model ) {
		this.project = project;
		this.model = model;
		this.smodel = AppSchemaUtil.getStoreModel(this.model);
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	@Override
	public String process() {
		return process("");
	}
	
	@Override
	public String process( String basetab ) {
		// Any model type other than "presentation" produces no code at all, so callers get an
		// empty string rather than a partial method.
		if ( model.getType().equals("presentation") == false ) {
			return "";
		};

		// only presentation models backed by a store model, or by an update-list model
		IRNode node = model.getIdrefAsIRNode();
		Model model_ = null;
		if ( node == null || !(node instanceof Model) ) {
			return "";
		} else {
			model_ = (Model)node;
		}

		// A list-backed model qualifies only when it is itself an update list, and a store-backed
		// model always qualifies. Any other idref type, or an idref that is missing or not a
		// Model, yields an empty string.
		if ( "list".equals(model_.getType()) ) {
			if ( !model.getUpdatelist() ){
				return "";
			}
		} else if ( "store".equals(model_.getType()) ) {
		} else {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		
		gGetParameterMap( sb );
		sb.append( CR );
		
		// The update-list flag decides which addParameterMap variant is emitted, and it must match
		// the branch gGetParameterMap took, because getParameterMap calls addParameterMap with the
		// object it loaded.
		if (model.getUpdatelist() ) {
			gAddParameterMapUlp( sb );
		} else {
			gAddParameterMap(sb, model_);
		}
		
		return sb.toString();	
	}

	
	/**
	 * Emits addParameterMap for a single entity. Each presentation item is matched by name in the
	 * backing model model_, and the backing item, not the presentation one, decides what code is
	 * emitted.
	 */
	public void gAddParameterMap(StringBuilder sb, Model model_ ) {
	
		String pclassname = AppSchemaUtil.getClassname(model);
		List<String> codes = new ArrayList<String>();
	
		codes.addAll(Arrays.asList(
				"public void addParameterMap(ActionParameter p, Map<String, Object> map, " + pclassname +" pmodel) {",
					  "    String locale = JFCUtils.getLocaleString(p.request);",
					  "    String keyheader = \"" + model.getId() + "_002f\";",
					  "    int cntcheck;"
				));

		Modelitem[] mitems = AppSchemaUtil.getModelitem( model );
		for ( Modelitem mitem : mitems ) {
			Modelitem smitem = AppSchemaUtil.getModelitem(mitem.getName(), model_);
			// Items skipped here contribute nothing to the map: those missing from the backing
			// model, generated ones, those with children or child-part names, multiple items, and
			// combo dual-input items.
			if ( smitem == null ) continue;
			if ( smitem.getGeneration() ) continue;
			if ( smitem.getHasChild() ) continue;
			if ( AppSchemaUtil.hasChildPart(smitem.getName()) ) 	continue;
			if ( AppSchemaUtil.isMultiple(project, smitem)) 	continue;
			if ( "combo".equals(smitem.getDualinputmethod()) ) continue;

			String getterMethod = "pmodel" + SourceGeneratorUtil.getterFullMethod(smitem.getName());
			List<String> codes2 = null;
			// Store or master references become loops over the referenced values, and every other
			// item becomes one delegating addParameterMapModelitem call.
			if ( AppSchemaUtil.isStorerefOrMasterref("", smitem) ) {
				codes2 = gModelitemStoreref(smitem, getterMethod);
				
			} else {
				codes2 = gModelitem( "pmodel", smitem, getterMethod);
			}
			
			append( codes, "    " , codes2 );
		}	
		
		codes.add( "}" );
		
		append( sb, "    ", codes );
	}
	
	
	
	/**
	 * Emits the update-list variant of addParameterMap. The generated outer loop walks
	 * pmodel.getItem(), giving each row its own key prefix and jfcdelete entry. The per-item lines
	 * are appended inside that loop, so they refer to the loop's item and keyheader.
	 */
	public void gAddParameterMapUlp(StringBuilder sb ) {
		
		String ppackagename = AppSchemaUtil.getPackagename(model, project);
		String pclassname = AppSchemaUtil.getClassname(model);
	
		List<String> codes = new ArrayList<String>();
	
		codes.addAll(Arrays.asList(
				"public void addParameterMap(ActionParameter p, Map<String, Object> map, " + pclassname +" pmodel) {",
					  "    String locale = JFCUtils.getLocaleString(p.request);",
					  "    int cntulitem = 0, cntcheck;",
					  "    for (" + ppackagename + "Item item : pmodel.getItem()) {",
					  "        String keyheader = \"" + model.getId() + "_002fitem_005b\" + (++cntulitem) + \"_005d_002f\";",
					  "        addParameterMap(p, map, item, keyheader, locale);",
					  "        map.put(\"jfcdelete_" + smodel.getId() + "_\" + cntulitem, item.getJfcdelete());"
				));
	
		Modelitem[] mitems = AppSchemaUtil.getModelitem( model );
		for ( Modelitem mitem : mitems ) {
			// Here items are looked up in the store model smodel, not in the idref model as
			// gAddParameterMap does.
			Modelitem smitem = AppSchemaUtil.getModelitem(mitem.getName(), smodel);
			if ( smitem == null ) continue;
			if ( smitem.getGeneration() ) continue;
			if ( smitem.getHasChild() ) continue;
			if ( AppSchemaUtil.hasChildPart(smitem.getName()) ) 	continue;
			if ( AppSchemaUtil.isMultiple(project, smitem)) 	continue;
			if ( "combo".equals(smitem.getDualinputmethod()) ) continue;

			String getterMethod = "item" + SourceGeneratorUtil.getterFullMethod(smitem.getName());
			List<String> codes2 = null;
			if ( AppSchemaUtil.isStorerefOrMasterref("", smitem) ) {
				codes2 = gModelitemStoreref(smitem, getterMethod);
				
			} else {
				codes2 = gModelitem( "item", smitem, getterMethod);
			}

			append( codes, "        " , codes2 );
		}	
		
		// The first brace closes the generated for loop and the second closes the method.
		codes.add( "    }" );
		codes.add( "}" );
		
		append( sb, "    ", codes );
	}
	
	
	/**
	 * Emits one call that passes the owning object, the item name, the map, keyheader and p.
	 * getterMethod takes no part in the result.
	 */
	private List<String> gModelitem( String obj, Modelitem smitem,  String getterMethod) {
		
		return Arrays.asList(
				"addParameterMapModelitem(" + obj + ", \"" + smitem.getName() 
				+ "\", map, keyheader, p);"
			);
	}
	
		
	private List<String> gModelitemStoreref( Modelitem smitem, String getterMethod ) {
		// The item is first resolved through any type reference. The non-ref relation then picks
		// the form: combo, radio and search share the single-value list form, check gets the
		// indexed form, and a missing relation or any other type returns an empty list.
		Modelitem smitem_ = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef( project, smodel.getId(), smitem); 
		Relation rel =  AppSchemaUtil.getRelationTypeExceptRef(smitem_);
		if ( rel == null ) {
			return Collections.emptyList();
		}
		if ( rel.getType().equals("combo") || rel.getType().equals("radio") || rel.getType().equals("search") ){
			return gModelitemList( smitem, getterMethod );
		}
		else if ( rel.getType().equals("check") ) {
			return gModelitemCheck( smitem, getterMethod );
		}
		return Collections.emptyList();
	}
	
	
	
	/**
	 * Emits a loop over the getter's collection. Chosen entries put the key id and its content
	 * under three keys, and the index in the key is fixed at 1, so every chosen entry writes the
	 * same keys.
	 */
	private List<String> gModelitemList( Modelitem smitem, String getterMethod ) {
		String classname = AppSchemaUtil.getModelitemClassname(smitem);
		String packagename = "";
		// The element class is qualified with the model's package only for update lists.
		if ( model.getUpdatelist() ) {
			packagename = AppSchemaUtil.getPackagename(model, project);
		}
		
		ArrayList<String> codes =  new ArrayList<String>( Arrays.asList(
			"for (" + packagename  + classname + " mv : " + getterMethod + ") {",
				"    if (mv.getChoose()) {"
		));

		append( codes, "        ", gJfcpkeycode( smitem ) );
		
		codes.addAll( Arrays.asList(
				"        String key = keyheader + \"" + smitem.getName() + "_005b1_005d_002f_0040id\";",
				"        map.put(key, jfcpkey);",
				"        map.put(key + \"/@content\", mv.getContent());",
				"        map.put(key + \"_content\", mv.getContent());",

				"    }",
			"}"
		));
		
		return codes;
	}

	
	/**
	 * Like gModelitemList, but each key carries the entry's position. cntcheck is reset before the
	 * loop and counts every entry, chosen or not, so if only the second and third of three entries
	 * are chosen the keys use indexes 2 and 3.
	 */
	private List<String> gModelitemCheck( Modelitem smitem, String getterMethod ) {
		String classname = AppSchemaUtil.getModelitemClassname(smitem);
		
		boolean hasComplexKey =false;
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
		if(_relation != null){
			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
			// A related model with more than one primary key also forces the package-qualified
			// element class, just like an update list.
			if ( _r_pkeys!=null && _r_pkeys.length > 1 ){
				hasComplexKey =true;
			}
		}
		
		String packagename = "";
		if( model.getUpdatelist() || hasComplexKey) {
			packagename = AppSchemaUtil.getPackagename(model, project);
		}
		
		ArrayList<String> codes = new ArrayList<String>( Arrays.asList( 
			"cntcheck = 0;",
			"for (" + packagename  + classname + " mv : " + getterMethod + ") {",
				"    cntcheck++;",
				"    if (mv.getChoose()) {"
		) );
		
		append( codes, "        ", gJfcpkeycode( smitem ) );
		
		codes.addAll( Arrays.asList(
				"        String key = keyheader + \"" + smitem.getName() + "_005b\" + cntcheck + \"_005d_002f_0040id\";",
				"        map.put(key, jfcpkey);",
				"        map.put(key + \"/@content\", mv.getContent());",
				"        map.put(key + \"_content\", mv.getContent());",

				"    }",
			"}"
		));
		
		return codes;
	}
	

	/**
	 * Emits the declaration of jfcpkey from mv. With more than one key of the referenced model,
	 * the parts are joined into a StringBuilder. With exactly one key, its item type picks the
	 * declared type: basic types go through b2wc, date, dateTime and time become String, and
	 * anything else stays Object. A null or empty key array also gives Object.
	 */
	private List<String> gJfcpkeycode( Modelitem smitem ) {
		
		Model _rmodel = getRefModel( smitem );
		PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
		
		if ( _r_pkeys!=null && _r_pkeys.length > 1 ){
			List<String> codes = gAppendCompositeKeyParameterInOnePart(_rmodel, _r_pkeys);
			codes.add( "String jfcpkey = jfcpkeybuf.toString();");
			return codes;
		}
		
		String firstpkeytype = "Object";
		if(_r_pkeys!=null && _r_pkeys.length == 1){
			String mitemname = _r_pkeys[0].getName();
			Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, _rmodel);
			String mitemtype = AppSchemaUtil.getModelitemType(project, mitemname, mitem, "roleid");
			if (SourceGeneratorUtil.isBasicType(mitemtype)) {
				firstpkeytype = SourceGeneratorUtil.b2wc(mitemtype);
			} else if (mitemtype.equals("date") || mitemtype.equals("dateTime") || mitemtype.equals("time")) {
				firstpkeytype = "String";
			}
		}

		// A String key is produced with toString(), while other types assign mv.getId() directly
		// to the declared type.
		if(firstpkeytype.equals("String") ){
			return Arrays.asList("String jfcpkey = mv.getId().toString();");
		}else{
			return Arrays.asList(firstpkeytype + " jfcpkey = mv.getId();");
		}
	}

	
	/**
	 * Returns the target of the item's non-ref relation. Otherwise it follows the ref relation to
	 * its model, finds the item named by the relation there, and returns that item's non-ref
	 * target, or null if it has none.
	 */
	private Model getRefModel( Modelitem sitem ) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if ( _relation != null ) {
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			return _rmodel;
		}
		else {
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
			if ( _rel_rmitem != null ) {
				Model __rmodel = (Model) _rel_rmitem.getIdrefAsIRNode(); 
				return __rmodel;
			}
			else {
				return null;
			}
		}
	}

	
	/**
	 * Emits code that builds a composite key. The part at index 0 comes from mv.getId(), and each
	 * later part is preceded by a PrimaryKeyUtils.PKEY_SEPARATOR() append. Each part is wrapped in
	 * the b2wc method for its type when one exists.
	 */
	private List<String> gAppendCompositeKeyParameterInOnePart(Model _rmodel, PrimaryKey[] _r_pkeys) {

		List<String> codes = new ArrayList<String>();
		
		codes.add( "StringBuilder jfcpkeybuf = new StringBuilder();" );
		for ( int i = 0;  i < _r_pkeys.length; i++ ) {
			Modelitem mitem;
			String mitemname, mitemtype;
			PrimaryKey _r_pkey = _r_pkeys[i];
			// The referenced item is looked up by refname when present and by name otherwise. A
			// key not found in the model is printed to standard output and left out of the key,
			// and generated items are left out too.
			mitemname = _r_pkey.getRefname();
			if (mitemname == null) {
				mitemname = _r_pkey.getName();
			}
			mitem = AppSchemaUtil.getModelitem(mitemname, _rmodel);
			if ( mitem == null ) {
				System.out.println( "[Internal Error] " + _rmodel.getId() + " " + _r_pkey );
				continue;
			}
			if (mitem.getGeneration()) continue;
			
			mitemtype = AppSchemaUtil.getModelitemType(project, mitemname, mitem, "roleid");
			String b2wcmethod = SourceGeneratorUtil.getB2wc_method(mitemtype);

			if (i == 0) {
				String code = "jfcpkeybuf.append(";
				if ( StringUtils.isNotBlank(b2wcmethod) ) {
					code += b2wcmethod + "(mv.getId())";
				} else {
					code += "mv.getId()";
				}
				code += ");";
				codes.add( code );
			
			} else {
				codes.add("jfcpkeybuf.append(PrimaryKeyUtils." + "PKEY_SEPARATOR" + "());");

				String code = "jfcpkeybuf.append(";
				String name = _r_pkey.getName();
				// A later part reads a getter named after the key name plus "Jshpkey", prefixed by
				// refname and "_" when a refname is set. Key "code" with refname "dept" gives
				// getterFullMethod("dept_codeJshpkey").
				if ( StringUtils.isBlank(_r_pkey.getRefname()) ) {
					name += "Jshpkey";
				} else {
					name = _r_pkey.getRefname() + "_" + name + "Jshpkey";
				}
				String getterFullMethod = SourceGeneratorUtil.getterFullMethod(name);
				if ( StringUtils.isNotBlank(b2wcmethod) ) {
					code += b2wcmethod + "(mv" + getterFullMethod + ")";
				} else {
					code += "mv" + getterFullMethod ;
				}
				code += ");";
				codes.add( code );
			}
		}
		return codes;
	}
	
	
	/**
	 * Emits getParameterMap. An update list reads itself from p.pageMap under its id. Otherwise
	 * the entity comes from p.appMap under "<id>_preserve", and then each child update-list model
	 * is read from pageMap and passed to its own autowired helper.
	 */
	public void gGetParameterMap( StringBuilder sb ) {
		
		List<String> codes = new ArrayList<String>();
		Collection<Model> ulpmodels = getChildUlpModels( model );
		
		for ( Model ulpmodel : ulpmodels ) {
			// The field name "<id>Helper" has to equal the name used in the delegating calls
			// emitted further down.
			String helperiname = ulpmodel.getId()+"Helper";
			String helperclassname = AppSchemaUtil.getHelperClassname(ulpmodel, project);
			codes.add( "@Autowired" );
			codes.add( "private " + helperclassname +" " + helperiname + ";" );
			codes.add( "" );
		}

		codes.addAll(Arrays.asList(
				"@Override",
				"public Map<String, Object> getParameterMap(ActionParameter p) {",
						"    String locale = JFCUtils.getLocaleString(p.request);",
						"    HashMap<String, Object> map = new HashMap<>();"
				));
	
		String pclassname = AppSchemaUtil.getClassname(model);

		if (model.getUpdatelist()) {
			Model ulpmodel = model;
			String ulpclassname = AppSchemaUtil.getPackagename(ulpmodel, project) + AppSchemaUtil.getClassname(ulpmodel);
			String ulpid = ulpmodel.getId();
			ArrayList<String> codes2 =  new ArrayList<String>();
			codes2.addAll( Arrays.asList(
					ulpclassname + " ulpmodel = (" + ulpclassname + ") p.pageMap.get(\"" + ulpid + "\");",
					"if (ulpmodel != null) {",
					"    addParameterMap(p, map, ulpmodel);",
					"}"
			));
			append( codes, "    ", codes2 );
			
		} else {
			ArrayList<String> codes2 =  new ArrayList<String>();
			codes2.addAll( Arrays.asList(
				pclassname + " entity = (" + pclassname + ") p.appMap.get(\"" + model.getId() + "_preserve\");",
				"if (entity != null) {",
				 "    addParameterMap(p, map, entity);",
				"}"
			));
			
			for ( Model ulpmodel : ulpmodels ) {
				String helperiname = ulpmodel.getId()+"Helper";
				String ulpclassname = AppSchemaUtil.getPackagename(ulpmodel, project) + AppSchemaUtil.getClassname(ulpmodel);
				String ulpid = ulpmodel.getId();
			
				codes2.addAll( Arrays.asList(
						ulpclassname + " " + ulpid + " = (" + ulpclassname + ") p.pageMap.get(\"" + ulpid + "\");",
						"if (" + ulpid + " != null) {",
						"    " + helperiname + ".addParameterMap(p, map, " + ulpid + ");",
						"}"
				));
			}
			
			append( codes, "    ", codes2 );
		}
		
	    codes.add( "    return map;");
		codes.add( "}");
		
		append( sb, "    ", codes );
	}
	

	
	// update-list models used by the copy/insert/update actions of the parent store model
	private Collection<Model> getChildUlpModels(Model model) {
		// A LinkedHashSet removes duplicates while keeping action and dataitem order, so a model
		// used by several actions gets one field and one call. An idref that is missing, not a
		// Model, or not of type store gives an empty set.
		Set<Model> ulpmodels = new LinkedHashSet<Model>();
		IRNode parentnode = model.getIdrefAsIRNode();
		if( parentnode != null && parentnode instanceof Model) {
			Model smodel = (Model)parentnode;

			if(!smodel.getType().equals("store")){
				return ulpmodels;
			}

			Action[] actions = AppSchemaUtil.getActionByModelId(project, smodel.getId());
			for ( Action action : actions ) {
				String actiontype = action.getType();
				// Only dataitems of type updateList in copy, insert and update actions count, and
				// only when their idref resolves to a Model.
				if ( actiontype.equals("copy") || actiontype.equals("insert") || actiontype.equals("update") ) {
					Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
					for ( Dataitem dataitem : dataitems ) {
						if ( dataitem.getType().equals("updateList") ) {
							IRNode node = dataitem.getIdrefAsIRNode();
							if ( node instanceof Model ) {
								ulpmodels.add((Model)node);
							}
						}
					}
				}
			}		
		}
		return ulpmodels;
	}
	
	/**
	 * Indents each line of codes2 into codes. Null lines are dropped, and blank lines are kept
	 * without indentation so the output has no trailing whitespace.
	 */
	private void append( List<String> codes, String tab, List<String> codes2 ) {
		for ( String code : codes2 ) {
			if ( code == null ) {
				continue;
			} 
			if ( StringUtils.isNotBlank(code) ) {
				codes.add( tab + code);
			} else {
				codes.add( code );
			}
		}
	}

	
	/**
	 * Writes each line with the tab prefix and CR. Null lines are dropped, and blank lines become
	 * a bare CR.
	 */
	protected void append( StringBuilder sb, String tab, List<String> codes ) {
		for ( String code : codes ) {
			if ( code == null ) {
				continue;
			}
			if ( StringUtils.isNotBlank(code) ) {
				sb.append( tab ).append( code );
			}
			sb.append( CR	);
		}
	}

	
}

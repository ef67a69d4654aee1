package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
* Model2Map
*/
public class TextSearchGeneratorModule_Model2Map extends TextSearchGeneratorModule_base {

//----------
// variable
//----------
	/**
	 * log
	 */
	private static Logger logger = LogManager.getLogger(TextSearchGeneratorModule_Model2Map.class);

	/**
	 * filename suffix to be interpreted as 'jshfilename'
	 */
	public static final String	JSHFILENAME = "_jshfilename";

	/**
	 * useridjshparam item name
	 * 
	 * Since the createUseridjshparam() method reflects the changes related to jasuserid,
	 * this item is treated as a special item.
	 */
	public static final String ITEM_USERIDJSHPARAM = "useridjshparam";

	/**
	 * jgroupidjshparam item name
	 * 
	 * Since the createJgroupidjshparam() method reflects the changes related to jgroupid,
	 * this item is treated as a special item.
	 */
	public static final String ITEM_JGROUPIDJSHPARAM = "jgroupidjshparam";

	/**
	 * cached list of item checkers
	 */
	private List<ItemChecker> itemCheckers;

//-----------
// interface
//-----------
	interface ItemChecker {
		/**
		 * Check whether the model item is the target.
		 * @param theProject Project
		 * @param theModel Model
		 * @param mitem Modelitem
		 * @param name Modelitem 's name
		 * @param type Modelitem 's type
		 * @return whether the model item is the target
		 */
		public boolean isTarget(Project theProject, Model theModel, Modelitem mitem, String name, String type);
	}

	/**
	 * Produces generated code for one item accepted by the paired ItemChecker. theModel is the
	 * model the item qualified in, which can differ from the model of the generated class.
	 */
	interface Snippet {
		public String getText(Model theModel, String name, String type);
	}

//---------------------
// Model2Map inner type
//---------------------
	/**
	 * repitem item (multiple)
	 */
	class ItemCheckerRepItem implements ItemChecker {
		/* (non Javadoc)
		 * @see jp.dravovio.jfc.gen.TextSearchGeneratorModule_Model2Map.ItemChecker#isTarget(jp.dravovio.jfc.gen.appschema.Project, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Modelitem, java.lang.String, java.lang.String)
		 */
		public boolean isTarget(Project theProject, Model theModel, Modelitem mitem, String name, String type) {
			// Repitem: a multiple item with no child part, no children of its own and a name that
			// is not a jshfilename. The five ordinary checkers differ in the multiple, child
			// part and jshfilename tests, and those tests keep them from accepting the same item.
			return ( 
					   !AppSchemaUtil.isPrimaryKey(theModel, mitem.getName())
					&& TextSearchUtil.isModelitemForTextSearch(theProject, mitem)
					&& !TextSearchUtil.isHiddenByPermissionWithCondition(mitem, theProject, theModel) 
					&& !TextSearchUtil.isHiddenOnShowList(mitem, theProject, theModel) 
					&& mitem.getMultiple() 
					&& !mitem.getHasChild()
					&& !AppSchemaUtil.hasChildPart(mitem.getName())
					&& !AppSchemaUtil.isJshfilename(name)
					&& TextSearchUtil.isStringType(theProject, mitem)           
				 );
	}
	}

	/**
	 * repcon item (child part of a repcon)
	 */
	class ItemCheckerRepconItem implements ItemChecker {
		/* (non Javadoc)
		 * @see jp.dravovio.jfc.gen.TextSearchGeneratorModule_Model2Map.ItemChecker#isTarget(jp.dravovio.jfc.gen.appschema.Project, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Modelitem, java.lang.String, java.lang.String)
		 */
		public boolean isTarget(Project theProject, Model theModel, Modelitem mitem, String name, String type) {
			// Repcon child: a single item whose name has a child part and is not a jshfilename.
			return ( 
					   !AppSchemaUtil.isPrimaryKey(theModel, mitem.getName())
					&& TextSearchUtil.isModelitemForTextSearch(theProject, mitem)
					&& !TextSearchUtil.isHiddenByPermissionWithCondition(mitem, theProject, theModel) 
					&& !TextSearchUtil.isHiddenOnShowList(mitem, theProject, theModel) 
					&& !mitem.getMultiple() 
					&& !mitem.getHasChild() 
					&& AppSchemaUtil.hasChildPart(mitem.getName())
					&& !AppSchemaUtil.isJshfilename(name) 
					&& TextSearchUtil.isStringType(theProject, mitem)           
			   );
		}
	}

	/**
	 * jshfilename item (child part of a repcon)
	 * 
	 * If '_jshfilename' is specified on the AppSchema side, like 'AAA_jshfilename',
	 * it is treated as the file name item related to 'AAA'.
	 */
	class ItemCheckerRepconItemJshfilename implements ItemChecker {
		/* (non Javadoc)
		 * @see jp.dravovio.jfc.gen.TextSearchGeneratorModule_Model2Map.ItemChecker#isTarget(jp.dravovio.jfc.gen.appschema.Project, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Modelitem, java.lang.String, java.lang.String)
		 */
		public boolean isTarget(Project theProject, Model theModel, Modelitem mitem, String name, String type) {
			// Same as the repcon check, except that the name must be a jshfilename.
			return ( 
					   !AppSchemaUtil.isPrimaryKey(theModel, mitem.getName())
					&& TextSearchUtil.isModelitemForTextSearch(theProject, mitem)
					&& !TextSearchUtil.isHiddenByPermissionWithCondition(mitem, theProject, theModel) 
					&& !TextSearchUtil.isHiddenOnShowList(mitem, theProject, theModel) 
					&& !mitem.getMultiple() 
					&& !mitem.getHasChild() 
					&& AppSchemaUtil.hasChildPart(mitem.getName())
					&& AppSchemaUtil.isJshfilename(name) 
					&& TextSearchUtil.isStringType(theProject, mitem)           
			   );
		}
	}

	/**
	 * normal item (single)
	 */
	class ItemCheckerSingleItem implements ItemChecker {
		/* (non Javadoc)
		 * @see jp.dravovio.jfc.gen.TextSearchGeneratorModule_Model2Map.ItemChecker#isTarget(jp.dravovio.jfc.gen.appschema.Project, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Modelitem, java.lang.String, java.lang.String)
		 */
		public boolean isTarget(Project theProject, Model theModel, Modelitem mitem, String name, String type) {
			// Plain single item: not multiple, no child part, a name that is not a
			// jshfilename, and not one of the special param items.
			return ( 
					   !AppSchemaUtil.isPrimaryKey(theModel, mitem.getName())
					&& !ITEM_USERIDJSHPARAM.equals(mitem.getName())
					&& !ITEM_JGROUPIDJSHPARAM.equals(mitem.getName())
					&& TextSearchUtil.isModelitemForTextSearch(theProject, mitem)
					&& !TextSearchUtil.isHiddenByPermissionWithCondition(mitem, theProject, theModel) 
					&& !TextSearchUtil.isHiddenOnShowList(mitem, theProject, theModel) 
					&& !mitem.getMultiple() 
					&& !mitem.getHasChild() 
					&& !AppSchemaUtil.hasChildPart(mitem.getName())
					&& !AppSchemaUtil.isJshfilename(name) 
					&& TextSearchUtil.isStringType(theProject, mitem)           
				  );
		}
	}

	/**
	 * jshfilename item (single)
	 * 
	 * If '_jshfilename' is specified on the AppSchema side, like 'AAA_jshfilename',
	 * it is treated as the file name item related to 'AAA'.
	 */
	class ItemCheckerSingleItemJshfilename implements ItemChecker {
		/* (non Javadoc)
		 * @see jp.dravovio.jfc.gen.TextSearchGeneratorModule_Model2Map.ItemChecker#isTarget(jp.dravovio.jfc.gen.appschema.Project, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Modelitem, java.lang.String, java.lang.String)
		 */
		public boolean isTarget(Project theProject, Model theModel, Modelitem mitem, String name, String type) {
			// Same as the single item check, except that the name must be a jshfilename.
			return ( 
					   !AppSchemaUtil.isPrimaryKey(theModel, mitem.getName())
					&& TextSearchUtil.isModelitemForTextSearch(theProject, mitem)
					&& !TextSearchUtil.isHiddenByPermissionWithCondition(mitem, theProject, theModel) 
					&& !TextSearchUtil.isHiddenOnShowList(mitem, theProject, theModel) 
					&& !mitem.getMultiple() 
					&& !mitem.getHasChild() 
					&& !AppSchemaUtil.hasChildPart(mitem.getName())
					&& AppSchemaUtil.isJshfilename(name)
					&& TextSearchUtil.isStringType(theProject, mitem)           
				  );
		}
	}

	/**
	 * useridjshparam item
	 * 
	 * Since the createUseridjshparam() method reflects the changes related to jasuserid,
	 * this item is treated as a special item.
	 */
	class ItemCheckerUseridjshparam implements ItemChecker {
		/* (non Javadoc)
		 * @see jp.dravovio.jfc.gen.TextSearchGeneratorModule_Model2Map.ItemChecker#isTarget(jp.dravovio.jfc.gen.appschema.Project, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Modelitem, java.lang.String, java.lang.String)
		 */
		public boolean isTarget(Project theProject, Model theModel, Modelitem mitem, String name, String type) {
			// Only the name and the primary key status are tested. The visibility, type and flag
			// tests of the other checkers do not apply to this item.
			return ( 
					!AppSchemaUtil.isPrimaryKey(theModel, mitem.getName()) 
					&& ITEM_USERIDJSHPARAM.equals(mitem.getName()) 
				   );
		}
	}

	/**
	 * jgroupidjshparam item
	 * 
	 * Since the createJgroupidjshparam() method reflects the changes related to jgroupid,
	 * this item is treated as a special item.
	 */
	class ItemCheckerJgroupidjshparam implements ItemChecker {
		/* (non Javadoc)
		 * @see jp.dravovio.jfc.gen.TextSearchGeneratorModule_Model2Map.ItemChecker#isTarget(jp.dravovio.jfc.gen.appschema.Project, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Modelitem, java.lang.String, java.lang.String)
		 */
		public boolean isTarget(Project theProject, Model theModel, Modelitem mitem, String name, String type) {
			// As with useridjshparam, only the name and the primary key status are tested.
			return ( 
					!AppSchemaUtil.isPrimaryKey(theModel, mitem.getName()) 
					&& ITEM_JGROUPIDJSHPARAM.equals(mitem.getName()) 
				   );
		}
	}

//-------------
// constructor
//-------------
	/**
	 * Constructor
	 * @param model Model
	 * @param project Project
	 */
	public TextSearchGeneratorModule_Model2Map(Model model, Project project) {
		// super runs before the null check, so the base constructor receives model and project
		// unchecked. A null for either one then fails here with a RuntimeException.
		super(model, project);
		checkGenCondition(model, project);
	}

	/**
	 * check generation condition (Model/Project)
	 */
	void checkGenCondition(Model model, Project project) {
		
		if (model == null) {
			throw new RuntimeException("model is null");
		}

		if (project == null) {
			throw new RuntimeException("project is null");
		}
	}

//-------------
// main method
//-------------
	public String getClassname() {
		return TextSearchUtil.createModel2MapClassname(model);
	}

	//
	// template name
	//
	protected String getTemplateFile() {
		return "Model2Map.vm";
	}

//--------------------------------
// method to create content of code
//--------------------------------
	protected void createContentsCode(Map<String, Object> map) {
		// Both template variables come from traceItems over the same item list. The map code calls
		// the createRepitemStr4, createRepconStr4 and createJgroupidjshparam helpers that the
		// value code defines, so the two selections must stay in step.
		map.put("createMapCode", getContentsMapCode(map));
		map.put("createValueCode", getContentsValueCode(map));
	}

//----------------------------------------------------
// Key method of code generation
// Generation of the main code
//----------------------------------------------------
	/**
	 * Get key getter
	 * @param name key name
	 * @param type key type
	 * @return key getter (full expression)
	 */
	static String getPrimaryKeyGetter(String name, String type) {
		StringBuilder sb = new StringBuilder();

		// String keys are read with the plain getter, in the form src.getDocid() shown under
		// gPutUrlEncoded. Other types go through the object getter with "string" as the target
		// type.
		if (JavaSourceGenerator.isStringType(type)) {
			sb.append("src.");
			sb.append(JavaSourceGenerator.getterMethod(name));
			sb.append("()");
		} else {
			sb.append(JavaSourceGenerator.getterFullMethodAsObject("src", name, "string"));
		}

		return sb.toString();
	}

	/**
	 * Get main code
	 * @param map template variables
	 * @return main code
	 */
	String getContentsMapCode(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();

		//
		// unique key and primary key values
		//
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
		// A model with no primary keys cannot produce a unique key, so generation stops here with
		// an exception.
		if (pkeys == null) {
			throw new RuntimeException("no pkeys for model " + model.getId() + " ");
		}
		StringBuilder rest = new StringBuilder();
		sb.append(gPutUniqueKey(pkeys));
		for(PrimaryKey pkey : pkeys) {

			    String name = pkey.getName();

			    Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
			    // A key with no model item or no resolvable type is skipped with a warning and
			    // gets neither put. The unique key code above is still built from the full pkeys
			    // array.
			    if (mitem == null) {
				  logger.warn("modelitem for " + name + " is not found");
				  continue;
			    }
			   
			    String type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
			    if (type == null) {
				  logger.warn("type for " + name + " is not found");
				  continue;
			    }
			    // Each key is put twice from the same getter expression, once under its own name
			    // and once under Indexer.URLENCODED_HEADER plus the name.
			    sb.append(gPut(name, getPrimaryKeyGetter(name, type)));
			    sb.append(CR);			    		  
			    sb.append(gPutUrlEncoded(name, getPrimaryKeyGetter(name, type)));
		}
		sb.append(rest);

		// Single string items come first, then jshfilename items, each under its own marker
		// comment in the generated source.
		sb.append(CR);
		sb.append("        ");
		sb.append("// string");
		sb.append(CR);		
		sb.append(CR);
		sb.append(getContentsMapCodeString());
		sb.append(CR);
		sb.append("        ");
		sb.append("// file");	
		sb.append(CR);		
		sb.append(CR);
		sb.append(getContentsMapCodeJshfilename());
		
		return sb.toString();
	}

	/**
	 * Get code that declares the primary key and puts it as the unique key
	 * @param pkeys primary keys
	 * @return unique key code
	 */
	private String gPutUniqueKey(PrimaryKey[] pkeys) {
		
		StringBuilder sb = new StringBuilder();

		String srcName = "src";
		String classname = AppSchemaUtil.getClassname(model);
		String retvar = null;
		// A single key uses its full primary key name as the variable name. A composite key uses
		// the name built from all of the keys.
		if(pkeys.length == 1){
			retvar = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);			
		} else {
			retvar = AppSchemaUtil.createPrimaryKeyName(pkeys);
		}
		sb.append("        ");
		// The variable is declared ahead of the key declaration code, so the UNIQUE_KEY put at the
		// end refers to a variable that is already in scope.
		sb.append("String "+retvar+" = null;").append(CR);
		
		String cnt = ControllerGenerator2.gDeclarePrimaryKey(classname, model, pkeys, "        ", srcName, project);
		sb.append(cnt);
		sb.append("        ");
		sb.append("ret.put(Indexer.UNIQUE_KEY, "+ retvar + ");");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();		
	}

	/**
	 * Get code snippet of textsearch item
	 * @param snippetMap Map of ItemChecker and snippet
	 * @return code snippet of textsearch item
	 */
	String traceItems(Map<ItemChecker, Snippet> snippetMap) {

		StringBuilder sb = new StringBuilder();

		// Scan the target model items in order
		for (ModelitemEntry miEntry : getModelitems4Textsearch()) {
			Modelitem mitem = miEntry.item;
			Model theModel = miEntry.model;

			String name = mitem.getName();

			String type = AppSchemaUtil.getModelitemType(project, theModel.getId(), mitem, "roleid");

			// The first matching checker wins and the loop stops, so each item yields at most one
			// snippet. HashMap iteration order is unspecified, so the checkers put into one map
			// have to accept disjoint sets of items; otherwise which snippet is emitted would
			// depend on hash order.
			for (Map.Entry<ItemChecker, Snippet> entry: snippetMap.entrySet()) {
				if (entry.getKey().isTarget(project, theModel, mitem, name, type)) {
					sb.append(entry.getValue().getText(theModel, name, type));
					break;
				}
			}
		}

		return sb.toString();
	}

	/**
	 * modelitem & model data set
	 */
	private class ModelitemEntry {
		Modelitem item;
		Model model;

		/**
		 * Constructor
		 * @param item Modelitem
		 * @param model Model
		 */
		ModelitemEntry(Modelitem item, Model model) {
			this.item = item;
			this.model = model;
		}
	}

	/**
	 * Get target modelitem list for textsearch
	 * @return target modelitem list
	 */
	List<ModelitemEntry> getModelitems4Textsearch() {

		List<ModelitemEntry> items = new ArrayList<ModelitemEntry>();

		// Scan the model items in order
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;

				// Lookup order is the current model, then the main model, then the main model's
				// textsearch-ready submodels, then the current model's own textsearch-ready
				// submodels. The first hit wins. The entry records the model where the item
				// qualified, so later checks and type lookups in traceItems run against that model
				// rather than the current one.
				if (isModelitem4Textsearch(mitem, model)) {
					// item of the current model
					items.add(new ModelitemEntry(mitem, model));
					continue;
				}

				// Search the main model and submodels if it is not a target in the current model
				ModelitemEntry mEntry = null;
				Model mainModel = TextSearchUtil.getMainmodel(project, model);
				if (mainModel != null) {
					mEntry = getModelitemEntry(mitem, mainModel);
					if (mEntry == null) {
						// not found in the main model, search its submodels
						mEntry = getModelitemEntryFromSubmodel(mitem, mainModel);
					}
				}
				
				if (mEntry == null) {
					// still not found, search the submodels of the current model
					mEntry = getModelitemEntryFromSubmodel(mitem, model);
				}
				
				// An item that qualifies nowhere is dropped without a message, so it gets neither
				// a put nor a helper method.
				if (mEntry != null) {
					items.add(mEntry);
				}
			}
		}

		return items;
	}

	/**
	 * Get the target modelitem from the textsearch-ready submodels of the given model
	 * @param mitem Modelitem
	 * @param theModel Model
	 * @return model entry for target modelitem
	 */
	private ModelitemEntry getModelitemEntryFromSubmodel(Modelitem mitem, Model theModel) {

		ModelitemEntry mEntry = null;
		
		Model subModels[] = TextSearchUtil.getSubmodelTextsearchReady(project, theModel);
		if (subModels != null) {
			// The first textsearch-ready submodel holding a qualifying item of the same name wins.
			// The result is null if there are no submodels or none of them qualifies.
			for(Model subModel : subModels) {
				
				mEntry = getModelitemEntry(mitem, subModel);
				if (mEntry != null) {
					return mEntry;
				}
			}
		}

		return mEntry;
	}

	private ModelitemEntry getModelitemEntry(Modelitem mitem, Model theModel) {
		
		ModelitemEntry mEntry = null;

		// The item is matched by name only, so an item in another model counts if it has the same
		// name and qualifies in that model.
		Modelitem m = getModelitem4Textsearch(mitem.getName(), theModel);
		if (m != null) {
			mEntry = new ModelitemEntry(m, theModel);
		}

		return mEntry;
	}
	
	/**
	 * Get target modelitem for textsearch with name
	 * @param name Modelitem 's name
	 * @param theModel Model
	 * @return target modelitem for textsearch
	 */
	private Modelitem getModelitem4Textsearch(String name, Model theModel) {
		
		if (theModel == null) {
			return null;
		}

		Modelitem mitem = AppSchemaUtil.getModelitem(name, theModel);
		if (mitem != null && isModelitem4Textsearch(mitem, theModel)) {
			return mitem;
		}
		
		return null;
	}
		
	/**
	 * Check whether the model item is the target for textsearch.
	 * @param mitem Modelitem
	 * @param theModel Model
	 * @return whether the model item is the target for textsearch.
	 */
	private boolean isModelitem4Textsearch(Modelitem mitem, Model theModel) {

		// Items whose textsearch flag is off are rejected before any type lookup, so no checker
		// below, including the special param checkers, ever sees them.
		if (!mitem.getTextsearch()) {
			return false;
		}

		String name = mitem.getName();
		String type = AppSchemaUtil.getModelitemType(project, theModel.getId(), mitem, "roleid");
		// An item with no name or no resolvable type is never a target.
		if (name == null || type == null) {
			return false;
		}

		// Checker for each item
		for (ItemChecker ic : getItemCheckerList()) {
			if (ic.isTarget(project, theModel, mitem, name, type)) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Get String value code
	 * @return String value code
	 */
	String getContentsMapCodeString() {

		Map<ItemChecker, Snippet> snippetMap = getSnippetMap4CodeString();

		return traceItems(snippetMap);
	}

	/**
	 * Get item checkers and snippets for the string value code
	 * @return Map of ItemChecker and snippet
	 */
	private Map<ItemChecker, Snippet> getSnippetMap4CodeString(){

		Map<ItemChecker, Snippet> snippetMap = new HashMap<ItemChecker, Snippet>();

		// Checker for each item
		snippetMap.put(new ItemCheckerUseridjshparam(), new Snippet() {
				public String getText(Model theModel, String name, String type) {
					return gPut(name, gStringValueNoCount(name));
				}
			});
		snippetMap.put(new ItemCheckerJgroupidjshparam(), new Snippet() {
				public String getText(Model theModel, String name, String type) {
					return gPut(name, "createJgroupidjshparam(src)");
				}
			});
		snippetMap.put(new ItemCheckerRepItem(), new Snippet() {
				public String getText(Model theModel, String name, String type) {
					return gPut(AppSchemaUtil.getChildPart(name), gCreateRepitemStrCall(name));
				}
			});
		snippetMap.put(new ItemCheckerRepconItem(), new Snippet() {
				public String getText(Model theModel, String name, String type) {
					return gPut(AppSchemaUtil.getChildPart(name), gCreateRepconStrCall(name));
				}
			});
		snippetMap.put(new ItemCheckerSingleItem(), new Snippet() {
				public String getText(Model theModel, String name, String type) {
					return gPut(name, gStringValue(name));
				}
			});

		return snippetMap;
	}

	/**
	 * Get jshfilename value code
	 * @return jshfilename value code 
	 */
	String getContentsMapCodeJshfilename() {

		Map<ItemChecker, Snippet> snippetMap = getSnippetMap4CodeJshfilename();
		return traceItems(snippetMap);
	}

	/**
	 * Get item checkers and snippets for the jshfilename value code
	 * @return Map of ItemChecker and snippet
	 */
	private Map<ItemChecker, Snippet> getSnippetMap4CodeJshfilename(){

		Map<ItemChecker, Snippet> snippetMap = new HashMap<ItemChecker, Snippet>();

		// Checker for each item
		snippetMap.put(new ItemCheckerRepconItemJshfilename(), new Snippet() {
				public String getText(Model theModel, String name, String type) {
					return gPut(AppSchemaUtil.getChildPart(name), gCreateRepconStrCall(name));
				}
			});
		snippetMap.put(new ItemCheckerSingleItemJshfilename(), new Snippet() {
				public String getText(Model theModel, String name, String type) {
					return gPut(name, gStringValueJshfilename(name));
				}
			});
		
		return snippetMap;
	}

	/**
	 * Get ItemChecker list
	 * @return ItemChecker list
	 */
	private List<ItemChecker> getItemCheckerList() {
		
		// Built once per instance and reused afterwards. It holds the checker keys from both the
		// string map and the jshfilename map, so an item counts as a text search target if any
		// checker of either kind accepts it. Its order follows HashMap iteration, which does not
		// matter here because only a yes or no is needed.
		if (itemCheckers == null) {
			itemCheckers = new ArrayList<ItemChecker>();

			Map<ItemChecker, Snippet> snippetMap;

			snippetMap = getSnippetMap4CodeString();
			for (Map.Entry<ItemChecker, Snippet> entry: snippetMap.entrySet()) {
				itemCheckers.add(entry.getKey());
			}
			
			snippetMap = getSnippetMap4CodeJshfilename();
			for (Map.Entry<ItemChecker, Snippet> entry: snippetMap.entrySet()) {
				itemCheckers.add(entry.getKey());
			}

		}

		return itemCheckers;
	}

	/**
	 * Get ValueCode(create method code)
	 * @param map Map
	 * @return ValueCode(create method code)
	 */
	String getContentsValueCode(Map<String, Object> map) {
		
		Map<ItemChecker, Snippet> snippetMap = new HashMap<ItemChecker, Snippet>();

		// Checker for each item
		
		snippetMap.put(new ItemCheckerRepItem(), new Snippet() {
				public String getText(Model theModel, String name, String type) {
					return gCreateRepitemStrMethod(model, theModel, name, type);
				}
			});
		snippetMap.put(new ItemCheckerRepconItem(), new Snippet() {
				public String getText(Model theModel, String name, String type) {
					return gCreateRepconStrMethod(model, theModel, name, type);
				}
			});
		snippetMap.put(new ItemCheckerRepconItemJshfilename(), new Snippet() {
				public String getText(Model theModel, String name, String type) {
					return gCreateRepconStrMethodItemJshfilename(model, theModel, name, type);
				}
			});
		// The string map emits a call to createJgroupidjshparam(src) for this item, so this entry
		// has to stay here for that method to appear in the generated class. The useridjshparam
		// item has no entry here because its value is read straight from its getter.
		snippetMap.put(new ItemCheckerJgroupidjshparam(), new Snippet() {
				public String getText(Model theModel, String name, String type) {
					return gCreateJgroupidjshparam(model, theModel, name, type);
				}
			});

		return traceItems(snippetMap);
	}
	
	/**
	 * create_put() of code
	 * @param name Name of the target item
	 * @param methodCall call string of method to be put
	 * @return create_put() code
	 */
	static String gPut(String name, String methodCall) {

		// e.g. ret.put("DocDir",createDocDirStr(model));

		StringBuilder sb = new StringBuilder();

		sb.append("        ");
		sb.append("ret.put(\"");
		sb.append(name);
		sb.append("\",");
		sb.append(methodCall);
		sb.append(");");
		sb.append(CR);

		return sb.toString();		
	}

	/**
	 * create_put() of coded value
	 * @param name Name of the target item
	 * @param methodCall call string of method to be put
	 * @return create_put() code
	 */
	static String gPutUrlEncoded(String name, String methodCall) {

		// e.g. ret.put(Indexer.URLENCODED_HEADER + "docid", src.getDocid());

		StringBuilder sb = new StringBuilder();

		sb.append("        ");
		sb.append("ret.put(Indexer.URLENCODED_HEADER + \"");
		sb.append(name);
		sb.append("\", ");
		sb.append(methodCall);
		sb.append(");");
		sb.append(CR);

		return sb.toString();
	}

//--------------------------------
// create Repitem char sequence
//--------------------------------
	/**
	 * Get name of method for repitem string
	 * @param name Modelitem 's name
	 * @return method name for repitem string
	 */
	static String getMethodCreateRepitemStr(String name) {

		// The same helper builds both the call and the method name, so the put and the generated
		// method always agree. A child part X gives createRepitemStr4X.
		return	"createRepitemStr4" + AppSchemaUtil.getChildPart(name);
	}

	/**
	 * Get code to call method for repitem string
	 * @param name Modelitem 's name
	 * @return code to call method for repitem string
	 */
	static String gCreateRepitemStrCall(String name) {
		
		StringBuilder sb = new StringBuilder();

		sb.append(getMethodCreateRepitemStr(name));
		sb.append("(src)");

		return sb.toString();
	}

	/**
	 * Get code of method for repitem string
	 * @param model Model
	 * @param theModel  Model(It may be a model other than what you expect)
	 * @param name Modelitem 's name
	 * @param type Modelitem 's type
	 * @return code of method for repitem string
	 */
	static String gCreateRepitemStrMethod(Model model, Model theModel, String name, String type) {
		
		// Unlike the repcon case, the class name comes from the whole item name with its first
		// letter capitalized, not from its parent part.
		String repconClassname = SourceGenerator.capFirst(name);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("method", getMethodCreateRepitemStr(name));
		params.put("classname", AppSchemaUtil.getClassname(model));
		params.put("repconClassname", repconClassname);
		return VelocityUtils.mergeContent("template/javasrc/textsearch/Model2Map_createRepitemStr.vm", params);
	}


//--------------------------------
// create Repcon char sequence
//--------------------------------
	/**
	 * Get name of method for repcon string
	 * @param name Modelitem 's name
	 * @return method name for repcon string
	 */
	static String getMethodCreateRepconStr(String name) {
		
		StringBuilder sb = new StringBuilder();

		// Shared by the call and the generated method, in the same way as the repitem name. A
		// child part X gives createRepconStr4X.
		return sb.append("createRepconStr4").append(AppSchemaUtil.getChildPart(name)).toString();
	}

	/**
	 * Get code to call method for repcon string
	 * @param name Modelitem 's name
	 * @return code to call method for repcon string
	 */
	static String gCreateRepconStrCall(String name) {
		
		StringBuilder sb = new StringBuilder();

		sb.append(getMethodCreateRepconStr(name));
		sb.append("(src)");

		return sb.toString();
	}

	/**
	 * Get code of method for repcon string
	 * @param model Model
	 * @param theModel  Model(It may be a model other than what you expect)
	 * @param name Modelitem 's name
	 * @param type Modelitem 's type
	 * @return code of method for repcon string
	 */
	static String gCreateRepconStrMethod(Model model, Model theModel, String name, String type) {
		
		StringBuilder sb = new StringBuilder();

		sb.append("cc.countChar(");
		sb.append("repcon");
		sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(name)));
		sb.append(")");
		
		return gCreateRepconStrMethodInternal(model, theModel, name, type, sb.toString());
	}

	/**
	 * Get code of method for repcon string of a jshfilename item
	 * @param model Model
	 * @param theModel  Model(It may be a model other than what you expect)
	 * @param name Modelitem 's name
	 * @param type Modelitem 's type
	 * @return code of method for repcon string
	 */
	static String gCreateRepconStrMethodItemJshfilename(Model model, Model theModel, String name, String type) {
		
		// The file name comes from the base item that the jshfilename item belongs to, and the
		// jshfilename value comes from the item itself. Both are passed twice, once directly and
		// once through extract.
		String filename    = "repcon" + JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(
																				AppSchemaUtil.getJshfilenameBase(name)));
		String jshfilename = "repcon" + JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(name)); 
		
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("RepconFileStringUtil.getFilenameAttachedString(");
		sb.append(filename);
		sb.append(",");
		sb.append(jshfilename);
		sb.append(",");
		sb.append("extract(");
		sb.append(filename);
		sb.append(",");
		sb.append(jshfilename);
		sb.append(")");
		sb.append(")");
		
		return gCreateRepconStrMethodInternal(model, theModel, name, type, sb.toString());
	}

	/**
	 * Get code of method for repcon string (internal method)
	 * @param model Model
	 * @param theModel  Model(It may be a model other than what you expect)
	 * @param name Modelitem 's name
	 * @param type Modelitem 's type
	 * @param repconExpression expression for repcon string
	 * @return code of method for repcon string
	 */
	static String gCreateRepconStrMethodInternal(Model model, Model theModel, String name, String type, String repconExpression) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("method", getMethodCreateRepconStr(name));
		params.put("classname", AppSchemaUtil.getClassname(model));
		params.put("repConClassname4Variable", getRepConClassname4Variable(theModel, name));
		params.put("repConClassname4Method",   getRepConClassname4Method(name));
		params.put("childpart", JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(name)));
		params.put("repconExpression", repconExpression);
		return VelocityUtils.mergeContent("template/javasrc/textsearch/Model2Map_createRepconStr.vm", params);
	}

	static String getRepConClassname4Variable(Model model, String name) {
		
		// The class name set on the parent repcon item in the given model takes precedence. The
		// naming rule is used only when that item has no class name.
		String repConClassname4Variable = AppSchemaUtil.getModelitem(AppSchemaUtil.getParentPart(name), model).getClassname();
        if (repConClassname4Variable == null) {
            // fall back to the naming rule
            repConClassname4Variable = getRepConClassname4Method(name);
        }

		return repConClassname4Variable;
	}

	/**
	 * A parent part of "docs" gives "Docs".
	 */
	static String getRepConClassname4Method(String name) {

		// Capitalize the head (naming rule)
		String repConClassname4Method = SourceGenerator.capFirst(AppSchemaUtil.getParentPart(name));

		return repConClassname4Method;
	}

	/**
	 * Get code of method for jgroupidjshparam string
	 */
	static String gCreateJgroupidjshparam(Model model, Model theModel, String name, String type) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("classname", AppSchemaUtil.getClassname(model));
		return VelocityUtils.mergeContent("template/javasrc/textsearch/Model2Map_createjgroupidjshparam.vm", params);		
	}

	/**
	 * Get value code of a single string item (with char count)
	 * @param name Modelitem 's name
	 * @return value code of the item
	 */
	static String gStringValue(String name) {
		
		StringBuilder sb = new StringBuilder();

		// Wraps the plain getter value in cc.countChar. gStringValueNoCount gives the bare value.
		sb.append("cc.countChar(");
		sb.append(gStringValueNoCount(name));
		sb.append(")");
		
		return sb.toString();
	}

	/**
	 * Get value code of a single string item (without char count)
	 * @param name Modelitem 's name
	 * @return value code of the item
	 */
	static String gStringValueNoCount(String name) {
		
		StringBuilder sb = new StringBuilder();

		sb.append("src" + JavaSourceGenerator.getterFullMethod(name));

		return sb.toString();
	}

	/**
	 * Get value code of a single jshfilename item
	 * @param name Modelitem 's name
	 * @return value code of the item
	 */
	static String gStringValueJshfilename(String name) {
		
		StringBuilder sb = new StringBuilder();

		// Same shape as the repcon variant, but both values are read from src. For
		// "AAA_jshfilename", the file name comes from the getter of AAA.
		String filename    = "src" + JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getJshfilenameBase(name));
		String jshfilename = "src" + JavaSourceGenerator.getterFullMethod(name);
		
		sb.append("RepconFileStringUtil.getFilenameAttachedString(");
		sb.append(filename);
		sb.append(",");
		sb.append(jshfilename);
		sb.append(",");
		sb.append("extract(");
		sb.append(filename);
		sb.append(",");
		sb.append(jshfilename);
		sb.append(")");
		sb.append(")");
		
		return sb.toString();
	}
	
}

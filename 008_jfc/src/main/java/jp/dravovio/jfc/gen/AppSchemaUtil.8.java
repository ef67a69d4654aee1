package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Imagebutton;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.UserManagementExtension;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable
{
	private static final Logger logger =
		LogManager.getLogger(AppSchemaUtil.class.getName());
	private static ResourceManager rman =
		ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	
	/**
	 * Turns on both the composite-key cache and the ref-target cache.
	 */
	public static boolean useCacheProcess = false;
	
	public static String getModelitemType(Project project, String mname, Modelitem mitem, String roleattr, boolean isMasterrefSensitive, int recursiveCounter)
	{
		if (mitem == null)
		{
			return "";
		}
		// A "preferenceItem" without existence check is always "int[]", whatever its declared
		// type.
		if (!mitem.getExistCheck())
		{
			if (mitem.getName().equals("preferenceItem"))
			{
				return "int[]";
			}
		}
		// guard against endless recursion through chained store references
		if (recursiveCounter > 99)
		{
			if (getRelation(mitem) != null)
			{
				Object[] o = {mname, mitem.getName()};
				logger.error(rman.getValue("error.detect.recursive", o));
			}
			return "";
		}
		
		String name = mitem.getName();
		String type = mitem.getType();
		
		if (JavaSourceGenerator.isBasicType(type) || JavaSourceGenerator.isDateOrTimeType(type))
		{
		}
		else if (JavaSourceGenerator.isStringType(type))
		{
			type = "string";
		}
		else if ("masterref".equals(type))
		{
			// In rolecontent mode a masterref is shown as text, so its type is "string" and no
			// relation is needed.
			if (isMasterrefSensitive && "rolecontent".equals(roleattr))
			{
				type = "string";
			}
			else
			{
				Relation relation = getRelationTypeExceptRef(mitem);
				if (relation == null)
				{
					Object[] o = {mname, name};
					logger.error(rman.getValue("value.null.relation", o));
					return "";
				}
				type = getModelitemType_masterref(mname, mitem, relation);
			}
		}
		else if ("storeref".equals(type))
		{
			Relation relation = getRelationTypeExceptRef(mitem);
			if (relation == null)
			{
				Relation _rrelation = getRelationTypeIsRef(mitem);
				if (_rrelation != null)
				{
					Modelitem rel_mitem = getRelatedModelitemInCaseofTypeRef(project, mname, mitem);
					// Ref-type relations resolve to the related item and recurse with the depth
					// unchanged; only the storeref path below raises it.
					return getModelitemType(project, mname, rel_mitem, roleattr, isMasterrefSensitive, recursiveCounter);
				}
				Object[] o = {mname, name};
				logger.error(rman.getValue("value.null.relation", o));
				return "";
			}
			Model rmodel = null;
			IRNode node = relation.getIdrefAsIRNode();
			if (node != null)
			{
				rmodel = (Model)node;
			}
			else
			{
				node = getModel(project, relation.getIdref());
				if (node == null)
				{
					Object[] o = {mname, name, relation.getIdref()};
					logger.error(rman.getValue("value.null.storeref.relation", o));
					return "";
				}
				// A relation with no resolved node is looked up by id in the project and then
				// mapped to its store model.
				rmodel = getStoreModel((Model)node);
			}
			// When no related items are found the type stays "storeref" and is returned as is.
			Modelitem[] rmitems = getRelationModelitem(mname, name, roleattr, rmodel, relation, project);
			if (rmitems != null)
			{
				// The depth rises once per storeref hop, so sibling key items in the loop below
				// share the same depth.
				recursiveCounter++;
				if (rmitems.length == 1)
				{
					// A storeref pointing back at the very same item of the same model is logged
					// as recursive and yields "" rather than looping.
					if (mname != null && mname.equals(rmodel.getId()))
					{
						if (mitem.equals(rmitems[0]))
						{
							Object[] o = {mname, mitem.getName()};
							logger.error(rman.getValue("error.detect.recursive", o));
							return "";
						}
					}
					type = getModelitemType(project, rmodel.getId(), rmitems[0], roleattr, isMasterrefSensitive, recursiveCounter);
				}
				else
				{
					StringBuilder sb = new StringBuilder();
					boolean isFirstFlag = true;
					for (Modelitem rmitem : rmitems)
					{
						String _type = getModelitemType(project, rmodel.getId(), rmitem, roleattr, isMasterrefSensitive, recursiveCounter);
						// Each child type may already be a composite joined by the key separator,
						// so it is split and rejoined to give one flat list; children "int" and
						// "string" give "int", the separator, then "string".
						String[] tokens = _type.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
						for (String token : tokens)
						{
							if (isFirstFlag)
							{
								isFirstFlag = false;
							}
							else
							{
								sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
							}
							sb.append(token);
						}
					}
					type = sb.toString();
				}
			}
		}
		
		return type;
	}

	
	/**
	 * Combo and radio relations give "int", check gives "int[]", and any other relation type keeps
	 * the declared item type.
	 */
	private static String getModelitemType_masterref(String mname, Modelitem mitem, Relation relation)
	{
		String type = mitem.getType();
		if (relation != null && ("combo".equals(relation.getType())||"radio".equals(relation.getType())))
		{
			type = "int";
		}
		else if (relation != null && "check".equals(relation.getType()))
		{
			type = "int[]";
		}
		return type;
	}
	
	
	/**
	 * Returns null after logging on any lookup failure; otherwise returns the items in the order
	 * their names appear in the role target.
	 */
	private static Modelitem[] getRelationModelitem(String mname, String name, String roleattr, Model rmodel, Relation relation, Project project)
	{
		String roletarget = null;
		if ("rolecontent".equals(roleattr))
		{
			if (relation.getRolecontent() == null)
			{
				Object[] o = {mname, name};
				logger.error(rman.getValue("value.null.rolecontent", o));
				return null;
			}
			String rolecontent = relation.getRolecontent();
			
			// Picks the first part that is not a quoted literal; "'No.'+code" gives "code". If
			// every part is quoted, the whole rolecontent is kept.
			String[] rolecontents = getRolecontents(rolecontent);
			for (int i=0; i<rolecontents.length; i++)
			{
				String s = rolecontents[i];
				if (s.length() > 0 && s.charAt(0) != '\'' && s.charAt(0) != '"')
				{
					rolecontent = s;
					break;
				}
			}
			
			roletarget = rolecontent;
		}
		else if ("roleid".equals(roleattr))
		{
			// Composite-key handling is off here, so plain primary key names of the store model
			// are used.
			roletarget = getRoleid(relation, project, false, false);
			if (StringUtils.isBlank(roletarget))
			{
				Object[] o = {mname, name};
				logger.error(rman.getValue("value.null.roleid", o));
				return null;
			}
		}
		List<Modelitem> mlist = new ArrayList<>();
		String[] tokens = roletarget.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
		for (String token :tokens)
		{
			Modelitem rmitem = getModelitem(token, rmodel);
			if (rmitem == null)
			{
				Object[] o = {mname, name, rmodel.getId(), token};
				// The message key is built from roleattr, so each role attribute needs its own
				// entry in the resources.
				logger.error(rman.getValue("value.null.relation."+roleattr, o));
				return null;
			}
			mlist.add(rmitem);
		}
		return mlist.toArray(new Modelitem[0]);
	}
	
	
	public static String getRoleid(Relation relation, Project project)
	{
		return getRoleid(relation, project, true, false);
	}

	public static String getRoleid(Relation relation, Project project, boolean isSensitiveCompositeKey)
	{
		return getRoleid(relation, project, isSensitiveCompositeKey, false);
	}
	
	/**
	 * Resolution order: an explicit roleid naming an existing item of a store model wins, then a
	 * roleid equal to rolecontent, then names derived from the store model's primary keys. A
	 * non-store model with no such match gives null.
	 */
	public static String getRoleid(Relation relation, Project project, boolean isSensitiveCompositeKey, boolean debug)
	{
		if (relation == null)
		{
			return null;
		}
		Model model = null;
		// Without a project the model comes from the relation's resolved node instead.
		if (project != null)
		{
			model = getModel(project, relation.getIdref());
		}
		else
		{
			model = getStoreModel((Model)relation.getIdrefAsIRNode());
		}
		String roleid = relation.getRoleid();
		if (StringUtils.isNotBlank(roleid) && model != null &&
			"store".equals(model.getType()))
		{
			Modelitem dummy = getModelitem(roleid, model);
			if (dummy != null)
			{
				return roleid;
			}
		}
		String ret = null;
		
		String rolecontent = relation.getRolecontent();
		
		if (StringUtils.isNotBlank(roleid) && StringUtils.isNotBlank(rolecontent) &&
			roleid.equals(rolecontent))
		{
			ret = roleid;
		}
		else if (model != null && "store".equals(model.getType()))
		{
			if (isSensitiveCompositeKey)
			{
				ret = getRoleidConsideringCompositeKey(model, project, debug);
				if (debug)
				{
					System.out.println("using getPrimaryKeyName, ret=" + ret + ",model=" + model.getId());
				}
			}
			else
			{
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
				if (pkeys == null || pkeys.length == 0)
				{
					// A store model with no declared primary key falls back to "id".
					ret = "id";
					if (debug)
					{
						System.out.println("pkeys is null or zero, ret=" + ret);
					}
				}
				else if (pkeys.length == 1)
				{
					ret = pkeys[0].getName();
					if (debug)
					{
						System.out.println("pkeys is 1, ret=" + ret);
					}
				}
				else
				{
					// Composite keys are joined in declaration order, so keys "a" and "b" give
					// "a", the separator, then "b".
					StringBuilder sb = new StringBuilder();
					for (int i=0; i<pkeys.length; i++)
					{
						sb.append(pkeys[i].getName());
						if (i < pkeys.length-1)
						{
							sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						}
					}
					ret = sb.toString();
					if (debug)
					{
						System.out.println("pkyes is " + pkeys.length + ", ret=" + ret);
					}
				}
			}
		}
		return ret;
	}
	
	
	public static String getRoleidConsideringCompositeKey(Relation relation, Project project)
	{
		Model model = (Model)relation.getIdrefAsIRNode();
		return getRoleidConsideringCompositeKey(model, project, false);
	}

	public static String getRoleidConsideringCompositeKey(Model model, Project project)
	{
		return getRoleidConsideringCompositeKey(model, project, false);
	}

	private static Map<String , String > _roleidCompositeKeyMap;

	
	/**
	 * Results are cached per model id only while useCacheProcess is set. Null model or project
	 * throws IllegalArgumentException.
	 */
	public static String getRoleidConsideringCompositeKey(Model model, Project project, boolean debug)
	{
		if (project == null || model == null)
		{
			throw new IllegalArgumentException();
		}
		
		String mid = model.getId();
		
		String ret = null;
		if (AppSchemaUtil.useCacheProcess)
		{
			ret = _roleidCompositeKeyMap.get(mid);
			if (ret != null)
			{
				return ret;
			}
		}
		
		List<String> plist = new ArrayList<>();
		Map<String , Map<String , String >> compositeKeyMap = getAllCompositeKeyName(project, model, debug);
		if (debug)
		{
			System.out.println(compositeKeyMap);
		}
		for (Map.Entry<String , Map<String , String >> entry : compositeKeyMap.entrySet())
		{
			String modelId = entry.getKey();
			if (debug)
			{
				System.out.println(":: modelId=" + modelId);
			}
			Map<String, String> _map = entry.getValue();
			String basename = "";
			// For another model, basename is the name of this model's first item whose relation
			// points to it.
			if (!modelId.equals(model.getId()))
			{
				for (IModelChoice imc : model.getContent())
				{
					if (imc instanceof Modelitem)
					{
						Modelitem __mitem = (Modelitem)imc;
						Relation __relation = AppSchemaUtil.getRelationTypeExceptRef(__mitem);
						if (__relation != null)
						{
							if (__relation.getIdref().equals(modelId))
							{
								basename = __mitem.getName();
								break;
							}
						}
					}
					
				}
			}
			
			Iterator<String> it2 = _map.keySet().iterator();
			int j = 0;
			
			while (it2.hasNext())
			{
				String mitem_name = it2.next();
				String _name = null;
				
				if (debug)
				{
					System.out.println("modelId=" + modelId + ",model.id=" + model.getId() + ",compositeKeyMap=" + compositeKeyMap);
				}
				
				// The model's own keys are named this way only when it is the sole entry;
				// otherwise each key name is added as is, and only if its model resolves to a
				// store model.
				if (modelId.equals(model.getId()) && compositeKeyMap.size() == 1)
				{
					if (j == 0 && _map.size() == 1)
					{
						if (StringUtils.isNotBlank(basename))
						{
							_name = basename;
						}
						else
						{
							_name = mitem_name;
						}
					}
					else
					{
						if (StringUtils.isNotBlank(basename))
						{
							_name = basename + "_" + mitem_name;
						}
						else
						{
							_name = mitem_name;
						}
					}
					
					if (debug)
					{
						System.out.println("mitem_name=" + mitem_name + ",basename=" + basename + ",_name=" + _name);
					}
					plist.add(_name);
				}
				else
				{
					Model target = getStoreModel(AppSchemaUtil.getModel(project, modelId));
					if (target != null)
					{
						plist.add(mitem_name);
					}
				}
				
				j++;
			}
		}
		
		if (debug)
		{
			System.out.println("** final, plist=" + plist);
		}
		
		ret = AppSchemaUtil.compositePrimaryKey(plist.toArray(new String[0]));
		
		if (AppSchemaUtil.useCacheProcess)
		{
			_roleidCompositeKeyMap.put(mid, ret);
		}
		
		return ret;
	}
	
	
	// splits the role content at '+', keeping quoted literals together
	public static String[] getRolecontents(String rolecontent)
	{
		if (rolecontent == null || rolecontent.length() == 0)
		{
			return null;
		}
		StringBuilder buf = new StringBuilder();
		ArrayList<String> _list = new ArrayList<>();
		char c;
		int len = rolecontent.length();
		for (int cnt=0; cnt<len; cnt++)
		{
			c = rolecontent.charAt(cnt);
			if (c == '+')
			{
				// Every part except the last is trimmed.
				_list.add(buf.toString().trim());
				buf = new StringBuilder();
			}
			else if (c == '"')
			{
				buf.append(c);
				cnt++;
				for (;cnt<len;cnt++)
				{
					c = rolecontent.charAt(cnt);
					if (c == '"')
					{
						break;
					}
					buf.append(c);
				}
				buf.append(c);
			}
			else if (c == '\'')
			{
				buf.append(c);
				cnt++;
				for (;cnt<len;cnt++)
				{
					c = rolecontent.charAt(cnt);
					if (c == '\'')
					{
						break;
					}
					buf.append(c);
				}
				buf.append(c);
			}
			else
			{
				buf.append(c);
			}
		}
		_list.add(buf.toString());
		return _list.toArray(new String[0]);
	}
	
	
	/**
	 * Only the first user management extension is consulted; with none, or with no action, the
	 * result is false.
	 */
	public static boolean getHelperIsAdmin(Action action)
	{
		UserManagementExtension ume = null;
		
		if (action != null)
		{
			IActionChoice[] iac = action.getContent();
			if (iac != null)
			{
				for (int i=0; i<iac.length; i++)
				{
					if (iac[i] instanceof UserManagementExtension)
					{
						ume = (UserManagementExtension)iac[i];
						break;
					}
				}
			}
		}
		
		if (ume == null)
		{
			return false;
		}
		return ume.getHelperIsadmin();
	}
	
	
	/**
	 * Matching ignores case; null counts the same as "jdbc", and any unrecognised name gives -1,
	 * shown as "unknown".
	 */
	protected static int getStorageType(String storage)
	{
		if (storage == null)
		{
			return 0;
		}
		storage = storage.toLowerCase();
		if (storage.equals("jdbc"))
		{
			return 0;
		}
		else if (storage.equals("hibernate"))
		{
			return 5;
		}
		else if (storage.equals("static"))
		{
			return 3;
		}
		return -1;
	}
	
	protected static String getStorageString(String storage)
	{
		int type = getStorageType(storage);
		return getStorageString(type);
	}
	protected static String getStorageString(int type)
	{
		if (type == 0)
		{
			return "jdbc";
		}
		else if (type == 5)
		{
			return "hibernate";
		}
		else if (type == 3)
		{
			return "static";
		}
		return "unknown";
	}
	
	
	/**
	 * True for every storage except hibernate and static, including null and unrecognised names.
	 */
	protected static boolean isUseRelaxerJdbcOption(Model model)
	{
		String storage = model.getStorage();
		int storagetype = getStorageType(storage);
		
		if (storagetype == 5
			|| storagetype == 3)
		{
		}
		else
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Never returns null; a link without content gives an empty array.
	 */
	public static Linkparam[] getLinkparam(Link link)
	{
		List<Linkparam> list = new ArrayList<>();
		ILinkChoice[] ilc = link.getContent();
		if (ilc != null && ilc.length > 0)
		{
			for (int i=0; i<ilc.length; i++)
			{
				if (ilc[i] instanceof Linkparam)
				{
					list.add((Linkparam)ilc[i]);
				}
			}
		}
		return list.toArray(new Linkparam[0]);
	}
	
	/**
	 * Only the first image button in the link content is returned.
	 */
	public static Imagebutton getImagebutton(Link link)
	{
		Imagebutton imagebutton = null;
		ILinkChoice[] ilc = link.getContent();
		if (ilc != null && ilc.length > 0)
		{
			for (int i=0; i<ilc.length; i++)
			{
				if (ilc[i] instanceof Imagebutton)
				{
					imagebutton = (Imagebutton)ilc[i];
					break;
				}
			}
		}
		return imagebutton;
	}
	
	
	/**
	 * Defaults to 3 when there is no button or its type is neither "simple" nor "rich".
	 */
	public static int getButtonType(Imagebutton imagebutton)
	{
		int buttonType = 3;
		if (imagebutton != null)
		{
			String ibtype = imagebutton.getType();
			if ("simple".equals(ibtype))
			{
				buttonType = 1;
			}
			else if ("rich".equals(ibtype))
			{
				buttonType = 2;
			}
		}
		return buttonType;
	}
	
	
	/**
	 * An explicit parameter map key takes precedence over the given name.
	 */
	public static String getParameterMapKey(Condition condition, String name)
	{
		if (condition.getParameterMapKey() != null)
		{
			return condition.getParameterMapKey();
		}
		else
		{
			return name;
		}
	}
	
	
	
	/**
	 * Groups ref items by the model id they point to. The TreeMap keeps ids sorted, and each set
	 * keeps content order while dropping duplicates. A cached map is returned as the same
	 * instance, so callers share it.
	 */
	public static Map<String , Set<Modelitem> >
		createRefTargetItemWithForeignKeyMap(Model model)

	{
		if (model == null)
		{
			return new TreeMap<>();
		}
		
		String mid = model.getId();
		Map<String , Set<Modelitem> > copyMap = null;
		if (useCacheProcess)
		{
			copyMap = _refTargetItemWithForeignKeyMapMap.get(mid);
			if (copyMap != null)
			{
				return copyMap;
			}
		}
		copyMap = new TreeMap<>();
		
		IModelChoice[]	imc = model.getContent();
		if (imc == null || imc.length == 0)
		{
			// An empty model returns early and is not cached.
			return copyMap;
		}
		
		List<ForeignKey> fklist = new ArrayList<>();
		for (int i=0; i<imc.length; i++)
		{
			if (imc[i] instanceof ForeignKey)
			{
				ForeignKey fkey = (ForeignKey)imc[i];
				fklist.add(fkey);
			}
		}
		
		for (int i=0; i<imc.length; i++)
		{
			if (imc[i] instanceof Modelitem)
			{
				Modelitem mitem = (Modelitem)imc[i];
				Relation rel = getRelationTypeIsRef(mitem);
				if (rel != null)
				{
					String relateditem = rel.getRelateditem();
					// Relations with a related item are skipped here.
					if (relateditem != null && relateditem.length() > 0)
					{
						
					}
					else
					{
						String idref = rel.getIdref();
						boolean bingo = false;
						ForeignKey _fk = null;
						// The first foreign key whose idref matches is used; with none, the item
						// is logged and left out.
						for (int j=0; j<fklist.size(); j++)
						{
							_fk = fklist.get(j);
							if (_fk.getIdref().equals(idref))
							{
								bingo = true;
								break;
							}
						}
						if (!bingo)
						{
							Object[] o = {model.getId(), mitem.getName(), idref};
							logger.error(rman.getValue("helper.comment.mismatch.foreignkey", o));
						}
						else
						{
							IRNode _node = rel.getIdrefAsIRNode();
							if (_node != null)
							{
								
								if (_node instanceof Model)
								{
									Model rmodel = (Model)_node;
									
									
									// The target name comes from the foreign key's refname, or its
									// name, and never from the relation name here.
									String targetname = getForeignKeyTargetItemName(rel.getName(), _fk);
									Modelitem ritem = getModelitem(targetname, rmodel);
									if (ritem == null)
									{
										
										Object[] o = {model.getId(), mitem.getName(), idref, rel.getName()};
										logger.error(rman.getValue("helper.comment.mismatch.relation.name", o));
									}
									else
									{
										Set<Modelitem> set = copyMap.get(rel.getIdref());
										if (set == null)
										{
											set = new LinkedHashSet<Modelitem>();
											copyMap.put(rel.getIdref(), set);
										}
										set.add(mitem);
									}
								}
							}
						}
					}
				}
			}
		}
		
		if (useCacheProcess)
		{
			_refTargetItemWithForeignKeyMapMap.put(mid, copyMap);
		}
		return copyMap;
	}
	
	
	private static Map<String , Map<String , Set<Modelitem> >>
		_refTargetItemWithForeignKeyMapMap;
	
	
	public static String getForeignKeyTargetItemName(ForeignKey fkey)
	{
		return getForeignKeyTargetItemName(fkey.getName(), fkey);
	}
	/**
	 * relname is used only when no foreign key is given.
	 */
	public static String getForeignKeyTargetItemName(String relname, ForeignKey fkey)
	{
		String targetname = relname;
		if (fkey != null)
		{
			String _s = fkey.getRefname();
			if (StringUtils.isNotBlank(_s))
			{
				targetname = _s;
			}
			else
			{
				targetname = fkey.getName();
			}
		}
		return targetname;
	}
	
	
	public static Map<String , Set<Modelitem> >
		createRefTargetItemWithRelatedItemMap(Model model, Project project)
	{
		return createRefTargetItemWithRelatedItemMap(model, project, null, null, false);
	}
	
	
	
	
	
	public static Map<String , Set<Modelitem> >
		createRefTargetItemWithRelatedItemMapWithStoreRefmodel(Model model, Project project)
	{
		return createRefTargetItemWithRelatedItemMap(model, project, null, "refmodel", false);
	}
	
	public static Map<String , Set<Modelitem> >
		createRefTargetItemWithRelatedItemMapCopyAction(Model model, Project project)
	{
		// The copy and show variants differ only in the final flag.
		return createRefTargetItemWithRelatedItemMap(model, project, "thismodel", null, true);
	}
	public static Map<String , Set<Modelitem> >
		createRefTargetItemWithRelatedItemMapShowAction(Model model, Project project)
	{
		return createRefTargetItemWithRelatedItemMap(model, project, "thismodel", null, false);
	}
}

package jp.dravovio.jfc.gen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.Generaterule;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Lock;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;
import jp.dravovio.jfc.gen.appschema.Retrievekey;
import jp.dravovio.jfc.gen.appschema.Retrievekeylist;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang3.StringUtils;

/**
 * Helpers that look up actions, views, models, model items and primary keys
 * in the application schema, and build primary-key related strings.
 */
public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {
	/**
	 * When true, getPrimaryKey and isPrimaryKey read and fill the two maps below, so they must be
	 * assigned before this is set. Entries are keyed by model id and never removed, so cached
	 * results hold only while the schema is unchanged.
	 */
	public static boolean useCacheProcess = false; // キャッシュ処理のON/OFF
	private static Map<String, PrimaryKey[]> _primaryKeyMap;
	private static Map<String, Boolean> _isPrimaryKeyMap;
	/**
	 * Check existence of specified condition from Conditionlist.
	 * @param   name           condition name
	 * @param   conditionlist  Conditionlist
	 * @return  true: exist, false: not exist
	 */
	public static boolean hasCondition(String name, Conditionlist conditionlist) {
		boolean ret = false;
		if ((conditionlist != null) &&
			(name != null))
		{
			IConditionlistChoice[] icc = conditionlist.getContent();
			for (int i=0; i<icc.length; i++) {
				// Entries other than Condition are skipped. A null name or list gives false.
				if (icc[i] instanceof Condition) {
					Condition cond = (Condition)icc[i];
					if (name.equals(cond.getName())) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}
	/**
	 * Retrieve View object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  View object
	 */
	public static View getView(Action action) {
		// A null idref selects the first View.
		return getView(action, null);
	}
	/**
	 * Retrieve View object from specified action model.
	 * @param  action  Action object by app schema
	 * @param  idref   idref
	 * @return  View object
	 */
    public static View getView(Action action, String idref) {
        if (action == null) {
        	return null;
        }
        int index = 0;
        if (StringUtils.isNotBlank(idref)) {
        	Datalist datalist = getDatalist(action);
        	Dataitem[] dataitems = datalist.getDataitem();
        	// With zero or one Dataitem the index stays 0, so the first View is used whatever the
        	// idref. Otherwise index becomes the position of the first Dataitem whose idref
        	// matches. When none matches, it ends at dataitems.length.
        	if (dataitems.length > 1) {
        		for (int i=0; i<dataitems.length; i++) {
        			if (idref.equals(dataitems[i].getIdref())) {
        				break;
        			}
        			index++;
        		}
        	}
        }
        // Views are counted in document order and paired with Dataitems by position, so index 1
        // selects the second View. Null is returned when the action holds fewer than index+1
        // Views.
        View view = null;
        int viewCounter = 0;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof View) {
                    	if (viewCounter == index) {
                            view = (View)iactions[i];
                            break;
                    	} else {
                    		viewCounter++;
                    	}
                    }
                }
            }
        }
        return view;
    }
	/**
	 * Retrieve item object from View object.
	 * @param  name  item name
	 * @param  view  View object
	 * @return  Item object
	 */
	public static Item getItem(String name, View view) {
		if ((name == null) || (view == null)) {
			return null;
		}
		Item item = null;
		Item[] items = view.getItem();
		if (items != null) {
			// Returns the first item with this name; later duplicates are ignored.
			for (int i=0; i<items.length; i++) {
				if (name.equals(items[i].getName())) {
					item = items[i];
					break;
				}
			}
		}
		return item;
	}
	/**
	 * Retrieve Page object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Page object
	 */
    public static Page getPage(Action action) {
        Page page = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    // Like the other single-object getters here, only the first matching entry is
                    // returned, and null when the action has none.
                    if (iactions[i] instanceof Page) {
                        page = (Page)iactions[i];
                        break;
                    }
                }
            }
        }
        return page;
    }
	/**
	 * Retrieve Sort object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Sort object
	 */
    public static Sort getSort(Action action) {
    	if (action == null) {
    		return null;
    	}
        Sort sort = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Sort) {
                        sort = (Sort)iactions[i];
                        break;
                    }
                }
            }
        }
        return sort;
    }
	/**
	 * Retrieve Command object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Command object
	 */
    public static Command getCommand(Action action) {
        Command command = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Command) {
                        command = (Command)iactions[i];
                        break;
                    }
                }
            }
        }
        return command;
    }
	/**
	 * Retrieve Extension object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Extension object
	 */
    public static Extension getExtension(Action action) {
        Extension extension = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Extension) {
                        extension = (Extension)iactions[i];
                        break;
                    }
                }
            }
        }
        return extension;
    }
	/**
	 * Retrieve Print object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Print object
	 */
    public static Print[] getPrint(Action action) {
    	// Collects every Print, unlike the single-object getters. Never null; empty when the
    	// action has none.
    	List<Print> list = new ArrayList<Print>();
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Print) {
                    	Print print = (Print)iactions[i];
                    	list.add(print);
                    }
                }
            }
        }
        return (Print[])list.toArray(new Print[0]);
    }
	/**
	 * Retrieve Lock object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Lock object
	 */
    public static Lock getLock(Action action) {
        Lock lock = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Lock) {
                        lock = (Lock)iactions[i];
                        break;
                    }
                }
            }
        }
        return lock;
    }
	/**
	 * Retrieve Generaterule object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Generaterule object
	 */
    public static Generaterule getGeneraterule(Action action) {
        Generaterule grule = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Generaterule) {
                    	grule = (Generaterule)iactions[i];
                        break;
                    }
                }
            }
        }
        return grule;
    }
	/**
	 * Retrieve Forward object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Forward object
	 */
    public static Forward getForward(Action action) {
        Forward forward = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Forward) {
                    	forward = (Forward)iactions[i];
                        break;
                    }
                }
            }
        }
        return forward;
    }
	/**
	 * Retrieve format object from specified Modelitem model.
	 * @param  item  Modelitem object by app schema
	 * @return  Format object array
	 */
	public static Format[] getFormat(Modelitem item) {
		// Never returns null; empty when the item has no Format.
		List<Format> list = new ArrayList<Format>();
		if (item != null) {
			IModelitemChoice[] imic = item.getContent();
			if (imic != null) {
				for (int i=0; i<imic.length; i++) {
					if (imic[i] instanceof Format) {
						list.add((Format)imic[i]);
					}
				}
			}
		}
		return list.toArray(new Format[0]);
	}
	/**
	 * {SESSION:xxxx} ${ATTRIBUTE:xxxxxx}等で指定した項目をフォーマットする実行時処理へ変換する
	 * @param format  変換元の項目名による指定文字列
	 * @return 変換結果
	 */
	public static String convertRuntimeFormat(String format) {
		String n_format = null;
		// Returns null unless the text starts with SESSION or ATTRIBUTE, and a null format throws
		// NullPointerException. The result is a Java expression for generated source. It reads the
		// key from the session or the request, cast to String.
		if (format.startsWith("SESSION") || format.startsWith("ATTRIBUTE")) {
			String key = retrieveKeyPartFromFormatString(format);
			if (format.startsWith("SESSION")) {
				n_format = "(String)p.request.getSession().getAttribute(\"" + key + "\")";
			} else {
				n_format = "(String)p.request.getAttribute(\"" + key + "\")";
			}
		}
		return n_format;
	}
	/**
	 * ${SESSION:key[,format]}文字列から、キー部分のみを切り出す
	 */
	public static String retrieveKeyPartFromFormatString(String format)
	{
		int ptr1 = format.indexOf("\"");
		int ptr2 = format.lastIndexOf("\"");
		// A quote at position 0 is rejected, so the key must follow a prefix such as SESSION:.
		// Example: SESSION:"userId" has quotes at 8 and 15 and yields userId. With one quote or
		// none the result is an empty string, never null.
		if ((ptr1 > 0) && (ptr2 > 0) && (ptr1 < ptr2)) {
			String key = format.substring(ptr1+1, ptr2);
			// Backslashes between the quotes are dropped, so user\Id becomes userId.
			key = key.replace("\\", "");
			return key;
		}
		return "";
	}
	/**
	 * Get format string from specified Modelitem model.
	 * @param  mitem  Modelitem object by app schema
	 * @return  format string
	 */
	public static String[] getFormatString(Modelitem mitem) {
		return getFormatString(mitem, false);
	}
	/**
	 * Get format string from specified Modelitem model.
	 * @param mitem   Modelitem object by app schema
	 * @param includeWarekiFlag 和暦定型を含むのフラグ（true:含む/false:無視）
	 * @return format string
	 */
	public static String[] getFormatString(Modelitem mitem, boolean includeWarekiFlag) {
		if (mitem == null) {
			return null;
		}
        IModelitemChoice[] imic = mitem.getContent();
        // Null when the item is null or has no content; an empty array when the content holds no
        // Format.
        if ((imic != null) && (imic.length != 0)) {
            List<String> list = new ArrayList<String>();
            for (int i=0; i<imic.length; i++) {
                if (imic[i] instanceof Format) {
                	Format format = (Format)imic[i];
                	String cnt = format.getContent();
                	// Formats starting with "wa" are the 和暦 forms and are kept only when
                	// includeWarekiFlag is true. A Format with null content throws here.
                	if ((!cnt.startsWith("wa")) || includeWarekiFlag) {
                		list.add(format.getContent());
                	}
                }
            }
            return list.toArray(new String[0]);
        } else {
        	return null;
        }
	}
	/**
	 * Get the format string of the item, falling back to the referenced item
	 * and then to the default format of the item's type.
	 */
	public static String getFormatStringPersueRefItem(Project project, Model model, Modelitem mitem) {
		// Only the first Format is used. The order is the item's own format, then the referenced
		// item's format, then the default for the referenced item's type. Without a model or a
		// referenced item, the default follows mitem's type. mitem must not be null.
		String defaultFormatstr = getDefaultDateTimeFormatByType(mitem.getType());
        String formatstr = null;
    	Format[] formats = getFormat(mitem);
    	if ((formats != null) && (formats.length > 0)) {
    		formatstr = formats[0].getContent();
    	}
		if (StringUtils.isNotBlank(formatstr)) {
			return formatstr;
		}
		
		if (model == null) {
			return defaultFormatstr;
		}
		
		Modelitem referenceItem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), mitem);  
		if (referenceItem == null) {
			return defaultFormatstr;
		}
    	formats = getFormat(referenceItem);
    	if ((formats != null) && (formats.length > 0)) {
    		formatstr = formats[0].getContent();
    	}
		if (StringUtils.isNotBlank(formatstr)) {
			return formatstr;
		}

		return getDefaultDateTimeFormatByType(referenceItem.getType());
	}
	// Default date/time pattern for the given item type
	public static String getDefaultDateTimeFormatByType(String type) {
		// Any other type, including null, falls back to the plain date pattern.
		if ("dateTime".equals(type)) {
			return "yyyy-MM-dd HH:mm:ss";
		} else if ("time".equals(type)) {
			return "HH:mm:ss";
		}
		return "yyyy-MM-dd";
	}
	/**
	 * Retrieve Validation object from specified model object.
	 * @param  model  Model object by app schema
	 * @return  Validation object
	 */
    public static Validation getValidation(Model model) {
		Validation validation = null;
		if (model != null) {
    		IModelChoice[] imc = model.getContent();
    		if (imc != null) {
    			for (int i=0; i<imc.length; i++) {
    				if (imc[i] instanceof Validation) {
    					validation = (Validation)imc[i];
    					break;
    				}
    			}
    		}
		}
		return validation;
    }
	/**
	 * Retrieve Retrievekeylist object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Retrievekeylist object
	 */
    public static Retrievekeylist getRetrievekeylist(Action action) {
    	Retrievekeylist rkeylist = null;
        if (action != null) {
        	IActionChoice[] iac = action.getContent();
        	if (iac != null) {
        		for (int i=0; i<iac.length; i++) {
        			if (iac[i] instanceof Retrievekeylist) {
        				rkeylist = (Retrievekeylist)iac[i];
        				break;
        			}
        		}
        	}
        }
        return rkeylist;
    }
	/**
	 * Retrieve Retrievekey object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Retrievekey object
	 */
    public static Retrievekey[] getRetrievekey(Action action) {
        Retrievekeylist rkeylist = getRetrievekeylist(action);
        // Null, not an empty array, when the action has no Retrievekeylist.
        if (rkeylist == null) {
        	return null;
        }
        return rkeylist.getRetrievekey();
    }
	/**
	 * Retrieve Referenceitem object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Referenceitem object
	 */
    public static Referenceitem[] getReferenceitem(Action action) {
        Referenceitem[] ritems = null;
        if (action != null) {
        	IActionChoice[] iac = action.getContent();
        	if (iac != null) {
        		for (int i=0; i<iac.length; i++) {
        			// Only the first Referencelist is read; later ones are ignored.
        			if (iac[i] instanceof Referencelist) {
        				Referencelist referencelist = (Referencelist)iac[i];
        				ritems = referencelist.getReferenceitem();
        				break;
        			}
        		}
        	}
        }
        return ritems;
    }
	/**
	 * Retrieve Job object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Job object
	 */
    public static Job getJob(Action action) {
        Job job = null;
        if (action != null) {
        	IActionChoice[] iac = action.getContent();
        	if (iac != null) {
        		for (int i=0; i<iac.length; i++) {
        			if (iac[i] instanceof Job) {
        				job = (Job)iac[i];
        				break;
        			}
        		}
        	}
        }
        return job;
    }
	/**
	 * Check the presence or absence of the same primary key in the source primary key.
	 * @param   src_pkeys  source primary key array
	 * @param   dest_pkeys destination primary key array
	 * @return  true: exist, false: not exist
	 */
	public static boolean isIncludePrimaryKey(PrimaryKey[] src_pkeys, PrimaryKey[] dest_pkeys) {
		int count = 0;
		// Every dest key must match some src key by full name. Each dest entry counts at most once
		// because of the break. An empty dest array gives true, and a null array throws
		// NullPointerException.
		for (int i=0; i<dest_pkeys.length; i++) {
			for (int j=0; j<src_pkeys.length; j++) {
				String dest_pkey_name = createFullPrimaryKeyName(dest_pkeys[i]);
				String src_pkey_name = createFullPrimaryKeyName(src_pkeys[j]);
				if (dest_pkey_name.equals(src_pkey_name)) {
					count++;
					break;
				}
			}
		}
		return (count == dest_pkeys.length);
	}
	/**
	 * Get primary key array from specified model object.
	 * @param    model  Model object by app schema
	 * @return   PrimaryKey array
	 */
	public static PrimaryKey[] getPrimaryKey(Model model) {
		if (model == null) {
			return null;
		}
		String mid = model.getId();
		PrimaryKey[] pkeys = null;
		// A cached array is the same instance on every call, so callers must not modify it. Empty
		// results are not cached and are rebuilt on each call.
		if (useCacheProcess) {
			pkeys = _primaryKeyMap.get(mid);
			if (pkeys != null) {
				return pkeys;
			}
		}
		List<PrimaryKey> list = new ArrayList<PrimaryKey>();
		if (model != null) {
			IModelChoice[] imc = model.getContent();
			if (imc != null) {
				for (int i=0; i<imc.length; i++) {
					if (imc[i] instanceof PrimaryKey) {
						PrimaryKey pkey = (PrimaryKey)imc[i];
						// 世代管理の自動生成項目をPrimaryKeyがReferenceしている場合は除外する
						if (!AppSchemaUtil.isGenerationModelitem(pkey.getName(), model)) {
							list.add(pkey);
						}
					}
				}
			}
		}
		// No keys yields null, not an empty array.
		if (list.size() > 0) {
			pkeys = list.toArray(new PrimaryKey[0]);
			if (useCacheProcess) {
				_primaryKeyMap.put(mid, pkeys);
			}
			return pkeys;
		} else {
			return null;
		}
	}
	/**
	 * Get primary key name from specified model object and project object.
	 * @param    model  Model object by app schema
	 * @param    project  Project object
	 * @return   primary name string
	 */
	public static String getPrimaryKeyName(Model model, Project project) {
		PrimaryKey[] pkeys = getPrimaryKey(model);
		String pkey_name = createPrimaryKeyName(pkeys);
		return pkey_name;
	}
	/**
	 * Get original primary key name from specified model object.
	 * @param    model  Model object by app schema
	 * @return   primary name string
	 */
	public static String getPrimaryKeyName(Model model) {
		return getPrimaryKeyName(model, null);
	}
	/**
	 * Get the primary keys of the model, following its idref up to two levels
	 * when the model itself has none.
	 */
	protected static PrimaryKey[] getPrimaryKeys(Model pmodel) {
		// Falls back along the idref chain at most two hops: the model itself, its referenced
		// Model, then that Model's referenced Model. Null when none of them has keys.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(pmodel, AppSchemaUtil.getProject());
		if ((pkeys != null) && (pkeys.length > 0)) {
			return pkeys;
		} else {
			IRNode node = (pmodel != null) ? pmodel.getIdrefAsIRNode() : null;
			if ((node != null) && (node instanceof Model)) {
				Model _model = (Model)node;
				pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_model, AppSchemaUtil.getProject());
				if ((pkeys != null) && (pkeys.length > 0)) {
					return pkeys;
				} else {
					node = (_model != null) ? _model.getIdrefAsIRNode() : null;
					if ((node != null) && (node instanceof Model)) {
						Model __model = (Model)node;
						pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__model, AppSchemaUtil.getProject());
						if ((pkeys != null) && (pkeys.length > 0)) {
							return pkeys;
						} 
					}
				}
			}
		}
		return null;
	}
	/**
	 * Get the model items of the referenced model that correspond to the primary keys.
	 */
	protected static List<Modelitem> getPrimaryKeyModelitem(Model pmodel) {
		PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		List<Modelitem> mitemList = new ArrayList<Modelitem>();
		if (pkeys != null) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if ((node != null) && (node instanceof Model)) {
				Model smodel = (Model)node;
				// Items are searched in the model referenced by idref, one hop further when that
				// model is of type list. The list is empty when pkeys is null or idref is not a
				// Model.
				if ("list".equals(smodel.getType())) {
					node = smodel.getIdrefAsIRNode();
					if ((node != null) && (node instanceof Model)) {
						smodel = (Model)node;
					}
				}
				
				IModelChoice[] imc = smodel.getContent();
				if (imc != null) {
					for (int i=0; i<imc.length; i++) {
						if (imc[i] instanceof Modelitem) {
							Modelitem mitem = (Modelitem)imc[i];
							for (int j=0; j<pkeys.length; j++) {
								// Refname takes precedence over name when matching. The list
								// follows model-item order, not key order, and holds each
								// Modelitem at most once.
								String tname = StringUtils.isNotBlank(pkeys[j].getRefname()) ?
										       pkeys[j].getRefname() : pkeys[j].getName();
								if (tname.equals(mitem.getName())) {
									mitemList.add(mitem);
									break;
								}
							}
						}
					}
				}
			}
		}
		return mitemList;
	}
	/**
	 * Build the query-string fragment that passes the primary key values.
	 */
	protected static String createPkeyInfo(Model model) {
		PrimaryKey[] pkeys = getPrimaryKeys(model);
		String pkey_name = getPrimaryKeyName(model);
		List<Modelitem> mitemList = getPrimaryKeyModelitem(model);
		Model pmodel = getPresentationModel(AppSchemaUtil.getProject(), model);
		String id = pmodel.getId();
		String enc = AppSchemaUtil.getProject().getWebencoding();
		StringBuilder sb = new StringBuilder();
		// The single-key branch uses pkey_name from getPrimaryKeyName, which reads only this
		// model's own keys. getPrimaryKeys may have found the keys through idref, so pkey_name can
		// be null here, and then the suffix step below is skipped.
		if ((pkeys != null) && (pkeys.length == 1)) {
			try {
				// The parameter name is encoded with the project web encoding. If that encoding is
				// unsupported, the raw name is written instead.
				sb.append(WebStringEncodeUtilities.encodeString(pkey_name, enc));
			} catch (UnsupportedEncodingException e){
				sb.append(pkey_name);
			}
			sb.append("=");
			if (pkey_name != null) {
				Model smodel = null;
				// smodel is left null when a list model's idref is not a Model, and then no suffix
				// is added.
				IRNode _node = pmodel.getIdrefAsIRNode();
				if ((_node != null) && (_node instanceof Model)) {
					Model _model = (Model)_node;
					if ("list".equals(_model.getType())) {
						_node = _model.getIdrefAsIRNode();
						if ((_node != null) && (_node instanceof Model)) {
							smodel = (Model)_node;
						}
					} else {
						smodel = (Model)_node;
					}
				}
				if (smodel != null) {
					IModelChoice[] simc = smodel.getContent();
					if (simc != null) {
						for (int i=0; i<simc.length; i++) {
							if (simc[i] instanceof Modelitem) {
								Modelitem mitem = (Modelitem)simc[i];
								if (pkey_name.equals(mitem.getName())) {
									// masterref and storeref items are addressed through their
									// first element; other types through .content. If no item with
									// this name is found, no suffix is added.
									if (("masterref".equals(mitem.getType())) ||
										("storeref".equals(mitem.getType())))
									{
										pkey_name += "[0].content";
									} else {
										pkey_name += ".content";
									}
									break;
								}
							}
						}
					}
				}
			}
			sb.append("<jfc:encodePrimaryKey key='${").append(id).append(".").
			append(StringUtil.convertELProperty(pkey_name)).append("}").
			append("'/>");
		} else {
			// This branch is also taken when pkeys is null, and then mitemList is empty and the
			// result is an empty string. Otherwise one name=tag pair is written per matching
			// Modelitem, in model-item order. Reference types read [0].id here, not [0].content as
			// in the single-key case.
			int size = mitemList.size();
			for (int i=0; i<size; i++) {
				Modelitem mitem = mitemList.get(i);
				String name = mitem.getName();
				try {
					sb.append(WebStringEncodeUtilities.encodeString(mitem.getName(), enc));
				} catch (UnsupportedEncodingException e){
					sb.append(mitem.getName());
				}
				sb.append("=").append("<jfc:encodePrimaryKey key='${").append(id).append(".").
				append(StringUtil.convertELProperty(name));
				if (("masterref".equals(mitem.getType())) ||
					("storeref".equals(mitem.getType())))
				{
					sb.append("[0].id");
				} else {
					sb.append(".content");
				}
				sb.append("}").append("'/>");
			}
		}
		return sb.toString();
	}
	/**
	 * Check primary of specified item from Model object.
	 * @param   model    Model object by app schema
	 * @param   itemname item name(variable name)
	 * @return  true:primary, false:not primary
	 */
	public static boolean isPrimaryKey(Model model, String itemname) {
		if ((model == null) || (itemname == null)) {
			return false;
		}
		String key = null;
		if (useCacheProcess) {
			// The cache key is the model id and item name joined by a colon. Both true and false
			// results are stored.
			key = model.getId() + ":" + itemname;
			Boolean b = _isPrimaryKeyMap.get(key);
			if (b != null) {
				return b.booleanValue();
			}
		}
		boolean ret = false;
		// Unlike getPrimaryKey, this does not skip keys that refer to generation-managed items.
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof PrimaryKey) {
					PrimaryKey pkey = (PrimaryKey)imc[i];
					if (itemname.equals(pkey.getName())) {
						ret = true;
						break;
					}
				}
			}
		}
		if (useCacheProcess) {
			_isPrimaryKeyMap.put(key, ret);
		}
		return ret;
	}
	/**
	 * Get branch primary key object from specified model object.
	 * @param  model  Model object by app schema
	 * @return PrimaryKey object(branch key)
	 */
	public static PrimaryKey getPrimaryKeyAsBranch(Model model) {
		PrimaryKey[] pkeys = getPrimaryKey(model);
		if ((pkeys == null) || (pkeys.length == 0)) {
			return null;
		}
		PrimaryKey ret = null;
		// Returns the first key flagged as branch, in declaration order. Null when none is flagged
		// or the model has no keys.
		for (PrimaryKey pkey : pkeys) {
			if (pkey.getBranch()) {
				ret = pkey;
				break;
			}
		}
		return ret;
	}
	public static String getPkeyType(Model model, String pkey_name, String default_type, Project project) {
		Modelitem mitem = AppSchemaUtil.getModelitem(pkey_name, model);
		return getPkeyType(model, mitem, default_type, project);
	}
}

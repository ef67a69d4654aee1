/*
 * Renames model and model-item class names so that none of them collides, ignoring case, with the
 * reserved class names. A name that collides gets a numeric suffix starting at 1. Each call to
 * check builds a fresh set of names: the reserved names, then the model's own class name, then
 * helper names for some model types, then each item name as it is accepted. Store-model names are
 * also kept in a set that lasts across calls on one instance, so the order in which models are
 * checked decides which model gets renamed.
 */
package jp.dravovio.jfc.gen;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Java変数のバリデータ
 */
public class VariableValidator_classname
{

	protected static Logger logger = LogManager.getLogger(VariableValidator_classname.class);

	protected ResourceManager rman;
	private Project project;
	/**
	 * Class names of store models already checked by this instance. Ordering ignores case, so
	 * "Order" and "order" count as the same entry.
	 */
	private Set<String> modelClassnameSet;

	public VariableValidator_classname(Project project)
	{
		super();
		this.project = project;
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
		this.modelClassnameSet = new TreeSet<String>(new IgnoreCaseStringComparator());
	}

	public void check(Model model)
	{

		// check model
		TreeSet classnameSet = new TreeSet(new IgnoreCaseStringComparator());
		// Because of the case-insensitive comparator, a reserved name also blocks every case
		// variant of itself.
		classnameSet.addAll(Arrays.asList(ClassnameConstant.ReservedClassname));

		boolean isStoreModel = "store".equals(model.getType());

		// 予約語 → nn
		// model.classname重複 → nn

		String srcclassname = AppSchemaUtil.getClassname(model);
		String classname = srcclassname;

		int cnt = 1;
		// The suffix is always appended to the original name, never to the previous try. For
		// example, if "Item" and "Item1" are taken, the loop tries "Item1" and then "Item2". Only
		// store models are also checked against earlier store models.
		while (classnameSet.contains(classname) || isStoreModel && this.modelClassnameSet.contains(classname))
		{
			classname = srcclassname + cnt;
			cnt++;
		}
		if (!srcclassname.equals(classname))
		{
			model.setClassname(classname);
			logger.debug(this.rman.getValue("validator.classname.model.change", classname));

		}
        
        // The final, possibly renamed, name is recorded so that later store models and this
        // model's items see it.
        if(isStoreModel)this.modelClassnameSet.add(classname); 
		classnameSet.add(classname);

		// For these three model types, items may not use these three names. They are added after
		// the model name is fixed, so they never affect the model's own name.
		if ("store".equals(model.getType()) || "master".equals(model.getType()) || "total".equals(model.getType()))
		{
			classnameSet.add("RDomBuilder");
			classnameSet.add("RJDBCList");
			classnameSet.add("USQL");
		}

		// check modelitem
		IModelChoice[] imc = model.getContent();
		// When a model has no content, its rename and the set updates above have already taken
		// effect.
		if (imc == null)
			return;
		for (int j = 0; j < imc.length; j++)
		{
			if (!(imc[j] instanceof Modelitem))
				continue;
			Modelitem mitem = (Modelitem) imc[j];
			{
                srcclassname = AppSchemaUtil.getModelitemClassname(mitem);
				classname = srcclassname;
				cnt = 1;
				while (true)
				{
					// Items are checked only against the reserved names, this model's names and
					// earlier items of the same model, not against items of other models.
					if (classnameSet.contains(classname))
					{
						classname = srcclassname + cnt;
						cnt++;
					}
					else
					{
						classnameSet.add(classname);
						if(!srcclassname.equals(classname)){
							mitem.setClassname(classname);
                            logger.debug(this.rman.getValue("validator.classname.modelitem.change", classname));
                        }                        
						break;
					}
				}
			}
		}

	}

	/**
	 * Orders strings with compareToIgnoreCase, so a TreeSet built with this comparator treats
	 * strings that differ only in case as one element.
	 */
	private static class IgnoreCaseStringComparator
		implements
			Comparator
	{
		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(Object o1, Object o2)
		{
			return ((String)o1).compareToIgnoreCase((String)o2);
		}

		/**
		 * @see java.util.Comparator#equals(java.lang.Object)
		 */
		public boolean equals(Object obj)
		{
			return obj instanceof IgnoreCaseStringComparator;
		}
	}

	public static void main(String[] args)
	{
		// With no argument, the program exits with status 1.
		if (args.length < 1)
			System.exit(1);

		new VariableValidator(null);
		System.out.println(args[0] + " is "
			+ VariableValidator.isValidId(args[0]));
	}

}

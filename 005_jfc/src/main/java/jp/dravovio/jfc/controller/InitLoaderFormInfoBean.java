/*
 * Holds the state of an initial data load form: the import directory, two option flags, a map of
 * TableBean entries and per-directory data counts. The table map comes from the package-private
 * constructor. getDomainTableList and getTableList(int) build filtered views of that map by
 * checking each TableBean's domain id array. getDomainTableList reads the current domain from the
 * domain support object, so setDomainSupport must be called before it. The nested TableBean
 * describes one table, and its checked flag can only be set from within this package.
 */
package jp.dravovio.jfc.controller;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import jp.dravovio.jfc.core.util.AbstractDomainSupport;
import jp.dravovio.jfc.core.util.ArrayUtils;

public class InitLoaderFormInfoBean implements Serializable 
{
	private static final long serialVersionUID = 1L;
	
	private String importDirectory;
	private boolean tableInitialize;
	
	private boolean useAsZip;
	
	private Map<String, TableBean> tableList;
	
	private String[] importDirectoryList;
	/**
	 * Nested map from directory to string key to Integer, stored and handed back exactly as given.
	 */
	private Map<String, Map<String, Integer>> importDirectoryTableDatanum;
	
	private AbstractDomainSupport domainSupport;
	
	public static class TableBean implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		private String name;
		private String description;
		private String path;
		private boolean checked;
		/**
		 * Ids of the domains this table belongs to; getTableList(int) matches a domain id against
		 * this array. The same array is stored and returned, so changes made through getDomain()
		 * reach the bean.
		 */
		private int[] domains;

		public TableBean(String name,
				String description,
				String path,
				int[] domains)
		{
			this.name = name;
			this.description = description;
			this.path = path;
			this.domains = domains;
		}
		public String getTablename()
		{
			return name;
		}
		public String getDescription()
		{
			return description;
		}
		public String getPath()
		{
			return path;
		}
		
		void setChecked(boolean checked)
		{
			this.checked = checked;
		}
		public boolean getChecked()
		{
			return checked;
		}
		
		public int[] getDomain() 
		{
			return domains;
		}
		
		@Override
		public String toString()
		{
			// Gives the description, a colon, then the name; for example, description "Users" and
			// name "T_USER" give "Users:T_USER".
			return description + ":" + name;
		}
	}
	
	InitLoaderFormInfoBean(Map<String, TableBean> tableList)
	{
		this.tableList = tableList;
	}
	
	public void setImportDirectory(String importDirectory)
	{
		this.importDirectory = importDirectory;
	}
	
	public String getImportDirectory()
	{
		return importDirectory;
	}
	
	protected void setTableInitialize(boolean tableInitialize)
	{
		this.tableInitialize = tableInitialize;
	}
	
	public boolean getTableInitialize()
	{
		return tableInitialize;
	}

	protected void setUseAsZip(boolean useAsZip)
	{
		this.useAsZip = useAsZip;
	}
	
	public boolean getUseAsZip()
	{
		return useAsZip;
	}
	public void setDomainSupport(AbstractDomainSupport domainSupport)
	{
		this.domainSupport = domainSupport;
	}
	
	public Map<String, TableBean> getTableList()
	{
		return tableList;
	}
	
	// <ドメイン名, テーブル情報のMap> のMapを返す
	public Map<String, Map<String, TableBean>> getDomainTableList()
	{
		// LinkedHashMap keeps the current domain's entry ahead of the domain 2 entry.
		Map<String, Map<String, TableBean>> map = new LinkedHashMap<>();
		// 現在のドメインを取得
		Integer id = domainSupport.id();

		// With no current domain id, the whole unfiltered table map is returned under a null key.
		if (id == null)
		{
			map.put(null, getTableList());
			return map;
		}
		map.put(domainSupport.domainName(id), getTableList(id.intValue()));
		//共通ドメインの取得
		id = 2;
		// テーブル情報が2件以上ある場合にMapに追加
		Map<String, TableBean> commonTableList = getTableList(id.intValue());
		// When the current domain is itself 2, both puts use the same domain name, so the second
		// put replaces the first with an identical filtered map.
		if (commonTableList.size() > 1)
			map.put(domainSupport.domainName(id), commonTableList);

		return map;
	}

	public Map<String, TableBean> getTableList(final int domainId)
	{
		// Keeps the entries whose domain array contains domainId and collects them into a new map
		// from Collectors.toMap, which has no ordering guarantee; an empty map results when
		// nothing matches.
		return tableList.entrySet().stream()
				.filter(entry -> ArrayUtils.contains(entry.getValue().getDomain(), domainId))
				.collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue()));
	}
	
	public void setImportDirectoryList(String[] importDirectoryList)
	{
		this.importDirectoryList = importDirectoryList;
	}
	
	public String[] getImportDirectoryList()
	{
		// Hands back a shallow copy so callers cannot replace elements of the stored array; null
		// stays null.
		if ( importDirectoryList != null ) { return importDirectoryList.clone(); }
		else { return null; }
	}
	
	public void setImportDirectoryTableDatanum(Map<String, Map<String, Integer>> importDirectoryTableDatanum)
	{
		this.importDirectoryTableDatanum = importDirectoryTableDatanum;
	}
	
	public Map<String, Map<String, Integer>> getImportDirectoryTableDatanum()
	{
		return importDirectoryTableDatanum;
	}
	
}

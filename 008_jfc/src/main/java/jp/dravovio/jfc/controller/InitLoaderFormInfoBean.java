/*
 * Holds the state of a table-import form: the chosen import directory, the initialize and zip
 * flags, the import directories with per-directory table counts, and a map of importable tables
 * keyed by table name. The listing methods filter that map by table key through
 * InitLoaderFormInfoUtil.IS_SYSTEM_MODEL and by the domain ids each table carries. The grouped
 * listings label each group with a domain name from the AbstractDomainSupport, so setDomainSupport
 * must be called before getUserTableList() or getDomainTableList(), or domainSupport.id() throws
 * NullPointerException.
 */
package jp.dravovio.jfc.controller;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import jp.dravovio.jfc.InitLoaderFormInfoUtil;
import jp.dravovio.jfc.core.util.AbstractDomainSupport;
import jp.dravovio.jfc.core.util.ArrayUtils;

public class InitLoaderFormInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String importDirectory;
    private boolean tableInitialize;
    private boolean useAsZip;
    private Map<String, TableBean> tableList;
    private String[] importDirectoryList;
    private Map<String, Map<String, Integer>> importDirectoryTableDatanum;
    private AbstractDomainSupport domainSupport;
    
    /**
     * One selectable table: name, description, path, domain ids and a checked flag that only code
     * in this package can set, since setChecked is package-private.
     */
    public static class TableBean implements Serializable {
        
        private static final long serialVersionUID = 1L;

        private String      name;
        
        private String      description;
        
        private String      path;
        
        private boolean     checked;

        /**
         * Domain ids read by the domain filters below; null for a table built with the
         * three-argument constructor.
         */
        private int[]       domains;

        public TableBean(String name, String description, String path, int[] domains) {
            this.name = name;
            this.description = description;
            this.path = path;
            this.domains = domains;
        }
        
        /** A table of no domain. */
        public TableBean(String name, String description, String path) {
            this(name, description, path, null);
        }

        public String getTablename() {
            return name;
        }

        public String getDescription() {
            return description;
        }
        
        public String getPath() {
            return path;
        }
        
        void setChecked(boolean checked) {
            this.checked = checked;
        }
        
        public boolean getChecked() {
            return checked;
        }
        
        /**
         * Returns the stored array itself, not a copy, so a caller's changes show in later domain
         * filtering.
         */
        public int[] getDomain() {
            return domains;
        }
        
        @Override
        public String toString() {
            return description + ":" + name;
        }
    }
    
    /**
     * The given map is kept as is, and every listing reads from it, so later changes to that map
     * show in all of them.
     */
    InitLoaderFormInfoBean(Map<String, TableBean> tableList) {
        this.tableList = tableList;
    }
    
    public void setImportDirectory(String importDirectory) {
        this.importDirectory = importDirectory;
    }
    
    public String getImportDirectory() {
        return importDirectory;
    }

    protected void setTableInitialize(boolean tableInitialize) {
        this.tableInitialize = tableInitialize;
    }

    public boolean getTableInitialize() {
        return tableInitialize;
    }

    protected void setUseAsZip(boolean useAsZip) {
        this.useAsZip = useAsZip;
    }

    public boolean getUseAsZip() {
        return useAsZip;
    }
    
    public void setDomainSupport(AbstractDomainSupport domainSupport) {
        this.domainSupport = domainSupport;
    }

    public Map<String, TableBean> getTableList() {
        return tableList;
    }
    
    /**
     * With no current domain id, the single group is keyed by the empty string and filtered only
     * by the system-model check. Otherwise the current domain's group comes first and domain 2's
     * group follows. Domain 2's group is kept only when it holds more than one table, so a domain
     * 2 list of exactly one table is left out.
     */
    public Map<String, Map<String, TableBean>> getUserTableList() {
        Map<String, Map<String, TableBean>> map = new LinkedHashMap<>();
        Integer id = domainSupport.id();
        if (id == null) {
            map.put("", getUserTableList(null));
            return map;
        }
        map.put(domainSupport.domainName(id), getUserTableList(id));
        // common domain
        id = 2;
        Map<String, TableBean> commonTableList = getUserTableList(id);
        if (commonTableList.size() > 1) {
            map.put(domainSupport.domainName(id), commonTableList);
        }
        return map;
    }

    /**
     * A null id applies only the system-model exclusion, so tables with no domains are included. A
     * given id also requires it in the table's domain array. Both results keep the source order
     * through LinkedHashMap; the merge function is never reached because the keys come from one
     * map.
     */
    public Map<String, TableBean> getUserTableList(Integer domainId) {
        if (domainId == null) {
            return getTableList(key -> !InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(key));
        }
        return tableList.entrySet().stream()
            .filter(entry -> ArrayUtils.contains(entry.getValue().getDomain(), domainId) && !InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(entry.getKey()))
            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
    }

    public Map<String, TableBean> getSystemTableList() {
        return getTableList(key -> InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(key));
    }

    /**
     * Tests the predicate on the table key only and returns a new insertion-ordered map; the
     * bean's own map is left unchanged.
     */
    public Map<String, TableBean> getTableList(Predicate<String> filter) {
        return tableList.entrySet().stream()
            .filter(entry -> filter.test(entry.getKey()))
            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
    }
    
    /**
     * Same grouping as getUserTableList(), but without the system-model exclusion, and with a null
     * key rather than an empty string when there is no current domain id.
     */
    public Map<String, Map<String, TableBean>> getDomainTableList() {
        Map<String, Map<String, TableBean>> map = new LinkedHashMap<>();
        Integer id = domainSupport.id();
        if (id == null) {
            map.put(null, getTableList());
            return map;
        }
        map.put(domainSupport.domainName(id), getTableList(id.intValue()));
        // common domain
        id = 2;
        Map<String, TableBean> commonTableList = getTableList(id.intValue());
        if (commonTableList.size() > 1) {
            map.put(domainSupport.domainName(id), commonTableList);
        }
        return map;
    }

    /**
     * Keeps tables whose domain array contains domainId. Collectors.toMap without a map supplier
     * gives no promised order, unlike the LinkedHashMap results of the other filters.
     */
    public Map<String, TableBean> getTableList(int domainId) {
        return tableList.entrySet().stream()
            .filter(entry -> ArrayUtils.contains(entry.getValue().getDomain(), domainId))
            .collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue()));
    }

    public void setImportDirectoryList(String[] importDirectoryList) {
        this.importDirectoryList = importDirectoryList;
    }

    /**
     * Hands out a copy, so changes to the returned array do not reach the stored one; a null list
     * stays null.
     */
    public String[] getImportDirectoryList() {
        if (importDirectoryList != null) {
            return importDirectoryList.clone();
        }
        return null;
    }

    public void setImportDirectoryTableDatanum(Map<String, Map<String, Integer>> importDirectoryTableDatanum) {
        this.importDirectoryTableDatanum = importDirectoryTableDatanum;
    }

    public Map<String, Map<String, Integer>> getImportDirectoryTableDatanum() {
        return importDirectoryTableDatanum;
    }
}

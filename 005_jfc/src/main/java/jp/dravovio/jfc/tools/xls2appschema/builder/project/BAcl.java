/*
 * Builds the project's access control list from the authority principal definitions and the model
 * settings in the container. process first fills two maps, both keyed by a principal's numeric id
 * as a string: principalMap holds the principal records and permissionMap holds their permission
 * collections. The store, master and outer-link passes fill these maps, and default principals are
 * then added. Principals are emitted in a fixed order, and each emitted entry is removed from both
 * maps so it cannot be emitted again. The list is sorted by each principal's no, categories are
 * appended, and the result is set on the project; every lookup helper scans
 * authorityPrincipalInfoMap, which process loads first.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jp.dravovio.jfc.gen.appschema.Acl;
import jp.dravovio.jfc.gen.appschema.Category;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Principal;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.AuthorityPrincipal;
import jp.dravovio.jfc.tools.xls2appschema.AuthorityPrincipalCategory;
import jp.dravovio.jfc.tools.xls2appschema.PermissionComparator;
import jp.dravovio.jfc.tools.xls2appschema.ProjectOuterlinkContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefElementContainer;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean registered as "BAcl"; process is its entry point and must run before any other
 * method here, because it loads the two maps those methods read.
 */
@Component("BAcl")
public class BAcl extends AppSchemaBuilder {

	/**
	 * Name/action pairs that give the group manager principals their jgroup permissions; the
	 * manager and proxy pairs share the name "jgroup" and differ only in action.
	 */
	public static final String JgroupManagerPermname = "jgroup";
	public static final String JgroupManagerPermaction = "manager";
	public static final String JgroupProxyPermname = "jgroup";
	public static final String JgroupProxyPermaction = "proxy";
	public static final String AdminAllPermname = "admin";
	public static final String AdminAllPermaction = "all";
	/**
	 * Principal id of the "all" principal; createPrincipalAll gives it this id and
	 * addPermissionsToAllPrincipal looks it up by it.
	 */
	public static final String All_PRINCIPAL = "all";

	protected Logger log = LogManager.getLogger(BAcl.class);

	/*
	 * Container holding the outer link (menu link action) definitions and their principals.
	 */
	@Autowired(required = true)
	protected ProjectOuterlinkContainer pcon_;

	/**
	 * Loaded from the container at the start of each process call; lookups never use the Integer
	 * key and instead scan the values comparing id or principal id.
	 */
	private Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap;
	/**
	 * Copied one by one into the Acl's categories by addCategory.
	 */
	private Map<Integer, AuthorityPrincipalCategory> authorityPrincipalCategoryMap;
	/**
	 * Optional; while it is null no model is skipped. It must be set before process to take effect
	 * in the store and master passes.
	 */
	private Set<String> differentDomainModelIdSet;

	public void setDifferentDomainModelIdSet(Set<String> differentDomainModelIdSet) {
		this.differentDomainModelIdSet = differentDomainModelIdSet;
	}

	@Override
	public void process(Project project) {

		// con_ must be a WagbyR6DefElementContainer, otherwise this cast throws ClassCastException
		// before anything is built.
		authorityPrincipalInfoMap = ((WagbyR6DefElementContainer) con_).getAuthorityPrincipalInfoMap();
		authorityPrincipalCategoryMap = ((WagbyR6DefElementContainer) con_).getAuthorityPrincipalCategoryMap();

		log.debug("authorityPrincipalInfoMap=" + authorityPrincipalInfoMap);
		log.debug("authorityPrincipalCategoryMap=" + authorityPrincipalCategoryMap);

		// Keys are the AuthorityPrincipal id as text, so id 12 becomes "12". LinkedHashMap keeps
		// first-insertion order, which fixes the order in which the generic loop below emits
		// principals.
		Map<String, AuthorityPrincipal> principalMap = new LinkedHashMap<>();
		Map<String, Collection<Permission>> permissionMap = new LinkedHashMap<>();

		// Order matters: the store pass creates the collections, the master pass adds to the same
		// collections, and the outer-link pass adds menu permissions on top.
		getPermissionForStore(principalMap, permissionMap);
		getPermissionForMaster(principalMap, permissionMap);
		getPermissionForOuterlink(principalMap, permissionMap);

		// Default permission setting: when edit pages are created, the jshparam_master principal gets "update".
		if (Utils.isCreateEditpage(con_)) {

			String id = "jshparam_master";// AuthorityPrincipal.principalId
			String perm_name = "jshparam_master";
			String perm_action = "update";
			createDefaultPrincipal(principalMap, permissionMap, id, perm_name, perm_action);
		}
		// Jholiday model.
		String id = "jshparam_jholiday";// AuthorityPrincipal.principalId
		String perm_name = "jholiday";
		// The whole comma-separated text is one permission action and is not split;
		// createDefaultPrincipal compares it as a single string.
		String perm_action = "select,showlist,insert,update,delete,menu";
		createDefaultPrincipal(principalMap, permissionMap, id, perm_name, perm_action);

		// Default permission setting: jshparam_juser gets "showlist" for juser
		if (isJshparamGroupmanager()) {
			// Reassigns the locals declared above, so each call receives only its own id, name and
			// action.
			id = "jshparam_juser";// AuthorityPrincipal.principalId
			perm_name = "juser";// for permission; perm_name = (juser)
			perm_action = "showlist"; // for permission; perm_action = (showlist)
			createDefaultPrincipal(principalMap, permissionMap, id, perm_name, perm_action);

		}

		// Default permission setting: group manager principal should have "jgroup" "manager", "proxy" permission
		if (isJgroupManager()) {
			// The same principal receives two separate permissions, jgroup/manager and
			// jgroup/proxy, through two calls.
			id = "jshparam_groupmanager";// AuthorityPrincipal.principalId
			createDefaultPrincipal(principalMap, permissionMap, id, JgroupManagerPermname, JgroupManagerPermaction);
			createDefaultPrincipal(principalMap, permissionMap, id, JgroupProxyPermname, JgroupProxyPermaction);

			// Default permission setting: "without proxy" group manager should have "jgroup" "manager" permission only
			id = "jshparam_groupmanager_without_proxy";// AuthorityPrincipal.principalId
			createDefaultPrincipal(principalMap, permissionMap, id, JgroupManagerPermname, JgroupManagerPermaction);

		}

		// LinkedHashSet keeps the insertion order, so principals with equal no values keep this
		// order after the stable sort below.
		Collection<Principal> principalSet = new LinkedHashSet<Principal>();
		// createPrincipal accepts this counter but takes the principal's number from its
		// AuthorityPrincipal record, so the counter does not decide the final order.
		int no = 0;

		// public principal
		principalSet.add(createPrincipalPublic(no, principalMap, permissionMap));
		no++;

		// default principal
		principalSet.add(createPrincipalDefault(no, principalMap, permissionMap));
		no++;

		// all principal
		principalSet.add(createPrincipalAll(no, principalMap, permissionMap));
		no++;
		// jshparam principals come before the remaining ones
		String key = "jshparam_master";
		// The three jshparam blocks follow one pattern. A principal is emitted only if an earlier
		// pass put its numeric id in principalMap, and then it is removed from both maps so the
		// generic loop below does not emit it a second time.
		AuthorityPrincipal authorityPrincipal = getAuthorityPrincipalByPrincipalId(key);
		if (authorityPrincipal != null) {
			String nid = Integer.toString(authorityPrincipal.getId());
			if (principalMap.containsKey(nid)) {
				Principal pri = createPrincipal(no++, key);
				// Copies the collected permissions into the principal unsorted, unlike
				// createPermission, which sorts them first.
				pri.addPermission(permissionMap.get(nid).toArray(new Permission[0]));
				principalSet.add(pri);
				principalMap.remove(nid);
				permissionMap.remove(nid);
			}
		}
		key = "jshparam_jholiday";
		authorityPrincipal = getAuthorityPrincipalByPrincipalId(key);
		if (authorityPrincipal != null) {
			String nid = Integer.toString(authorityPrincipal.getId());
			if (principalMap.containsKey(nid)) {

				Principal pri = createPrincipal(no++, key);
				pri.addPermission(permissionMap.get(nid).toArray(new Permission[0]));
				principalSet.add(pri);
				principalMap.remove(nid);
				permissionMap.remove(nid);
			}
		}
		key = "jshparam_juser";
		authorityPrincipal = getAuthorityPrincipalByPrincipalId(key);
		if (authorityPrincipal != null) {
			String nid = Integer.toString(authorityPrincipal.getId());
			if (principalMap.containsKey(nid)) {

				Principal pri = createPrincipal(no++, key);
				pri.addPermission(permissionMap.get(nid).toArray(new Permission[0]));
				principalSet.add(pri);
				principalMap.remove(nid);
				permissionMap.remove(nid);
			}
		}

		// Collects principal ids rather than map keys, because createPrincipal and
		// createPermission look principals up by principal id.
		List<String> nidList = new ArrayList<>();
		for (AuthorityPrincipal authorityPrincipal_ : principalMap.values()) {
			nidList.add(authorityPrincipal_.getPrincipalId());
		}
		// The ids are copied into an array before looping, because createPermission removes
		// entries from principalMap; iterating its values directly would throw
		// ConcurrentModificationException.
		String[] nids = nidList.toArray(new String[0]);
		for (String nid : nids) {
			Principal principal = createPrincipal(no++, nid);
			createPermission(principalMap, permissionMap, principal, nid);
			// A principal whose entry holds no permissions is left out of the result.
			if (principal.sizePermission() != 0) {
				principalSet.add(principal);
			}
		}


		// From here on, fixed built-in principals are added with hard-coded permissions, whatever
		// the maps contain.
		Principal pri = createPrincipal(no++, "releaseLogonUser");
		pri.addPermission(createPermission("juser", "releaseLogonUser"));
		principalSet.add(pri);

		pri = createPrincipal(no++, "jobAccount");
		pri.addPermission(createPermission("juser", "jobAccount"));
		principalSet.add(pri);

		/* External Modules */
		pri = createPrincipal(no++, "user");
		// Each action is added as a separate permission, unlike the comma-joined actions used for
		// jholiday and jprincipal.
		pri.addPermission(createPermission("juser", "menu"));
		pri.addPermission(createPermission("juser", "select"));
		pri.addPermission(createPermission("juser", "showlist"));
		pri.addPermission(createPermission("juser", "updatelist"));
		pri.addPermission(createPermission("juser", "insert"));
		pri.addPermission(createPermission("juser", "update"));
		pri.addPermission(createPermission("juser", "delete"));
		pri.addPermission(createPermission("juser", "download"));
		pri.addPermission(createPermission("juser", "uploadUpdate"));
		pri.addPermission(createPermission("juser", "reportlist"));
		principalSet.add(pri);

		pri = createPrincipal(no++, "group");
		pri.addPermission(createPermission("jgroup", "menu"));
		pri.addPermission(createPermission("jgroup", "select"));
		pri.addPermission(createPermission("jgroup", "showlist"));
		pri.addPermission(createPermission("jgroup", "updatelist"));
		pri.addPermission(createPermission("jgroup", "insert"));
		pri.addPermission(createPermission("jgroup", "update"));
		pri.addPermission(createPermission("jgroup", "delete"));
		pri.addPermission(createPermission("jgroup", "download"));
		pri.addPermission(createPermission("jgroup", "uploadUpdate"));
		principalSet.add(pri);

		pri = createPrincipal(no++, "syslog");
		pri.addPermission(createPermission("syslog", "show"));
		principalSet.add(pri);

		pri = createPrincipal(no++, "analystics");
		pri.addPermission(createPermission("analystics", "show"));
		principalSet.add(pri);


		pri = createPrincipal(no++, "sysinfo");
		pri.addPermission(createPermission("sysinfo", "show"));
		principalSet.add(pri);

		pri = createPrincipal(no++, "impexp");
		pri.addPermission(createPermission("impexp", "all"));
		principalSet.add(pri);

		pri = createPrincipal(no++, "maintenance");
		pri.addPermission(createPermission("maintenance", "all"));
		principalSet.add(pri);

		// Add exists principal if not included
		addRemainingPrincipal(principalSet);

		// Arrays.sort on objects is stable, so principals with the same no keep their insertion
		// order.
		Principal[] principals = principalSet.toArray(new Principal[0]);
		Arrays.sort(principals, new PrincipalComparator());

		Acl acl = new Acl();
		acl.addPrincipal(principals);

		// Categories are added after the principals and keep the iteration order of
		// authorityPrincipalCategoryMap.
		addCategory(acl);

		project.setAcl(acl);
	}

	/**
	 * Add Category
	 * 
	 * @param acl
	 */
	private void addCategory(Acl acl) {

		// Copies id, no, category id, order and content unchanged into a new Category for each
		// entry.
		for (Map.Entry<Integer, AuthorityPrincipalCategory> entry : authorityPrincipalCategoryMap.entrySet()) {

			AuthorityPrincipalCategory authorityPrincipalCategory = entry.getValue();
			Category category = new Category();
			category.setId(authorityPrincipalCategory.getId());
			category.setNo(authorityPrincipalCategory.getNo());
			category.setCategoryId(authorityPrincipalCategory.getCategoryId());
			category.setOrder(authorityPrincipalCategory.getOrder());
			category.setContent(authorityPrincipalCategory.getContent());

			acl.addCategory(category);
		}
	}

	/**
	 * Create default principal
	 * 
	 * @param principalMap
	 * @param permissionMap
	 * @param principalId
	 * @param perm_name
	 * @param perm_action
	 */
	private void createDefaultPrincipal(Map<String, AuthorityPrincipal> principalMap, Map<String, Collection<Permission>> permissionMap, String principalId,
			String perm_name, String perm_action) {

		// Stays null when no principal with this principal id is defined; the method then logs a
		// warning and adds nothing.
		String nid = null;

		// Look up the principal and put it in principalMap if missing
		AuthorityPrincipal authorityPrincipal = getAuthorityPrincipalByPrincipalId(principalId);
		if (authorityPrincipal != null) {

			nid = Integer.toString(authorityPrincipal.getId());
			if (!principalMap.containsKey(nid)) {
				log.debug("!bingo " + authorityPrincipal);
				principalMap.put(nid, authorityPrincipal);
			}
		}

		if (nid == null) {
			log.warn("Principal '" + principalId + "' does not found.");
			return;
		}

		// Reuses the collection built by earlier passes, so permissions already collected for this
		// principal are kept.
		Collection<Permission> permissionSet = null;
		if (!permissionMap.containsKey(nid))// Example:nid=1 is not included in permissionMap
		{
			permissionSet = new HashSet<>();
		} else {
			permissionSet = permissionMap.get(nid);
		}

		// 现在对于已经存在的情况，不进行更新。即对于项目自定义的权限数据，缺省情况下不进行更新。
		boolean sameFlag = false;
		// A permission with the same name and exact action text stops the add. An action that
		// differs only in order, such as "update,select" against "select,update", counts as
		// different and is added.
		for (Permission perm : permissionSet) {
			String p_name = perm.getName();
			String p_action = perm.getAction();

			if (perm_name.equals(p_name) && perm_action.equals(p_action)) {
				sameFlag = true;
				break;
			}
		}

		if (!sameFlag) {
			// put permissionSet in permissionMap
			permissionSet.add(createPermission(perm_name, perm_action));
			// The put is needed when a new HashSet was created above, because that set is not yet
			// in the map.
			permissionMap.put(nid, permissionSet);
		}
	}

	/**
	 * Linear scan comparing the record's own id; returns the first match, or null when none
	 * matches.
	 */
	private AuthorityPrincipal getAuthorityPrincipalById(int id) {

		for (Map.Entry<Integer, AuthorityPrincipal> entry : authorityPrincipalInfoMap.entrySet()) {
			AuthorityPrincipal authorityPrincipal = entry.getValue();

			if (id == authorityPrincipal.getId()) {

				return authorityPrincipal;
			}
		}

		return null;
	}

	/**
	 * Linear scan comparing principal id text; returns the first match, or null for a null or
	 * unknown id.
	 */
	private AuthorityPrincipal getAuthorityPrincipalByPrincipalId(String id) {

		if (id == null) {
			return null;
		}

		for (Map.Entry<Integer, AuthorityPrincipal> entry : authorityPrincipalInfoMap.entrySet()) {
			AuthorityPrincipal authorityPrincipal = entry.getValue();

			if (id.equals(authorityPrincipal.getPrincipalId())) {

				return authorityPrincipal;
			}
		}

		return null;
	}

	/**
	 * Gives the "default" principal juser/default, plus whatever the passes collected for the
	 * defined "default" principal; that entry is then removed from both maps.
	 */
	private Principal createPrincipalDefault(int no, Map<String, AuthorityPrincipal> principalMap, Map<String, Collection<Permission>> permissionMap) {
		Principal principal = createPrincipal(no, "default");
		principal.addPermission(createPermission("juser", "default"));

		createPermission(principalMap, permissionMap, principal, "default");

		return principal;
	}

	/**
	 * Merges a fixed core set, every permission still left in permissionMap for any principal, and
	 * the built-in module permissions. process calls it after public and default, so their entries
	 * have already been removed and are not merged.
	 */
	private Principal createPrincipalAll(int no, Map<String, AuthorityPrincipal> principalMap, Map<String, Collection<Permission>> permissionMap) {

		// get permission
		Collection<Permission> p_set = new HashSet<>();

		p_set.add(createPermission("juser", "unlock"));
		p_set.add(createPermission("juser", "default"));
		p_set.add(createPermission("common", "default"));
		p_set.add(createPermission("admin", "all"));
		p_set.add(createPermission("jprincipal", "select,insert,update,delete"));
		p_set.add(createPermission("jpermission", "select,insert,update,delete"));
		p_set.add(createPermission("jgroup", "manager"));
		p_set.add(createPermission("jgroup", "proxy"));

		// addPermissions
		for (String nid : permissionMap.keySet()) {
			for (Permission permission : permissionMap.get(nid)) {
				String name = permission.getName();
				String action = permission.getAction();

				boolean samePermission = false;
				// The snapshot is taken again for each permission and includes permissions added
				// earlier in this loop. If two principals both hold order/select, it is added
				// once.
				for (Permission p_setPermission : p_set.toArray(new Permission[0])) {
					String p_setName = p_setPermission.getName();
					String p_setAction = p_setPermission.getAction();
					if (p_setName.equals(name) && p_setAction.equals(action)) {
						samePermission = true;
						break;
					}
				}
				// if different, put in p_set
				if (!samePermission) {
					p_set.add(permission);
				}
			}
		}

		// add predefined permission
		p_set.add(createPermission("juser", "releaseLogonUser"));
		// External Modules
		p_set.add(createPermission("juser", "menu"));
		// These later adds make no name/action comparison, unlike the merge loop above.
		p_set.add(createPermission("juser", "select"));
		p_set.add(createPermission("juser", "showlist"));
		p_set.add(createPermission("juser", "updatelist"));
		p_set.add(createPermission("juser", "insert"));
		p_set.add(createPermission("juser", "update"));
		p_set.add(createPermission("juser", "delete"));
		p_set.add(createPermission("juser", "download"));
		p_set.add(createPermission("juser", "uploadUpdate"));
		p_set.add(createPermission("juser", "reportlist"));

		p_set.add(createPermission("jgroup", "menu"));
		p_set.add(createPermission("jgroup", "select"));
		p_set.add(createPermission("jgroup", "showlist"));
		p_set.add(createPermission("jgroup", "updatelist"));
		p_set.add(createPermission("jgroup", "insert"));
		p_set.add(createPermission("jgroup", "update"));
		p_set.add(createPermission("jgroup", "delete"));
		p_set.add(createPermission("jgroup", "download"));
		p_set.add(createPermission("jgroup", "uploadUpdate"));

		p_set.add(createPermission("syslog", "show"));
		p_set.add(createPermission("analystics", "show"));
		p_set.add(createPermission("sysinfo", "show"));
		p_set.add(createPermission("impexp", "all"));
		p_set.add(createPermission("maintenance", "all"));

		Principal principal = createPrincipal(no, All_PRINCIPAL);

		Permission[] permissions = p_set.toArray(new Permission[0]);
		// Sorted by PermissionComparator so the all principal's permissions appear in that
		// comparator's order.
		Arrays.sort(permissions, new PermissionComparator());

		principal.addPermission(permissions);

		// Remove map When principal exist in Map
		AuthorityPrincipal authorityPrincipal = getAuthorityPrincipalByPrincipalId(All_PRINCIPAL);
		// Removes the defined "all" entry so the generic loop in process does not emit a second
		// "all" principal; its permissions were merged above.
		if (authorityPrincipal != null) {
			String nid = Integer.toString(authorityPrincipal.getId());
			principalMap.remove(nid);
			permissionMap.remove(nid);
		}

		return principal;
	}

	/**
	 * Gives the "public" principal common/default, plus the permissions collected for the defined
	 * "public" principal, whose entry is then removed from both maps.
	 */
	private Principal createPrincipalPublic(int no, Map<String, AuthorityPrincipal> principalMap, Map<String, Collection<Permission>> permissionMap) {
		Principal principal = createPrincipal(no, "public");
		principal.addPermission(createPermission("common", "default"));

		createPermission(principalMap, permissionMap, principal, "public");

		return principal;
	}

	/**
	 * Adds the principal's collected permissions, sorted, and removes its entry from both maps. If
	 * the principal id is unknown or has no entry in principalMap, the principal is left
	 * unchanged.
	 */
	private void createPermission(Map<String, AuthorityPrincipal> principalMap, Map<String, Collection<Permission>> permissionMap, Principal principal,
			String principalId) {

		AuthorityPrincipal authorityPrincipal = getAuthorityPrincipalByPrincipalId(principalId);
		String nid = null;
		if (authorityPrincipal != null) {
			nid = Integer.toString(authorityPrincipal.getId());
		}

		if (nid == null) {
			log.warn("Principal '" + principalId + "' does not found.");
			return;
		}
		// The entry must be in principalMap; permissionMap.get is then expected to return a
		// collection for the same key.
		if (principalMap.containsKey(nid)) {

			Permission[] permissions = permissionMap.get(nid).toArray(new Permission[0]);
			Arrays.sort(permissions, new PermissionComparator());

			principal.addPermission(permissions);

			principalMap.remove(nid);
			permissionMap.remove(nid);
		}
	}

	/**
	 * For each outer link, adds a menu permission to every principal assigned to that link. A link
	 * with no assignment gets its menu permission on the "common" principal.
	 */
	private void getPermissionForOuterlink(Map<String, AuthorityPrincipal> principalMap, Map<String, Collection<Permission>> permissionMap) {
		for (Map<String, String> map : pcon_.getOuterlinkInfoMaps()) {

			// Integer.valueOf throws NumberFormatException if the line number attribute is missing
			// or not numeric.
			Integer lineNumber = Integer.valueOf(map.get("menulinkaction/@__linenumber")); // mandatory
			Collection<Map<String, String>> principalInfoMap_s = pcon_.getPrincipalInfoMapsByLine(lineNumber);

			// Menu permission for each principal assigned to the link
			if (principalInfoMap_s != null) {

				for (Iterator<Map<String, String>> ite = principalInfoMap_s.iterator(); ite.hasNext();) {
					Map<String, String> principal = ite.next();
					if (principal == null) {
						continue;
					}

					String principalId = principal.get("acl/principal/@id");
					// NumberUtils.toInt yields 0 for text that is not a number, so only a digit-only
					// id is first looked up by numeric id; any other id is looked up by principal id.
					AuthorityPrincipal authorityPrincipal = NumberUtils.isDigits(principalId) ? getAuthorityPrincipalById(NumberUtils.toInt(principalId)) : null;
					if (authorityPrincipal == null) {
						// If principalId cannt turn into int, use principal name instead
						authorityPrincipal = getAuthorityPrincipalByPrincipalId(principalId);
					}

					String nid = null;
					if (authorityPrincipal != null) {
						nid = Integer.toString(authorityPrincipal.getId());
					}
					if (nid == null) {
						log.warn("Principal '" + principalId + "' does not found.");
						continue;
					}

					// Example:nid=1 is not included in principalMap
					// put to principalMap
					if (!principalMap.containsKey(nid)) {
						principalMap.put(nid, authorityPrincipal);
					}

					Collection<Permission> principalSet = null;

					// Example:nid=1 is not included in permissionMap
					// put to permissionMap
					if (!permissionMap.containsKey(nid)) {
						principalSet = new HashSet<>();
					} else {
						principalSet = permissionMap.get(nid);
					}

					principalSet.add(createPermission("menulinkaction_" + lineNumber.toString(), "menu"));

					permissionMap.put(nid, principalSet);
				}

			} else {

				// No principal assigned: the menu goes to the "common" principal
				String principalId = "common";

				String nid = null;
				AuthorityPrincipal authorityPrincipal = getAuthorityPrincipalByPrincipalId(principalId);
				if (authorityPrincipal != null) {
					nid = Integer.toString(authorityPrincipal.getId());
					// putIfAbsent does the same as the containsKey-then-put pattern used
					// elsewhere.
					principalMap.putIfAbsent(nid, authorityPrincipal);
				}
				if (nid == null) {
					log.warn("Principal '" + principalId + "' does not found.");
					continue;
				}

				Collection<Permission> principalSet = permissionMap.get(nid);
				if (principalSet == null) {
					principalSet = new HashSet<>();
				}

				principalSet.add(createPermission("menulinkaction_" + lineNumber.toString(), "menu"));

				permissionMap.put(nid, principalSet);
			}

		}
	}

	/**
	 * Handles master models and store models whose createEditpage value is selected. Models marked
	 * this way are the same ones the store pass skips, so each such model's principals are handled
	 * here.
	 */
	private void getPermissionForMaster(Map<String, AuthorityPrincipal> principalMap, Map<String, Collection<Permission>> permissionMap) {

		/*
		 * Master and store AuthorityPrincipal
		 */
		String[] storeModelIds = con_.getAllMasterModelId();

		// Master model ids come first, then store model ids; the loop below visits them in that
		// order.
		storeModelIds = ArrayUtils.addAll(storeModelIds, con_.getAllStoreModelId());

		for (String modelId : storeModelIds) {
			// Skip models that belong to a different domain.
			if (differentDomainModelIdSet != null) {
				if (differentDomainModelIdSet.contains(modelId)) {
					continue;
				}
			}

			// The createEditpage test depends only on the model, so for a model without it every
			// principal is skipped here.
			for (String principalId : con_.getPrincipals(modelId)) {

				// Only models with createEditpage selected are handled here.
				if (Utils.isSelectedValue(con_.getModelValue(modelId, "createEditpage"))) {

					String nid = null; // AuthorityPrincipalId
					String principalContent = null;

					AuthorityPrincipal authorityPrincipal = null;
					// Deal with number principal, use id as principalId.
					if (NumberUtils.isDigits(principalId)) {
						// A digit-only id is looked up only by numeric id here, with no fallback
						// to principal id as in the store and outer-link passes.
						authorityPrincipal = getAuthorityPrincipalById(NumberUtils.toInt(principalId));
					} else {
						authorityPrincipal = getAuthorityPrincipalByPrincipalId(principalId);
					}

					if (authorityPrincipal != null) {
						nid = Integer.toString(authorityPrincipal.getId());

						if (!principalMap.containsKey(nid)) {
							principalMap.put(nid, authorityPrincipal);
						}
						principalContent = authorityPrincipal.getContent();
					}
					if (nid == null) {
						log.warn("Principal '" + principalId + "' does not found. authorityPrincipal=" + authorityPrincipal);
						continue;
					} else {

						// Permissions go into the set already collected for this principal, so
						// this pass adds to what the store pass built. The content test below
						// matches the label anywhere in the content, including at its start.
						Collection<Permission> permissionSet = null;
						if (!permissionMap.containsKey(nid)) {
							permissionSet = new HashSet<>();
						} else {
							// permission exists in permissionMap => true
							permissionSet = permissionMap.get(nid);
						}

						// Principals whose content contains the jshparam_master label get full access to the model
						if (principalContent.indexOf(rman.getValue("r.acl.jshparam_master")) >= 0) {
							// The ten actions are each added as a separate permission on the
							// model; note the lowercase "uploadupdate" here against "uploadUpdate"
							// in the juser and jgroup lists.
							permissionSet.add(createPermission(modelId, "select"));
							permissionSet.add(createPermission(modelId, "showlist"));
							permissionSet.add(createPermission(modelId, "insert"));
							permissionSet.add(createPermission(modelId, "update"));
							permissionSet.add(createPermission(modelId, "delete"));
							permissionSet.add(createPermission(modelId, "updatelist"));
							permissionSet.add(createPermission(modelId, "download"));
							permissionSet.add(createPermission(modelId, "uploadupdate"));
							permissionSet.add(createPermission(modelId, "reportlist"));
							permissionSet.add(createPermission(modelId, "menu"));
						} else {
							// Principals without the label get only update on the model.
							permissionSet.add(createPermission(modelId, "update"));
						}

						permissionMap.put(nid, permissionSet);
					}
				}

			}

			// This runs even when createEditpage is not selected. A model with no principals at
			// all gives update on that model to the all principal.
			if (ArrayUtils.isEmpty(con_.getPrincipals(modelId))) {
				addPermissionsToAllPrincipal(permissionMap, modelId, new String[] { "update" });
			}
		}

	}

	/**
	 * Copies each store model's permission actions per principal into permissionMap, then gives
	 * the all principal the model's permissions unless "all" is among the model's principals.
	 */
	private void getPermissionForStore(Map<String, AuthorityPrincipal> principalMap, Map<String, Collection<Permission>> permissionMap) {

		/*
		 * Store AuthorityPrincipal
		 */
		for (String modelId : con_.getAllStoreModelId()) {
			// Skip models that belong to a different domain.
			if (differentDomainModelIdSet != null) {
				if (differentDomainModelIdSet.contains(modelId)) {
					continue;
				}
			}
			for (String principalId : con_.getPrincipals(modelId)) {

				// Models with createEditpage selected are handled in getPermissionForMaster
				if (principalId == null
						|| Utils.isSelectedValue(con_.getModelValue(modelId, "createEditpage"))) {
					continue;
				}

				String nid = null; // AuthorityPrincipalId
				// Numeric principal is looked up by id first, then by principal id.
				AuthorityPrincipal authorityPrincipal = null;
				if (NumberUtils.isDigits(principalId)) {

					authorityPrincipal = getAuthorityPrincipalById(NumberUtils.toInt(principalId));
				}
				if (authorityPrincipal == null) {
					authorityPrincipal = getAuthorityPrincipalByPrincipalId(principalId);
				}

				if (authorityPrincipal != null) {

					nid = Integer.toString(authorityPrincipal.getId());

					if (!principalMap.containsKey(nid)) {
						principalMap.put(nid, authorityPrincipal);
					}
				}
				if (nid == null) {
					log.warn("Principal '" + principalId + "' does not found. authorityPrincipal=" + authorityPrincipal);
					continue;
				}
				else {

					Collection<Permission> permissionSet = null;
					if (!permissionMap.containsKey(nid)) {
						permissionSet = new HashSet<>();
					} else {// Collection exists
						permissionSet = permissionMap.get(nid);
					}

					// Each action the container lists for this model and principal becomes one
					// permission named after the model.
					for (String permissionAction : con_.getPermissionsByPrincipal(modelId, principalId)) {
						permissionSet.add(createPermission(modelId, permissionAction));
					}

					permissionMap.put(nid, permissionSet);
				} // end: if

			} // end: for

			// When "all" is one of the model's principals, its permissions come from the loop
			// above instead of the model's full permission list.
			if (ArrayUtils.contains(con_.getPrincipals(modelId), "all")) {
				continue;
			}

			addModelPermissionsToAllPrincipal(permissionMap, modelId);
		}

	}

	private void addModelPermissionsToAllPrincipal(Map<String, Collection<Permission>> permissionMap, String modelId) {

		// Uses the model's whole permission list from the container rather than any single
		// principal's list.
		addPermissionsToAllPrincipal(permissionMap, modelId, con_.getPermissions(modelId));
	}

	/**
	 * Adds the given actions on the model to the permissions of the 'all' principal.
	 * 
	 * @param permissionMap
	 * @param modelId
	 * @param permActions
	 */
	private void addPermissionsToAllPrincipal(Map<String, Collection<Permission>> permissionMap, String modelId, String[] permActions) {

		// A null or empty action list changes nothing and skips the lookup of "all".
		if (ArrayUtils.isEmpty(permActions)) {
			return;
		}

		AuthorityPrincipal authorityPrincipal = getAuthorityPrincipalByPrincipalId(All_PRINCIPAL);
		// Without a defined "all" principal, nothing is recorded and a warning is logged for each
		// call.
		if (authorityPrincipal == null) {
			log.warn("Principal '" + All_PRINCIPAL + "' is not found.");
			return;
		}
		String nid = Integer.toString(authorityPrincipal.getId());

		Collection<Permission> permissionSet = permissionMap.get(nid);
		if (permissionSet == null) {
			permissionSet = new HashSet<>();

			// Put straight away, so the adds below go into the collection the map holds.
			permissionMap.put(nid, permissionSet);
		}

		for (String permissionAction : permActions) {

			permissionSet.add(createPermission(modelId, permissionAction));
		}

	}

	/**
	 * True when a juser item is referenced by a storeref search, or when any store model needs a group manager.
	 * 
	 * @return
	 */
	private boolean isJshparamGroupmanager() {

		// Returns at the first match, so the group manager test runs only when no juser item is
		// referenced by a storeref search.
		boolean ret = false;
		// search jshparam_juser referenced juser
		for (String modelitem : con_.getModelitemNames("juser")) {
			ret = Utils.isReferencedStorerefSearch("juser", modelitem, con_);
			if (ret) {
				return ret;
			}
		}

		// search jshparam_groupmanager
		for (String storeModel : con_.getAllStoreModelId()) {
			ret = Utils.needsGroupManager(storeModel, con_);
			if (ret) {
				return ret;
			}
		}

		return ret;
	}

	/**
	 * True as soon as any store model needs a group manager, false when none does or there are no
	 * store models.
	 */
	private boolean isJgroupManager() {

		boolean ret = false;
		// search jshparam_groupmanager
		for (String storeModel : con_.getAllStoreModelId()) {
			ret = Utils.needsGroupManager(storeModel, con_);
			if (ret) {
				return ret;
			}
		}

		return ret;
	}

	/**
	 * Copies the AuthorityPrincipal's fields into a new Principal. The no argument is not used;
	 * the number comes from the record. The method returns null when the principal id is not
	 * defined.
	 */
	private Principal createPrincipal(int no, String id) {

		// get no value of authorityPrincipal according to principalid
		AuthorityPrincipal authorityPrincipal = getAuthorityPrincipalByPrincipalId(id);

		if (authorityPrincipal == null) {
			return null;
		}
		Principal principal = new Principal();
		principal.setId(authorityPrincipal.getId());
		principal.setNo(authorityPrincipal.getNo());
		principal.setContent(authorityPrincipal.getContent());
		principal.setPrincipalId(authorityPrincipal.getPrincipalId());
		principal.setCategory(authorityPrincipal.getCategory());
		principal.setOrder(authorityPrincipal.getOrder());
		principal.setIsShowInSelect(authorityPrincipal.isShowInSelect());
		principal.setIsEditable(authorityPrincipal.isEditable());

		return principal;
	}

	private Permission createPermission(String name, String action) {
		Permission perm = new Permission();
		perm.setName(name);
		perm.setAction(action);
		return perm;
	}

	/**
	 * Orders principals by ascending no, computed as the difference of the two numbers.
	 */
	static class PrincipalComparator implements Comparator<Principal> {
		@Override
		public int compare(Principal o1, Principal o2) {
			return o1.getNo() - o2.getNo();
		}
	}

	/**
	 * Adds every defined principal that is not yet contained in the given collection.
	 * @param principalSet
	 */
	private void addRemainingPrincipal(Collection<Principal> principalSet) {
		// Principal ids already present; every defined principal whose id is not in this set is
		// appended.
		Set<String> set = principalSet.stream().map(principal -> principal.getPrincipalId()).collect(Collectors.toSet());

		// Only passed on to createPrincipal, which takes each principal's number from its record.
		int no = Integer.MIN_VALUE;
		// Walks the definitions in the info map's iteration order; each principal added here
		// carries no permissions.
		for(AuthorityPrincipal auth: authorityPrincipalInfoMap.values()) {
			if(set.contains(auth.getPrincipalId())) continue;
			principalSet.add(createPrincipal(no++, auth.getPrincipalId()));
		}

	}
}

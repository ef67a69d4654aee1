package jp.dravovio.jfc.core.util;

import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

/**
 * The domains (tenants) of an application. The generator writes the application's subclass,
 * registered as the bean "DomainSupport".
 */
public abstract class AbstractDomainSupport {

	/** The id of the domain this instance runs in; null when the application has no domains. */
	public abstract Integer id();

	/** The ids of all domains. */
	public abstract int[] allIds();

	/** Whether id is the domain whose data all domains share. */
	public abstract boolean isCommonDomain(int id);

	/** The display name of a domain. */
	public abstract String domainName(Integer id);

	/** The URL of each domain, by domain name. */
	public abstract Map<String, String> domainUrls();

	/** The ids of the domains in which a job may run. */
	public abstract SortedSet<Integer> getExecutableDomainid(String jobname);

	/** {@link #getExecutableDomainid(String)} for each of the jobs. */
	public abstract Map<String, SortedSet<Integer>> getExecutableDomainIdForJobnames(Set<String> jobnames);
}

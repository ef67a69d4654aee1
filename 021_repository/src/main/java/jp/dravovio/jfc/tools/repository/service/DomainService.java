/*
 * Loads the repository's domains through RepositoryIO on each call, with no caching. One method
 * returns them as a list sorted by display number, and the other creates the three customize
 * folders of one domain, looked up by its map key.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Jfcdomain;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.repository.dto.PathContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * リポジトリのドメイン (.domain/&lt;id&gt;.txt) を扱います。
 */
public class DomainService {

	@Autowired
	@Qualifier("pathContext")
	protected PathContext pathContext;

	/**
	 * ドメインの一覧を表示順 (domain/@no) に並べて、キー domains で返します。
	 */
	public Map<String, Object> getDomains() {
		Map<Integer, Jfcdomain> domainMap = new TreeMap<Integer, Jfcdomain>();
		RepositoryIO.getInstance().loadDomainMap(domainMap);
		List<Jfcdomain> domains = new ArrayList<Jfcdomain>(domainMap.values());
		// The TreeMap orders entries by key, not by no, so the list is sorted again. List.sort is
		// stable, so domains with equal no keep key order.
		domains.sort(Comparator.comparingInt(Jfcdomain::getNo));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("domains", domains);
		return map;
	}

	/**
	 * ドメインのカスタマイズフォルダ (customize.&lt;ドメインID&gt; と、その java、resources、webapp) を作ります。
	 */
	public void createCustomizeFolder(int id) {
		Map<Integer, Jfcdomain> domainMap = new TreeMap<Integer, Jfcdomain>();
		RepositoryIO.getInstance().loadDomainMap(domainMap);
		Jfcdomain domain = domainMap.get(id);
		// An unknown id creates nothing and raises no error.
		if (domain == null) {
			return;
		}
		String suffix = domain.getDomainId();
		for (String dir : new String[] { pathContext.customizeJava(suffix), pathContext.customizeResources(suffix),
				pathContext.customizeWebapp(suffix) }) {
			// mkdirs also creates missing parents; its false result for an existing folder is
			// ignored, so repeated calls do no harm.
			new File(dir).mkdirs();
		}
	}
}

/*
 * Prints an access-control description in two stages. First comes the data ACL pattern map as
 * aligned key and value lines under a localized title. Then, for each principal, it prints the
 * name and id, followed by one aligned line per permission giving the mapped value. The width of
 * the permission name column is computed once over all permissions before the principal loop, so
 * every principal's block lines up the same way.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;

import jp.dravovio.jfc.tools.repository.processor.AclProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.util.StringUtil;

public class StandardAclView extends BaseConsoleView {

	@Override
	public void output(Result result_) {

		AclProcessor.ResultImpl result = (AclProcessor.ResultImpl)result_;

		 /* Obtaining max length of key (character cells) */
		int max_key_length = 0;
		for(Map.Entry<String, String> e : result.rmap.entrySet()){
			max_key_length = Math.max(Console.getLength(e.getKey()), max_key_length);
		}

		/* Line Separator */
		String separateLine = console.getLineSeparator();

		console.println(separateLine);

		/* Title */
		console.println("[" + console.getResourceManager().getValue("r.acl.dataaclpattern") + "]");
		for(Map.Entry<String, String> e : result.rmap.entrySet()){
			StringBuilder sb = new StringBuilder();
			sb.append(e.getKey());
			// Pads each key with spaces up to the width of the widest key; for example, a 4-cell
			// key with a widest key of 10 gets 6 spaces plus the separating space, so its value
			// starts after 11 cells.
			sb.append(StringUtil.concat(" ", max_key_length - Console.getLength(e.getKey())));
			sb.append(" ");
			sb.append(e.getValue());
			console.println(sb.toString());
		}

		console.println();


		/* for max length of permission name */
		int max_name_length = 0;
		for(Map.Entry<Integer, Map<String,String>> _e: result.permissionInfoMap.entrySet()){
			Map<String,String> _pmap = _e.getValue();
			String _name = _pmap.get("acl/permission/@content");
			max_name_length = Math.max(Console.getLength(_name), max_name_length);
		}

		/* main loop */
		for(Map.Entry<Integer, Map<String,String>> e1: result.principalInfoMap.entrySet()){

			Integer no = e1.getKey();
			Map<String,String> pmap = e1.getValue();

			String name = pmap.get("acl/principal/@content");
			String id   = pmap.get("acl/principal/@id");


			/* Output */
			console.println(name + " (" + id + ")");


			/* sub loop */
			for(Map.Entry<Integer, Map<String,String>> e2: result.permissionInfoMap.entrySet()){

				Integer no2 = e2.getKey();
				Map<String,String> pmap2 = e2.getValue();

				String name2 = pmap2.get("acl/permission/@content");

				// Mappings are looked up by the principal number and the permission number joined
				// with a comma; for example, principal 3 and permission 7 give "3,7". A pair with
				// no entry prints "-".
				String key = no + "," + no2;
				String value = result.aclMappingInfoMap.get(key);
				if(value==null)
					value ="-";

				/* Output */
				StringBuilder sb = new StringBuilder();
				sb.append("  ");
				sb.append(name2);
				sb.append(StringUtil.concat(" ", max_name_length - Console.getLength(name2)));
				sb.append(" ");
				sb.append(value);
				console.println(sb.toString());

			}

			//Line Separator
			console.println();
		}

	}
}

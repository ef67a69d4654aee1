/*
 * Turns up to fifteen numbered key-handler settings from the project values into Keyevent entries
 * appended to the project in slot order.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Keyevent;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component("BKeyevent")
public class BKeyevent extends AppSchemaBuilder {
	protected Log log = LogFactory.getLog(BKeyevent.class);

	public static final int MAX_KEYEVENTHANDLER_DEFSIZE = 15;

	@Override
	public void process(Project project) {
		String header = "project/customize/key/eventhandler/";
		// Slots are read from 1 to 15 independently, so a blank slot 2 does not stop slot 3; keys
		// @keycode3 and @script3 still yield an entry.
		for(int i = 1; i <= MAX_KEYEVENTHANDLER_DEFSIZE; i++) {
			String key = con_.getProjectValue(header + "@keycode" + i);
			if( StringUtils.isNotBlank(key)) {
				String scriptCode = con_.getProjectValue(header + "@script" + i);
				// An entry needs both a key code and a script; a missing template only leaves the
				// type unset.
				if(StringUtils.isNotBlank(scriptCode)) {
					Keyevent keyevent = new Keyevent();
					keyevent.setKey(key);
					String scriptTemplate = con_.getProjectValue(header + "@scriptTemplate" + i);
					if( StringUtils.isNotBlank(scriptTemplate)) {
						keyevent.setType(scriptTemplate);
					}
					keyevent.setContent(scriptCode);
					project.addContent(keyevent);
				}
			}
		}
	}
}

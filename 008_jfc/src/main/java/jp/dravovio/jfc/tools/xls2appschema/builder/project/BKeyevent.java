/*
 * Reads up to fifteen numbered key event handler definitions from the project settings and adds
 * one Keyevent to the project for each complete definition. Slot i is read from the keycode,
 * script and optional scriptTemplate attributes whose names end in i under the customize key
 * eventhandler path.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Keyevent;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * project/keyevent
 */
@Component("BKeyevent")
public class BKeyevent extends AppSchemaBuilder {
	protected Logger log = LogManager.getLogger(BKeyevent.class);

	/**
	 * キーハンドラの定義数 <br>
	 */
	public static final int MAX_KEYEVENTHANDLER_DEFSIZE = 15;

	@Override
	public void process(Project project) {

		String header = "project/customize/key/eventhandler/";

		final int def_size = MAX_KEYEVENTHANDLER_DEFSIZE;
		// Slots are numbered from 1 to 15 inclusive, so attribute keycode1 is the first read and
		// keycode15 the last.
		for (int i = 1; i <= def_size; i++) {

			{
				// キーコードがカラだったらなにもしない
				String key = con_.getProjectValue(header + "@keycode" + i);
				// A slot needs both a key code and a script; a blank value in either skips that
				// slot without adding anything.
				if (StringUtils.isBlank(key)) {
					continue;
				}

				// スクリプトがカラだったらなにもしない
				String scriptcode = con_.getProjectValue(header + "@script" + i);
				if (StringUtils.isBlank(scriptcode)) {
					continue;
				}

				// create instance
				Keyevent e = new Keyevent();
				{
					e.setKey(key);
				}

				// ### this is option.
				{
					// The template is optional, and the event type stays unset when it is blank.
					String scriptTemplate = con_.getProjectValue(header + "@scriptTemplate" + i);
					if (StringUtils.isNotBlank(scriptTemplate)) {

						e.setType(scriptTemplate);

					}

				}

				// set content
				{
					e.setContent(scriptcode);

				}
				// set keyevent in project
				{
					// Events are added in slot order, so any empty slots simply leave gaps in the
					// numbering and not in the project.
					project.addContent(e);
				}

			}

		}

	}
}

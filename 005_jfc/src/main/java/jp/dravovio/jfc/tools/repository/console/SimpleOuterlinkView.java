/*
 * Prints outer menu links as a plain space-separated table: a header row of seven localized column
 * titles, then one row per element. Each title is found by mapping a project.menulink resource
 * name to a title key through RepositoryUtil.getTitleResourceKeyByResource over the inherited
 * ritems, then resolving that key with the console's resource manager.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryUtil;
import jp.dravovio.util.ResourceManager;

public class SimpleOuterlinkView extends AbstractOuterlinkView {

	@Override
	protected void outputOuterlink(List<AbstractOuterlinkView.Element> elemList) {

		ResourceManager rman = console.getResourceManager();
		
		String key_id    = RepositoryUtil.getTitleResourceKeyByResource("project.menulink.id"  ,  ritems);
		String title_id  = rman.getValue(key_id);
		
		String key_desc    = RepositoryUtil.getTitleResourceKeyByResource("project.menulink.description"  ,  ritems);
		String title_desc  = rman.getValue(key_desc);
		
		String key_url    = RepositoryUtil.getTitleResourceKeyByResource("project.menulink.url"  ,  ritems);
		String title_url  = rman.getValue(key_url);
		
		String key_ref    = RepositoryUtil.getTitleResourceKeyByResource("project.menulink.ref"  ,  ritems);
		String title_ref  = rman.getValue(key_ref);
		
		String key_order    = RepositoryUtil.getTitleResourceKeyByResource("project.menulink.order"  ,  ritems);
		String title_order  = rman.getValue(key_order);
		
		String key_color    = RepositoryUtil.getTitleResourceKeyByResource("project.menulink.color"  ,  ritems);
		String title_color  = rman.getValue(key_color);
		
		String key_target    = RepositoryUtil.getTitleResourceKeyByResource("project.menulink.target"  ,  ritems);
		String title_target  = rman.getValue(key_target);



		// Columns are joined by single spaces with no padding, so they do not line up when values
		// differ in width.
		StringBuilder sb = new StringBuilder();
		sb.append(title_id);
		sb.append(" ");
		sb.append(title_desc);
		sb.append(" ");
		sb.append(title_url);
		sb.append(" ");
		sb.append(title_ref);
		sb.append(" ");
		sb.append(title_order);
		sb.append(" ");
		sb.append(title_color);
		sb.append(" ");
		sb.append(title_target);
		console.println(sb);



		for(AbstractOuterlinkView.Element elem : elemList){

			sb = new StringBuilder();

			sb.append(elem.id);
			sb.append(" ");

			sb.append(elem.desc);
			sb.append(" ");

			sb.append(elem.url);
			sb.append(" ");

			sb.append(elem.ref);
			sb.append(" ");

			sb.append(elem.order);
			sb.append(" ");

			sb.append(elem.color);

			// The target column gets a value only when the element opens in another screen, shown
			// as the localized r.selector text; otherwise the row ends after the color and is one
			// field shorter than the header.
			if(elem.useAnotherScreen){
				sb.append(" ");
				sb.append(rman.getValue("r.selector"));
			}

			console.println(sb.toString());
		}

	}

}

/*
 * Declares preference-item storage keyed by user and item name: fetch, delete and save one value,
 * and list a user's items for a tab index, each call taking an ActionParameter.
 */
package jp.dravovio.jfc.app;

import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.jfccspreferenceitem.IJfccspreferenceitem;

public interface JfccspreferenceitemManager {
	public IJfccspreferenceitem findById(ActionParameter actionParam ,String jusername,String itemname);
	public void delete(ActionParameter actionParam ,String jusername,String itemname);
	public void save(ActionParameter actionParam ,String jusername,String itemname,String value);
	public List<? extends IJfccspreferenceitem> find(ActionParameter actionParam ,String jusername,String tabindex);
}

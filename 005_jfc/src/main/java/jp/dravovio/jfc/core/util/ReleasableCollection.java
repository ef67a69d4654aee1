package jp.dravovio.jfc.core.util;

import java.io.Serializable;
import java.util.ArrayList;

import jp.dravovio.jfc.Releasable;

/**
 * A list of Releasable objects that is itself Releasable: release() releases every element in
 * order and empties the list.
 */
public class ReleasableCollection<E extends Releasable> extends ArrayList<E> implements Releasable, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public void release() {
		for (E e : this) {
			e.release();
		}
		clear();
	}
}

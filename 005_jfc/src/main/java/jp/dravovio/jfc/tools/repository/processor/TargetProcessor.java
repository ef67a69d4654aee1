/*
 * Keeps one shared stack of target names: pushd adds on top, popd drops the top and does nothing
 * when empty, and getCurrentTarget returns the top or null. setTarget clears first, so
 * setTarget(null) leaves the stack empty; list returns names bottom to top.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.ArrayList;
import java.util.List;

public class TargetProcessor extends BaseRepositoryProcessor {

	private static TargetProcessor _instance = new TargetProcessor();

	private List<String> targetList = new ArrayList<String>();

	private TargetProcessor() {
	}

	public static TargetProcessor getInstance() {
		return _instance;
	}

	public boolean isEmptyTarget() {
		return targetList.size() == 0;
	}

	public int size() {
		return targetList.size();
	}

	public String getCurrentTarget() {
		if (isEmptyTarget()) {
			return null;
		}
		return targetList.get(targetList.size() - 1);
	}

	public void setTarget(String target) {
		clear();
		pushd(target);
	}

	public void pushd(String target) {
		if (target == null) {
			return;
		}
		targetList.add(target);
	}

	public void popd() {
		if (!isEmptyTarget()) {
			targetList.remove(targetList.size() - 1);
		}
	}

	public String[] list() {
		return targetList.toArray(new String[size()]);
	}

	public void clear() {
		targetList.clear();
	}

}

package jp.dravovio.util;

import java.util.ArrayDeque;

/**
 * A queue of bounded size: adding to a full queue drops the oldest element. Iteration runs from
 * the oldest element to the newest.
 */
public class CircularQueue<E> extends ArrayDeque<E> {

	private static final long serialVersionUID = 1L;

	private final int maxSize;

	public CircularQueue(int maxSize) {
		super(maxSize);
		this.maxSize = maxSize;
	}

	@Override
	public boolean add(E e) {
		while (size() >= maxSize) {
			pollFirst();
		}
		return super.add(e);
	}
}

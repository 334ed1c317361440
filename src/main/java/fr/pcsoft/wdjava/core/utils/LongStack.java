package fr.pcsoft.wdjava.core.utils;

import java.util.Arrays;

/**
 * Pile d'entiers longs, sans objet par élément ; elle s'agrandit au besoin.
 */
public final class LongStack {
	private long[] values;
	private int size = 0;

	public LongStack(int capacity) {
		values = new long[Math.max(1, capacity)];
	}

	public void push(long value) {
		if (size == values.length)
			values = Arrays.copyOf(values, size * 2);
		values[size++] = value;
	}

	public long pop() {
		return values[--size];
	}

	public int size() {
		return size;
	}
}

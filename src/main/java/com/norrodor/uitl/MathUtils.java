package com.norrodor.uitl;

import java.util.Random;

public class MathUtils {

	private static final Random RANDOM = new Random();

	/**
	 * A random int from min to max, both included.
	 */
	public static int random(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}
}

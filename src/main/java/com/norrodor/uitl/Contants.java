package com.norrodor.uitl;

public class Contants {

	/** Words for the pictures asked of the image service. */
	public static final String[] tags = new String[] { "狗狗", "猫猫", "萌宠", "宠物" };
}

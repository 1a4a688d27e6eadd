/*
 * Public mutable string fields for one item: liked value, caption and two URLs.
 */
package com.norrodor.vo;

public class ItemObj {

	public String liked;// 喜欢

	public String url;

	public String caption_render;// 标题

	public String big_url;


}

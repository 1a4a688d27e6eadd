/*
 * Holds process-wide constants and shared static data for the app. Most fields are fixed values
 * set where they are declared, while uids is filled only when the Application's onCreate runs.
 */
package com.norrodor.catdogge;

import android.app.Application;

public class App extends Application {

	/**
	 * Database name and schema version, published as constants for other code to read.
	 */
	public static final String DB_PATH = "schema";
	public static final int DB_VERSION = 1;
	/**
	 * Stays null until onCreate below assigns the array, so any read made before application
	 * startup sees null.
	 */
	public static String[] uids = null;
	/**
	 * Compile-time constant, so code that branches on it always takes the debug path.
	 */
	public static final boolean debug = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// Replaces the array on each Application creation with a fixed list of numeric ID strings,
		// kept in the order written.
		uids = new String[] {"1915439783","1009207573","1774795985","1798826482","1845233201","1748187647","2116960080","1970538610","1722890935","1952262613","1274535232","1742937972","1744256267","1745486842","1746847652","1748187647","1748346805","1748422994","1748468150","1748579802","1750256553","1751328490","1760645842","1761433410","1762554940","1763677663","1763970044","1302513672","1730138883","1521127015","1783336362","1279416277","1870264777","2154427462"};
	}

	/**
	 * Fixed pool of short positive captions, kept as a public mutable array so callers can index
	 * into it.
	 */
	public static String[] goods = new String[] { "Duang ~~~~~~~~~", "颜值爆表啊。。。",
			"壁咚,壁咚,壁咚,壁咚...", "欧白大...", "好有魔性。。。", "打赏100块RMB.", "秒赞",
			"网红", "老湿", "绝逼", "神器", "干货", "肾6", "高神格", "半拍萌", "鹅妹子嘤~~~~",
			"3333333", "orz", "女子力", "胸咚", "简直了!", "马克", "卤蛋",
			"你懂的的", "右手不能停啊", "左手不能停啊", "已撸", "傻白甜",
			"把我约出来，100块钱都不给我，请周知！", "♡o(╥﹏╥)o ♥♡   じ☆ve【 오빠 사랑해요 】*° ^_^.......♧♧   ",
			"┢┦aΡｐy ♡^_^♡ ", "☜♥☞   ☞   ☜   ｡◕‿◕｡Cool Friends｡◕‿◕｡   ",
			"♡.◑▂◐   ◑０◐  ", " ◑＾◐   ◑ω◐   ◑﹏◐ ", "  ◑△◐     ◑▽◐  ",
			"♡.∩▂∩   ∩０∩   ∩＾∩   ∩ω∩   ∩﹏∩   ∩△∩   ∩▽∩  ",
			"♡.●▂●     ●０●     ●＾●     ●ω●     ●﹏●     ●△●    ●▽●  ",
			"♡.∪▂∪   ∪０∪   ∪＾∪   ∪ω∪   ∪﹏∪   ∪△∪   ∪▽∪  ",
			"♡. ≥▂≤   ≥０≤   ≥＾≤   ≥ω≤   ≥﹏≤   ≥△≤   ≥▽≤  ",
			"¤¸¸.·´¯`·.¸·.>>--» «---<<·.¸¸.·´¯`·.¸¸.¤...",
			"(*^@^*) ( @^^@) o(‧\"‧)o  ", "&( ^___^ )& (*^﹏^*) (.Q.)  ",
			"((((((○゜ε゜○)ノ~~ ", "(*+﹏+*)~ @ 受不了～  " };
	/**
	 * Counterpart pool of short negative captions, built the same way as goods.
	 */
	public static String[] bads = new String[] { "圣人婊 ~~~~~~~~~", "绿茶脸...",
			"花样作死...", "白菜化...", "云备胎...", "点赞狂魔", "单肾贵族",
			"自已约的炮,再丑也得打完,古奶...", "呆逼", "你不是一个人你是一只果子狸...",
			"冷暴力", "槽点满满的啊!", "微乳", "十努然败", "后腿女", "圣母婊", "两个氦原子",
			"呵呵", "2333333333333333", "支付婊", "逼频不符", "睡服", "怒马!",
			"单身鳖", "物色女", "搞繁殖恋都难！", "十动然揍", "-____-\" 什么鬼.....  ",
			"._. 受到打击,表情呈现呆滞样～ ", "(*@^@*〉 ", "-(- 好伤心.  ",
			"//(ㄒoㄒ)// 流泪中...  ", "::>_<:: 哭  ", "〒_〒 鸣~~我在哭...  ",
			"%>_<% 我要哭了哦...  ", "╰_╯", ">_<#", "(ˋ^ˊ〉-#", "(>﹏<) 不～  ",
			"x__x, 唉..... 什么鬼!  ", ">_<¦¦¦ ", "^_^;",
			"⊙﹏⊙‖∣°", "^_^¦¦¦ ", "^_^\" ", "→_→ 什么鬼。。。。",
			"..@_@¦¦¦¦¦.. ", "@x@" };
	
	/**
	 * The query ends with an empty offset parameter, so callers append a page offset to form a
	 * page address.
	 */
	public static String index_url = "http://www.dbmeinv.com/dbgroup/current.htm?pager_offset=";
	
	/**
	 * Alternate listing address that adds a group parameter before the same trailing offset
	 * parameter.
	 */
	public static String index_url_bak = "http://www.dbmeinv.com/dbgroup/current.htm?gid=face2face&pager_offset=";
	
	/**
	 * Starts at -1 and nothing here changes it, so -1 means no value has been stored yet.
	 */
	public static int oldVersion = -1;
}

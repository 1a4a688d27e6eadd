// Stand-in for the GDT ad SDK (com.qq.e.ads), which no registry serves: there is no ad service here.
package com.qq.e.ads.splash;

public class SplashAD {
}

package kr.co.zaltanex.zillernoraebang;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

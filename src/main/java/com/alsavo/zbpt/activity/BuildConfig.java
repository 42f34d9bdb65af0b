package com.alsavo.zbpt.activity;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

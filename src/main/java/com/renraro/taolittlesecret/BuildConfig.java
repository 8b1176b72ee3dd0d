package com.renraro.taolittlesecret;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

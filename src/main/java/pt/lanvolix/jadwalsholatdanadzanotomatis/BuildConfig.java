package pt.lanvolix.jadwalsholatdanadzanotomatis;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pt.lanvolix.jadwalsholatdanadzanotomatis";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "10.0";
  public static final int VERSION_CODE = 10;
}

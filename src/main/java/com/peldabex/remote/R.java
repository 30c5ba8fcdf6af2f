package com.peldabex.remote;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int com_google_android_gms_fonts_certs = 0x7f030002;

    public static int com_google_android_gms_fonts_certs_dev = 0x7f030003;

    public static int com_google_android_gms_fonts_certs_prod = 0x7f030004;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060021;

    public static int purple_200 = 0x7f0603d6;

    public static int purple_500 = 0x7f0603d7;

    public static int purple_700 = 0x7f0603d8;

    public static int teal_200 = 0x7f0603e5;

    public static int teal_700 = 0x7f0603e6;

    public static int peldabex_icon_background = 0x7f0603eb;

    public static int white = 0x7f0603ec;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 0x7f080109;

    public static int ic_launcher_foreground = 0x7f08010a;

    public static int ic_tv = 0x7f08019b;

    public static int ic_peldabex_foreground = 0x7f0801a5;

    public static int ic_peldabex_logo = 0x7f0801a6;

    public static int peldabex_brand_mark = 0x7f08023c;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_foreground = 0x7f0e0001;

    public static int ic_launcher_round = 0x7f0e0002;

    public static int ic_peldabex_launcher = 0x7f0e0003;
  }

  public static final class raw {
    private raw() {}

    public static int com_google_android_gms_fonts_certs_dev = 0x7f100000;

    public static int com_google_android_gms_fonts_certs_prod = 0x7f100001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f11001e;
  }

  public static final class style {
    private style() {}

    public static int Theme_AndroidTVRemote = 0x7f120293;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;
  }
}

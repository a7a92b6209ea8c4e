package com.BeldaTra.sy185;

public final class R {

  public static final class drawable {

    public static final int icon = 0x7f020000;

    public static final int skipimg = 0x7f020001;
  }

  public static final class id {

    public static final int videoview = 0x7f070000;

    public static final int skip_btn = 0x7f070001;
  }

  public static final class layout {

    public static final int mainmanifest = 0x7f030000;
  }

  public static final class string {

    public static final int app_name = 0x7f050000;
  }

  public static final class style {

    public static final int Transparent = 0x7f060000;
  }

  public static final class raw {

    public static final int cg = 0x7f040000;
  }

  public static final class xml {
    public static final int file_paths = 0x7f080000;
  }

  public static final class attr {
  }
}

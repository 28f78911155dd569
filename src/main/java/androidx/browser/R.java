package androidx.browser;

public final class R {

  public static final class color {}

  public static final class dimen {

    public static int a = 2131165327;

    public static int b = 2131165328;

    public dimen() {}
  }

  public static final class id {

    public static int a = 2131427623;

    public static int b = 2131427624;

    public id() {}
  }

  public static final class layout {

    public static int a = 2131624011;

    public layout() {}
  }

  public static final class string {

    public static int a = 2132017834;

    public string() {}
  }

  public static final class xml {}

  public R() {}
}

package androidx.fragment;

public final class R {
  public static final class anim {
    public anim() {}
  }

  public static final class animator {
    public static int a;
    public static int b;
    public static int c;
    public static int d;
    public static int e;
    public static int f;

    static {
      a = 2130837517;
      b = 2130837518;
      c = 2130837519;
      d = 2130837520;
      e = 2130837521;
      f = 2130837522;
    }
  }

  public static final class id {
    public static int a;
    public static int b;
    public static int c;

    static {
      a = 2131428040;
      b = 2131428629;
      c = 2131428844;
    }
  }

  public static final class styleable {

    public static int[] a;
    public static int b;
    public static int c;
    public static int d;
    public static int[] e;
    public static int f;
    public static int g;

    static {
      a = (new int[] {16842755, 16842960, 16842961});
      e = (new int[] {16842755, 16842961});
      c = 1;
      d = 2;
      g = 1;
    }
  }

  public R() {}
}

package androidx.lifecycle.runtime;

public final class R {

  public static final class id {

    public static int a;

    static {
      a = 2131428839;
    }
  }

  public R() {}
}

package androidx.core;

public final class R {

  public static final class attr {
    public static int a;
    public static int b;
    public static int c;

    static {
      a = 2130968673;
      b = 2130969299;
      c = 2130969598;
    }
  }

  public static final class color {
    public static int a;
    public static int b;
    public static int c;

    static {
      a = 2131099752;
      b = 2131099753;
      c = 2131100628;
    }
  }

  public static final class dimen {
    public static int a;
    public static int b;
    public static int c;
    public static int d;
    public static int e;
    public static int f;
    public static int g;
    public static int h;
    public static int i;
    public static int j;

    static {
      a = 2131165363;
      b = 2131165364;
      c = 2131166091;
      d = 2131166094;
      e = 2131166097;
      f = 2131166099;
      g = 2131166100;
      h = 2131166101;
      i = 2131166102;
      j = 2131166103;
    }
  }

  public static final class drawable {
    public static int a;
    public static int b;
    public static int c;
    public static int d;

    static {
      a = 2131231328;
      b = 2131231330;
      c = 2131231332;
      d = 2131231509;
    }
  }

  public static final class id {
    public static int A;
    public static int B;
    public static int C;
    public static int D;
    public static int E;
    public static int F;
    public static int G;
    public static int H;
    public static int I;
    public static int J;
    public static int K;
    public static int L;
    public static int M;
    public static int N;
    public static int O;
    public static int P;
    public static int Q;
    public static int R;
    public static int S;
    public static int T;
    public static int U;
    public static int V;
    public static int W;
    public static int X;
    public static int Y;
    public static int Z;
    public static int a;
    public static int a0;
    public static int b;
    public static int b0;
    public static int c;
    public static int c0;
    public static int d;
    public static int d0;
    public static int e;
    public static int e0;
    public static int f;
    public static int f0;
    public static int g;
    public static int g0;
    public static int h;
    public static int h0;
    public static int i;
    public static int i0;
    public static int j;
    public static int j0;
    public static int k;
    public static int k0;
    public static int l;
    public static int m;
    public static int n;
    public static int o;
    public static int p;
    public static int q;
    public static int r;
    public static int s;
    public static int t;
    public static int u;
    public static int v;
    public static int w;
    public static int x;
    public static int y;
    public static int z;

    static {
      a = 2131427363;
      b = 2131427364;
      c = 2131427365;
      d = 2131427366;
      e = 2131427367;
      f = 2131427368;
      g = 2131427369;
      h = 2131427370;
      i = 2131427371;
      j = 2131427372;
      k = 2131427373;
      l = 2131427374;
      m = 2131427375;
      n = 2131427376;
      o = 2131427377;
      p = 2131427378;
      q = 2131427379;
      r = 2131427380;
      s = 2131427381;
      t = 2131427382;
      u = 2131427383;
      v = 2131427384;
      w = 2131427385;
      x = 2131427386;
      y = 2131427387;
      z = 2131427388;
      A = 2131427389;
      B = 2131427390;
      C = 2131427391;
      D = 2131427392;
      E = 2131427393;
      F = 2131427394;
      G = 2131427395;
      H = 2131427409;
      I = 2131427411;
      J = 2131427412;
      K = 2131427424;
      L = 2131427425;
      M = 2131427782;
      N = 2131428132;
      O = 2131428161;
      P = 2131428217;
      Q = 2131428218;
      R = 2131428410;
      S = 2131428411;
      T = 2131428541;
      U = 2131428542;
      V = 2131428673;
      W = 2131428674;
      X = 2131428675;
      Y = 2131428676;
      Z = 2131428677;
      a0 = 2131428678;
      b0 = 2131428679;
      c0 = 2131428680;
      d0 = 2131428681;
      e0 = 2131428683;
      f0 = 2131428684;
      g0 = 2131428685;
      h0 = 2131428686;
      i0 = 2131428687;
      j0 = 2131428735;
      k0 = 2131428760;
    }
  }

  public static final class integer {

    public static int a = 2131492937;

    public integer() {}
  }

  public static final class layout {
    public static int a;
    public static int b;
    public static int c;

    static {
      a = 2131624275;
      b = 2131624276;
      c = 2131624284;
    }
  }

  public static final class string {
    public static int a;
    public static int b;
    public static int c;
    public static int d;
    public static int e;
    public static int f;
    public static int g;
    public static int h;

    static {
      a = 2132017752;
      b = 2132017753;
      c = 2132017754;
      d = 2132017755;
      e = 2132017756;
      f = 2132017757;
      g = 2132017758;
      h = 2132018492;
    }
  }

  public static final class style {}

  public static final class styleable {

    public static int[] a;
    public static int[] b;
    public static int c;
    public static int d;
    public static int e;
    public static int f;
    public static int g;
    public static int h[];
    public static int i;
    public static int j;
    public static int k;
    public static int l;
    public static int m;
    public static int n;
    public static int o;
    public static int p[];
    public static int q;
    public static int r;
    public static int s;
    public static int t;
    public static int u;
    public static int v;
    public static int w;
    public static int x;
    public static int y;
    public static int z;
    public static int[] A;
    public static int B;
    public static int C;
    public static int D;
    public static int E;
    public static int F;
    public static int G;
    public static int H;
    public static int I;
    public static int J;
    public static int K;
    public static int L;
    public static int M;
    public static int N[];
    public static int O;
    public static int P;

    static {
      a = (new int[] {2130969675, 2130969753});
      b = (new int[] {16843173, 16843551, 16844359, 2130968673, 2130969299});
      h = (new int[] {2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193});
      p = (new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969185, 2130969194,
          2130969195, 2130969196, 2130970034});
      A = (new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
          16843275, 16844048, 16844049, 16844050, 16844051});
      N = (new int[] {16843173, 16844052});
      C = 1;
      D = 2;
      E = 3;
      F = 4;
      G = 5;
      H = 6;
      I = 7;
      J = 8;
      K = 9;
      L = 10;
      M = 11;
      d = 1;
      e = 2;
      f = 3;
      g = 4;
      j = 1;
      k = 2;
      l = 3;
      m = 4;
      n = 5;
      o = 6;
      r = 1;
      s = 2;
      t = 3;
      u = 4;
      v = 5;
      w = 6;
      x = 7;
      y = 8;
      z = 9;
      P = 1;
    }
  }


  public R() {}
}

package com.eldevia.deskclock;

public final class R {

  public static final class anim {
  }

  public static final class animator {
  }

  public static final class array {

    public static int cities = 2130903040;

    public static int a = 2130903048;

    public static int b = 2130903050;

    public static int c = 2130903051;

    public static int d = 2130903055;

    public static int e = 2130903057;

    public static int f = 2130903074;

    public static int g = 2130903078;

    public static int h = 2130903079;
  }

  public static final class attr {
  }

  public static final class bool {

    public static int a = 2131034119;
  }

  public static final class color {

    public static int a = 2131099723;

    public static int b = 2131099726;

    public static int c = 2131099740;

    public static int d = 2131099771;

    public static int e = 2131099772;

    public static int f = 2131099848;

    public static int g = 2131099860;

    public static int h = 2131099861;

    public static int i = 2131099863;

    public static int j = 2131099904;

    public static int k = 2131099917;

    public static int l = 2131100534;

    public static int m = 2131100548;

    public static int n = 2131100555;

    public static int o = 2131100633;

    public static int p = 2131100641;

    public static int q = 2131100661;

    public static int r = 2131100669;

    public static int s = 2131100709;

    public static int t = 2131100710;

    public static int u = 2131100713;
  }

  public static final class dimen {
  }

  public static final class drawable {

    public static int A = 2131231386;

    public static int B = 2131231387;

    public static int C = 2131231389;

    public static int D = 2131231392;

    public static int E = 2131231395;

    public static int F = 2131231401;

    public static int G = 2131231404;

    public static int H = 2131231419;

    public static int I = 2131231524;

    public static int J = 2131231525;

    public static int K = 2131231526;

    public static int L = 2131231527;

    public static int M = 2131231534;

    public static int N = 2131231535;

    public static int O = 2131231536;

    public static int P = 2131231537;

    public static int a = 2131231050;

    public static int b = 2131231051;

    public static int c = 2131231061;

    public static int d = 2131231062;

    public static int e = 2131231225;

    public static int f = 2131231226;

    public static int g = 2131231227;

    public static int h = 2131231228;

    public static int i = 2131231315;

    public static int j = 2131231317;

    public static int k = 2131231325;

    public static int l = 2131231334;

    public static int m = 2131231345;

    public static int n = 2131231347;

    public static int o = 2131231351;

    public static int p = 2131231352;

    public static int q = 2131231353;

    public static int r = 2131231354;

    public static int s = 2131231355;

    public static int t = 2131231364;

    public static int u = 2131231369;

    public static int v = 2131231375;

    public static int w = 2131231376;

    public static int x = 2131231380;

    public static int y = 2131231383;

    public static int z = 2131231385;
  }

  public static final class font {
  }

  public static final class fraction {
  }

  public static final class id {

    public static int clock = 2131427328;

    public static int city_list = 2131427329;

    public static int empty_view = 2131427330;

    public static int welcome_container = 2131427331;

    public static int city_name = 2131427332;

    public static int city_time = 2131427334;

    public static int A = 2131427527;

    public static int A0 = 2131427956;

    public static int A1 = 2131428482;

    public static int A2 = 2131428760;

    public static int B = 2131427528;

    public static int B0 = 2131427971;

    public static int B1 = 2131428490;

    public static int B2 = 2131428765;

    public static int C = 2131427529;

    public static int C0 = 2131427978;

    public static int C1 = 2131428494;

    public static int C2 = 2131428766;

    public static int D = 2131427530;

    public static int D0 = 2131428008;

    public static int D1 = 2131428502;

    public static int D2 = 2131428767;

    public static int E = 2131427568;

    public static int E0 = 2131428009;

    public static int E1 = 2131428511;

    public static int E2 = 2131428771;

    public static int F = 2131427593;

    public static int F0 = 2131428010;

    public static int F1 = 2131428512;

    public static int F2 = 2131428776;

    public static int G = 2131427594;

    public static int G0 = 2131428109;

    public static int G1 = 2131428520;

    public static int G2 = 2131428778;

    public static int H = 2131427595;

    public static int H0 = 2131428125;

    public static int H1 = 2131428521;

    public static int H2 = 2131428810;

    public static int I = 2131427598;

    public static int I0 = 2131428126;

    public static int I1 = 2131428524;

    public static int I2 = 2131428822;

    public static int J = 2131427599;

    public static int J0 = 2131428127;

    public static int J1 = 2131428537;

    public static int J2 = 2131428829;

    public static int K = 2131427612;

    public static int K0 = 2131428160;

    public static int K1 = 2131428539;

    public static int K2 = 2131428830;

    public static int L = 2131427616;

    public static int L0 = 2131428180;

    public static int L1 = 2131428544;

    public static int L2 = 2131428847;

    public static int M = 2131427651;

    public static int M0 = 2131428195;

    public static int M1 = 2131428545;

    public static int M2 = 2131428848;

    public static int N = 2131427780;

    public static int N0 = 2131428196;

    public static int N1 = 2131428546;

    public static int N2 = 2131428872;

    public static int O = 2131427781;

    public static int O0 = 2131428197;

    public static int O1 = 2131428547;

    public static int O2 = 2131428876;

    public static int P = 2131427782;

    public static int P0 = 2131428201;

    public static int P1 = 2131428548;

    public static int P2 = 2131428877;

    public static int Q = 2131427784;

    public static int Q0 = 2131428202;

    public static int Q1 = 2131428566;

    public static int R = 2131427785;

    public static int R0 = 2131428203;

    public static int R1 = 2131428587;

    public static int S = 2131427786;

    public static int S0 = 2131428204;

    public static int S1 = 2131428588;

    public static int T = 2131427787;

    public static int T0 = 2131428208;

    public static int T1 = 2131428589;

    public static int U = 2131427788;

    public static int U0 = 2131428210;

    public static int U1 = 2131428590;

    public static int V = 2131427789;

    public static int V0 = 2131428237;

    public static int V1 = 2131428591;

    public static int W = 2131427790;

    public static int W0 = 2131428239;

    public static int W1 = 2131428592;

    public static int X = 2131427791;

    public static int X0 = 2131428242;

    public static int X1 = 2131428593;

    public static int Y = 2131427792;

    public static int Y0 = 2131428251;

    public static int Y1 = 2131428598;

    public static int Z = 2131427793;

    public static int Z0 = 2131428252;

    public static int Z1 = 2131428620;

    public static int a = 2131427333;

    public static int a0 = 2131427794;

    public static int a1 = 2131428253;

    public static int a2 = 2131428622;

    public static int b = 2131427336;

    public static int b0 = 2131427799;

    public static int b1 = 2131428281;

    public static int b2 = 2131428653;

    public static int c = 2131427339;

    public static int c0 = 2131427800;

    public static int c1 = 2131428282;

    public static int c2 = 2131428659;

    public static int d = 2131427341;

    public static int d0 = 2131427801;

    public static int d1 = 2131428283;

    public static int d2 = 2131428660;

    public static int e = 2131427344;

    public static int e0 = 2131427802;

    public static int e1 = 2131428299;

    public static int e2 = 2131428661;

    public static int f = 2131427347;

    public static int f0 = 2131427803;

    public static int f1 = 2131428380;

    public static int f2 = 2131428662;

    public static int g = 2131427401;

    public static int g0 = 2131427804;

    public static int g1 = 2131428381;

    public static int g2 = 2131428739;

    public static int h = 2131427434;

    public static int h0 = 2131427808;

    public static int h1 = 2131428382;

    public static int h2 = 2131428740;

    public static int i = 2131427435;

    public static int i0 = 2131427849;

    public static int i1 = 2131428383;

    public static int i2 = 2131428741;

    public static int j = 2131427439;

    public static int j0 = 2131427851;

    public static int j1 = 2131428384;

    public static int j2 = 2131428742;

    public static int k = 2131427441;

    public static int k0 = 2131427911;

    public static int k1 = 2131428385;

    public static int k2 = 2131428743;

    public static int l = 2131427442;

    public static int l0 = 2131427912;

    public static int l1 = 2131428386;

    public static int l2 = 2131428744;

    public static int m = 2131427444;

    public static int m0 = 2131427916;

    public static int m1 = 2131428387;

    public static int m2 = 2131428745;

    public static int n = 2131427445;

    public static int n0 = 2131427918;

    public static int n1 = 2131428388;

    public static int n2 = 2131428746;

    public static int o = 2131427451;

    public static int o0 = 2131427919;

    public static int o1 = 2131428398;

    public static int o2 = 2131428747;

    public static int p = 2131427454;

    public static int p0 = 2131427920;

    public static int p1 = 2131428400;

    public static int p2 = 2131428748;

    public static int q = 2131427459;

    public static int q0 = 2131427926;

    public static int q1 = 2131428404;

    public static int q2 = 2131428749;

    public static int r = 2131427512;

    public static int r0 = 2131427927;

    public static int r1 = 2131428407;

    public static int r2 = 2131428750;

    public static int s = 2131427513;

    public static int s0 = 2131427928;

    public static int s1 = 2131428413;

    public static int s2 = 2131428751;

    public static int t = 2131427514;

    public static int t0 = 2131427929;

    public static int t1 = 2131428418;

    public static int t2 = 2131428752;

    public static int u = 2131427515;

    public static int u0 = 2131427939;

    public static int u1 = 2131428432;

    public static int u2 = 2131428753;

    public static int v = 2131427516;

    public static int v0 = 2131427942;

    public static int v1 = 2131428459;

    public static int v2 = 2131428754;

    public static int w = 2131427517;

    public static int w0 = 2131427943;

    public static int w1 = 2131428460;

    public static int w2 = 2131428756;

    public static int x = 2131427519;

    public static int x0 = 2131427945;

    public static int x1 = 2131428461;

    public static int x2 = 2131428757;

    public static int y = 2131427520;

    public static int y0 = 2131427954;

    public static int y1 = 2131428462;

    public static int y2 = 2131428758;

    public static int z = 2131427524;

    public static int z0 = 2131427955;

    public static int z1 = 2131428463;

    public static int z2 = 2131428759;
  }

  public static final class layout {

    public static int activity_main = 2131623936;

    public static int city_item = 2131623937;

    public static int A = 2131624156;

    public static int B = 2131624157;

    public static int C = 2131624159;

    public static int D = 2131624160;

    public static int E = 2131624187;

    public static int F = 2131624194;

    public static int G = 2131624209;

    public static int H = 2131624210;

    public static int I = 2131624211;

    public static int J = 2131624212;

    public static int K = 2131624213;

    public static int L = 2131624214;

    public static int M = 2131624272;

    public static int N = 2131624273;

    public static int O = 2131624274;

    public static int P = 2131624277;

    public static int Q = 2131624292;

    public static int R = 2131624311;

    public static int S = 2131624312;

    public static int T = 2131624313;

    public static int U = 2131624317;

    public static int V = 2131624321;

    public static int W = 2131624323;

    public static int X = 2131624325;

    public static int Y = 2131624327;

    public static int Z = 2131624330;

    public static int a = 2131623966;

    public static int a0 = 2131624331;

    public static int b = 2131623977;

    public static int b0 = 2131624334;

    public static int c = 2131623978;

    public static int c0 = 2131624335;

    public static int d = 2131623985;

    public static int d0 = 2131624337;

    public static int e = 2131623986;

    public static int e0 = 2131624338;

    public static int f = 2131623987;

    public static int f0 = 2131624339;

    public static int g = 2131623988;

    public static int g0 = 2131624343;

    public static int h = 2131623989;

    public static int h0 = 2131624344;

    public static int i = 2131623990;

    public static int i0 = 2131624345;

    public static int j = 2131623992;

    public static int k = 2131623993;

    public static int l = 2131624007;

    public static int m = 2131624008;

    public static int n = 2131624009;

    public static int o = 2131624117;

    public static int p = 2131624118;

    public static int q = 2131624119;

    public static int r = 2131624120;

    public static int s = 2131624121;

    public static int t = 2131624133;

    public static int u = 2131624149;

    public static int v = 2131624150;

    public static int w = 2131624152;

    public static int x = 2131624153;

    public static int y = 2131624154;

    public static int z = 2131624155;
  }

  public static final class menu {
  }

  public static final class mipmap {
  }

  public static final class plurals {

    public static int a = 2131886082;

    public static int b = 2131886083;

    public static int c = 2131886084;

    public static int d = 2131886085;

    public static int e = 2131886086;

    public static int f = 2131886087;

    public static int g = 2131886088;

    public static int h = 2131886089;

    public static int i = 2131886090;

    public static int j = 2131886092;
  }

  public static final class raw {

    public static int a = 2131951616;

    public static int b = 2131951637;
  }

  public static final class string {

    public static int menu_language = 2132017152;

    public static int menu_rate = 2132017153;

    public static int menu_privacy = 2132017154;

    public static int menu_ads_debug = 2132017155;

    public static int A = 2132017551;

    public static int A0 = 2132017726;

    public static int A1 = 2132018073;

    public static int A2 = 2132018429;

    public static int A3 = 2132018551;

    public static int B = 2132017552;

    public static int B0 = 2132017734;

    public static int B1 = 2132018074;

    public static int B2 = 2132018430;

    public static int B3 = 2132018552;

    public static int C = 2132017556;

    public static int C0 = 2132017735;

    public static int C1 = 2132018081;

    public static int C2 = 2132018431;

    public static int C3 = 2132018553;

    public static int D = 2132017557;

    public static int D0 = 2132017750;

    public static int D1 = 2132018082;

    public static int D2 = 2132018432;

    public static int D3 = 2132018554;

    public static int E = 2132017612;

    public static int E0 = 2132017751;

    public static int E1 = 2132018083;

    public static int E2 = 2132018433;

    public static int E3 = 2132018558;

    public static int F = 2132017613;

    public static int F0 = 2132017760;

    public static int F1 = 2132018084;

    public static int F2 = 2132018434;

    public static int F3 = 2132018560;

    public static int G = 2132017614;

    public static int G0 = 2132017761;

    public static int G1 = 2132018098;

    public static int G2 = 2132018435;

    public static int G3 = 2132018561;

    public static int H = 2132017615;

    public static int H0 = 2132017762;

    public static int H1 = 2132018099;

    public static int H2 = 2132018436;

    public static int H3 = 2132018562;

    public static int I = 2132017616;

    public static int I0 = 2132017763;

    public static int I1 = 2132018100;

    public static int I2 = 2132018437;

    public static int I3 = 2132018563;

    public static int J = 2132017617;

    public static int J0 = 2132017764;

    public static int J1 = 2132018101;

    public static int J2 = 2132018438;

    public static int J3 = 2132018564;

    public static int K = 2132017618;

    public static int K0 = 2132017765;

    public static int K1 = 2132018103;

    public static int K2 = 2132018441;

    public static int K3 = 2132018567;

    public static int L = 2132017619;

    public static int L0 = 2132017766;

    public static int L1 = 2132018104;

    public static int L2 = 2132018442;

    public static int L3 = 2132018568;

    public static int M = 2132017621;

    public static int M0 = 2132017767;

    public static int M1 = 2132018106;

    public static int M2 = 2132018443;

    public static int M3 = 2132018569;

    public static int N = 2132017631;

    public static int N0 = 2132017770;

    public static int N1 = 2132018107;

    public static int N2 = 2132018493;

    public static int N3 = 2132018577;

    public static int O = 2132017632;

    public static int O0 = 2132017777;

    public static int O1 = 2132018108;

    public static int O2 = 2132018495;

    public static int O3 = 2132018578;

    public static int P = 2132017634;

    public static int P0 = 2132017778;

    public static int P1 = 2132018212;

    public static int P2 = 2132018499;

    public static int P3 = 2132018579;

    public static int Q = 2132017635;

    public static int Q0 = 2132017832;

    public static int Q1 = 2132018213;

    public static int Q2 = 2132018502;

    public static int Q3 = 2132018585;

    public static int R = 2132017636;

    public static int R0 = 2132017847;

    public static int R1 = 2132018214;

    public static int R2 = 2132018503;

    public static int R3 = 2132018586;

    public static int S = 2132017637;

    public static int S0 = 2132017849;

    public static int S1 = 2132018215;

    public static int S2 = 2132018504;

    public static int S3 = 2132018587;

    public static int T = 2132017638;

    public static int T0 = 2132017850;

    public static int T1 = 2132018216;

    public static int T2 = 2132018505;

    public static int T3 = 2132018599;

    public static int U = 2132017639;

    public static int U0 = 2132017851;

    public static int U1 = 2132018217;

    public static int U2 = 2132018507;

    public static int U3 = 2132018604;

    public static int V = 2132017640;

    public static int V0 = 2132017852;

    public static int V1 = 2132018218;

    public static int V2 = 2132018508;

    public static int V3 = 2132018605;

    public static int W = 2132017641;

    public static int W0 = 2132017854;

    public static int W1 = 2132018225;

    public static int W2 = 2132018509;

    public static int W3 = 2132018606;

    public static int X = 2132017653;

    public static int X0 = 2132017855;

    public static int X1 = 2132018226;

    public static int X2 = 2132018510;

    public static int X3 = 2132018607;

    public static int Y = 2132017654;

    public static int Y0 = 2132017857;

    public static int Y1 = 2132018228;

    public static int Y2 = 2132018516;

    public static int Y3 = 2132018608;

    public static int Z = 2132017657;

    public static int Z0 = 2132017871;

    public static int Z1 = 2132018229;

    public static int Z2 = 2132018521;

    public static int Z3 = 2132018609;

    public static int a = 2132017494;

    public static int a0 = 2132017658;

    public static int a1 = 2132017872;

    public static int a2 = 2132018297;

    public static int a3 = 2132018522;

    public static int a4 = 2132018610;

    public static int b = 2132017495;

    public static int b0 = 2132017659;

    public static int b1 = 2132017874;

    public static int b2 = 2132018298;

    public static int b3 = 2132018523;

    public static int b4 = 2132018612;

    public static int c = 2132017500;

    public static int c0 = 2132017660;

    public static int c1 = 2132017875;

    public static int c2 = 2132018305;

    public static int c3 = 2132018524;

    public static int d = 2132017528;

    public static int d0 = 2132017662;

    public static int d1 = 2132017876;

    public static int d2 = 2132018306;

    public static int d3 = 2132018525;

    public static int e = 2132017529;

    public static int e0 = 2132017664;

    public static int e1 = 2132017877;

    public static int e2 = 2132018307;

    public static int e3 = 2132018526;

    public static int f = 2132017530;

    public static int f0 = 2132017666;

    public static int f1 = 2132017878;

    public static int f2 = 2132018309;

    public static int f3 = 2132018527;

    public static int g = 2132017531;

    public static int g0 = 2132017674;

    public static int g1 = 2132017879;

    public static int g2 = 2132018310;

    public static int g3 = 2132018529;

    public static int h = 2132017532;

    public static int h0 = 2132017701;

    public static int h1 = 2132017880;

    public static int h2 = 2132018312;

    public static int h3 = 2132018530;

    public static int i = 2132017533;

    public static int i0 = 2132017702;

    public static int i1 = 2132017881;

    public static int i2 = 2132018316;

    public static int i3 = 2132018531;

    public static int j = 2132017534;

    public static int j0 = 2132017708;

    public static int j1 = 2132017882;

    public static int j2 = 2132018317;

    public static int j3 = 2132018532;

    public static int k = 2132017535;

    public static int k0 = 2132017709;

    public static int k1 = 2132017883;

    public static int k2 = 2132018318;

    public static int k3 = 2132018533;

    public static int l = 2132017536;

    public static int l0 = 2132017710;

    public static int l1 = 2132017884;

    public static int l2 = 2132018319;

    public static int l3 = 2132018534;

    public static int m = 2132017537;

    public static int m0 = 2132017712;

    public static int m1 = 2132017885;

    public static int m2 = 2132018327;

    public static int m3 = 2132018536;

    public static int n = 2132017538;

    public static int n0 = 2132017713;

    public static int n1 = 2132017886;

    public static int n2 = 2132018328;

    public static int n3 = 2132018537;

    public static int o = 2132017539;

    public static int o0 = 2132017714;

    public static int o1 = 2132017887;

    public static int o2 = 2132018332;

    public static int o3 = 2132018538;

    public static int p = 2132017540;

    public static int p0 = 2132017715;

    public static int p1 = 2132017888;

    public static int p2 = 2132018333;

    public static int p3 = 2132018539;

    public static int q = 2132017541;

    public static int q0 = 2132017716;

    public static int q1 = 2132017904;

    public static int q2 = 2132018351;

    public static int q3 = 2132018540;

    public static int r = 2132017542;

    public static int r0 = 2132017717;

    public static int r1 = 2132017925;

    public static int r2 = 2132018352;

    public static int r3 = 2132018541;

    public static int s = 2132017543;

    public static int s0 = 2132017718;

    public static int s1 = 2132017932;

    public static int s2 = 2132018354;

    public static int s3 = 2132018542;

    public static int t = 2132017544;

    public static int t0 = 2132017719;

    public static int t1 = 2132017940;

    public static int t2 = 2132018366;

    public static int t3 = 2132018543;

    public static int u = 2132017545;

    public static int u0 = 2132017720;

    public static int u1 = 2132017941;

    public static int u2 = 2132018384;

    public static int u3 = 2132018544;

    public static int v = 2132017546;

    public static int v0 = 2132017721;

    public static int v1 = 2132017942;

    public static int v2 = 2132018388;

    public static int v3 = 2132018545;

    public static int w = 2132017547;

    public static int w0 = 2132017722;

    public static int w1 = 2132017947;

    public static int w2 = 2132018415;

    public static int w3 = 2132018546;

    public static int x = 2132017548;

    public static int x0 = 2132017723;

    public static int x1 = 2132018068;

    public static int x2 = 2132018417;

    public static int x3 = 2132018547;

    public static int y = 2132017549;

    public static int y0 = 2132017724;

    public static int y1 = 2132018070;

    public static int y2 = 2132018421;

    public static int y3 = 2132018548;

    public static int z = 2132017550;

    public static int z0 = 2132017725;

    public static int z1 = 2132018071;

    public static int z2 = 2132018423;

    public static int z3 = 2132018549;
  }

  public static final class style {

    public static int a = 2132083046;
  }

  public static final class styleable {

    public static int[] attributeIds = {
        16842927, 2130968803, 2130968804, 2130969145, 2130969678
    };

    public static int b = 0;

    public static int c = 1;

    public static int d = 2;

    public static int e = 3;

    public static int f = 4;
  }

  public static final class xml {

    public static int remote_config_defaults = 2132213760;

    public static int a = 2132213776;

    public static int b = 2132213777;

    public static int c = 2132213778;

    public static int d = 2132213779;

    public static int e = 2132213780;

    public static int f = 2132213781;

    public static int g = 2132213782;

    public static int h = 2132213783;

    public static int i = 2132213784;

    public static int j = 2132213785;

    public static int k = 2132213786;

    public static int l = 2132213787;

    public static int m = 2132213788;

    public static int n = 2132213789;

    public static int o = 2132213790;
  }
}

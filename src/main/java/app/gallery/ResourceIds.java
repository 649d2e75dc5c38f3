/*
 * Holds a flat table of int ids as public static fields of an abstract class with no instance
 * members, so code reads them through the class name; because none is final, each read returns the
 * value last assigned rather than a constant copied into the caller at compile time.
 */
package app.gallery;

// Resource ids, each field named after its hex value.
public abstract class ResourceIds {
  /**
   * Fields come in pairs from two runs that each climb by one: this run starts at 2131165376, and
   * its partner, on the next field, starts at 2131165512.
   */
  public static int resource7f0700c0 = 2131165376;
  public static int resource7f070148 = 2131165512;
  public static int resource7f0700c1 = 2131165377;
  public static int resource7f070149 = 2131165513;
  public static int resource7f0700c2 = 2131165378;
  public static int resource7f07014a = 2131165514;
  public static int resource7f0700c3 = 2131165379;
  public static int resource7f07014b = 2131165515;
  public static int resource7f0700c4 = 2131165380;
  public static int resource7f07014c = 2131165516;
  public static int resource7f0700c5 = 2131165381;
  public static int resource7f07014d = 2131165517;
  public static int resource7f0700c6 = 2131165382;
  public static int resource7f07014e = 2131165518;
  public static int resource7f0700c7 = 2131165383;
  public static int resource7f07014f = 2131165519;
  public static int resource7f0700c8 = 2131165384;
  public static int resource7f070150 = 2131165520;
  public static int resource7f0700c9 = 2131165385;
  public static int resource7f070151 = 2131165521;
  public static int resource7f0700ca = 2131165386;
  public static int resource7f070152 = 2131165522;
  public static int resource7f0700cb = 2131165387;
  public static int resource7f070153 = 2131165523;
  public static int resource7f0700cc = 2131165388;
  public static int resource7f070154 = 2131165524;
  public static int resource7f0700cd = 2131165389;
  public static int resource7f070155 = 2131165525;
  /**
   * Here the first run jumps from 2131165389 to 2131165414, so the 24 ids between them get no
   * field.
   */
  public static int resource7f0700e6 = 2131165414;
  public static int resource7f070156 = 2131165526;
  public static int resource7f0700e7 = 2131165415;
  public static int resource7f070157 = 2131165527;
  public static int resource7f0700e8 = 2131165416;
  public static int resource7f070158 = 2131165528;
  public static int resource7f0700e9 = 2131165417;
  public static int resource7f070159 = 2131165529;
  public static int resource7f0700ea = 2131165418;
  /**
   * The partner run likewise jumps, from 2131165529 to 2131165554, and ends two fields later at
   * 2131165556.
   */
  public static int resource7f070172 = 2131165554;
  public static int resource7f0700eb = 2131165419;
  public static int resource7f070173 = 2131165555;
  public static int resource7f0700ec = 2131165420;
  public static int resource7f070174 = 2131165556;
  /**
   * Once the partner run ends, five fields in a row carry only the first run, 2131165421 through
   * 2131165425.
   */
  public static int resource7f0700ed = 2131165421;
  public static int resource7f0700ee = 2131165422;
  public static int resource7f0700ef = 2131165423;
  public static int resource7f0700f0 = 2131165424;
  public static int resource7f0700f1 = 2131165425;
  /**
   * Pairing resumes with a new low run from 2131165350, interleaved with the first run going on
   * from 2131165426 to 2131165433.
   */
  public static int resource7f0700a6 = 2131165350;
  public static int resource7f0700f2 = 2131165426;
  public static int resource7f0700a7 = 2131165351;
  public static int resource7f0700f3 = 2131165427;
  public static int resource7f0700a8 = 2131165352;
  public static int resource7f0700f4 = 2131165428;
  public static int resource7f0700a9 = 2131165353;
  public static int resource7f0700f5 = 2131165429;
  public static int resource7f0700aa = 2131165354;
  public static int resource7f0700f6 = 2131165430;
  public static int resource7f0700ab = 2131165355;
  public static int resource7f0700f7 = 2131165431;
  public static int resource7f0700ac = 2131165356;
  public static int resource7f0700f8 = 2131165432;
  public static int resource7f0700ad = 2131165357;
  public static int resource7f0700f9 = 2131165433;
  public static int resource7f0700ae = 2131165358;
  /**
   * From here the low run pairs with another run starting at 2131165494, and both climb by one to
   * the last field.
   */
  public static int resource7f070136 = 2131165494;
  public static int resource7f0700af = 2131165359;
  public static int resource7f070137 = 2131165495;
  public static int resource7f0700b0 = 2131165360;
  public static int resource7f070138 = 2131165496;
  public static int resource7f0700b1 = 2131165361;
  public static int resource7f070139 = 2131165497;
  public static int resource7f0700b2 = 2131165362;
  public static int resource7f07013a = 2131165498;
  public static int resource7f0700b3 = 2131165363;
  public static int resource7f07013b = 2131165499;
  public static int resource7f0700b4 = 2131165364;
  public static int resource7f07013c = 2131165500;
  public static int resource7f0700b5 = 2131165365;
  public static int resource7f07013d = 2131165501;
  public static int resource7f0700b6 = 2131165366;
  public static int resource7f07013e = 2131165502;
  public static int resource7f0700b7 = 2131165367;
  public static int resource7f07013f = 2131165503;
  public static int resource7f0700b8 = 2131165368;
  public static int resource7f070140 = 2131165504;
  public static int resource7f0700b9 = 2131165369;
  public static int resource7f070141 = 2131165505;
  public static int resource7f0700ba = 2131165370;
  public static int resource7f070142 = 2131165506;
  public static int resource7f0700bb = 2131165371;
  public static int resource7f070143 = 2131165507;
  public static int resource7f0700bc = 2131165372;
  public static int resource7f070144 = 2131165508;
  public static int resource7f0700bd = 2131165373;
  public static int resource7f070145 = 2131165509;
  public static int resource7f0700be = 2131165374;
  public static int resource7f070146 = 2131165510;
  /**
   * The low run ends at 2131165375, one below the first field, so the low and first runs together
   * cover 2131165350 to 2131165389 without a gap.
   */
  public static int resource7f0700bf = 2131165375;
  /**
   * This last value, 2131165511, sits one below the second field's 2131165512, so those two runs
   * join into one span from 2131165494 to 2131165529.
   */
  public static int resource7f070147 = 2131165511;
}

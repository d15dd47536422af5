/*
 * Supplies single ASCII byte codes through static methods, one constant per method, covering upper
 * and lower case letters, digits, a set of punctuation marks, the space and three control codes.
 * Every value lies between 2 and 122, so each int literal fits the byte return type without a
 * cast.
 */
package de.zalbenex.common.blowfishj;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated.
 */
public final class KeyGenerationHelper {

    private KeyGenerationHelper() {
        // utility class
    }

    /**
     * getA to getZ return the consecutive uppercase ASCII codes 65 to 90.
     */
    public static byte getA() {
        return 65;
    }

    public static byte getB() {
        return 66;
    }

    public static byte getC() {
        return 67;
    }

    public static byte getD() {
        return 68;
    }

    public static byte getE() {
        return 69;
    }

    public static byte getF() {
        return 70;
    }

    public static byte getG() {
        return 71;
    }

    public static byte getH() {
        return 72;
    }

    public static byte getI() {
        return 73;
    }

    public static byte getJ() {
        return 74;
    }

    public static byte getK() {
        return 75;
    }

    public static byte getL() {
        return 76;
    }

    public static byte getM() {
        return 77;
    }

    public static byte getN() {
        return 78;
    }

    public static byte getO() {
        return 79;
    }

    public static byte getP() {
        return 80;
    }

    public static byte getQ() {
        return 81;
    }

    public static byte getR() {
        return 82;
    }

    public static byte getS() {
        return 83;
    }

    public static byte getT() {
        return 84;
    }

    public static byte getU() {
        return 85;
    }

    public static byte getV() {
        return 86;
    }

    public static byte getW() {
        return 87;
    }

    public static byte getX() {
        return 88;
    }

    public static byte getY() {
        return 89;
    }

    public static byte getZ() {
        return 90;
    }

    /**
     * getLowerA to getLowerZ return 97 to 122, each 32 above its uppercase counterpart.
     */
    public static byte getLowerA() {
        return 97;
    }

    public static byte getLowerB() {
        return 98;
    }

    public static byte getLowerC() {
        return 99;
    }

    public static byte getLowerD() {
        return 100;
    }

    public static byte getLowerE() {
        return 101;
    }

    public static byte getLowerF() {
        return 102;
    }

    public static byte getLowerG() {
        return 103;
    }

    public static byte getLowerH() {
        return 104;
    }

    public static byte getLowerI() {
        return 105;
    }

    public static byte getLowerJ() {
        return 106;
    }

    public static byte getLowerK() {
        return 107;
    }

    public static byte getLowerL() {
        return 108;
    }

    public static byte getLowerM() {
        return 109;
    }

    public static byte getLowerN() {
        return 110;
    }

    public static byte getLowerO() {
        return 111;
    }

    public static byte getLowerP() {
        return 112;
    }

    public static byte getLowerQ() {
        return 113;
    }

    public static byte getLowerR() {
        return 114;
    }

    public static byte getLowerS() {
        return 115;
    }

    public static byte getLowerT() {
        return 116;
    }

    public static byte getLowerU() {
        return 117;
    }

    public static byte getLowerV() {
        return 118;
    }

    public static byte getLowerW() {
        return 119;
    }

    public static byte getLowerX() {
        return 120;
    }

    public static byte getLowerY() {
        return 121;
    }

    public static byte getLowerZ() {
        return 122;
    }

    /**
     * letter0 to letter9 return the digit codes 48 to 57, so a digit's value is the result minus
     * 48.
     */
    public static byte letter0() {
        return 48;
    }

    public static byte letter1() {
        return 49;
    }

    public static byte letter2() {
        return 50;
    }

    public static byte letter3() {
        return 51;
    }

    public static byte letter4() {
        return 52;
    }

    public static byte letter5() {
        return 53;
    }

    public static byte letter6() {
        return 54;
    }

    public static byte letter7() {
        return 55;
    }

    public static byte letter8() {
        return 56;
    }

    public static byte letter9() {
        return 57;
    }

    /**
     * The punctuation methods below do not run in numeric order; for example question returns 63
     * and is followed by plus with 43.
     */
    public static byte space() {
        return 32;
    }

    public static byte quot() {
        return 34;
    }

    public static byte dollar() {
        return 36;
    }

    public static byte percent() {
        return 37;
    }

    public static byte and() {
        return 38;
    }

    /**
     * Returns 39, the ASCII code of the apostrophe.
     */
    public static byte acute() {
        return 39;
    }

    public static byte multiply() {
        return 42;
    }

    /**
     * Returns 47, the ASCII code of the slash.
     */
    public static byte divide() {
        return 47;
    }

    public static byte question() {
        return 63;
    }

    public static byte plus() {
        return 43;
    }

    public static byte minus() {
        return 45;
    }

    public static byte dot() {
        return 46;
    }

    public static byte comma() {
        return 44;
    }

    public static byte lt() {
        return 60;
    }

    public static byte equal() {
        return 61;
    }

    public static byte gt() {
        return 62;
    }

    public static byte at() {
        return 64;
    }

    /**
     * Returns 92, the ASCII code of the backslash.
     */
    public static byte backslash() {
        return 92;
    }

    public static byte underscore() {
        return 95;
    }

    /**
     * This and the last two methods return ASCII control codes (5, 2 and 31), which are not
     * printable characters.
     */
    public static byte enquiry() {
        return 5;
    }

    public static byte exclamation() {
        return 33;
    }

    public static byte startOfText() {
        return 2;
    }

    public static byte unitSeparator() {
        return 31;
    }
}

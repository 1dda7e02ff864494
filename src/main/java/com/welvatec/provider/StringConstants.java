/*
 * Holds two string constants that are each computed once, when the class is initialized, by an
 * anonymous object whose toString builds a byte array from shifted integer literals and decodes it
 * with new String(byte[]). Callers only read the resulting static fields, and nothing is
 * recomputed after the class loads.
 */
package com.welvatec.provider;

/**
 * Class that represents the constant values in the application.
 */

public final class StringConstants {

	/**
	 * The anonymous Object subclass exists only so that its toString can run once in the field
	 * initializer. Its field t is a scratch value that every step below overwrites.
	 */
	public static final String firstConstant = new Object() {
		int t;

		@Override
		public String toString() {
			// The array length fixes the decoded length at 27 bytes. Each step stores a literal in
			// t, shifts it right without sign, and keeps only the low eight bits through the byte
			// cast. For example, 0x00012300 >>> 8 gives 0x123, which the cast cuts to 0x23.
			byte[] buf = new byte[27];
			t = 235983188;
			buf[0] = (byte) (t >>> 9);
			t = 1561074656;
			buf[1] = (byte) (t >>> 22);
			t = 965975321;
			buf[2] = (byte) (t >>> 6);
			t = 628626880;
			buf[3] = (byte) (t >>> 2);
			t = 1367224039;
			buf[4] = (byte) (t >>> 1);
			t = 1422414058;
			buf[5] = (byte) (t >>> 2);
			t = 1707245150;
			buf[6] = (byte) (t >>> 1);
			t = 480653112;
			buf[7] = (byte) (t >>> 8);
			t = 1775140268;
			buf[8] = (byte) (t >>> 18);
			t = -593846962;
			buf[9] = (byte) (t >>> 22);
			t = 2095950884;
			buf[10] = (byte) (t >>> 17);
			t = 2032369952;
			buf[11] = (byte) (t >>> 11);
			t = 1826954782;
			buf[12] = (byte) (t >>> 17);
			t = -1041314329;
			buf[13] = (byte) (t >>> 5);
			t = -1152641838;
			buf[14] = (byte) (t >>> 23);
			t = -1767955639;
			buf[15] = (byte) (t >>> 20);
			t = -1726265680;
			buf[16] = (byte) (t >>> 22);
			t = 105214666;
			buf[17] = (byte) (t >>> 1);
			t = 1802637988;
			buf[18] = (byte) (t >>> 16);
			t = -1819055941;
			buf[19] = (byte) (t >>> 2);
			t = 1168450459;
			buf[20] = (byte) (t >>> 18);
			t = -994375187;
			buf[21] = (byte) (t >>> 11);
			t = 732055620;
			buf[22] = (byte) (t >>> 19);
			t = 852690674;
			buf[23] = (byte) (t >>> 17);
			t = 1623294556;
			buf[24] = (byte) (t >>> 1);
			t = 1573394330;
			buf[25] = (byte) (t >>> 22);
			t = 1942197922;
			buf[26] = (byte) (t >>> 24);
			// new String(byte[]) decodes with the platform default charset, so any byte above 0x7F
			// may decode differently on devices that use different charsets.
			return new String(buf);
		}
	}.toString();

	public static final String secondConstant = new Object() {
		int t;

		@Override
		public String toString() {
			// The same scheme builds 21 bytes. Changing one literal or its shift alters exactly
			// one byte of the result.
			byte[] buf = new byte[21];
			t = 764710294;
			buf[0] = (byte) (t >>> 5);
			t = 987271665;
			buf[1] = (byte) (t >>> 23);
			t = 1527315052;
			buf[2] = (byte) (t >>> 1);
			t = 547961201;
			buf[3] = (byte) (t >>> 8);
			t = 1545497923;
			buf[4] = (byte) (t >>> 14);
			t = -1552046108;
			buf[5] = (byte) (t >>> 20);
			t = -1694744967;
			buf[6] = (byte) (t >>> 19);
			t = 851350439;
			buf[7] = (byte) (t >>> 9);
			t = -1425247819;
			buf[8] = (byte) (t >>> 19);
			t = 2042738747;
			buf[9] = (byte) (t >>> 10);
			t = 614257411;
			buf[10] = (byte) (t >>> 15);
			t = 1382372353;
			buf[11] = (byte) (t >>> 17);
			t = -1306377587;
			buf[12] = (byte) (t >>> 9);
			t = -635741756;
			buf[13] = (byte) (t >>> 3);
			t = 828651071;
			buf[14] = (byte) (t >>> 8);
			t = -334349955;
			buf[15] = (byte) (t >>> 8);
			t = 600037294;
			buf[16] = (byte) (t >>> 11);
			t = 1886883409;
			buf[17] = (byte) (t >>> 5);
			t = -630557643;
			buf[18] = (byte) (t >>> 19);
			t = 30619101;
			buf[19] = (byte) (t >>> 8);
			t = 1656201569;
			buf[20] = (byte) (t >>> 17);
			// As with the first constant, the resulting value depends on the default charset.
			return new String(buf);
		}
	}.toString();

}

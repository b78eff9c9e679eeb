/*
 * Holds eleven public int arrays of fixed constants and no methods. Each array lists consecutive
 * values in ascending order. Together the arrays cover one unbroken run, from the first entry of
 * ATTRS_00_02 to the entry of ATTRS_3E. Each array's suffix gives the last two hex digits of its
 * first and last entries, or of its single entry.
 */
package com.norvobex.app;

public final class StyleableIds {

		public static final int[] ATTRS_00_02 = {
			0x7f010000, 0x7f010001, 0x7f010002
		};

		public static final int[] ATTRS_25 = {
			0x7f010025
		};

		public static final int[] ATTRS_03_05 = {
			0x7f010003, 0x7f010004, 0x7f010005
		};

		public static final int[] ATTRS_06_15 = {
			0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
			0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
		};

		public static final int[] ATTRS_30_3D = {
			0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
			0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d
		};

		public static final int[] ATTRS_3E = {
			0x7f01003e
		};

		public static final int[] ATTRS_16_19 = {
			0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
		};

		public static final int[] ATTRS_1A_24 = {
			0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
			0x7f010022, 0x7f010023, 0x7f010024
		};

		public static final int[] ATTRS_29_2F = {
			0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f
		};

		public static final int[] ATTRS_26_27 = {
			0x7f010026, 0x7f010027
		};

		public static final int[] ATTRS_28 = {
			0x7f010028
		};
}

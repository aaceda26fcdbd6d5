package com.fenrorio.graphics;

public final class R {
        public static final class string {
		    public static final int app_name = 0x7f090092;
	    }

        public static final class drawable {
                public static final int default_bank = 0x7f0200f0;
                public static final int default_card = 0x7f0200f1;
        }
}

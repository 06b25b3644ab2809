package com.pelronor.la_cistella.test;

public final class R {
    private R() { }

    public static final class style {
        public static final int WhiteBackgroundDialogTheme = 0x7f010000;
        public static final int WhiteBackgroundTheme = 0x7f010001;
        private style() { }
    }
}

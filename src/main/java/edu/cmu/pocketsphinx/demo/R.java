package edu.cmu.pocketsphinx.demo;

public final class R {
    public static final class color {
        public static final int white=0x7f08000a;
    }
    public static final class drawable {
        public static final int icon=0x7f020134;
    }
    public static final class id {
        public static final int Button01=0x7f0c0129;
        public static final int EditText01=0x7f0c0127;
        public static final int PerformanceText=0x7f0c0128;
    }
    public static final class layout {
        public static final int main=0x7f040029;
    }
    public static final class string {
        public static final int app_name=0x7f0a0001;
        public static final int hello=0x7f0a0006;
        public static final int performance_text=0x7f0a0007;
    }
}

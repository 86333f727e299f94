package relex.common;

public interface ver_defs {
	public static final boolean COPYRIGHT_US=false; 
	public static final String DATE_BUILD ="2022-12-15";
        public static final int VER_MAJOR = 6;
        public static final int VER_MINOR = 0;
        public static final int VER_BUILD = 17;
        public static final int VER_SUBBUILD = 96;
	public static final String VER_ANNOTATION = "";
        public static final String OS_BUILD = "Windows";
        /**
         * Empty, so the full version string ends with a trailing space.
         */
        public static final String INTERTASK_BUILD = "";
}

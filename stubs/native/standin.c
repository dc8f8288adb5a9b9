/* Stand-in for the maker's native libraries: the build copies this empty library to
 * lib<name>.so for each name that the code loads with System.loadLibrary. */

package com.zdww.pictor.engine;

/**
 * Stand-in for the Pictor image picker's thumbnail loader type (the library is not served by the
 * registry). The stand-in picker is the platform's, which draws its own thumbnails, so the app's
 * engine is only handed over and has nothing to do.
 */
public interface ImageEngine {
}

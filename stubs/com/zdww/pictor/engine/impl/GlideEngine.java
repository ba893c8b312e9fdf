package com.zdww.pictor.engine.impl;

import com.zdww.pictor.engine.ImageEngine;

/**
 * Stand-in for the Pictor image picker's Glide thumbnail loader (the library is not served by the
 * registry); see {@link ImageEngine}.
 */
public class GlideEngine implements ImageEngine {
}

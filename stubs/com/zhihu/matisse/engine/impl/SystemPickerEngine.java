package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Stand-in engine for Matisse (image picker library; not served for the support library): the
 * system picker that the stand-in opens loads its own thumbnails, so this engine loads none.
 */
public class SystemPickerEngine implements ImageEngine {
}

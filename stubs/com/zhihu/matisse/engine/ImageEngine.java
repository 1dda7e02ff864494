package com.zhihu.matisse.engine;

/**
 * Stand-in for Matisse's thumbnail loader type (image picker library; not served for the support
 * library). The system picker draws its own thumbnails, so an engine has nothing to load.
 */
public interface ImageEngine {
}

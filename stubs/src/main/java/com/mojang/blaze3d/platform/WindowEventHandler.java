// Stand-in for Blaze3D's WindowEventHandler: what a window tells its owner; the stand-in window tells nothing.
package com.mojang.blaze3d.platform;

public interface WindowEventHandler {}

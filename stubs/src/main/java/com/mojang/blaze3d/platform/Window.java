// Stand-in for Blaze3D's Window: the game window; the stand-in client opens none.
package com.mojang.blaze3d.platform;

public class Window {}

// Stand-in for Minecraft's CameraType: the view mode.
package net.minecraft.client;

/**
 * Has no THIRD_PERSON_FRONT, which Minecraft's CameraType has.
 */
public enum CameraType { FIRST_PERSON, THIRD_PERSON_BACK }

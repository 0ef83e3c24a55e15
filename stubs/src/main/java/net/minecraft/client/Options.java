// Stand-in for Minecraft's Options: a client's settings (here the view mode).
package net.minecraft.client;

public class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;
    /** renderDebug */
    public boolean f_92063_;
    /** Whether the social-interactions hint has been shown */
    public boolean f_92031_;

    /** getCameraType */
    public CameraType m_92176_() { return cameraType; }
    /** setCameraType */
    public void m_92157_(CameraType type) { cameraType = type; }
    /** save: the stand-in keeps no options file */
    public void m_92169_() {}
}

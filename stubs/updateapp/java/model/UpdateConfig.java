/*
 * Stand-in for UpdateAppUtils' UpdateConfig (the library is not served). Only force changes what
 * the prompt does; the others are about a download, which the stand-in doesn't make.
 */
package model;

public class UpdateConfig {
    public boolean checkWifi;
    public boolean force;
    public boolean needCheckMd5;
    public boolean showNotification;
    public int notifyImgRes;
}

// Stand-in for PictureSelector 2.x's com.luck.picture.lib.style.PictureParameterStyle: colours of
// the picker's screens.
package com.luck.picture.lib.style;

public class PictureParameterStyle {

    public boolean isChangeStatusBarFontColor;
    public int pictureStatusBarColor;
    public int pictureTitleBarBackgroundColor;
    public int pictureTitleTextColor;
    public int pictureContainerBackgroundColor;
}

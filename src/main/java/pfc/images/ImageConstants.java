package pfc.images;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
<p>This class loads the images that lie beside it in the package
<code>pfc.images</code>.</p>
*/
public class ImageConstants
{

/** Load the named image as an icon.

@param  name    File name of the image, such as "Open16.gif".

@return The image as an icon.
*/
    public  static ImageIcon createImageIcon(String name)
    {
        return new ImageIcon(ImageConstants.class.getResource(name));
    }

/** Load the named image.

@param  name    File name of the image, such as "Logo48.png".

@return The image.
*/
    public  static Image createImage(String name)
    {
        return createImageIcon(name).getImage();
    }
}

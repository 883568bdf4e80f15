/*
 * Loads the shared images from fixed resource paths into public fields, which stay null until
 * loadImages runs. One try block covers every load, so an IOException stops at the failing image.
 * That image and all later fields are left null, and the failure is only printed.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageResources {
   public Image background = null;
   public Image bgNight = null;


   public Image sunImage = null;
   public Image sunNightImage = null;
   public Image sunSmallImage = null;

   public Image markImage = null;
   public Image menuImage1= null;
   public Image menuImage2= null;

   public Image bottomTab = null;
   public Image leftTab=null;
   public Image rightTab=null;
   public Image verticalTab=null;
   public Image verticalBar=null;
   public Image[] tileImages =null;
   public final void loadImages() {
     try {
       // The array is allocated before any load, so tileImages exists even when a later image
       // fails.
       tileImages=new Image[10];
       background=Image.createImage("/res/img/bkg.png");
       menuImage1=Image.createImage("/res/img/m1.png");
       menuImage2=Image.createImage("/res/img/m2.png");

       bgNight=Image.createImage("/res/img/bgN.png");
       sunImage=Image.createImage("/res/img/s.png");
       sunNightImage=Image.createImage("/res/img/sn.png");
       sunSmallImage = Image.createImage("/res/img/s1.png");
       markImage=Image.createImage("/res/img/tM.png");
       bottomTab=Image.createImage("/res/img/LT/B.png");
       leftTab=Image.createImage("/res/img/LT/L.png");
       rightTab=Image.createImage("/res/img/LT/R.png");
       verticalTab=Image.createImage("/res/img/LT/VT.png");
       verticalBar=Image.createImage("/res/img/LT/V.png");
       // Only slots 0 and 1 are filled; the other eight stay null.
       tileImages[1]=Image.createImage("/res/img/LT/t/hp.png");
       tileImages[0]=Image.createImage("/res/img/LT/t/pd.png");

     } catch (IOException e) {
       System.out.println("Error creating Background Image : " + e);
     }
   }
}

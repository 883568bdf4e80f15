/**
 * Chooses bitmap font files by screen size. setScreenSize must run before loadFonts, because both
 * sizes default to 0 and would select the small set. Bold variants are derived from the chosen
 * fonts, and font starts as the same object as titleFont.
 */
public final class FontSet {
  public BitmapFont largeFont;
  public BitmapFont smallFont;
  private BitmapFont dateFont;
  public BitmapFont titleFont;
  public BitmapFont titleBoldFont;
  public BitmapFont largeBoldFont;
  public BitmapFont dateBoldFont;
  //Font nội dung văn bản, TextParser đổi kiểu đậm/thường của nó
  public BitmapFont font;
  private int screenHeight;
  private int screenWidth;

  public FontSet() {
  }

  public final void setScreenSize(int width, int height){
    this.screenWidth=width;
    this.screenHeight=height;
  }
  //Load Các font mục nhập
  public final void loadFonts()  {
    // Height bands: 300 and up loads the large set, 241 to 299 the normal set, and 0 to 240 the
    // small set.
    if ( screenHeight >= 300 )    {
      //Nếu máy lớn.
      largeFont = new BitmapFont( "/res/font/C_18.fnt" );
      smallFont = new BitmapFont( "/res/font/L_10.fnt" );
      titleFont = new BitmapFont( "/res/font/T_13.fnt" );
    }
    if ( screenHeight < 300 && screenHeight > 240 )      {
        //norma
      largeFont = new BitmapFont( "/res/font/C_13.fnt" );
      smallFont = new BitmapFont( "/res/font/L_9.fnt" );
      titleFont = new BitmapFont( "/res/font/T_13.fnt" );
    }
if ( screenHeight <= 240 && screenHeight >= 0 ) {   //Small
  largeFont = new BitmapFont( "/res/font/C_10.fnt" );
  smallFont = new BitmapFont( "/res/font/L_8.fnt" );
  titleFont = new BitmapFont( "/res/font/T_10.fnt" );
}
// Applied after the height bands, so on screens 400 px or wider this title font replaces the one
// the band chose.
if ( screenWidth >= 400 )     {
  titleFont = new BitmapFont( "/res/font/T_13.fnt" );
}
dateFont = new BitmapFont( "/res/font/myFontDate.fnt" );
// Derived only after titleFont is final, so the bold title matches the width override.
titleBoldFont = titleFont.derive(1);
largeBoldFont=largeFont.derive(1);
dateBoldFont = dateFont.derive(1);
font = titleFont;

 }

}
